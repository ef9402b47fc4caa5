/*
 * Holds fixed version and update-time strings in one eagerly created instance that callers reach
 * through instance().
 */
package com.belritia.arrow.core.base;

public class ArrowIMVersion {
	private static final String Version = "3.0.026";
	private static final String updateTime = "2016-10-08";
	private static ArrowIMVersion inst = new ArrowIMVersion();

	private ArrowIMVersion() {

	}

	public static ArrowIMVersion instance() {
		return inst;
	}
}
