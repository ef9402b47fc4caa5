/*
 * Two hardware checks: whether external storage is mounted, and whether the device reports a
 * camera.
 */
package com.belritia.im.kit.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

/**
 * 检查硬件功能是否有效的工具类
 */
public class HardWareUtils {

	/**
	 * 检查SD存储卡是否可用
	 */
	public static boolean IsCanUseSdCard() {
		// Any exception from the state query is printed and leads to false.
		boolean status = false;
		try {
			status = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 检测设备是否有摄像头
	 */
	public boolean checkCameraHardware(Context context) {
		// Instance method, unlike IsCanUseSdCard. FEATURE_CAMERA denotes a back-facing camera.
		if (context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			// this device has a camera
			return true;
		} else {
			// no camera on this device
			return false;
		}
	}
}
