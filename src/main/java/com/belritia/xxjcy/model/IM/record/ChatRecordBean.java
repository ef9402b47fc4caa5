package com.belritia.xxjcy.model.IM.record;

import java.io.Serializable;

/**
 * Which chat history to show: a single or group chat between userId and targetId, and the text
 * currently searched for in it.
 */
public class ChatRecordBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private ChatRecordType chatRecordType;
    private int userId;
    private int targetId;
    private String keyWord;

    public ChatRecordType getChatRecordType() {
        return chatRecordType;
    }

    public void setChatRecordType(ChatRecordType chatRecordType) {
        this.chatRecordType = chatRecordType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
