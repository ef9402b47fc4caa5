/*
 * Passes one edited profile field per call: age as an int, and nickname or signature as text.
 */
package com.belritia.im.kit.common.broadcast.interfac;

/**
 * 功能描述 个人信息修改
 */

public interface IPersonInfoUpdateItemListener extends BroadcastBaseListener {
    void onAgeUpdateCallBack(int age);
    void onNickNameUpdateCallBack(String nickName);
    void onSignatureUpdateCallBack(String signature);
}
