/*
 * Shows the notice that a friend refused the user's request: title and text both use the remark or
 * friend name, and the icon is the friend's head with the default head as fallback.
 */
package com.belritia.im.kit.module.session.raw.friend;

import android.content.Context;
import android.widget.BaseAdapter;

import com.belritia.im.kit.R;
import com.belritia.im.kit.model.chat.SessionBean;
import com.belritia.im.kit.module.session.raw.SessionRaw;
import com.belritia.im.kit.utils.ImageLoaderUtils;

/**
 * Row of the notice that someone refused the user's friend request.
 */
public class SessionFriendRefuseRaw extends SessionRaw {

    public SessionFriendRefuseRaw(Context context, SessionBean session, int index, BaseAdapter adapter) {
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
        String name = getFriendShowName(session);
        titleTxt.setText(name);
        // There is no draft check here, so a pending draft never replaces this text.
        contentTxt.setText(name + "拒绝了你的好友申请");
        ImageLoaderUtils.setNormalImage(context, imageView, session.getFriendIcon(),
                R.drawable.common_default_head, R.drawable.common_default_head);
    }
}
