/*
 * Delivers a list of chosen image paths through onMomentsChooseImageCallBack.
 */
package com.belritia.im.kit.common.broadcast.interfac;

import java.util.List;

public interface IMementsSendPicListener extends BroadcastBaseListener {
    void onMomentsChooseImageCallBack(List<String> paths);
}
