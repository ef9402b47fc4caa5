/*
 * Hands out increasing long ids by adding a fixed step to a running value. The value is seeded
 * either from a previous end value or from the current local time.
 */
package com.belritia.arrow.core.message.idcreator;

import java.util.Calendar;

public class LongIDCreator {
	private long startId;
	private int stepMark;

	public LongIDCreator(long lastEndData, int stepMark) {
		// createId adds the step before it returns, so the first id is lastEndData plus two steps:
		// 100 with step 1 gives 102.
		this.startId = lastEndData + stepMark;
		this.stepMark = stepMark;
	}

	public LongIDCreator(int stepMark) {
		Calendar calendar = Calendar.getInstance();
		// yyMMddHHmmss followed by six counter digits
		long data = calendar.get(Calendar.YEAR) % 100L;
		data = data * 100L + (calendar.get(Calendar.MONTH) + 1L);
		data = data * 100L + (calendar.get(Calendar.DAY_OF_MONTH));
		data = data * 100L + (calendar.get(Calendar.HOUR_OF_DAY));
		data = data * 100L + calendar.get(Calendar.MINUTE);
		data = data * 100L + (calendar.get(Calendar.SECOND));
		// Shifting by 10^6 leaves six zero digits for the counter, and even the largest
		// twelve-digit stamp still fits in a long.
		data = data * 1000000L;
		this.startId = data;
		this.stepMark = stepMark;
	}

	/**
	 * Synchronized so concurrent callers never receive the same value.
	 */
	public synchronized long createId() {
		startId += stepMark;
		return startId;
	}
}
