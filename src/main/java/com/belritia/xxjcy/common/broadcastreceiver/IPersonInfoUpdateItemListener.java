/*
 * Callback that RefreshReceiver invokes with the one changed personal field a broadcast carries:
 * nickname, age or signature.
 */
package com.belritia.xxjcy.common.broadcastreceiver;

public interface IPersonInfoUpdateItemListener {

    void onNickNameUpdateCallBack(String nickName);

    void onAgeUpdateCallBack(int age);

    void onSignatureUpdateCallBack(String signature);

}
