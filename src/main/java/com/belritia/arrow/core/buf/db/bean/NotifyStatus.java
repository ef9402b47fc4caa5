/*
 * Maps each notification handling state to a fixed integer code and back, using a SparseArray
 * filled once when the enum loads.
 */
package com.belritia.arrow.core.buf.db.bean;

import android.util.SparseArray;

import java.util.EnumSet;

public enum NotifyStatus {

	AGREE(1), DISAGREE(2), IGONE(3),WAITING(4);
	private static final SparseArray<NotifyStatus> lookup = new SparseArray<NotifyStatus>();
	static {
		for (NotifyStatus s : EnumSet.allOf(NotifyStatus.class)) {
			lookup.put(s.getValue(), s);
		}
	}

	/**
	 * Returns null for any code other than 1 to 4.
	 */
	public static NotifyStatus valueOf(int code) {
		return lookup.get(code);
	}
	private final int value;

	NotifyStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
