package com.belritia.xxjcy.utils;

/**
 * The kit's CaptureScreenUtils under the app's package.
 */
public class CaptureScreenUtils extends com.belritia.im.kit.utils.CaptureScreenUtils {
}
