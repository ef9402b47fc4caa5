/*
 * Reply to a member-removal notice: its body is the requestId held by the base response followed
 * by an int result, written in that order by toDetailBytes and read back in that order by
 * fromBytes.
 */
package com.belritia.arrow.core.message.notify.group;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.NotifyBaseResponse;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除一个群成员
 */
public class DeleteGroupMemberResponse extends NotifyBaseResponse
{
    /**
     * DeleteGroupMemberRequest.createResponse sets this to 0; the class itself gives the value no
     * other meaning.
     */
    private int result;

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

        // requestId lives in the base class and is read through its getter, and it must be written
        // first to match the read order in fromBytes.
        list.add(new BytePair(long.class, this.getRequestId()));
        list.add(new BytePair(int.class, result));
        return BytesUtils.value2ByteArray(list);
    }

    public DeleteGroupMemberResponse()
    {
        super(CommandDefine.DELETE_GROUP_MEMBER_RESPONSE);
    }

    @Override
    public boolean fromBytes(byte[] data)
    {
        if (!super.fromBytes(data))
        {
            // Returns before touching requestId or result when the base class rejects the header.
            return false;
        }
        BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(serverResponseOffset());
        // same layout as toDetailBytes: requestId first, then result
        this.setRequestId((Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject));
        result = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
        return true;
    }
}
