package com.belritia.xxjcy.utils;

/**
 * Other name of DensityUtils, used by the list dialogs.
 */
public class DensityUtil extends DensityUtils {
}
