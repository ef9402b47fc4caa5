/*
 * Base for every message, holding the command id and the length read from a packet header. toBytes
 * frames the subclass payload from toDetailBytes as a two-byte total length, then the two-byte
 * command id, then the payload. fromBytes and the static getCommandId read the command id back
 * from offset 2, and serverResponseOffset gives subclasses offset 4, where their own fields begin.
 */
package com.belritia.arrow.core.message.base;

import com.belritia.arrow.utils.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Calendar;

public class ArrowMessage{
	
	public byte[] getSourceByte() {
		return sourceByte;
	}



	public void setSourceByte(byte[] sourceByte) {
		this.sourceByte = sourceByte;
	}

	private byte[] sourceByte;
	
	private short commandId;
	private short messageLen;
	
	// Computes a time-based id; the value is not used.
	static {
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		int id = ((hour * 100 + minute) * 100 + second) * 100 + 1;
	}
	


	public ArrowMessage(short commandId){
		this.commandId = commandId;
	}

	public short getCommandId() {
		return commandId;
	}
	
	public static final byte[] EMPTY_BYTES = new byte[0];
	
	protected byte[] toDetailBytes(){
		return null;
	}

	public short getMessageLen() {
		return messageLen;
	}

	public void setMessageLen(short messageLen) {
		this.messageLen = messageLen;
	}

	public void setCommandId(short commandId) {
		this.commandId = commandId;
	}
	
	public  ArrowMessage(){
		
	}
	
	public static short getCommandId(byte[] data){
		return BytesUtils.byteArray2Short(data, 2);
	}
	
	
	public boolean fromBytes(byte[] bytes){
		// Null input or input of fewer than 6 bytes returns false and leaves commandId unchanged.
		if (bytes == null || bytes.length < 6){
			return false;
		}
		BytesUtils.BytesIndexObject obj = new BytesUtils.BytesIndexObject(2);
		this.commandId = (Short) BytesUtils.byteArray2Value(Short.class, bytes, obj);		
		return true;
	}
	
	public final boolean processHeader(byte[] header){
		short length = BytesUtils.byteArray2Short(header, 0);
		setMessageLen(length);
		return true;
	}
	
	protected final int serverResponseOffset(){
		return 2 + 2;
	}
	
	public byte[] toBytes(){
		try {
			ByteArrayOutputStream boutput = new ByteArrayOutputStream();
			DataOutputStream doutput = new DataOutputStream(boutput);
			doutput.writeShort(this.getCommandId());
			doutput.write(this.toDetailBytes());
			doutput.close();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			DataOutputStream packetOutput=new DataOutputStream(result);
			// The length counts itself: a 10-byte payload gives a boutput size of 12 and a len of
			// 14, the full packet size; totals above 32767 wrap negative in the short cast.
			short len = (short) (boutput.size()+2);
			packetOutput.write(BytesUtils.short2ByteArray(len));
			packetOutput.write(boutput.toByteArray());
			packetOutput.close();
			return result.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;		
	}


}
