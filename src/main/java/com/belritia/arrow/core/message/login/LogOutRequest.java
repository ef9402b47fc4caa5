/*
 * Logout request whose body is three shorts: appId, subAppId and deviceType. They are encoded as
 * an ordered BytePair list and decoded in the same order through a shared index. The body carries
 * no user id. createResponse pairs the request with LogOutResponse.
 */
package com.belritia.arrow.core.message.login;

import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.BytePair;
import com.belritia.arrow.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

public class LogOutRequest extends ArrowRequest {
	private short appId;
	private short subAppId;
	private short deviceType;
	
	public LogOutRequest(){
		super(CommandDefine.LOG_OUT_REQUEST);
	}
	@Override
	public ArrowResponse createResponse() {
		return new LogOutResponse();
	}
	public short getAppId() {
		return appId;
	}
	public void setAppId(short appId) {
		this.appId = appId;
	}
	public short getSubAppId() {
		return subAppId;
	}
	public void setSubAppId(short subAppId) {
		this.subAppId = subAppId;
	}
	public short getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(short deviceType) {
		this.deviceType = deviceType;
	}
	
	@Override
	protected byte[] toDetailBytes() {
		// The pair order is the wire order; fromBytes reads the same three shorts in this
		// sequence.
		List<BytePair> pairList=new ArrayList<BytePair>();
		pairList.add(new BytePair(short.class,this.appId));
		pairList.add(new BytePair(short.class,this.subAppId));
		pairList.add(new BytePair(short.class,this.deviceType));
		return BytesUtils.value2ByteArray(pairList);
	}
	
	@Override
	public boolean fromBytes(byte[] data) {
		if(super.fromBytes(data)==false)
			return false;
		// Each byteArray2Value call moves the shared index past the short it reads, so reordering
		// these lines would swap the decoded fields.
		BytesUtils.BytesIndexObject bytesIndexObject = new BytesUtils.BytesIndexObject(serverResponseOffset());
		this.appId=(Short)BytesUtils.byteArray2Value(Short.class, data, bytesIndexObject);
		this.subAppId=(Short)BytesUtils.byteArray2Value(Short.class, data, bytesIndexObject);
		this.deviceType=(Short)BytesUtils.byteArray2Value(Short.class, data, bytesIndexObject);
		return true;
	}

}
