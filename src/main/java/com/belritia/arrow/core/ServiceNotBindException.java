/*
 * Checked exception type carrying no state beyond its serial version.
 */
package com.belritia.arrow.core;

public class ServiceNotBindException extends Exception {
	private static final long serialVersionUID = 1L;
}
