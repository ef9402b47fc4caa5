/*
 * Renders the group-notice row shown when an admin removes the current user. The title and text
 * are fixed, so setContentDisplay never reads its session argument.
 */
package com.belritia.im.kit.module.session.raw.group;

import android.content.Context;
import android.widget.BaseAdapter;

import com.belritia.im.kit.R;
import com.belritia.im.kit.model.chat.SessionBean;
import com.belritia.im.kit.utils.ImageLoaderUtils;
import com.belritia.im.kit.widget.BageView.BGABadgeTextView;

/**
 * 管理员将用户踢出群
 */
public class SessionGroupForceCancelRaw extends SessionGrouParentRaw {

    public SessionGroupForceCancelRaw(Context context, SessionBean session, int index, BaseAdapter adapter) {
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
        contentTxt.setText("管理员将你移出了该群");
        // A null image source is passed with session_group_notify as both drawable arguments, the
        // same icon the other notice rows use.
        ImageLoaderUtils.setNormalImage(context, imageView, null, R.drawable.session_group_notify,
                R.drawable.session_group_notify);

        if (chatNumTxt instanceof BGABadgeTextView) {
            BGABadgeTextView badgeTextView = (BGABadgeTextView) chatNumTxt;
            badgeTextView.getBadgeViewHelper().setBadgeBgColorInt(context.getResources().getColor(R.color.red));
        }
    }
}
