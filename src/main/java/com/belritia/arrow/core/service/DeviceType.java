/*
 * Short device type codes 1 to 4 and a check that a value is one of them.
 */
package com.belritia.arrow.core.service;

/**
 * 设备类型
 */
public class DeviceType {

	/**
	 * 移动手机
	 */
	public static final short MOBILE_DEVICE = 1;

	/**
	 * pad
	 */
	public static final short PAD_DEVICE = 2;
	/**
	 * web端
	 */
	public static final short WEB_DEVICE = 3;

	/**
	 * pc端
	 */
	public static final short PC_DEVICE = 4;

	/**
	 * Accepts exactly 1, 2, 3 or 4; 0 or 5 returns false.
	 */
	public static boolean isDeviceType(short loginWithDevice) {
		return loginWithDevice == MOBILE_DEVICE || loginWithDevice == PAD_DEVICE
				|| loginWithDevice == WEB_DEVICE
				|| loginWithDevice == PC_DEVICE;
	}
}
