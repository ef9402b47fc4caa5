package com.belritia.xxjcy.utils;

/**
 * Same role as NetConnectUtils, under the name some screens use.
 */
public class ConnectUtils extends NetConnectUtils {
}
