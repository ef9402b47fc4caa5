/*
 * Acknowledges a SendGetGroupMemberRemarkRequest under the GET_GROUP_MEMBER_DETAILS_RESPONSE
 * command, carrying only the matching requestId. fromBytes first lets the base class parse the
 * header and returns false if that fails. It then reads one long from serverResponseOffset(),
 * which is the same long toDetailBytes writes.
 */
package com.belritia.arrow.core.message.info.group.remark;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class SendGetGroupMemberRemarkResponse extends ArrowResponse {

    private long requestId;

    public SendGetGroupMemberRemarkResponse() {
        super(CommandDefine.GET_GROUP_MEMBER_DETAILS_RESPONSE);
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    @Override
    public boolean fromBytes(byte[] bs) {
        // The base class must parse the header successfully before the body offset is used.
        if (!super.fromBytes(bs)) {
            return false;
        }
        BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(this.serverResponseOffset());
        requestId = (Long) BytesUtils.byteArray2Value(Long.class, bs, bytesIndexObject);
        return true;
    }

    @Override
    protected byte[] toDetailBytes() {
        List<BytePair> list = new ArrayList<>();
        // The body is a single long, so what this method writes is exactly what fromBytes reads.
        list.add(new BytePair(long.class, requestId));
        return BytesUtils.value2ByteArray(list);
    }
}
