/*
 * Asks for the member remark details of a list of groups, under the
 * GET_GROUP_MEMBER_DETAILS_REQUEST command. toDetailBytes writes requestId, then a short count,
 * then each group id as an int. fromBytes reads the same layout back and appends the ids to
 * groupIdList. createResponse builds a SendGetGroupMemberRemarkResponse with the same requestId.
 */
package com.belritia.arrow.core.message.info.group.remark;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class SendGetGroupMemberRemarkRequest extends ArrowRequest {

    /**
     * Correlation id. It is written first, and createResponse copies it into the response.
     */
    private long requestId;
    //群ID
    private List<Integer> groupIdList = new ArrayList<>();

    public SendGetGroupMemberRemarkRequest() {
        super(CommandDefine.GET_GROUP_MEMBER_DETAILS_REQUEST);
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public List<Integer> getGroupIdList() {
        return groupIdList;
    }

    public void setGroupIdList(List<Integer> groupIdList) {
        this.groupIdList = groupIdList;
    }

    @Override
    protected byte[] toDetailBytes() {
        List<BytePair> list = new ArrayList<>();
        list.add(new BytePair(long.class, requestId));
        // The count is the list size narrowed to a short. Example: ids [3, 9] give a count of 2
        // followed by two ints.
        Short len = (short) this.groupIdList.size();
        list.add(new BytePair(short.class, len));
        if (this.groupIdList != null) {
            for (int i : groupIdList) {
                list.add(new BytePair(int.class, i));
            }
        }
        return BytesUtils.value2ByteArray(list);
    }

    @Override
    public ArrowResponse createResponse() {
        SendGetGroupMemberRemarkResponse response = new SendGetGroupMemberRemarkResponse();
        response.setRequestId(getRequestId());
        return response;
    }

    @Override
    public boolean fromBytes(byte[] bs) {
        if (!super.fromBytes(bs)) {
            return false;
        }
        BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(this.serverResponseOffset());
        requestId = (Long) BytesUtils.byteArray2Value(Long.class, bs, bytesIndexObject);
        // The count read here bounds the loop. A count of 0 leaves groupIdList unchanged, and any
        // ids read are appended to what the list already holds.
        Short groupIdCount = (Short) BytesUtils.byteArray2Value(Short.class, bs, bytesIndexObject);
        for (int i = 0; i < groupIdCount; i++) {
            // group ids are written as int values
            Integer groupId = (Integer) BytesUtils.byteArray2Value(Integer.class, bs, bytesIndexObject);
            groupIdList.add(groupId);
        }
        return true;
    }
}
