package com.belritia.xxjcy.model.ProcuratorialInfo.http;

import java.util.List;

/**
 * One check message as PROINFODETAIL returns it. role 4 (department manager sender) also shows
 * the department. time and backTime are ms. infoState 1 unread, 2 read, 3 fed back, 4 forwarded;
 * returnType 1 must feed back, 2 may feed back, 3 read only, 4 forwarded. backContent/backTime are
 * the reader's own feedback; incomplete and complete list the receivers without and with an
 * answer (sent messages).
 */
public class ProcuratorialDetailInfo {
    private String title;
    private int role;
    private long time;
    private String department;
    private String unit;
    private String content;
    private List<String> images;
    private int infoState;
    private int returnType;
    private String backContent;
    private long backTime;
    private List<sendFile> files;
    private List<UserList> incomplete;
    private List<UserList> complete;

    public String getTitle() {
        return title;
    }

    public int getRole() {
        return role;
    }

    public long getTime() {
        return time;
    }

    public String getDepartment() {
        return department;
    }

    public String getUnit() {
        return unit;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }

    public int getInfoState() {
        return infoState;
    }

    public int getReturnType() {
        return returnType;
    }

    public String getBackContent() {
        return backContent;
    }

    public long getBackTime() {
        return backTime;
    }

    public List<sendFile> getFiles() {
        return files;
    }

    public List<UserList> getIncomplete() {
        return incomplete;
    }

    public List<UserList> getComplete() {
        return complete;
    }
}
