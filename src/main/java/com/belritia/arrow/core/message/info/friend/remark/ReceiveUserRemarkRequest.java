/*
 * Carries a request id and a list of per-friend remark entries, each holding a friend id, a remark
 * name and a shield value, and converts them to and from bytes. toDetailBytes writes the request
 * id, then an entry count, then each entry. fromBytes reads the fields back in that same order,
 * starting after the superclass header. createResponse builds the matching
 * ReceiveUserRemarkResponse, which carries the same request id.
 */
package com.belritia.arrow.core.message.info.friend.remark;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveUserRemarkRequest extends ArrowRequest {
	private long requestId;
	/**
	 * Starts as an empty list, so serialising without calling setUserMarkList writes a count of
	 * zero; fromBytes appends decoded entries to whatever list is held here.
	 */
	private List<UserRemarkInfo> userMarkList = new ArrayList<UserRemarkInfo>();
	public ReceiveUserRemarkRequest() {
		super(CommandDefine.SEND_FRIEND_DETAILS_TO_CLIENT_REQUEST);
	}
	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public List<UserRemarkInfo> getUserMarkList() {
		return userMarkList;
	}

	public void setUserMarkList(List<UserRemarkInfo> userMarkList) {
		this.userMarkList = userMarkList;
	}

	@Override
	public ArrowResponse createResponse() {
		// The response copies this request id so the reply can be paired with the request it
		// answers.
		ReceiveUserRemarkResponse res = new ReceiveUserRemarkResponse();
		res.setRequestId(this.getRequestId());
		return res;
	}

	@Override
	protected byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<BytePair>();
		list.add(new BytePair(long.class, this.requestId));
		// The count has to come before the entries, so a first pass counts only the non-null ones;
		// for a list of [A, null, B] the count is 2, and only A and B are written after it.
		short count = 0;
		for (UserRemarkInfo info : this.userMarkList) {
			if (info != null) {
				count++;
			}
		}
		list.add(new BytePair(short.class, count));
		for (UserRemarkInfo info : this.userMarkList) {
			if (info != null) {
				// Each entry is written as friend id, remark name and then shield, the same order
				// in which fromBytes reads them back.
				list.add(new BytePair(int.class, info.getFriendId()));
				list.add(new BytePair(String.class, info.getRemarkName()));
				list.add(new BytePair(short.class, info.getShield()));
			}
		}
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if (!super.fromBytes(data))
			return false;
		// Decoding starts at the offset the superclass reports after its own header, and
		// indexObject carries the read position forward across each byteArray2Value call.
		int start = this.serverResponseOffset();
		BytesUtils.BytesIndexObject indexObject = new BytesUtils.BytesIndexObject(start);
		
		this.requestId = (Long) BytesUtils.byteArray2Value(Long.class, data, indexObject);
		short len = (Short) BytesUtils.byteArray2Value(Short.class, data, indexObject);
		// Reads exactly as many entries as the count that toDetailBytes wrote ahead of them.
		for(short i = 0; i < len; i++) {
			int friendId = (Integer) BytesUtils.byteArray2Value(Integer.class, data, indexObject);
			String remarkName = (String) BytesUtils.byteArray2Value(String.class, data, indexObject);
			short shield = (Short) BytesUtils.byteArray2Value(Short.class, data, indexObject);
			UserRemarkInfo info = new UserRemarkInfo(friendId, remarkName, shield);
			this.userMarkList.add(info);
		}
		return true;
	}
	
	/**
	 * Holds a single entry; the no-argument constructor leaves friendId and shield at zero and
	 * remarkName null.
	 */
	public static class UserRemarkInfo {
		private int friendId;
		private String remarkName;
		private short shield;
		public UserRemarkInfo() {
			
		}
		public UserRemarkInfo(int friendId, String remarkName, short shield) {
			this.friendId = friendId;
			this.remarkName = remarkName;
			this.shield = shield;
		}
		public int getFriendId() {
			return friendId;
		}
		public void setFriendId(int friendId) {
			this.friendId = friendId;
		}
		public String getRemarkName() {
			return remarkName;
		}
		public void setRemarkName(String remarkName) {
			this.remarkName = remarkName;
		}
		public short getShield() {
			return shield;
		}
		public void setShield(short shield) {
			this.shield = shield;
		}
		
	}
	
}
