/*
 * Empty marker type that every callback interface in this package extends, except
 * IAtMessageListener.
 */
package com.belritia.im.kit.common.broadcast.interfac;

public interface BroadcastBaseListener {
}
