/*
 * No-argument signal that the user's own profile data has changed.
 */
package com.belritia.im.kit.common.broadcast.interfac;

public interface IPersonInfoUpDateListener extends BroadcastBaseListener {
    void onPersonInfoUpDateCallBack();
}
