/*
 * Declares one callback that receives an Android Context, an ArrowConnection and an ArrowMessage.
 */
package com.belritia.arrow.core.service;

import android.content.Context;

import com.belritia.arrow.core.message.base.ArrowMessage;

/**
 * 服务器消息监听器
 */
public interface CoreMessageListener {

    public void processData(Context context, ArrowConnection client, ArrowMessage message);
}
