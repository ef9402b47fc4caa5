/*
 * Checked Exception subclass with a no-argument and a message constructor, serialVersionUID fixed
 * at 1.
 */
package com.belritia.arrow.core;

public class DBParamException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public DBParamException(){
		super();
	}
	
	public DBParamException(String detailMessage){
		super(detailMessage);
	}

}
