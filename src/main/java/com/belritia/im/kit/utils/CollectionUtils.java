package com.belritia.im.kit.utils;

import com.belritia.arrow.utils.ListUtils;

/**
 * Collection helpers of the kit: the SDK's ListUtils (isEmpty: null or no elements).
 */
public class CollectionUtils extends ListUtils {
}
