/*
 * Reply to a user-info update that carries only the request id, encoded as a long. Its command
 * code is passed as the literal 275 rather than read from CommandDefine.
 */
package com.belritia.arrow.core.message.user;

import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseResponse;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfoUpDateResponse extends NotifyBaseResponse {
    public UserInfoUpDateResponse() {
        super((short) 275);
    }

    @Override
    public boolean fromBytes(byte[] data) {
        if(!super.fromBytes(data))
            return false;
        int start = serverResponseOffset();
        // The index object starts at the header offset, and the request id is the first and only
        // value read from there.
        BytesUtils.BytesIndexObject bytesIndexObject  = new BytesUtils.BytesIndexObject(start);
        setRequestId((Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject));
        return true;
    }

    @Override
    protected byte[] toDetailBytes() {
        List<BytePair> list = new ArrayList<BytePair>();
        list.add(new BytePair(long.class, getRequestId()));
        return BytesUtils.value2ByteArray(list);
    }
}
