/*
 * Placeholder message with command id 0 and no body; toDetailBytes returns null instead of an
 * encoded payload.
 */
package com.belritia.arrow.core.message;

import com.belritia.arrow.core.message.base.ArrowMessage;

import java.io.Serializable;

public class UnknownMessage extends ArrowMessage implements Serializable{

	private static final long serialVersionUID = 1L;
	public UnknownMessage(){
		super((short) 0);
	}
	
	@Override
	protected byte[] toDetailBytes(){
		return null;
	}
	

	
}
