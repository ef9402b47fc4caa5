/*
 * Renders the row for a member changing group details. The session's MessageFormat picks a line
 * naming who changed the icon, the name, or both, and name changes quote the session's group name.
 * A draft overrides that line in red-marked form. The group icon and a red badge follow as in the
 * other member rows.
 */
package com.belritia.im.kit.module.session.raw.group;

import android.content.Context;
import android.graphics.Color;
import android.widget.BaseAdapter;

import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.R;
import com.belritia.im.kit.model.chat.SessionBean;
import com.belritia.im.kit.utils.ImageLoaderUtils;
import com.belritia.im.kit.utils.ShowTextViewTextColor;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.widget.BageView.BGABadgeTextView;

/**
 * 群成员修改群信息
 */
public class SessionGroupUpdateInfoRaw extends SessionGrouParentRaw {

    public SessionGroupUpdateInfoRaw(Context context, SessionBean session, int index, BaseAdapter adapter) {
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
                // Only the three update formats are matched; for any other format contentTxt is
                // not set here and keeps the text it already had.
                MessageFormat messageFormat = session.getMessageFormat();
                if (messageFormat == MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_ICON) {
                    contentTxt.setText(session.getFriendName() + "修改了群头像");
                } else if (messageFormat == MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME) {
                    // The name shown is the session's current group name, so Bob with group Team
                    // gives Bob修改了群名称：Team.
                    contentTxt.setText(session.getFriendName() + "修改了群名称：" + session.getGroupName());
                } else if (messageFormat == MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON) {
                    contentTxt.setText(session.getFriendName() + "修改了群名称：" + session.getGroupName() + "和群头像");
                }
            }
        } else {
            String color = StringUtils.subStringToFlag(session.getDraft(), "：");
            String content = StringUtils.subStringFromFlag(session.getDraft(), "：");
            contentTxt.setText(ShowTextViewTextColor.showTextColor(color, Color.RED).append(content));
        }

        // The icon comes from the session's group icon field, with the default group drawable in
        // both fallback slots.
        ImageLoaderUtils.setNormalImage(context, imageView, session.getGroupIcon(), R.drawable.default_group_icon,
                R.drawable.default_group_icon);

        if (chatNumTxt instanceof BGABadgeTextView) {
            BGABadgeTextView badgeTextView = (BGABadgeTextView) chatNumTxt;
            badgeTextView.getBadgeViewHelper().setBadgeBgColorInt(context.getResources().getColor(R.color.red));
        }
    }
}
