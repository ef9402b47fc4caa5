/*
 * Delivers picked chat attachments: images and files arrive as path lists, while video and
 * location each arrive as one string.
 */
package com.belritia.im.kit.common.broadcast.interfac;

import java.util.List;

public interface IChatChooseSendMsgListener extends BroadcastBaseListener {
    void onChatChooseImageCallBack(List<String> paths);

    void onChatChooseFileCallBack(List<String> paths);

    void onChatChooseVideoCallBack(String path);

    void onChatChooseLocationCallBack(String path);
}
