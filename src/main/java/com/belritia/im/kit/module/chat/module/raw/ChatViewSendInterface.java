/*
 * Contract for a chat row to draw a message and its sending and send-failed states.
 */
package com.belritia.im.kit.module.chat.module.raw;

import com.belritia.im.kit.model.chat.BaseChatBean;

public interface ChatViewSendInterface {

    //显示信息
    public void onDisplayChatView(BaseChatBean chatBean, int position);

    //显示正在发送的信息
    public void onSendingMessageDisplay(BaseChatBean chatBean);

    //显示发送失败的信息
    public void onSendMessageFailDisplay(BaseChatBean chatBean);

}
