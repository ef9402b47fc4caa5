/*
 * Carries a notice that one member's remark name in one group has changed, under the
 * SEND_MODIFY_GROUP_MEMBER_REMARKNAME_TO_CLIENT_REQUEST command. toDetailBytes writes requestId,
 * groupId, memberUserId and remarkName in that order. fromBytes reads them back in the same order
 * after the base class has parsed the header. createResponse returns a
 * ReceiveGroupMemberUpdateRemarkResponse that carries the same requestId.
 */
package com.belritia.arrow.core.message.info.group.remark;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员备注修改通知请求
 */
public class ReceiveGroupMemberUpdateRemarkRequest extends ArrowRequest {

    /**
     * Correlation id. It is written first, and createResponse copies it into the response.
     */
    private long requestId;
    private int groupId;
    private int memberUserId;
    /**
     * Only the remark name travels in this message; role and join time are not part of its layout.
     */
    private String remarkName;

    public ReceiveGroupMemberUpdateRemarkRequest() {
        super(CommandDefine.SEND_MODIFY_GROUP_MEMBER_REMARKNAME_TO_CLIENT_REQUEST);
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getMemberUserId() {
        return memberUserId;
    }

    public void setMemberUserId(int memberUserId) {
        this.memberUserId = memberUserId;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    @Override
    protected byte[] toDetailBytes() {
        List<BytePair> list = new ArrayList<>();
        // The field order here is the wire layout. fromBytes must read the same types in the same
        // order, so a field added in one method needs the same slot in the other.
        list.add(new BytePair(long.class, requestId));
        list.add(new BytePair(int.class, groupId));
        list.add(new BytePair(int.class, memberUserId));
        list.add(new BytePair(String.class, remarkName));
        return BytesUtils.value2ByteArray(list);
    }

    @Override
    public ArrowResponse createResponse() {
        // The response repeats requestId so the reply can be matched to this notice.
        ReceiveGroupMemberUpdateRemarkResponse response = new ReceiveGroupMemberUpdateRemarkResponse();
        response.setRequestId(getRequestId());
        return response;
    }

    @Override
    public boolean fromBytes(byte[] bs) {
        // If the base parser returns false, all four fields keep their previous values.
        if (!super.fromBytes(bs)) {
            return false;
        }
        // The cursor starts past the header at serverResponseOffset() and moves forward with each
        // read: a long, two ints, then a String.
        BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(this.serverResponseOffset());
        requestId = (Long) BytesUtils.byteArray2Value(Long.class, bs, bytesIndexObject);
        groupId = (Integer) BytesUtils.byteArray2Value(Integer.class, bs, bytesIndexObject);
        memberUserId = (Integer) BytesUtils.byteArray2Value(Integer.class, bs, bytesIndexObject);
        remarkName = (String) BytesUtils.byteArray2Value(String.class, bs, bytesIndexObject);
        return true;
    }

    /**
     * Holds one member's remark data: user id, role, remark name and join time. It is a separate
     * type from the nested class of the same name in ReceiveGroupMemberRemarkRequest.
     */
    public static class GroupMemberRemark {

        private int memberUserId;

        private int role;

        private String remarkName;

        private long joinGroupTime;

        public GroupMemberRemark(int memberUserId, int role, String remarkName, long joinGroupTime) {
            this.memberUserId = memberUserId;
            this.role = role;
            this.remarkName = remarkName;
            this.joinGroupTime = joinGroupTime;
        }

        public GroupMemberRemark() {
        }


        public int getMemberUserId() {
            return memberUserId;
        }

        public void setMemberUserId(int memberUserId) {
            this.memberUserId = memberUserId;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public void setRemarkName(String remarkName) {
            this.remarkName = remarkName;
        }

        public long getJoinGroupTime() {
            return joinGroupTime;
        }

        public void setJoinGroupTime(long joinGroupTime) {
            this.joinGroupTime = joinGroupTime;
        }
    }
}
