package com.belritia.xxjcy.model.ProcuratorialInfo.http;

/**
 * An attachment as the server lists it: file name, full download URL and size in bytes.
 */
public class sendFile {
    private String fileName;
    private String fileUrl;
    private long fileSize;

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public long getFileSize() {
        return fileSize;
    }
}
