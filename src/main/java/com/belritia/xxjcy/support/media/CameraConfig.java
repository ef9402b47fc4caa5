/*
 * Holds two fixed integer codes, one for camera and one for album.
 */
package com.belritia.xxjcy.support.media;

public class CameraConfig {
	public static final int CALL_CAMERA = 7001;

	// 打开相册代码：从相册中选取
	public static final int CALL_ALBUM = 3001;
}
