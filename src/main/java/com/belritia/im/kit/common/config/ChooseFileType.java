/*
 * Picker request codes (888 for files, 999 for video) and the Bundle keys for the image, file and
 * video lists.
 */
package com.belritia.im.kit.common.config;

public class ChooseFileType {
    public static final int FILE_CODE = 888;

    public static final String IMAGE_GET_KEY = "imageList";
    public static final String FILE_GET_KEY = "fileList";
    public static final String VIDEO_GET_KEY = "videoList";

    public static final int VIDEO_CODE = 999;
    public static final String CHOOSE_IMAGE_KEY = "chooseImageKey";
}
