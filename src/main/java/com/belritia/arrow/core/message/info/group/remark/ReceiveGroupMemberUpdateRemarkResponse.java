/*
 * Acknowledges a ReceiveGroupMemberUpdateRemarkRequest under the
 * SEND_MODIFY_GROUP_MEMBER_REMARKNAME_TO_CLIENT_RESPONSE command. It carries only the requestId
 * that the request's createResponse sets. toDetailBytes writes it as one long, and fromBytes reads
 * it back.
 */
package com.belritia.arrow.core.message.info.group.remark;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveGroupMemberUpdateRemarkResponse extends ArrowResponse {
    private long requestId;

    public ReceiveGroupMemberUpdateRemarkResponse() {
        super(CommandDefine.SEND_MODIFY_GROUP_MEMBER_REMARKNAME_TO_CLIENT_RESPONSE);
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    @Override
    public boolean fromBytes(byte[] bs) {
        // The index object starts past the header, and the one long read there becomes requestId.
        // The method returns true whenever that read does not throw.
        BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(this.serverResponseOffset());
        requestId = (Long) BytesUtils.byteArray2Value(Long.class, bs, bytesIndexObject);
        return true;
    }

    @Override
    protected byte[] toDetailBytes() {
        List<BytePair> list = new ArrayList<>();
        list.add(new BytePair(long.class, requestId));
        return BytesUtils.value2ByteArray(list);
    }
}
