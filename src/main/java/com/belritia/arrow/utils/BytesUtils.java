/*
 * Converts between Java primitives, strings and byte arrays for a binary message layout.
 * value2ByteArray walks a list of BytePair entries and appends each one's bytes, while
 * byteArray2Value decodes one field at a time and moves a shared BytesIndexObject cursor forward.
 * Fields must therefore be read in the same order and with the same classes they were written
 * with. Strings and byte arrays use a 2-byte length prefix on both sides.
 */
package com.belritia.arrow.utils;

import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.base.BytePair;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class BytesUtils {
	public static byte int2Byte(int x) {
		return (byte) x;
	}

	public static int byte2Int(byte b) {
		return (b & 0xff);
	}

	public static short byte2Short(byte b) {

		return (short) (b & 0xff);
	}

	/**
	 * Little-endian, unlike the offset overload below: {0x01, 0x02} gives 0x0201 = 513 here but
	 * 0x0102 = 258 from byteArray2Short(data, 0).
	 */
	public static short byteArray2Short(byte[] bytes) {
		return (short) (bytes[0] & 0xff | (bytes[1] << 8) & 0xff00);
	}

	/**
	 * Big-endian read of two bytes from start, and a negative start returns 0. For {0xFF, 0xFF}
	 * the high part (short) 0xFF00 = -256 plus 255 gives -1.
	 */
	public static short byteArray2Short(byte[] data, int start) {
		short x = 0;
		if (start < 0) {
			return x;
		}

		for (int i = 0; i < 2; i++) {
			short n = (short) ((data[i + start] & 0xff) << (8 * (1 - i)));
			x += n;
		}

		return x;
	}

	/**
	 * Little-endian, so byteArray2Float(bytes) built on it reads the opposite byte order from
	 * byteArray2Float(bytes, index) and from float2ByteArray.
	 */
	public static int byteArray2Int(byte[] bytes) {
		return bytes[0] & 0xff | (bytes[1] << 8) & 0xff00
				| (bytes[2] << 16) & 0xff0000 | (bytes[3] << 24) & 0xff000000;
	}

	/**
	 * Big-endian, matching int2ByteArray; a negative start returns 0.
	 */
	public static int byteArray2Int(byte[] data, int start) {
		int x = 0;
		if (start < 0) {
			return x;
		}

		for (int i = 0; i < 4; i++) {
			int n = (data[i + start] & 0xff) << (8 * (3 - i));
			x += n;
		}

		return x;
	}

	/**
	 * Big-endian, matching long2ByteArray; both long overloads use this order.
	 */
	public static long byteArray2Long(byte[] b, int start) {
		return ((b[start + 7] & 0xFFL) << 0) + ((b[start + 6] & 0xFFL) << 8)
				+ ((b[start + 5] & 0xFFL) << 16)
				+ ((b[start + 4] & 0xFFL) << 24)
				+ ((b[start + 3] & 0xFFL) << 32)
				+ ((b[start + 2] & 0xFFL) << 40)
				+ ((b[start + 1] & 0xFFL) << 48)
				+ ((b[start + 0] & 0xFFL) << 56);
	}

	public static long byteArray2Long(byte[] b) {
		return byteArray2Long(b, 0);
	}

	public static float byteArray2Float(byte[] bytes, int index) {
		return Float.intBitsToFloat(byteArray2Int(bytes, index));
	}

	public static float byteArray2Float(byte[] bytes) {
		return Float.intBitsToFloat(byteArray2Int(bytes));
	}

	public static double byteArray2Double(byte[] bytes, int index) {
		return Double
				.longBitsToDouble(BytesUtils.byteArray2Long(bytes, index));
	}

	public static double byteArray2Double(byte[] bytes) {
		return Double.longBitsToDouble(BytesUtils.byteArray2Long(bytes));
	}

	public static String byteArray2String(byte[] data, int start, int len) {
		String str = null;
		// Null data, a negative start or length, or a range running past the end returns null.
		if (data == null || len < 0 || start < 0 || start > data.length - len) {
			return str;
		}
		byte[] tmp = new byte[len];
		System.arraycopy(data, start, tmp, 0, len);
		try {
			// trim strips leading and trailing characters up to space, including the zero padding
			// left by string2ByteArray(data, dataSize).
			str = new String(tmp, "utf-8").trim();
		} catch (UnsupportedEncodingException e) {
		}
		return str;
	}

	/**
	 * Null or empty input returns null. Each byte becomes two lowercase hex digits and a space, so
	 * {0x0A, 0xFF} gives "0a ff " with a trailing space.
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}

		for (int i = 0; i < src.length; i++) {

			int v = src[i] & 0xFF;

			String hv = Integer.toHexString(v);

			if (hv.length() < 2) {

				stringBuilder.append(0);

			}

			stringBuilder.append(hv + " ");

		}

		return stringBuilder.toString();
	}

	public static byte[] short2ByteArray(short data) {

		byte[] tmp = { (byte) ((data >> 8) & 0xff), (byte) ((data) & 0xff), };

		return tmp;

	}

	public static byte[] int2ByteArray(int data) {
		byte[] tmp = { (byte) ((data >> 24) & 0xff),
				(byte) ((data >> 16) & 0xff), (byte) ((data >> 8) & 0xff),
				(byte) ((data >> 0) & 0xff), };

		return tmp;
	}

	public static byte[] long2ByteArray(long data) {
		byte[] writeBuffer = new byte[8];
		writeBuffer[0] = (byte) (data >>> 56);
		writeBuffer[1] = (byte) (data >>> 48);
		writeBuffer[2] = (byte) (data >>> 40);
		writeBuffer[3] = (byte) (data >>> 32);
		writeBuffer[4] = (byte) (data >>> 24);
		writeBuffer[5] = (byte) (data >>> 16);
		writeBuffer[6] = (byte) (data >>> 8);
		writeBuffer[7] = (byte) (data >>> 0);

		return writeBuffer;
	}

	public static byte[] float2ByteArray(float data) {
		int intBits = Float.floatToIntBits(data);

		return int2ByteArray(intBits);
	}

	public static byte[] double2ByteArray(double data) {
		long intBits = Double.doubleToLongBits(data);

		return long2ByteArray(intBits);
	}

	/**
	 * Writes data big-endian into desc[start..start+3], so desc must have room for four bytes
	 * there.
	 */
	public static void copyInt2ByteArray(byte[] desc, int data, int start) {
		byte[] tmp = BytesUtils.int2ByteArray(data);
		System.arraycopy(tmp, 0, desc, start, 4);
	}

	/**
	 * Uses the platform default charset, not UTF-8, then truncates to dataSize or pads the rest
	 * with zero bytes: "ab" with dataSize 4 gives 'a', 'b', 0, 0.
	 */
	public static byte[] string2ByteArray(String data, int dataSize) {
		byte[] tmp = data.getBytes();
		byte[] result = new byte[dataSize];
		System.arraycopy(tmp, 0, result, 0,
				tmp.length < dataSize ? tmp.length : dataSize);
		return result;
	}

	public static byte[] string2ByteArray(String data) {
		byte[] tmp = null;
		try {
			tmp = data.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return tmp;
	}

	public static void string2Stream(String data, OutputStream stream) {
		// The prefix is the UTF-8 byte count cast to short, the same layout byteArray2Value reads
		// for String.class; counts above 65535 wrap.
		try {
			if (data != null && data.length() != 0) {
				byte[] tmp = BytesUtils.string2ByteArray(data);
				// 2byte
				stream.write(BytesUtils.short2ByteArray((short) tmp.length));
				// content
				stream.write(tmp);
			} else {
				// Null or empty writes a zero two-byte prefix and no content.
				stream.write(BytesUtils.short2ByteArray((short) 0));
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads one value of the given type at the cursor and advances the cursor by the bytes
	 * consumed. Strings and byte arrays carry a 2-byte big-endian unsigned length prefix. A null or
	 * unlisted class returns null and leaves the index unchanged.
	 */
	public static <T> Object byteArray2Value(Class<T> clzz, byte[] bytes,
			BytesIndexObject bytesIndexObject) {
		Object value = null;
		int index = bytesIndexObject.getIndex();
		if (clzz != null) {
			if (clzz == Short.class || clzz == short.class) {
				value = BytesUtils.byteArray2Short(bytes, index);
				index += 2;
			} else if (clzz == Integer.class || clzz == int.class) {
				value = BytesUtils.byteArray2Int(bytes, index);
				index += 4;
			} else if (clzz == Long.class || clzz == long.class) {
				value = BytesUtils.byteArray2Long(bytes, index);
				index += 8;
			} else if (clzz == Float.class || clzz == float.class) {
				value = BytesUtils.byteArray2Float(bytes, index);
				index += 4;
			} else if (clzz == Double.class || clzz == double.class) {
				value = BytesUtils.byteArray2Double(bytes, index);
				index += 8;
			} else if (clzz == String.class) {
				// The prefix is masked to 0..65535 so lengths above 32767 stay positive. If
				// byteArray2String rejects the range, the value is null but the index still moves
				// by len + 2.
				int len = BytesUtils.byteArray2Short(bytes, index) & 0xffff;
				value = BytesUtils.byteArray2String(bytes, index + 2, len);
				index = index + len + 2;
			} else if (clzz == MessageFormat.class) {
				// The format is looked up from the signed 2-byte code that value2ByteArray writes
				// from getValue.
				value = MessageFormat.valueOf(
						BytesUtils.byteArray2Short(bytes, index));
				index += 2;
			} else if (clzz == byte[].class || clzz == Byte[].class) {
				byte[] tmp = bytes;
				int len = BytesUtils.byteArray2Short(tmp, index) & 0xffff;
				index += 2;
				// A length running past the buffer leaves value null, yet the cursor still
				// advances by the prefixed length.
				if (len >= 0 && index >= 0 && index <= tmp.length - len) {
					byte[] result = new byte[len];
					System.arraycopy(tmp, index, result, 0, len);
					value = result;
				}
				index += len;
			}
		}

		// Written back so the next call on the same BytesIndexObject starts where this field
		// ended.
		bytesIndexObject.setIndex(index);
		return value;
	}

	/**
	 * Encodes each non-null pair by its class in list order. Null pairs and unlisted classes add
	 * no bytes, and a null or empty list gives an empty array.
	 */
	public static <T> byte[] value2ByteArray(List<BytePair> list) {
		ByteArrayOutputStream boutput = new ByteArrayOutputStream();
		DataOutputStream doutput = new DataOutputStream(boutput);
		try {
			if (list != null && list.size() > 0) {
				for (BytePair pair : list) {
					if (pair != null) {
						Class<?> clazz = pair.getClazz();
						if (clazz == Short.class || clazz == short.class) {
							doutput.write(BytesUtils.short2ByteArray((Short) pair.getObject()));
						} else if (clazz == Integer.class
								|| clazz == int.class) {
							doutput.write(BytesUtils.int2ByteArray((Integer) pair.getObject()));
						} else if (clazz == Long.class || clazz == long.class) {
							doutput.write(BytesUtils.long2ByteArray((Long) pair
                                    .getObject()));
						} else if (clazz == Float.class || clazz == float.class) {
							doutput.write(BytesUtils.float2ByteArray((Float) pair
									.getObject()));
						} else if (clazz == Double.class || clazz == double.class) {
							doutput.write(BytesUtils.double2ByteArray((Double) pair
									.getObject()));
						} else if (clazz == String.class) {
							// A null string writes a zero prefix and no bytes, which
							// byteArray2Value reads back as an empty string.
							short len = 0;
							String str = (String) pair.getObject();
							if(str != null)
							{
								// The prefix counts UTF-8 bytes, not characters, matching what
								// string2ByteArray writes next: "é" takes prefix 2.
								len = (short) str.getBytes("utf-8").length;
							}
							doutput.write(BytesUtils.short2ByteArray(len));
							if (str != null) {
								doutput.write(BytesUtils
										.string2ByteArray((String) pair.getObject()));
							}
						} else if (clazz == MessageFormat.class) {
							MessageFormat format = (MessageFormat) pair
									.getObject();
							doutput.write(BytesUtils.short2ByteArray(format
									.getValue()));
						} else if (clazz == Byte[].class
								|| clazz == byte[].class) {
							byte[] buf = (byte[]) pair.getObject();
							// Same 2-byte length prefix as strings, read back by the byte[] branch
							// of byteArray2Value.
							short len = (short) buf.length;
							doutput.write(BytesUtils.short2ByteArray(len));
							doutput.write(buf);
						}
					}
				}
			}
		} catch (IOException e) {
			// On an IOException the bytes written so far are still returned.
			e.printStackTrace();
		}

		return boutput.toByteArray();
	}

	/**
	 * Mutable read cursor passed through successive byteArray2Value calls; the no-argument
	 * constructor starts at 0.
	 */
	public static class BytesIndexObject {
		private int index;

		public BytesIndexObject(int index) {
			this.index = index;
		}

		public BytesIndexObject() {
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

	}

}
