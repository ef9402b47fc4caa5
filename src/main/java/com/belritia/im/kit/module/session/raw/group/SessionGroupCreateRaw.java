/*
 * Renders the row for a group a member created. The title and the success line both use the group
 * name, and a pending draft replaces that line with its red-marked form. The group icon loads with
 * the default group drawable as both image arguments.
 */
package com.belritia.im.kit.module.session.raw.group;

import android.content.Context;
import android.graphics.Color;
import android.widget.BaseAdapter;

import com.belritia.im.kit.R;
import com.belritia.im.kit.model.chat.SessionBean;
import com.belritia.im.kit.utils.ImageLoaderUtils;
import com.belritia.im.kit.utils.ShowTextViewTextColor;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.widget.BageView.BGABadgeTextView;

/**
 * 群成员创建群
 */
public class SessionGroupCreateRaw extends SessionGrouParentRaw {

    public SessionGroupCreateRaw(Context context, SessionBean session, int index, BaseAdapter adapter) {
        super(context, session, index, adapter);
    }

    @Override
    protected void onInflatSessionView() {

    }

    @Override
    protected void onInitSelfView() {

    }

    @Override
    protected void setContentDisplay(SessionBean session) {
        titleTxt.setText(session.getGroupName());
        if (StringUtils.isEmpty(session.getDraft())) {
            if (StringUtils.isEmpty(session.getContent())) {
                contentTxt.setText("");
            } else {
                // Content is checked only for being empty and its text is not shown; the line is
                // built from getGroupName, so a group named Team gives 创建群:Team成功,快去邀请好友加入吧！.
                contentTxt.setText("创建群:" + session.getGroupName() + "成功,快去邀请好友加入吧！");
            }
        } else {
            String color = StringUtils.subStringToFlag(session.getDraft(), "：");
            String content = StringUtils.subStringFromFlag(session.getDraft(), "：");
            contentTxt.setText(ShowTextViewTextColor.showTextColor(color, Color.RED).append(content));
        }

        ImageLoaderUtils.setNormalImage(context, imageView, session.getGroupIcon(), R.drawable.default_group_icon,
                R.drawable.default_group_icon);

        // The badge color is applied each time setContentDisplay runs, not once at construction.
        if (chatNumTxt instanceof BGABadgeTextView) {
            BGABadgeTextView badgeTextView = (BGABadgeTextView) chatNumTxt;
            badgeTextView.getBadgeViewHelper().setBadgeBgColorInt(context.getResources().getColor(R.color.red));
        }
    }

}
