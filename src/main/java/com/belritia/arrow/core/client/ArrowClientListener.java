/*
 * Callback contract with a single method that receives an ArrowMessage.
 */
package com.belritia.arrow.core.client;

import com.belritia.arrow.core.message.base.ArrowMessage;

public interface ArrowClientListener
{
    public void onReceiveMessage(ArrowMessage message);
}
