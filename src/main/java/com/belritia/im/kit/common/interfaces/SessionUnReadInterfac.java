/*
 * Single callback that receives a session unread message count as a long.
 */
package com.belritia.im.kit.common.interfaces;

public interface SessionUnReadInterfac {

	void callSessionUnRead(long messageCount);
}
