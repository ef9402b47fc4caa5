package com.belritia.xxjcy.model.ProcuratorialInfo.http;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

/**
 * A request that sends attachments (PROFEEDBACK, SENDPRO); each attachment is one of its
 * {@link sendFile}s.
 */
public abstract class SendFilesRequest extends RequestBase {

    protected SendFilesRequest(Context context) {
        super(context);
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
