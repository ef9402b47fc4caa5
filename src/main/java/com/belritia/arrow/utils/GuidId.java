/*
 * Wraps a UUID and converts it to and from text and a 16-byte big-endian form, most significant
 * half first. toBytes and fromBytes are inverses of each other.
 */
package com.belritia.arrow.utils;

import java.util.UUID;

public class GuidId {
	private UUID id;

	/**
	 * A string that UUID.fromString rejects falls back to the all-zero UUID instead of throwing.
	 */
	public static GuidId fromString(String idStr) {
		GuidId result;
		try {
			result = new GuidId(UUID.fromString(idStr));
		} catch (Exception ex) {
			result = new GuidId();
			result.setDefault();
		}
		return result;
	}

	public GuidId(UUID id) {

		this.id = id;
	}

	public GuidId(String idStr) {
		id = UUID.fromString(idStr);
	}

	public GuidId() {
		id = java.util.UUID.randomUUID();
	}

	public void setDefault() {
		id = UUID.fromString("00000000-0000-0000-0000-000000000000");
	}

	@Override
	public String toString() {
		return id.toString();
	}

	public byte[] toBytes() {
		long lsb = id.getLeastSignificantBits();
		long msb = id.getMostSignificantBits();
		byte result[] = new byte[16];
		// Byte i takes bits (7 - i) * 8 of each half, so msb fills bytes 0 to 7 and lsb fills
		// bytes 8 to 15.
		for (int i = 0, j = 8; i < 8; i++, j++) {
			result[i] = (byte) ((msb >>> ((7 - i) << 3)) & 0xFFL);
			result[j] = (byte) ((lsb >>> ((7 - i) << 3)) & 0xFFL);
		}
		return result;
	}

	public static GuidId fromBytes(byte[] buffer, int offset) {
		GuidId result = null;
		// Needs 16 bytes starting at offset; fewer returns null.
		if (buffer != null && buffer.length - offset >= 16) {
			byte[] tmp = new byte[16];
			System.arraycopy(buffer, offset, tmp, 0, 16);
			result = GuidId.fromBytes(tmp);
		}
		return result;
	}

	/**
	 * fromBytes:(将字节数组转换为Guid对象). <br/>
	 * 
	 * @param buffer
	 *            字节数组
	 * @return
	 */
	public static GuidId fromBytes(byte[] buffer) {
		GuidId result = null;
		// Only the first 16 bytes are used, and a shorter non-empty array makes the substring
		// calls throw. Null or empty input returns null.
		if (buffer != null && buffer.length != 0) {
			// 二行制转字符串
			char[] HEX = "0123456789abcdef".toCharArray();
			char[] chs = new char[buffer.length << 1]; // 一个字节需要转为16进制的两个字符(<<1相当于*2)
			for (int i = 0, k = 0; i < buffer.length; i++) {
				chs[k++] = HEX[(buffer[i] & 0xf0) >> 4];
				chs[k++] = HEX[buffer[i] & 0xf];
			}
			String hex = new String(chs);
			String guidStr = hex.substring(0, 8) + "-" + hex.substring(8, 12)
					+ "-" + hex.substring(12, 16) + "-" + hex.substring(16, 20)
					+ "-" + hex.substring(20, 32);
			result = new GuidId(UUID.fromString(guidStr));
		}
		return result;
	}

	public int getMode(int mode) {
		// mode must be nonzero; the result is the UUID's hash reduced modulo mode.
		return Math.abs(id.hashCode()) % mode;
	}
}
