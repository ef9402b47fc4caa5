/*
 * Single callback that receives an unread message count as a long.
 */
package com.belritia.im.kit.common.interfaces;

public interface ContactUnReadInterfac {

	void callContactUnRead(long messageCount);
}
