/*
 * Holds the one DbCallBackCommand that DbCallBackOperater serializes and DbCallBackFactory reads
 * back.
 */
package com.belritia.arrow.core.buf.db.callback;

public class DbCallBackBase {

	
	/**
	 * The JSON key comes from this field name; DbCallBackFactory.Temp uses the same name to read
	 * it back, so renaming one breaks the factory.
	 */
	private DbCallBackCommand Command;

	public DbCallBackBase(DbCallBackCommand command){
		Command = command;
	}
	
	public DbCallBackCommand getCommand() {
		return Command;
	}

	public void setCommand(DbCallBackCommand command) {
		Command = command;
	}
	
	
}
