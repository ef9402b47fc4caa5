/*
 * Static entry point for the IM client, covering connection lifecycle calls (bind, register
 * listener, login, status, logout, stop) plus grouped user and friend operations. Most lifecycle
 * calls fetch the ArrowClientProcessor that ProcessorManager's singleton holds for the given
 * context. When none is found they log, and getConnectionStatus and login also throw
 * ServiceNotBindException. HTTP-style operations build a new UserInterfaceProcessor per call and
 * hand results to the supplied ArrowHttpProcessListener, while friend info and ID lookups go
 * through a new TCPMessageProcessor. The expected order is bindService before login, with logout
 * last; login and logout only log a missing binding and carry on, and logout calls stopService
 * itself before ProcessorManager's logout.
 */
package com.belritia.arrow.core;

import android.content.Context;
import android.content.Intent;

import com.belritia.arrow.core.client.ArrowClientProcessor;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.arrow.core.client.TCPMessageProcessor;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.httprequest.UserInterfaceProcessor;
import com.belritia.arrow.core.httprequest.request.friend.UpdateFriendRemarkRequest;
import com.belritia.arrow.core.httprequest.request.shield.ShieldFriendRequest;
import com.belritia.arrow.core.httprequest.request.user.AddFriendHttpRequest;
import com.belritia.arrow.core.httprequest.request.user.DeleteFriendHttpRequest;
import com.belritia.arrow.core.httprequest.request.user.GetFriendListRequest;
import com.belritia.arrow.core.httprequest.request.user.SearchUserRequest;
import com.belritia.arrow.core.httprequest.request.user.UpdatePasswordRequest;
import com.belritia.arrow.core.httprequest.request.user.UpdateUserInfoHttpRequest;
import com.belritia.arrow.core.httprequest.request.user.UpdateUserNameIconHttpRequest;
import com.belritia.arrow.core.httprequest.result.BaseResBean;
import com.belritia.arrow.core.httprequest.result.ResultOfGetFriends;
import com.belritia.arrow.core.httprequest.result.ResultOfGetUserInfo;
import com.belritia.arrow.core.httprequest.result.ResultOfSearchUserResBean;
import com.belritia.arrow.core.message.info.friend.SendGetUserInfoRequest;
import com.belritia.arrow.core.message.login.LoginOutParams;
import com.belritia.arrow.core.service.LoginInfo;
import com.belritia.arrow.core.service.LoginParams;
import com.belritia.arrow.core.service.ProcessorManager;
import com.belritia.arrow.core.service.ServiceLoginConfig;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.ListUtils;
import com.belritia.arrow.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * Description: IM消息接口<br>
 * </p>
 */
public class ArrowClient {
	
	/**
	 * Prefix for log text: the simple class name plus a trailing space, so messages can be
	 * appended directly.
	 */
	private final static String clzzName = ArrowClient.class.getSimpleName() + " ";
	
    /**
     * 注册消息接收器
     */
    public static void registerListener(Context context,MessageReceiver messageReceiver) {
    	// A null receiver is ignored without logging; registration is done by the receiver itself,
    	// while unregistering goes through the processor.
    	if(messageReceiver != null){
    		messageReceiver.register(context);
    	}
    }
    
