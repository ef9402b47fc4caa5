/*
 * Carries a batch of group member remark records under the
 * SEND_GROUP_MEMBER_DETAILS_TO_CLIENT_REQUEST command. fromBytes rebuilds a flat list of
 * GroupMember entries from a nested wire layout in which each group holds a counted run of
 * members. toDetailBytes writes that list back out, with every entry as its own group of one
 * member. createResponse pairs the request with a ReceiveGroupMemberRemarkResponse that carries
 * the same requestId. GroupMember ties one group id to one GroupMemberRemark, which holds a
 * member's user id, role, remark name and join time.
 */
package com.belritia.arrow.core.message.info.group.remark;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveGroupMemberRemarkRequest extends ArrowRequest {

    /**
     * Correlation id. It is written first in both directions, and createResponse copies it into
     * the response.
     */
    private long requestId;
    /**
     * Flat list: fromBytes appends one entry per member it reads, so two members of the same group
     * become two entries that share a groupId. Entries are added to whatever the list already
     * holds.
     */
    private List<GroupMember> groupMemberRemarkList = new ArrayList<>();

    public ReceiveGroupMemberRemarkRequest() {
        super(CommandDefine.SEND_GROUP_MEMBER_DETAILS_TO_CLIENT_REQUEST);
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public List<GroupMember> getGroupMemberRemarkList() {
        return groupMemberRemarkList;
    }

    public void setGroupMemberRemarkList(List<GroupMember> groupMemberRemarkList) {
        this.groupMemberRemarkList = groupMemberRemarkList;
    }

    /**
     * Writes a long requestId, then a short group count, then per entry a group of one: groupId,
     * a short member count of 1, memberUserId, role, remarkName and joinGroupTime, in that order.
     */
    @Override
    protected byte[] toDetailBytes() {
        List<BytePair> list = new ArrayList<>();
        list.add(new BytePair(long.class, requestId));
        // The entry count is narrowed to a short, so only list sizes up to 32767 fit in this
        // field. It counts entries, and the loop below writes each entry as a separate group.
        Short len = (short) this.groupMemberRemarkList.size();
        list.add(new BytePair(short.class, len));
        for (GroupMember groupMember : groupMemberRemarkList) {
            Integer groupId = groupMember.getGroupId();
            GroupMemberRemark remark = groupMember.getGroupMemberRemark();
            Integer memberUserId = null;
            Integer role = null;
            String remarkName = null;
            Long joinGroupTime = null;
            // An entry with no remark leaves the four member values null, so only its groupId
            // comes from real data.
            if (remark != null) {
                groupMember.setGroupId(groupId);
                memberUserId = remark.getMemberUserId();
                role = remark.getRole();
                remarkName = remark.getRemarkName();
                joinGroupTime = remark.getJoinGroupTime();
            }
            list.add(new BytePair(int.class, groupId));
            // The member count is fixed at 1 because each list entry becomes its own group.
            // Example: entries (group 7, member A) and (group 7, member B) produce group 7 twice,
            // each with one member. fromBytes reads that back as the same two entries.
            list.add(new BytePair(short.class, (short) 1));
            list.add(new BytePair(int.class, memberUserId));
            list.add(new BytePair(int.class, role));
            list.add(new BytePair(String.class, remarkName));
            list.add(new BytePair(long.class, joinGroupTime));
        }
        return BytesUtils.value2ByteArray(list);
    }

    @Override
    public ArrowResponse createResponse() {
        ReceiveGroupMemberRemarkResponse response = new ReceiveGroupMemberRemarkResponse();
        response.setRequestId(getRequestId());
        return response;
    }

    @Override
    public boolean fromBytes(byte[] bs) {
        // The base class parses the header first. If it returns false, this method stops before
        // any field is touched.
        if (!super.fromBytes(bs)) {
            return false;
        }
        // Reading starts at the offset the base class reports past its header. The index object
        // advances after each value, so the reads must follow the exact order in which the values
        // were written.
        BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(this.serverResponseOffset());
        requestId = (Long) BytesUtils.byteArray2Value(Long.class, bs, bytesIndexObject);
        Short groupCount = (Short) BytesUtils.byteArray2Value(Short.class, bs, bytesIndexObject);
        // Example: a group count of 1, then group 7 with a member count of 2, yields two
        // GroupMember entries, both with groupId 7.
        for (int i = 0; i < groupCount; i++) {
            Integer groupId = (Integer) BytesUtils.byteArray2Value(Integer.class, bs, bytesIndexObject);
            // This nested count says how many member records follow this group id; it is unboxed
            // to a short.
            short memberCount = (Short) BytesUtils.byteArray2Value(Short.class, bs, bytesIndexObject);
            for (int j = 0; j < memberCount; j++) {
                GroupMember groupMember = new GroupMember();
                groupMember.setGroupId(groupId);
                Integer memberUserId = (Integer) BytesUtils.byteArray2Value(Integer.class, bs, bytesIndexObject);
                Integer role = (Integer) BytesUtils.byteArray2Value(Integer.class, bs, bytesIndexObject);
                String remarkName = (String) BytesUtils.byteArray2Value(String.class, bs, bytesIndexObject);
                Long joinGroupTime = (Long) BytesUtils.byteArray2Value(Long.class, bs, bytesIndexObject);
                GroupMemberRemark remark = new GroupMemberRemark(memberUserId, role, remarkName, joinGroupTime);
                groupMember.setGroupMemberRemark(remark);
                this.groupMemberRemarkList.add(groupMember);
            }
        }
        return true;
    }

    /**
     * Pairs one group id with one member's remark. Until they are set, groupId is 0 and the remark
     * is null.
     */
    public static class GroupMember {
        private int groupId;
        private GroupMemberRemark groupMemberRemark;

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public GroupMemberRemark getGroupMemberRemark() {
            return groupMemberRemark;
        }

        public void setGroupMemberRemark(GroupMemberRemark groupMemberRemark) {
            this.groupMemberRemark = groupMemberRemark;
        }
    }

    /**
     * Holds one member's remark data. fromBytes uses the four-argument constructor; with the empty
     * constructor, every field keeps its Java default.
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
