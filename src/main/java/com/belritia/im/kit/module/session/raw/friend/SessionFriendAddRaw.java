/*
 * Shows the notice that a friend added the user: the title is the remark or friend name, the
 * content line says that name added the user unless a draft is pending, and the icon is the
 * friend's head with the default head as fallback.
 */
package com.belritia.im.kit.module.session.raw.friend;

import android.content.Context;
import android.widget.BaseAdapter;

import com.belritia.im.kit.R;
import com.belritia.im.kit.model.chat.SessionBean;
import com.belritia.im.kit.module.session.raw.SessionRaw;
import com.belritia.im.kit.utils.ImageLoaderUtils;

/**
 * Row of the notice that someone added the user as a friend.
 */
public class SessionFriendAddRaw extends SessionRaw {

    public SessionFriendAddRaw(Context context, SessionBean session, int index, BaseAdapter adapter) {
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
        // Computed once so the title and the notice text use the same name.
        String name = getFriendShowName(session);
        titleTxt.setText(name);
        if (!setDraftDisplay(session)) {
            contentTxt.setText(name + "已添加你为好友");
        }
        ImageLoaderUtils.setNormalImage(context, imageView, session.getFriendIcon(),
                R.drawable.common_default_head, R.drawable.common_default_head);
    }
}
