/*
 * Carries one group's details under SEND_SINGLE_GROUP_DETAIL_TO_CLIENT_REQUEST: id, type, shield
 * flag, name and icon, tagged with a requestId. toDetailBytes and fromBytes handle the same
 * sequence: requestId, groupId, groupType, shield, groupName, groupIcon. Any new field has to go
 * into both at the same position. createResponse yields a ReceiveGroupInfoExtraResponse holding
 * the same requestId.
 */
package com.belritia.arrow.core.message.info.group.extra;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveGroupInfoExtraRequest extends ArrowRequest{

    public ReceiveGroupInfoExtraRequest(){
        super(CommandDefine.SEND_SINGLE_GROUP_DETAIL_TO_CLIENT_REQUEST);
    }
    
    private long requestId;

    public long getRequestId() {
        return requestId;
    }


    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    /**
     * Body fields whose wire order differs from the order declared here: groupType and shield come
     * before groupName, and groupIcon comes last.
     */
    private int groupId;
    private String groupIcon;
    private String groupName;
    private int groupType;
    private short shield;

    
    /**
     * The order here must match the reads in fromBytes one for one, because fromBytes takes the
     * values back in sequence by type alone.
     */
    @Override
    protected byte[] toDetailBytes() {
        List<BytePair> list = new ArrayList<BytePair>();
        list.add(new BytePair(long.class, requestId));
        list.add(new BytePair(Integer.class, groupId));
        list.add(new BytePair(Integer.class, groupType));
        list.add(new BytePair(Short.class, shield));
        list.add(new BytePair(String.class, groupName));
        list.add(new BytePair(String.class, groupIcon));
        return BytesUtils.value2ByteArray(list);
    }


    /**
     * Builds the reply with this request's requestId.
     */
    @Override
    public ArrowResponse createResponse() {
        ReceiveGroupInfoExtraResponse response = new ReceiveGroupInfoExtraResponse();
        response.setRequestId(getRequestId());
        return response;
    }


    /**
     * Returns false and leaves every field untouched if the base parse of data fails. Otherwise it
     * reads the six values from serverResponseOffset() onward.
     */
    @Override
    public boolean fromBytes(byte[] data) {
        if (super.fromBytes(data)) {
            BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(this.serverResponseOffset());
            requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
            groupId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
            groupType = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
            shield = (Short) BytesUtils.byteArray2Value(Short.class, data, bytesIndexObject);
            // The two strings are read after the numeric fields, matching their place at the end
            // of toDetailBytes.
            groupName = (String) BytesUtils.byteArray2Value(String.class, data, bytesIndexObject);
            groupIcon = (String) BytesUtils.byteArray2Value(String.class, data, bytesIndexObject);
            return true;
        }
        return false;
    }


    public int getGroupId() {
        return groupId;
    }


    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }


    public String getGroupIcon() {
        return groupIcon;
    }


    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }


    public String getGroupName() {
        return groupName;
    }


    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }


    public int getGroupType() {
        return groupType;
    }


    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }


    public short getShield() {
        return shield;
    }


    public void setShield(short shield) {
        this.shield = shield;
    }


    /**
     * Prints groupType under the label isGroup and shield under the label isShield.
     */
    @Override
    public String toString() {
        return "ReceiveGroupInfoExtraRequest [requestId=" + requestId + ", groupId=" + groupId + ", groupIcon=" + groupIcon + ", groupName=" + groupName + ", isGroup=" + groupType + ", isShield=" + shield + "]";
    }

}
