package com.belritia.xxjcy.http;

/**
 * One file of a HttpMutipleFileProcessor batch. Before the upload fileUrl holds the local path of
 * the file; the processor hands back new beans whose fileUrl is the full server URL. fileFlag is
 * the caller's key for matching a result to its source entry.
 */
public class MutipleFileBean {

    private String fileUrl;
    private String fileFlag;

    public MutipleFileBean(String fileUrl, String fileFlag) {
        this.fileUrl = fileUrl;
        this.fileFlag = fileFlag;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileFlag() {
        return fileFlag;
    }
}
