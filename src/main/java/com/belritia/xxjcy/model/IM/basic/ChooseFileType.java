/*
 * Shared request codes and extra keys used to hand picked images, videos and files between
 * screens.
 */
package com.belritia.xxjcy.model.IM.basic;

public class ChooseFileType {
    public static final int IMAGE_CODE = 777;
    public static final int VIDEO_CODE = 999;
    public static final int FILE_CODE = 888;

    public static final String IMAGE_GET_KEY = "imageList";
    public static final String FILE_GET_KEY = "fileList";
    public static final String VIDEO_GET_KEY = "videoList";
    public static final String CHOOSE_IMAGE_KEY = "chooseImageKey";
}
