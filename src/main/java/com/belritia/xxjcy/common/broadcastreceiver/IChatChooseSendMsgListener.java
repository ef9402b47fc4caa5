/*
 * Callback for RefreshReceiver's chat-choose broadcast: files and images arrive as lists, a video
 * as one path.
 */
package com.belritia.xxjcy.common.broadcastreceiver;

import java.util.List;

public interface IChatChooseSendMsgListener {

    void onChatChooseFileCallBack(List<String> files);

    void onChatChooseImageCallBack(List<String> images);

    void onChatChooseVideoCallBack(String videoPath);

}
