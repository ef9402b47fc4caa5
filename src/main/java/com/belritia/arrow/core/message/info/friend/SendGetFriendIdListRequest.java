/*
 * Asks for a friend id list with a body that holds just a long request id. fromBytes reads that id
 * at the parent's offset, and createResponse builds the reply object.
 */
package com.belritia.arrow.core.message.info.friend;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.core.message.notify.friend.AddFriendsResponse;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class SendGetFriendIdListRequest extends ArrowRequest {
	private long requestId;
	
	public SendGetFriendIdListRequest() {
		super(CommandDefine.GET_FRIEND_IDS_REQUEST);
	}

	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	@Override
	public ArrowResponse createResponse() {
		// Copies this request's id into the AddFriendsResponse so the reply can be matched to this
		// request.
		AddFriendsResponse res =new AddFriendsResponse();
		res.setRequestId(requestId);
		return res;
	}

	@Override
	public byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<>();
		list.add(new BytePair(long.class, requestId));
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		// Leaves requestId unchanged when the parent rejects the data.
		if(!super.fromBytes(data)){
			return false;
		}
		requestId = (long) BytesUtils.byteArray2Value(Long.class, data, new BytesUtils.BytesIndexObject(this.serverResponseOffset()));
		return true;
	}

}
