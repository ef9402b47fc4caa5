/*
 * Holds shared crop constants: string keys whose values equal their own names, and integer codes
 * for the album, camera and success cases.
 */
package com.belritia.xxjcy.support.cropview;

public class CropViewConfig {

	public static final String sourceFileAbs = "sourceFileAbs";
	public static final String cropFileAbs = "cropFileAbs";
	public static final String cropCodeResult = "cropCodeResult";
	public static final int CROP_FROM_ALBUM = 0x3C3;
	public static final int CROP_FROM_CAMERA = 0x3DB;
	public static final int CROP_SUCCESS = 10478963;
	public static final String CROP_TYPE = "cropType";

}
