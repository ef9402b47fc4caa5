/*
 * Renders the group-notice row telling the current user that the owner refused their join request,
 * and appends the owner's message when the content is not empty. It uses the fixed notice title
 * and icon and a red badge.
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
 * 群主拒绝用户的入群申请
 */
public class SessionGroupRefuseJoinRaw extends SessionGrouParentRaw {
    private final static String content = "群主拒绝您的入群申请";

    public SessionGroupRefuseJoinRaw(Context context, SessionBean session, int index, BaseAdapter adapter) {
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
        // The title is fixed whichever group the session belongs to.
        titleTxt.setText("群通知");
        // With content Hi the preview reads 群主拒绝您的入群申请,附加消息：Hi; with empty content only the bare
        // sentence is shown.
        if (!StringUtils.isEmpty(session.getContent())) {
            contentTxt.setText("群主拒绝您的入群申请,附加消息：" + session.getContent());
        } else {
            contentTxt.setText("群主拒绝您的入群申请");
        }

        ImageLoaderUtils.setNormalImage(context, imageView, null, R.drawable.session_group_notify,
                R.drawable.session_group_notify);

        if (chatNumTxt instanceof BGABadgeTextView) {
            BGABadgeTextView badgeTextView = (BGABadgeTextView) chatNumTxt;
            badgeTextView.getBadgeViewHelper().setBadgeBgColorInt(context.getResources().getColor(R.color.red));
        }
    }
}
