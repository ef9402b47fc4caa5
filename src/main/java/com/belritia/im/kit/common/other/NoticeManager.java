/*
 * Declares an empty class with no fields or methods.
 */
package com.belritia.im.kit.common.other;

public class NoticeManager {
}
