package com.belritia.xxjcy.model.ProcuratorialInfo.http;

import android.content.Context;

import java.util.List;

/**
 * A new check message (command SENDPRO). sendType 1 to everyone in the chosen units, 2 to the
 * chosen departments; feedbackType 1 must, 2 may, 3 read only. images are full image URLs (null
 * when none), files the uploaded attachments, targets the receiving units and group the chosen
 * system group ids. Answer codes: 3606 wrong counterpart department, 3610 nobody can receive it.
 */
public class SendProcuratorialInfoRequest extends SendFilesRequest {
    private int sendType;
    private String title;
    private String content;
    private int feedbackType;
    private List<String> images;
    private List<sendFile> files;
    private List<Target> targets;
    private List<Integer> group;

    public SendProcuratorialInfoRequest(Context context) {
        super(context);
        setCommand("SENDPRO");
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setFiles(List<sendFile> files) {
        this.files = files;
    }

    public void setTargets(List<Target> targets) {
        this.targets = targets;
    }

    public void setGroup(List<Integer> group) {
        this.group = group;
    }

    /**
     * One receiving unit: its departments, and isPush 1 when the unit's procuratorial managers
     * are to receive it as well.
     */
    public class Target {
        private int unitId;
        private int isPush;
        private List<Integer> departmentIds;

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public void setIsPush(int isPush) {
            this.isPush = isPush;
        }

        public void setDepartmentIds(List<Integer> departmentIds) {
            this.departmentIds = departmentIds;
        }
    }
}
