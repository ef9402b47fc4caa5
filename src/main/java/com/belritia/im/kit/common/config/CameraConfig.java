/*
 * Two distinct integer codes, so result handling can tell the camera case from the album case.
 */
package com.belritia.im.kit.common.config;

public class CameraConfig {
    /**
     * 调用相机
     */
    public final static int CALL_CAMERA = 7001;
    /**
     * 从相册中选择
     */
    public final static int CALL_ALBUM = 3001;
}
