/*
 * Checked Exception subclass with a no-argument and a message constructor, serialVersionUID fixed
 * at 1.
 */
package com.belritia.arrow.core;

public class MemoryParamException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public MemoryParamException(){
		super();
	}
	
	public MemoryParamException(String detailMessage){
		super(detailMessage);
	}

}
