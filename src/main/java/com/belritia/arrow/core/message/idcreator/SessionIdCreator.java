/*
 * Process-wide source of session ids. It works like MessageIdCreator: one instance, built when the
 * class loads, seeds a step-1 LongIDCreator from the load-time clock.
 */
package com.belritia.arrow.core.message.idcreator;

import java.util.Calendar;

public class SessionIdCreator {
	static SessionIdCreator inst = new SessionIdCreator();
	LongIDCreator longIdCreator;

	SessionIdCreator() {
		Calendar calendar = Calendar.getInstance();
		long data = calendar.get(Calendar.YEAR) % 100L;
		data = data * 100L + (calendar.get(Calendar.MONTH) + 1L);
		data = data * 100L + (calendar.get(Calendar.DAY_OF_MONTH));
		data = data * 100L + (calendar.get(Calendar.HOUR_OF_DAY));
		data = data * 100L + calendar.get(Calendar.MINUTE);
		data = data * 100L + (calendar.get(Calendar.SECOND));
		// Same stamp as in MessageIdCreator, offset by 10^17 instead of 10^18. Passed as
		// lastEndData with step 1, it makes the first session id this value plus 2.
		data = data * 1000000L + 100000000000000000L;
		longIdCreator = new LongIDCreator(data, 1);
	}

	public static SessionIdCreator instance() {
		return inst;
	}

	public long createId() {
		return longIdCreator.createId();
	}
}
