/*
 * Abstract base for notification requests, passing each subclass's command id up to ArrowRequest.
 */
package com.belritia.arrow.core.message.notify;

import com.belritia.arrow.core.message.base.ArrowRequest;

public abstract class NotifyBaseRequest extends ArrowRequest {

    public NotifyBaseRequest(short commandId) {
        super(commandId);
    }
}
