package com.belritia.xxjcy.utils;

/**
 * The kit's SDCardUtils (getSDPath, getRootDirectoryPath, IsCanUseSdCard) under the app's package.
 */
public class SDCardUtils extends com.belritia.im.kit.utils.SDCardUtils {
}
