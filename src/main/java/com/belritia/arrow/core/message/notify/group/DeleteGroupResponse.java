/*
 * Reply to a group-deletion notice, with a body of the base response's requestId followed by an
 * int result; toDetailBytes and fromBytes share that order. Unlike the other responses here, it
 * also implements Serializable.
 */
package com.belritia.arrow.core.message.notify.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseResponse;
import com.belritia.arrow.utils.BytesUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeleteGroupResponse extends NotifyBaseResponse implements Serializable
{

    /**
     * Fixed Java serialization version; changing it makes instances serialized under the old value
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private int result;

    public DeleteGroupResponse()
    {
        super(CommandDefine.DELETE_GROUP_RESPONSE);
    }

    public int getResult()
    {
        return result;
    }

    public void setResult(int result)
    {
        this.result = result;
    }

    @Override
    protected byte[] toDetailBytes()
    {
        List<BytePair> list = new ArrayList<BytePair>();
        // Order must match fromBytes: requestId from the base class first, then result.
        list.add(new BytePair(long.class, this.getRequestId()));
        list.add(new BytePair(int.class, result));
        return BytesUtils.value2ByteArray(list);

    }

    @Override
    public boolean fromBytes(byte[] data)
    {
        if (!super.fromBytes(data))
        {
            return false;
        }
        // Reads start at the base body offset, and the shared index moves from requestId on to
        // result.
        BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(serverResponseOffset());
        this.setRequestId((Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject));
        result = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
        return true;
    }
}
