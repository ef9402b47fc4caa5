/*
 * Carries a delete-user command as a request id and the id of the user to delete. The body is
 * written after the header as a long and then an int, and is read back in that same order.
 * createResponse builds the matching reply, which echoes the request id so the sender can pair the
 * two.
 */
package com.belritia.arrow.core.message.user;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除用户
 */
public class DeleteUserRequest extends ArrowRequest {
	
	private int deleteUserId;
	
	private long requestId;

	public DeleteUserRequest(){
		super(CommandDefine.DELETE_USER_REQUEST);
	}
	
	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	/**
	 * These accessors read and write deleteUserId; there is no separate source id field.
	 */
	public int getSourceId() {
		return deleteUserId;
	}

	public void setSourceId(int sourceId) {
		this.deleteUserId = sourceId;
	}


    @Override
    public ArrowResponse createResponse() {
        DeleteUserResponse res = new DeleteUserResponse();
        res.setRequestId(this.getRequestId());
        return res;
    }
	
	@Override
	public byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		// The field order here must match the read order in fromBytes, or each side decodes the
		// other's bytes as the wrong field.
		list.add(new BytePair(long.class, requestId));
		list.add(new BytePair(int.class, deleteUserId));
		return BytesUtils.value2ByteArray(list);
	}
	
	@Override
	public boolean fromBytes(byte[] data) {
		if(!super.fromBytes(data))
			return false;
		// The body starts at the header offset, and the index object moves forward after each
		// read, so the int is read right after the long.
		int start  = serverResponseOffset();
		BytesUtils.BytesIndexObject bytesIndexObject  = new BytesUtils.BytesIndexObject(start);
		requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, bytesIndexObject);
		deleteUserId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
		
		return true;
	}
}
