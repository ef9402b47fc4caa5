package com.belritia.im.kit.module.session.raw;

import android.content.Context;
import android.widget.BaseAdapter;

import com.belritia.im.kit.R;
import com.belritia.im.kit.model.chat.SessionBean;
import com.belritia.im.kit.utils.ImageLoaderUtils;

/**
 * Row of an ordinary one-to-one or group conversation: name, icon, draft or last message.
 */
public class SessionCommonRaw extends SessionRaw {

    public SessionCommonRaw(Context context, SessionBean session, int index, BaseAdapter adapter) {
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
        if (!setDraftDisplay(session)) {
            contentTxt.setText(session.getContent() == null ? "" : session.getContent());
        }
        if (session.getGroupId() > 0) {
            titleTxt.setText(session.getGroupName() == null ? "" : session.getGroupName());
            ImageLoaderUtils.setNormalImage(context, imageView, session.getGroupIcon(),
                    R.drawable.default_group_icon, R.drawable.default_group_icon);
        } else {
            titleTxt.setText(getFriendShowName(session));
            ImageLoaderUtils.setNormalImage(context, imageView, session.getFriendIcon(),
                    R.drawable.common_default_head, R.drawable.common_default_head);
        }
    }
}
