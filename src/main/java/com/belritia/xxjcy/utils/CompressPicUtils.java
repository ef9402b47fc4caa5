package com.belritia.xxjcy.utils;

/**
 * The kit's CompressPicUtils under the app's package.
 */
public class CompressPicUtils extends com.belritia.im.kit.utils.CompressPicUtils {
}
