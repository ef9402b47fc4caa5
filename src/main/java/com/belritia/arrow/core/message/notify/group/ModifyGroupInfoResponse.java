/*
 * Reply to a group-info notice whose body is only the requestId held by the base response.
 * toDetailBytes writes it, and fromBytes reads it back from the base body offset; there is no
 * result field.
 */
package com.belritia.arrow.core.message.notify.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseResponse;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class ModifyGroupInfoResponse extends NotifyBaseResponse
{

    public ModifyGroupInfoResponse()
    {
        super(CommandDefine.MODIFY_GROUP_INFO_RESPONSE);
    }

    @Override
    public boolean fromBytes(byte[] data)
    {
        if (!super.fromBytes(data))
        {
            return false;
        }
        BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(serverResponseOffset());
        // requestId is the single value in the body, so nothing after it is read.
        this.setRequestId((Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject));
        return true;
    }

    @Override
    protected byte[] toDetailBytes()
    {
        List<BytePair> list = new ArrayList<BytePair>();
        list.add(new BytePair(long.class, this.getRequestId()));
        return BytesUtils.value2ByteArray(list);
    }
}
