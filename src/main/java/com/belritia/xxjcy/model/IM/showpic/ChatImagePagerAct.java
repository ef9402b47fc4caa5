/*
 * Full-screen chat image pager whose relay action forwards the image on the current page to the
 * relay screen.
 */
package com.belritia.xxjcy.model.IM.showpic;

import android.content.Intent;

import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.model.chat.TurnSendBean;
import com.belritia.xxjcy.model.IM.relay.NewChatRelayAct;

/**
 * 用于聊天图片的展示与转发
 */
public class ChatImagePagerAct extends ImagePagerActivity {

    @Override
    public void relay() {
        // The forwarded bean is filled from the current page's entry: its address as content, its
        // message id, a group flag that is the inverse of isSingle, the image format and its
        // target. It is passed to NewChatRelayAct under the key turn_message_bk.
        TurnSendBean turnBean = new TurnSendBean();
        turnBean.setContent(imagePagerList.get(currentPosition).getUrl());
        turnBean.setChatMessageId(imagePagerList.get(currentPosition).getMessageId());
        turnBean.setGroup(!imagePagerList.get(currentPosition).isSingle());
        turnBean.setFormat(MessageFormat.IMAGE);
        turnBean.setLastTargetId(imagePagerList.get(currentPosition).getTarget());
        Intent intent = new Intent(CTX, NewChatRelayAct.class);
        intent.putExtra("turn_message_bk",turnBean);
        CTX.startActivity(intent);
    }

    /**
     * 收藏
     */
    @Override
    public void collect() {
    }
}
