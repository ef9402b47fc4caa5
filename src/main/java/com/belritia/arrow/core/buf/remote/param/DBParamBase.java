/*
 * Base for the request parameters, holding the operation command and a request time in epoch
 * milliseconds.
 */
package com.belritia.arrow.core.buf.remote.param;

public class DBParamBase {
    private DBOperatCommand Command;

    /**
     * Leaves Command null unless setCommand is called afterwards, as UpdateChatInfoParam does.
     */
    public DBParamBase() {
    }

    public DBOperatCommand getCommand() {
        return Command;
    }

    public void setCommand(DBOperatCommand command) {
        Command = command;
    }

    public DBParamBase(DBOperatCommand command) {
        Command = command;
    }

    /**
     * Stamped at creation, before either constructor body runs; setRequestTime overwrites it.
     */
    private long RequestTime = System.currentTimeMillis();

    public long getRequestTime() {
        return RequestTime;
    }

    public void setRequestTime(long requestTime) {
        RequestTime = requestTime;
    }
}
