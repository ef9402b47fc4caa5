package com.belritia.xxjcy.service;

/**
 * Content of the app's custom push notices (JSON, read with Gson): 0x5003 uses opt, userId and
 * chatId; 0x7002 uses info; 0x5006 ("checked_modify_info") uses status, "2" meaning agreed.
 */
public class CommonNotifyBean {

    private int opt;
    private int userId;
    private int chatId;
    private String info;
    private String status;

    public int getOpt() {
        return opt;
    }

    public int getUserId() {
        return userId;
    }

    public int getChatId() {
        return chatId;
    }

    public String getInfo() {
        return info;
    }

    public String getStatus() {
        return status;
    }
}
