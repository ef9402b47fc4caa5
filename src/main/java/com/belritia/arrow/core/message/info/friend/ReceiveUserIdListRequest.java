/*
 * Encodes and decodes a message carrying a request id and a list of int user ids, laid out as a
 * long, a short count, then that many ints. fromBytes reads the same fields in the same order from
 * the offset the parent reports. createResponse answers with a ReceiveUserIdListResponse that
 * echoes the request id, so the reply can be paired with this request.
 */
package com.belritia.arrow.core.message.info.friend;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：好友ID列表
 */
public class ReceiveUserIdListRequest extends ArrowRequest {
	private long requestId;
	private List<Integer> friendIdList;

	public ReceiveUserIdListRequest() {
		super(CommandDefine.SEND_FRIEND_IDS_TO_CLIENT_REQUEST);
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
	public byte[] toDetailBytes() {
		List<BytePair> list = new ArrayList<>();
		list.add(new BytePair(long.class, requestId));
		// A null list is sent as count 0 with no ids after it. The cast keeps the count in short
		// range, so it equals the list size only up to 32767 entries.
		list.add(new BytePair(short.class, (short) (friendIdList == null ? 0
				: friendIdList.size())));
		if (friendIdList != null) {
			for (int i : friendIdList) {
				list.add(new BytePair(int.class, i));
			}
		}
		return BytesUtils.value2ByteArray(list);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if (!super.fromBytes(data)) {
			return false;
		}
		// One index object advances through the buffer as each field is read, so the read order
		// must follow the write order in toDetailBytes.
		BytesUtils.BytesIndexObject indexObject = new BytesUtils.BytesIndexObject(
				this.serverResponseOffset());
		requestId = (long) BytesUtils.byteArray2Value(Long.class, data,
				indexObject);
		short len = (short) BytesUtils.byteArray2Value(Short.class, data,
				indexObject);
		for (int i = 0; i < len; i++) {
			// The list is created only when at least one id follows. A count of 0 leaves
			// friendIdList null on a fresh object, and ids are appended to any list already set.
			if (friendIdList == null) {
				friendIdList = new ArrayList<>();
			}
			int f = (int) BytesUtils.byteArray2Value(Integer.class, data,
					indexObject);
			friendIdList.add(f);
		}
		return true;
	}

	@Override
	public String toString() {
		return "ReceiveFriendIdListRequest [requestId=" + requestId
				+ ", friendIdList=" + friendIdList + "]";
	}

	@Override
	public ArrowResponse createResponse() {
		ReceiveUserIdListResponse r = new ReceiveUserIdListResponse();
		r.setRequestId(getRequestId());
		return r;
	}

}
