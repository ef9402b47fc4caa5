/*
 * Checked exception thrown by ArrowClient login and logout; its message names the failed parameter
 * check.
 */
package com.belritia.arrow.core;

public class ClientParamException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public ClientParamException(){
		super();
	}
	
	public ClientParamException(String detailMessage){
		super(detailMessage);
	}

}
