package com.belritia.xxjcy.utils;

/**
 * The kit's LogUtils (v, d, i, w, e with one on/off switch) under the app's package.
 */
public class LogUtils extends com.belritia.im.kit.utils.LogUtils {
}
