/*
 * Renders a group-notice row for an invitation to join a group, showing the session content
 * verbatim under a fixed title with the notify icon and a red badge.
 */
package com.belritia.im.kit.module.session.raw.group;

import android.content.Context;
import android.widget.BaseAdapter;

import com.belritia.im.kit.R;
import com.belritia.im.kit.model.chat.SessionBean;
import com.belritia.im.kit.utils.ImageLoaderUtils;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.widget.BageView.BGABadgeTextView;

/**
 * 邀请好友加入群
 */
public class SessionGroupInviteJoinRaw extends SessionGrouParentRaw {

    public SessionGroupInviteJoinRaw(Context context, SessionBean session, int index, BaseAdapter adapter) {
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
        titleTxt.setText("群通知");
        // This row has no draft branch, so a draft is never shown. When StringUtils.isEmpty
        // reports the content empty, the preview is set to an empty string instead of keeping
        // earlier text.
        if (StringUtils.isEmpty(session.getContent())) {
            contentTxt.setText("");
        } else {
            contentTxt.setText(session.getContent());
        }

        ImageLoaderUtils.setNormalImage(context, imageView, null, R.drawable.session_group_notify,
                R.drawable.session_group_notify);

        // The badge tint is applied only when chatNumTxt is a BGABadgeTextView.
        if (chatNumTxt instanceof BGABadgeTextView) {
            BGABadgeTextView badgeTextView = (BGABadgeTextView) chatNumTxt;
            badgeTextView.getBadgeViewHelper().setBadgeBgColorInt(context.getResources().getColor(R.color.red));
        }
    }
}
