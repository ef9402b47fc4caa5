/*
 * A SessionRaw for plain rows that adds no views of its own, since both hooks are empty. It only
 * chooses the content text, then sets title and icon through the inherited helpers.
 */
package com.belritia.im.kit.module.session.raw;

import android.content.Context;
import android.widget.BaseAdapter;

import com.belritia.im.kit.model.chat.SessionBean;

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
        // When setDraftDisplay returns false, the last message goes into contentTxt instead, with
        // null shown as empty text.
        if (!setDraftDisplay(session)) {
            contentTxt.setText(session.getContent() == null ? "" : session.getContent());
        }
        setTitleAndIconDisplay(session);
    }
}
