package com.belritia.xxjcy.support.filemanager.bean;

import com.belritia.im.kit.tools.file.sdcard.FileInfoBean;

/**
 * The app's file-browser entry: the kit's FileInfoBean, with the path and an int size under the
 * names the app uses.
 */
public class FileManagerFilesBean extends FileInfoBean {

    public String getFilePath() {
        return getFileAbs();
    }

    public void setFilePath(String filePath) {
        setFileAbs(filePath);
    }

    /**
     * Size in bytes.
     */
    public int getFileSize() {
        return (int) getFileLength();
    }

    public void setFileSize(int fileSize) {
        setFileLength(fileSize);
    }
}
