/*
 * Second login packet with eight fields: user id, timestamp, key, a replace-other-user flag,
 * appId, subAppId, deviceType and deviceToken. toDetailBytes encodes them as an ordered BytePair
 * list, and fromBytes decodes them in the same order through a shared index. The strings go in as
 * BytePair String values, not as fixed-width fields as in the first login. createResponse pairs
 * the request with SecondLoginResponse.
 */
package com.belritia.arrow.core.message.login;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 第二次登陆请求包
 */
public class SecondLoginRequest extends ArrowRequest {
	private int userId;
	private int timestamp;
	/**
	 * key and deviceToken start as empty strings, so an unset value is encoded as an empty String
	 * rather than null.
	 */
	private String key = "";
	private short needReplaceOtherUser;
	private short appId;
	//混合应用id
		private short subAppId;
		//登陆设备的类型
		private short deviceType;
		//设备推送Token
		private String deviceToken="";

	public SecondLoginRequest() {
		super(CommandDefine.SECOND_LOGIN_REQUEST);
	}

	/**
	 * Returns int although the field and the setter are short; the value is widened, so no
	 * precision is lost. The same holds for the other short getters here.
	 */
	public int getSubAppId() {
		return subAppId;
	}

	public void setSubAppId(short subAppId) {
		this.subAppId = subAppId;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(short deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(short appId) {
		this.appId = appId;
	}

	public int getNeedReplaceOtherUser() {
		return needReplaceOtherUser;
	}

	public void setNeedReplaceOtherUser(short needReplaceOtherUser) {
		this.needReplaceOtherUser = needReplaceOtherUser;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public ArrowResponse createResponse() {
		return new SecondLoginResponse();
	}

	@Override
	protected byte[] toDetailBytes() {
		// These eight pairs define the wire layout; fromBytes reads the same types in the same
		// order, so any new field must go at the same position in both methods.
		List<BytePair> pairList=new ArrayList<BytePair>();
		pairList.add(new BytePair(int.class,this.userId));
		pairList.add(new BytePair(int.class,this.timestamp));
		pairList.add(new BytePair(String.class,this.key));
		pairList.add(new BytePair(short.class,this.needReplaceOtherUser));
		pairList.add(new BytePair(short.class,this.appId));
		pairList.add(new BytePair(short.class,this.subAppId));
		pairList.add(new BytePair(short.class,this.deviceType));
		pairList.add(new BytePair(String.class,this.deviceToken));
		return BytesUtils.value2ByteArray(pairList);
	}

	@Override
	public boolean fromBytes(byte[] data) {
		if (super.fromBytes(data) == false)
			return false;
		// Each read advances bytesIndexObject, so where needReplaceOtherUser and later fields
		// begin depends on how many bytes the key string took.
		BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(serverResponseOffset());
		this.userId=(Integer)BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
		this.timestamp=(Integer)BytesUtils.byteArray2Value(Integer.class, data, bytesIndexObject);
		this.key=(String)BytesUtils.byteArray2Value(String.class, data, bytesIndexObject);
		this.needReplaceOtherUser=(Short)BytesUtils.byteArray2Value(Short.class, data, bytesIndexObject);
		this.appId=(Short)BytesUtils.byteArray2Value(Short.class, data, bytesIndexObject);
		this.subAppId=(Short)BytesUtils.byteArray2Value(Short.class, data, bytesIndexObject);
		this.deviceType=(Short)BytesUtils.byteArray2Value(Short.class, data, bytesIndexObject);
		this.deviceToken=(String)BytesUtils.byteArray2Value(String.class, data, bytesIndexObject);
		return true;
	}
	@Override
	public String toString() {
		return "SecondLoginRequest [userId=" + userId + ", timestamp="
				+ timestamp + ", key=" + key + ", needReplaceOtherUser="
				+ needReplaceOtherUser + ", appId=" + appId + ", subAppId="
				+ subAppId + ", deviceType=" + deviceType + ", deviceToken="
				+ deviceToken + "]";
	}
	
}
