/*
 * Holds the fixed English messages the client reports for receiver registration, service binding
 * and unbinding, a null internal processor, and bad parameters such as a zero appId or current
 * user id or a null context or message receiver.
 */
package com.belritia.arrow.core.error;

/**
 * ArrowIM Client 错误原因
 *
 */
public class ArrowIMErrorMsg {

	public final static String CLIENT_RECEIVER_IS_NOT_REGISTER = "the messageReceiver is not registered";
	
	public final static String CLIENT_RECEIVER_IS_REGISTERED = "the messageReceiver has been registered";		

	public final static String CLIENT_UNBIND_SERVICE_ERROR = "the context's bindStatus is error , so can't unBind";
	
	public final static String CLIENT_BIND_SERVICE_ERROR = "the context hasn't bindService, must bindService with the Activity's context";
	
	public final static String CLIENT_PROCESSOR_INNER_ERROR = "ArrowIM inner has error , ArrowClientProcessor is null";
	
	public final static String CLIENT_PARAM_APP_ID_IS_ZERO = "the param appId is 0";
	
	public final static String CLIENT_PARAM_CONTEXT_IS_NULL = "the param context is null";
	
	public final static String CLIENT_PARAM_CURRENT_USERID_IS_ZERO = "the param currentUserId is 0";
	
	public final static String CLIENT_PARAM_RECEIVER_IS_NULL = "the param messageReceiver is null";
}
