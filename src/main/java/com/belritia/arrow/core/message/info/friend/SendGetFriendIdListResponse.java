/*
 * Decodes the reply that holds a request id and a list of friend ids. After the parent header, the
 * body is a long, a short count and that many ints.
 */
package com.belritia.arrow.core.message.info.friend;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class SendGetFriendIdListResponse extends ArrowResponse {
	private long requestId;
	
	private List<Integer> friendIdList;
	
	public SendGetFriendIdListResponse() {
		super(CommandDefine.GET_FRIEND_IDS_RESPONSE);
	}

	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public List<Integer> getFriendIdList() {
		return friendIdList;
	}

	public void setFriendIdList(List<Integer> friendIdList) {
		this.friendIdList = friendIdList;
	}
	@Override
	public boolean fromBytes(byte[] data) {
		if(!super.fromBytes(data)){
			return false;
		}
		// Each read advances the shared index object, so the fields must be consumed in wire
		// order.
		BytesUtils.BytesIndexObject indexObject = new BytesUtils.BytesIndexObject(this.serverResponseOffset());
		requestId = (long) BytesUtils.byteArray2Value(Long.class, data, indexObject);
		short len = (short) BytesUtils.byteArray2Value(Short.class, data, indexObject);
		for (int i = 0; i < len; i++) {
			// The list is created lazily. A count of 0 or less leaves friendIdList null, and a
			// second decode appends to the existing list.
			if(friendIdList ==null){
				friendIdList=new ArrayList<>();
			}
			int f=(int) BytesUtils.byteArray2Value(Integer.class, data, indexObject);
			friendIdList.add(f);
		}
		return true;
	}

}