    /**
     * 绑定服务
     * @param context
     */
    public static void bindService(Context context,ProcessListener openDbListener){
    	// With no processor for this context only an error is logged, and openDbListener is never
    	// handed on, so callers should not wait on it.
    	ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor == null){
			printSDKProcessorError("ArrowIM inner has error , ArrowClientProcessor is null");
		}else{
			processor.bindService(context,openDbListener);
		}
    }
    
    /**
     * isBindedService
     * @param context Activity
     * @return isBindedService
     */
    public static boolean isBindedService(Context context){
    	// Stays false when no processor exists, so a missing processor reads the same as an
    	// unbound one.
    	boolean isBind = false;
    	ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor == null){
			printSDKProcessorError("ArrowIM inner has error , ArrowClientProcessor is null");
		}else{
			isBind = processor.isBindedStatus();
		}
		return isBind;
    }
    
    /**
     * unBindService
     * @param context Activity
     */
    public static void unBindService(Context context){
    	ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor == null){
			printSDKProcessorError("ArrowIM inner has error , ArrowClientProcessor is null");
		}else{
			// isBindedService fetches the processor again; unbind only runs when that reports
			// bound, otherwise the current status is logged.
			if(!isBindedService(context)){
				ArrowImLog.e("ArrowIM",clzzName + "ths context's bindStatus is " + processor.isBindedStatus() + " the context's bindStatus is error , so can't unBind");
			}else{
				processor.unbind(context);
			}
		}
    }
    
    /**
     * 取消注册消息接收器
     * @param context
     */
	public static void unRegisteListener(Context context,
			MessageReceiver messageReceiver) {
		// Checks run in the order context, receiver, registration state; the first failure logs
		// and returns, so the processor is only looked up for a registered receiver.
		if (context == null) {
			ArrowImLog.e(ArrowIMSdk.SDK_NAME, clzzName + "the param context is null");
		} else if (messageReceiver == null) {
			ArrowImLog.e(ArrowIMSdk.SDK_NAME, clzzName + "the param messageReceiver is null");
		} else if (!messageReceiver.isRegisted()) {
			ArrowImLog.e(ArrowIMSdk.SDK_NAME, clzzName + "the messageReceiver is not registered");
		} else {
			ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
			if (processor == null) {
				printSDKProcessorError("ArrowIM inner has error , ArrowClientProcessor is null");
			} else {
				processor.unRegisteListener(context, messageReceiver);
			}
		}
	}
	
	/**
	 * Collects class, file, line and method of every frame of a fresh Throwable, whose first frame
	 * is this method itself, into one string, and also prints that trace to standard error.
	 */
	public static String printCallStatck(){
        Throwable    ex = new Throwable();   
        StackTraceElement[] stackElements = ex.getStackTrace();   
        StringBuilder d = new StringBuilder();
        if(stackElements != null){   
            for(int   i=0;i<stackElements.length;i++){   
            	d.append(stackElements[i].getClassName()+"/t\n");
            	d.append(stackElements[i].getFileName()+"/t");
            	d.append(stackElements[i].getLineNumber()+"/t"); 
            	d.append(stackElements[i].getMethodName()); 
            }   
        }   
        
        ex.printStackTrace();
        return d.toString();
    }
    
    /**
     * 获取连接状态
     * @param context Context
     * @param appId 应用ID
     * @param currentUserId 用户ID
     * @return
     */
    public static int getConnectionStatus(Context context,short appId,int currentUserId) throws ServiceNotBindException{
    	// Returns 0 when a parameter check fails, a value matching none of
    	// ConnectionStatusListener's constants; only a missing processor throws.
    	int status = 0;
    	if(context == null){
        	ArrowImLog.e(ArrowIMSdk.SDK_NAME, clzzName + "the param context is null");
        }else if(currentUserId == 0){
        	ArrowImLog.e(ArrowIMSdk.SDK_NAME, clzzName + "the param currentUserId is 0");
        }else if(appId == 0){
        	ArrowImLog.e(ArrowIMSdk.SDK_NAME, clzzName + "the param appId is 0");
        }else{
        	ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
    		if(processor == null){
    			printSDKProcessorError("ArrowIM inner has error , ArrowClientProcessor is null");
    			throw new ServiceNotBindException();
    		}else{
        		status = processor.getConnectionStatus(context,appId, currentUserId);
    		}
        	
        }
    	return status;
    }

    /**
     * 连接IM登录服务器请求接口
     * @param context Context
     * @param loginInfo 登录参数
     * @throws ServiceNotBindException
     * @throws ClientParamException
     */
    public static void login(Context context,LoginParams loginInfo) throws ServiceNotBindException,ClientParamException{
    	// Parameters are checked before the processor is looked up, so invalid input throws
    	// ClientParamException without touching the service; e.g. currentUserId 0 fails with the
    	// message "loginInfo.getCurrentUserId() <= 0" even if password and appId are fine.
    	if(loginInfo == null){
    		throw new ClientParamException("loginInfo == null");
    	}
    	if(loginInfo.getCurrentUserId() <= 0){
    		throw new ClientParamException("loginInfo.getCurrentUserId() <= 0");
    	}
    	if(StringUtil.isEmpty(loginInfo.getPassword())){
    		throw new ClientParamException("loginInfo.getPassword() 为空");
    	}
    	if(loginInfo.getAppId() <= 0){
    		throw new ClientParamException("loginInfo.getAppId() <= 0");
    	}
    	ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor == null){
			printSDKProcessorError("ArrowIM inner has error , ArrowClientProcessor is null");
			throw new ServiceNotBindException();
		}else{
			// An unbound context only produces an error log; login is still passed to the
			// processor.
			if(!isBindedService(context)){
				ArrowImLog.e(ArrowIMSdk.SDK_NAME,clzzName + "the context hasn't bindService, must bindService with the Activity's context");
			}
    		processor.login(context, loginInfo);
		}
    }

	/**
	 * Logs at error level under the fixed tag "ArrowIM" rather than SDK_NAME.
	 */
	private static void printSDKProcessorError(String info){
		ArrowImLog.e("ArrowIM", clzzName + info);
	}

    /**
     * 连接IM登出服务器请求接口
     * @param context Context
     * @param loginOutParams 登出参数
     * @param isNeedKeepDeviceNotify 是否保留设备通知
     * @return 是否登出成功
     * @throws ClientParamException 
     */
    public static boolean logout(Context context,LoginOutParams loginOutParams,boolean isNeedKeepDeviceNotify) throws ClientParamException{
    	// Stays false if the processor is missing; unlike login, that case logs instead of
    	// throwing.
    	boolean logoutSucc = false;
    	// Same checks as login except the password, and the messages reuse the loginInfo wording.
    	if(loginOutParams == null){
    		throw new ClientParamException("loginOutParams == null");
    	}
    	if(loginOutParams.getCurrentUserId() <= 0){
    		throw new ClientParamException("loginInfo.getCurrentUserId() <= 0");
    	}
    	if(loginOutParams.getAppId() <= 0){
    		throw new ClientParamException("loginInfo.getAppId() <= 0");
    	}
    	ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor == null){
			ArrowImLog.e(ArrowIMSdk.SDK_NAME, clzzName + "ArrowIM inner has error , ArrowClientProcessor is null");
		}else{
			if(!isBindedService(context)){
				ArrowImLog.v(ArrowIMSdk.SDK_NAME, clzzName + "the context hasn't bindService, must bindService with the Activity's context");
			}
			// Runs before ProcessorManager.logout, so saved login info is cleared and the service
			// stopped first; its boolean result is not used here.
			stopService(context, loginOutParams.getAppId());
			logoutSucc = ProcessorManager.instance().logout(context,loginOutParams.getAppId(),
					   loginOutParams.getCurrentUserId(),loginOutParams.getSubAppId(),loginOutParams.getDeviceType(),isNeedKeepDeviceNotify);
		}
		return logoutSucc;
    }
    
    /**
     * 停止服务
     * @param context 上下文
     * @param currentApplicationId 应用ID
     * @return 是否成功停止
     */
    public static boolean stopService(Context context,short currentApplicationId){
    	// Overwrites the stored login info with an empty LoginInfo, asks the processor (if any) to
    	// stop this app ID, then stops the service class configured in ArrowIMSdk, which defaults
    	// to ArrowService.
    	ServiceLoginConfig config = new ServiceLoginConfig(context);
    	//清空登录信息
    	config.setLoginInfo(new LoginInfo(null));
    	ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		// A missing processor is skipped silently; the stored login is already cleared and the
		// service is still stopped.
		if(processor != null){
			processor.stopService(currentApplicationId);
		}
		Intent intent = new Intent(context, ArrowIMSdk.instance().getServiceClass());
    	// Context.stopService returns true only if a matching service was running and was stopped.
    	return context.stopService(intent);
    }
    
    /**
     * Status codes 1 to 4 handed to onStatus; the 0 that getConnectionStatus returns for invalid
     * parameters is not among them.
     */
    public interface ConnectionStatusListener{
    	
        /**
         * 正常工作
         */
        public static final int CONNECT_ON_WORKING = 1;
        
        /**
         * 连接关闭
         */
        public static final int CONNECT_IS_CLOSED = 2;
        
        /**
         * 被其他设备顶下线
         */
        public static final int CONNECT_IS_LOGIN_ON_OTHER_DEVICE = 3;
        
        /**
         * 连接未建立
         */
        public static final int CONNECT_NOT_EXIST = 4;
        
    	/**
    	 * 实时返回连接状态
    	 * @param status 状态码
    	 */
    	public void onStatus(int status);
    }
    
    /**
	 * 用户操作类
	 */
	public static class UserOperator{
    	
    	/**
    	 * 获取用户信息
    	 * @param context 上下文
    	 * @param currentUserId 当前用户id
    	 * @param targetUserId 用户id
    	 * @param callBack 网络请求回调
    	 */
    	public static void getUserInfo(Context context,int currentUserId,int targetUserId,ArrowHttpProcessListener<ResultOfGetUserInfo> callBack){
    		// Each UserOperator and FriendOperator HTTP call builds a fresh UserInterfaceProcessor
    		// and passes its arguments on unchecked; results arrive only through callBack.
    		UserInterfaceProcessor processor = new UserInterfaceProcessor();
    		processor.getUserInfo(context, currentUserId, targetUserId, callBack);
    	}

    	/**
    	 * The annotation sits before the doc comment but still marks the method;
    	 * updateUserNameIcon below carries the same description.
    	 */
    	@Deprecated
    	/**
    	 * 修改用户信息
    	 * 
    	 * @param context
    	 * @param request
    	 * @param callBack
    	 */
    	public static void updateUserInfo(Context context, UpdateUserInfoHttpRequest request,
    			ArrowHttpProcessListener<BaseResBean> callBack) {
    		UserInterfaceProcessor processor = new UserInterfaceProcessor();
    		processor.updateUserInfoAndUpLoadIcon(context, request, callBack);
    	}
    	/**
    	 * 修改用户信息
    	 * 
    	 * @param context
    	 * @param request
    	 * @param callBack
    	 */
    	public static void updateUserNameIcon(Context context, UpdateUserNameIconHttpRequest request,
    			ArrowHttpProcessListener<BaseResBean> callBack) {
    		UserInterfaceProcessor processor = new UserInterfaceProcessor();
    		processor.updateUserNameIcon(context, request, callBack);
    	}
    	
    	/**
    	 * 修改用户密码
    	 * @param context 上下文
    	 * @param request 请求参数
    	 * @param callBack 网络请求回调
    	 */
    	public static void updateUserPassword(Context context,UpdatePasswordRequest request, 
    			ArrowHttpProcessListener<BaseResBean> callBack){
    		UserInterfaceProcessor processor = new UserInterfaceProcessor();
    		processor.updateUserPassword(context,request,callBack);
    	}
    	
    	/**
    	 * 屏蔽好友消息
    	 * @param context 上下文
    	 * @param request 请求参数
    	 * @param callBack 网络请求回调
    	 */
    	public static void shieldFriendMessage(Context context,ShieldFriendRequest request,ArrowHttpProcessListener<BaseResBean> callBack){
    		UserInterfaceProcessor processor = new UserInterfaceProcessor();
    		processor.shieldFriendMessage(context, request, callBack);
    	}
    	
    	/**
    	 * Tcp协议获取用户信息请求
    	 * @param context 上下文
    	 * @param userIdList 用户信息列表
    	 */
    	public static void getUserInfoRequest(Context context,List<Integer> userIdList){
    		// The ID list is set on the request as given, then sent through the processor's
    		// message channel rather than an HTTP callback; with no processor the request is
    		// dropped after logging.
    		SendGetUserInfoRequest request = new SendGetUserInfoRequest();
    		request.setUserIdList(userIdList);
    		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
    		if(processor == null){
    			printSDKProcessorError("ArrowIM inner has error , ArrowClientProcessor is null");
    		}else{
    			processor.sendMessage(context, request);
    		}
    	}
    }
    
    /**
	 * 好友操作相关
	 */
	public static class FriendOperator{
		/**
    	 * 获取好友列表
    	 * @param context 上下文
    	 * @param request 请求参数
    	 * @param callBack 网络请求回调
    	 */
    	public static void getFriends(Context context,GetFriendListRequest request,ArrowHttpProcessListener<ResultOfGetFriends> callBack){
    		UserInterfaceProcessor processor = new UserInterfaceProcessor();
    		processor.getFriends(context, request, callBack);
    	}
    	
    	/**
    	 * 添加好友
    	 * @param context 上下文
    	 * @param request 请求参数
    	 * @param callBack 网络请求回调
    	 */
    	public static void addFriend(Context context,AddFriendHttpRequest request,ArrowHttpProcessListener<BaseResBean> callBack){
    		UserInterfaceProcessor processor = new UserInterfaceProcessor();
    		processor.addFriend(context, request, callBack);
    	}
    	
    	/**
    	 * 删除好友
    	 * @param context 上下文
    	 * @param request 请求参数
    	 * @param notifyUsers 好友id列表
    	 * @param callBack 网络请求回调
    	 */
    	public static void delFriend(Context context,DeleteFriendHttpRequest request, List<Integer> notifyUsers,ArrowHttpProcessListener<BaseResBean> callBack){
    		UserInterfaceProcessor processor = new UserInterfaceProcessor();
    		processor.delFriend(context, request, notifyUsers, callBack);
    	}
    	
    	/**
		 * 获取和该用户有关的所有的用户信息（通过网络接口）
		 */
		public static void getFriendInfo(Context context,int userId){
			// User ID 0 is skipped silently; otherwise a one-element list goes to a new
			// TCPMessageProcessor.
			if(userId != 0){
				List<Integer> userIdList = new ArrayList<Integer>();
				userIdList.add(userId);
				TCPMessageProcessor processor = new TCPMessageProcessor(context);
				processor.sendGetFriendInfo(context, userIdList);
			}
		}
		
		/**
		 * 获取和该用户有关的所有的用户信息（通过网络接口）
		 */
		public static void getFriendInfo(Context context,List<Integer> userIdList){
			// Zeros are removed from the caller's own list, so it must be modifiable; e.g. [5, 0,
			// 7, 0] becomes [5, 7] and is sent, while [0, 0] becomes empty and nothing is sent.
			if(!ListUtils.isEmpty(userIdList)){
				// 去掉值为0的用户ID（按元素删除，而非按下标）
				userIdList.removeAll(Collections.singleton(Integer.valueOf(0)));
				if(!userIdList.isEmpty()){
					TCPMessageProcessor processor = new TCPMessageProcessor(context);
					processor.sendGetFriendInfo(context, userIdList);
				}
			}
		}
		
		/**
		 * 获取用户关联用户ID列表
		 */
		public static void getFriendIdList(Context context,int userId){
			// Unlike getFriendInfo, userId is not checked for 0 before sending.
			TCPMessageProcessor processor = new TCPMessageProcessor(context);
			processor.sendGetFriendIdList(context, userId);
		}
		
		/**
		 * searchUsers
		 * @param context Context
		 * @param request SearchUserRequest
		 * @param callBack 回调
		 */
		public static void searchUsers(Context context,SearchUserRequest request,ArrowHttpProcessListener<ResultOfSearchUserResBean> callBack){
			// Same pattern as the other HTTP calls, with results typed as
			// ResultOfSearchUserResBean.
			UserInterfaceProcessor processor = new UserInterfaceProcessor();
			processor.searchUsers(context, request, callBack);
		}
		
		/**
		 * updateFriendRemark,设置备注
		 */
		public static void updateFriendRemark(Context context,UpdateFriendRemarkRequest request,ArrowHttpProcessListener<BaseResBean> callBack){
			UserInterfaceProcessor processor = new UserInterfaceProcessor();
			processor.updateFriendRemark(context, request, callBack);
		}
		
	}
	

}
