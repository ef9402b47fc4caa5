/*
 * Carries a list of group entries under the SEND_GROUP_DETAILS_TO_CLIENT_REQUEST command, each
 * entry a group id, an isGroup int and an isShield short, tagged with a requestId. toDetailBytes
 * and fromBytes use the same field order: requestId, a short count, then three values per entry. A
 * change to one of them must be matched in the other. createResponse builds the
 * ReceiveGroupInfoExtraListResponse that answers this message and carries over the requestId.
 */
package com.belritia.arrow.core.message.info.group.extra;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;
import com.belritia.arrow.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveGroupInfoExtraListRequest extends ArrowRequest{
    
    public ReceiveGroupInfoExtraListRequest(){
        super(CommandDefine.SEND_GROUP_DETAILS_TO_CLIENT_REQUEST);
    }
    
    private long requestId;

    public long getRequestId() {
        return requestId;
    }


    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }
    
    /**
     * Starts as an empty list, so toDetailBytes and fromBytes can use it without a null check; the
     * setter puts the caller's list reference in its place.
     */
    private List<GroupInfoExtra> groupInfoExtraList=new ArrayList<GroupInfoExtra>();
    
    
    public List<GroupInfoExtra> getGroupInfoExtraList() {
        return groupInfoExtraList;
    }


    public void setGroupInfoExtraList(List<GroupInfoExtra> groupInfoExtraList) {
        this.groupInfoExtraList = groupInfoExtraList;
    }


    /**
     * Builds the body as an ordered list of typed values. For two entries that is requestId, a
     * count of 2, then groupId, isGroup and isShield twice, which makes eight pairs in all.
     */
    @Override
    protected byte[] toDetailBytes() {
        List<BytePair> list = new ArrayList<BytePair>();
        list.add(new BytePair(long.class, requestId));
        // The count goes ahead of the entries so that fromBytes knows how many triples to read.
        Short len=(short) groupInfoExtraList.size();
        list.add(new BytePair(short.class, len));
        // With an empty list, only the requestId and a count of zero are written.
        if (!ListUtils.isEmpty(groupInfoExtraList)) {
            for (GroupInfoExtra extra : groupInfoExtraList) {
                list.add(new BytePair(int.class, extra.getGroupId()));
                list.add(new BytePair(int.class, extra.getIsGroup()));
                list.add(new BytePair(short.class, extra.getIsShield()));
            }
        }
        return BytesUtils.value2ByteArray(list);
    }


    /**
     * One list entry, whose three fields are written and read in the order groupId, isGroup,
     * isShield.
     */
    public static class GroupInfoExtra {
        private int groupId;
        private int isGroup;
        private short isShield;

        public GroupInfoExtra(){
            
        }
        
        public GroupInfoExtra(int groupId, int isGroup, short isShield) {
            this.groupId = groupId;
            this.isGroup = isGroup;
            this.isShield = isShield;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public int getIsGroup() {
            return isGroup;
        }

        public void setIsGroup(int isGroup) {
            this.isGroup = isGroup;
        }

        public short getIsShield() {
            return isShield;
        }

        public void setIsShield(short isShield) {
            this.isShield = isShield;
        }

    }


    /**
     * Returns the reply with this request's requestId, so both messages carry the same id.
     */
    @Override
    public ArrowResponse createResponse() {
        ReceiveGroupInfoExtraListResponse response = new ReceiveGroupInfoExtraListResponse();
        response.setRequestId(getRequestId());
        return response;
    }


    /**
     * Returns false without reading anything when the base parse of data fails; otherwise it reads
     * from serverResponseOffset() onward.
     */
    @Override
    public boolean fromBytes(byte[] data) {
        if (super.fromBytes(data)) {
            BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(this.serverResponseOffset());
            requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
            // This count bounds the loop, and a count of zero leaves the list as it was.
            Short groupIdCount=(Short) BytesUtils.byteArray2Value(Short.class, data, bytesIndexObject);
            for (int i = 0; i < groupIdCount; i++) {
                Integer groupId=(Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
                Integer isGroup=(Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
                Short isShield=(Short) BytesUtils.byteArray2Value(Short.class, data, bytesIndexObject);
                GroupInfoExtra extra=new GroupInfoExtra(groupId, isGroup, isShield);
                // Each entry is appended to the current list rather than to a fresh one.
                groupInfoExtraList.add(extra);
            }
            return true;
        }
        return false;
    }
    
}
