/*
 * Requests user details for a list of int user ids; the body is a short count followed by the ids
 * as ints, with no request id. setUserIdList keeps userCount equal to the list size. toDetailBytes
 * writes the stored count field rather than recomputing it, and fromBytes reads the same layout
 * back.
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

public class SendGetUserInfoRequest extends ArrowRequest {
	private short userCount;
	private List<Integer> userIdList;

	public SendGetUserInfoRequest() {
		super(CommandDefine.GET_USER_INFO_REQUEST);
	}

	public short getUserCount() {
		return userCount;
	}

	public void setUserCount(short userCount) {
		this.userCount = userCount;
	}

	public List<Integer> getUserIdList() {
		return userIdList;
	}

	public void setUserIdList(List<Integer> userIdList) {
		this.userIdList = userIdList;
		// Only a non-null list refreshes the count: a list of 3 ids sets userCount to 3, while
		// null keeps the earlier value.
		if (userIdList != null)
			this.userCount = (short) this.userIdList.size();
	}

	@Override
	public ArrowResponse createResponse() {
		// Returns an AddFriendsResponse with no request id set.
		return new AddFriendsResponse();
	}
	@Override
	public boolean fromBytes(byte[] data) {
		if(!super.fromBytes(data)){
			return false;
		}
		BytesUtils.BytesIndexObject indexObject = new BytesUtils.BytesIndexObject(this.serverResponseOffset());
		userCount = (short) BytesUtils.byteArray2Value(Short.class, data, indexObject);
		// A count of 0 or below skips the loop, leaving userIdList as it was.
		for (int i = 0; i < userCount; i++) {
			if(userIdList ==null){
				userIdList=new ArrayList<>();
			}
			int f=(int) BytesUtils.byteArray2Value(Integer.class, data, indexObject);
			userIdList.add(f);
		}
		
		return true;
	}
	
	
	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<>();
		list.add(new BytePair(short.class, userCount));
		if (userIdList != null) {
			for (int i : userIdList) {
				list.add(new BytePair(int.class, i));
			}
		}
		return BytesUtils.value2ByteArray(list);
	}
	

}
