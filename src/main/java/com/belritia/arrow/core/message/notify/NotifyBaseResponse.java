/*
 * Abstract base for notification responses that stores the request id and decodes it for
 * subclasses. Each subclass calls readRequestId at the start of its payload, then reads its own
 * fields from index + 8.
 */
package com.belritia.arrow.core.message.notify;

import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.utils.BytesUtils;

public abstract class NotifyBaseResponse extends ArrowResponse {
    public NotifyBaseResponse(short commandId) {
        super(commandId);
    }
    private long requestId;

    /**
     * Decodes the 8-byte request id at index. The parameter is a copy, so raising it here does not
     * move the caller's offset; callers add 8 themselves.
     */
    public void readRequestId(byte[] bytes,int index){
        setRequestId(BytesUtils.byteArray2Long(bytes,index));
        index += 8;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }


}
