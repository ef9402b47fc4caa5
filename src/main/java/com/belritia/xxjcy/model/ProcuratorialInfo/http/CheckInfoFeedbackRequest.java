package com.belritia.xxjcy.model.ProcuratorialInfo.http;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

import java.util.List;

/**
 * The reader's feedback on check message proId (command PROFEEDBACK). A null content is the
 * "no feedback" answer; files are the uploaded attachments.
 */
public class CheckInfoFeedbackRequest extends RequestBase {
    private int proId;
    private String content;
    private List<sendFile> files;

    public CheckInfoFeedbackRequest(Context context) {
        super(context);
        setCommand("PROFEEDBACK");
    }

    public void setProId(int proId) {
        this.proId = proId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFiles(List<sendFile> files) {
        this.files = files;
    }

    /**
     * An attachment to send. Until it is uploaded fileUrl holds the local path; the caller then
     * replaces it with the server URL. flag (name + size) only matches upload results to entries
     * and is not sent.
     */
    public class sendFile {
        private String fileName;
        private String fileUrl;
        private long fileSize;
        private transient String flag;

        public sendFile(String fileName, String filePath, int fileSize, String flag) {
            this.fileName = fileName;
            this.fileUrl = filePath;
            this.fileSize = fileSize;
            this.flag = flag;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getFlag() {
            return flag;
        }
    }
}
