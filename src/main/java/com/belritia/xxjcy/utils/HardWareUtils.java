package com.belritia.xxjcy.utils;

/**
 * The kit's HardWareUtils (IsCanUseSdCard, checkCameraHardware) under the app's package.
 */
public class HardWareUtils extends com.belritia.im.kit.utils.HardWareUtils {
}
