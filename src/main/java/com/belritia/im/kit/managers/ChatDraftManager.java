/*
 * Stores the unsent text of a chat as a draft on its session through SessionManager. saveDraft
 * first loads the session for the user, target and chat kind; if none exists and there is text, it
 * creates a session from a text ChatInfo whose content carries the draft, and if one exists it
 * writes or clears the draft and saves the session.
 */
package com.belritia.im.kit.managers;

import android.content.Context;

import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.SessionManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.utils.StringUtils;

/**
 * 自定义聊天草稿管理工具
 * <p/>
 * 用于聊天界面退出时保存草稿或会话列表中创建聊天界面时的草稿
 *
 */

public class ChatDraftManager {

    /**
     * 判断当前会话是否存在，不存在且有草稿时创建会话，存在时更新草稿，检查过程使用SessionManager.LoadSingleSession()
     *
     * @param CTX
     * @param unSentTxt     文本编辑框中未发送的草稿文本
     * @param currentUserId 当前登录用户的ID
     * @param targetId      会话中目标的ID
     * @param isGroupChat   是否是群聊会话,true:群聊,false:单聊
     */

    public static void saveDraft(Context CTX, String unSentTxt, int currentUserId, int targetId, boolean isGroupChat) {
        // Stays null if the lookup throws ServiceNotBindException, which sends the call down the
        // create-session branch.
        SessionInfo info = null;
        try {
            info = SessionManager.instance().LoadSingleSession(CTX, currentUserId, targetId, isGroupChat);
        } catch (ServiceNotBindException e1) {
            e1.printStackTrace();
        }

        // With no session and empty text nothing is stored; the ChatInfo is built first but only
        // used when text is present.
        if (info == null) {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setCurrentUserId(currentUserId);
            chatInfo.setMessageFormat(MessageFormat.TEXT);
            chatInfo.setMillis(System.currentTimeMillis());
            chatInfo.setSendStatus(1);
            if (isGroupChat == false) {
                chatInfo.setFriendId(targetId);
            } else { // 群聊
                chatInfo.setGroupId(targetId);
            }
            if (!StringUtils.isEmpty(unSentTxt)) {

                // The prefix marks the content as a draft; for text "hi" the stored content is
                // "[草稿]：hi".
                chatInfo.setContent("[草稿]：" + unSentTxt);
                try {
                    SessionManager.instance().createSession(CTX, chatInfo, true);
                } catch (ServiceNotBindException e) {
                    e.printStackTrace();
                }

            }
        } else {
            if (!StringUtils.isEmpty(unSentTxt)) {

                info.setDraft("[草稿]：" + unSentTxt);
                try {
                    SessionManager.instance().addUpdateSession(CTX, info);
                } catch (ServiceNotBindException e) {
                    e.printStackTrace();
                }
            } else {
                // Empty text clears any earlier draft on an existing session rather than leaving
                // it in place.
                info.setDraft("");
                try {
                    SessionManager.instance().addUpdateSession(CTX, info);
                } catch (ServiceNotBindException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
