/*
 * Process-wide source of message ids. A single instance, built when the class loads, seeds a
 * LongIDCreator with step 1 from the clock at that moment, and createId delegates to it.
 */
package com.belritia.arrow.core.message.idcreator;

import java.util.Calendar;

public class MessageIdCreator {
	static MessageIdCreator inst = new MessageIdCreator();
	LongIDCreator longIdCreator;

	MessageIdCreator() {
		Calendar calendar = Calendar.getInstance();
		long data = calendar.get(Calendar.YEAR) % 100L;
		data = data * 100L + (calendar.get(Calendar.MONTH) + 1L);
		data = data * 100L + (calendar.get(Calendar.DAY_OF_MONTH));
		data = data * 100L + (calendar.get(Calendar.HOUR_OF_DAY));
		data = data * 100L + calendar.get(Calendar.MINUTE);
		data = data * 100L + (calendar.get(Calendar.SECOND));
		// The 10^18 term puts a leading 1 ahead of the stamp. Because this value is passed as
		// lastEndData with step 1, the first id is this value plus 2.
		data = data * 1000000L + 1000000000000000000L;
		longIdCreator = new LongIDCreator(data, 1);
	}

	public static MessageIdCreator instance() {
		return inst;
	}

	public long createId() {
		return longIdCreator.createId();
	}
}
