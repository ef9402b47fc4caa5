/*
 * Maps one row of chat-background settings for ORMLite: the logged-in user it belongs to, the
 * single-chat peer or group it applies to, whether the default background is chosen, and the image
 * path. Each new instance gets its own random image id at construction, and the string constants
 * give the column names to use in queries.
 */
package com.belritia.im.kit.db.bean;

import com.j256.ormlite.field.DatabaseField;

import java.util.UUID;

/**
 * 聊天界面背景图片表
 */
public class ChatBGImageDbInfo {
    /**
     * Primary key assigned by the database on insert; it stays 0 on an instance until that
     * instance is created through a DAO.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int currentUserId;// 当前用户的userId
    /**
     * Rows for single chats fill userId and rows for group chats fill groupId; the field left
     * unset keeps the int default 0.
     */
    @DatabaseField
    private int userId;// 单聊时的目标id
    @DatabaseField
    private int groupId;// 如果是群聊，记录群号
    @DatabaseField
    private String chatBgImageId;// 图片标识
    @DatabaseField
    private boolean chooiseDefaultBg = false;// 是否选择默认背景,true表示选择默认背景
    @DatabaseField
    private String chatBgImagePath;// 背景图路径

    /**
     * Removing the four hyphens from a random UUID's 36-character text leaves a 32-character hex
     * id, so each new instance starts with its own id until a stored value is loaded over it.
     */
    public ChatBGImageDbInfo() {
        UUID uid = UUID.randomUUID();
        chatBgImageId = uid.toString().replace("-", "");
    }

    public boolean isChooiseDefaultBg() {
        return chooiseDefaultBg;
    }

    public void setChooiseDefaultBg(boolean chooiseDefaultBg) {
        this.chooiseDefaultBg = chooiseDefaultBg;
    }

    /************************************************************
     * 字段名
     ************************************************************/
    public static final String CHAT_BG_IMAGEID = "chatBgImageId";
    /**
     * These strings equal the field names, which ORMLite uses as column names when no columnName
     * is given, so renaming a field means changing its constant too.
     */
    public static final String CAHT_BG_IMAGE_PATH = "chatBgImagePath";
    public static final String CHOOISEDEFAULTBG = "chooiseDefaultBg";
    public static final String CURRENT_USERID = "currentUserId";
    public static final String USERID = "userId";
    public static final String GroupID = "groupId";


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }

    public String getChatBgImageId() {
        return chatBgImageId;
    }

    public void setChatBgImageId(String chatBgImageId) {
        this.chatBgImageId = chatBgImageId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getChatBgImagePath() {
        return chatBgImagePath;
    }

    public void setChatBgImagePath(String chatBgImagePath) {
        this.chatBgImagePath = chatBgImagePath;
    }

}
