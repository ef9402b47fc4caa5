/*
 * Shows a session whose last message is a red packet: a draft takes the content line, otherwise
 * the content is parsed as red packet JSON and its greeting follows the red packet label; title
 * and icon follow the ordinary group or friend rule.
 */
package com.belritia.im.kit.module.session.raw.custom;

import android.content.Context;
import android.widget.BaseAdapter;

import com.belritia.im.kit.model.chat.RedPacketChatBean;
import com.belritia.im.kit.model.chat.SessionBean;
import com.belritia.im.kit.module.session.raw.SessionRaw;
import com.belritia.im.kit.utils.StringUtils;
import com.google.gson.Gson;

/**
 * Row of a conversation whose last message is a red packet: "[红包]" and the greeting.
 */
public class SessionRedPacketRaw extends SessionRaw {

    public SessionRedPacketRaw(Context context, SessionBean session, int index, BaseAdapter adapter) {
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
            String greeting = null;
            try {
                // Unparseable content throws and is caught, and Gson gives null for null or empty
                // input, so greeting stays null and only the label shows.
                RedPacketChatBean.RedPacketJsonBean bean = new Gson().fromJson(session.getContent(),
                        RedPacketChatBean.RedPacketJsonBean.class);
                if (bean != null) {
                    greeting = bean.getEnvelopeContent();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            contentTxt.setText(StringUtils.isEmpty(greeting) ? "[红包]" : "[红包]" + greeting);
        }
        setTitleAndIconDisplay(session);
    }
}
