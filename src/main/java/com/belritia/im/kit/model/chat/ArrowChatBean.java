/*
 * Serializable holder for what a chat screen needs to open a conversation: the target id and name,
 * a session id, and a one-to-one flag.
 */
package com.belritia.im.kit.model.chat;

import java.io.Serializable;

/**
 * 用来传递给聊天Activity所用的Bean。不可跟BaseChatBean耦合
 */
public class ArrowChatBean implements Serializable {

    public static final String CHAT_TYPE = "chat_type";
    public static final String CHAT_BG = "chat_bg";

    public static final String SESSION_ID = "session_id";
    /**
     * The id is fixed, so serialized instances will still load after field changes, even if their
     * shape no longer matches.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 如果是单聊，则是朋友的id
     */
    private int targetId;

    private long sessionId;

    /**
     * 是否是单聊
     */
    private boolean isSingle;

    /**
     * 聊天的目标的名字
     */
    private String targetName;


    /**
     * Only the single/group flag is set at construction. targetId and sessionId start at 0 and
     * targetName at null until their setters run.
     */
    public ArrowChatBean(boolean isSingle) {
        this.isSingle = isSingle;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public boolean getIsSingle() {
        return isSingle;
    }

    public void setIsSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }
}
