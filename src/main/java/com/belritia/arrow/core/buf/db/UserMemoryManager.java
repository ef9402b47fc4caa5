/*
 * Gives callers friend and user data by routing each request through the bound client processor's
 * getDBMessage. Every method builds or receives a request parameter and asks ProcessorManager for
 * the ArrowClientProcessor of the given Context. It throws ServiceNotBindException when none is
 * returned, so the service binding must exist before any call. Read methods parse the returned
 * JSON with Gson into result wrappers and unwrap the list or record. Write methods check their ids
 * first, throwing MemoryParamException before any processor lookup, and ignore the reply; the
 * single shared instance is the only state.
 */
package com.belritia.arrow.core.buf.db;

import android.content.Context;

import com.belritia.arrow.core.MemoryParamException;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.buf.remote.param.FriendListResult;
import com.belritia.arrow.core.buf.remote.param.friend.LoadFriendListParam;
import com.belritia.arrow.core.buf.remote.param.relation.DeleteFriendRelationParam;
import com.belritia.arrow.core.buf.remote.param.relation.LoadFriendInfoParam;
import com.belritia.arrow.core.buf.remote.param.relation.UpdateFriendRelationParam;
import com.belritia.arrow.core.buf.remote.param.user.LoadUserInfoRequestParam;
import com.belritia.arrow.core.buf.remote.param.user.UpdateUserInfoRequestParam;
import com.belritia.arrow.core.buf.remote.result.UserInfoListResult;
import com.belritia.arrow.core.client.ArrowClientProcessor;
import com.belritia.arrow.core.message.info.friend.SendGetUserInfoResponse;
import com.belritia.arrow.core.service.ProcessorManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户(friend)的内存管理类
 */
public class UserMemoryManager {
	
	/**
	 * Created eagerly when the class loads; with the private constructor below, instance() is the
	 * only way to reach it, and since the class has no other fields all callers share one
	 * stateless object.
	 */
	private static UserMemoryManager inst = new UserMemoryManager();

	public static UserMemoryManager instance() {
		return inst;
	}

	private UserMemoryManager() {

	}

	/**
	 * 获取指定用户的全部好友信息
	 * @param context
	 * @param currentUserId 当前用户Id
	 * @return 指定用户的全部好友信息
	 * @throws ServiceNotBindException ServiceNot未绑定，无法进行该操作
	 */
	public List<UserDbInfo> loadFriendList(Context context, int currentUserId) throws ServiceNotBindException {
		LoadFriendListParam processorParam = new LoadFriendListParam();
		processorParam.setCurrentUserId(currentUserId);
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if (processor == null) {
			throw new ServiceNotBindException();
		}
		// The reply is cast to String and parsed as JSON for a FriendListResult wrapper.
		String jsonStr = (String) processor.getDBMessage(processorParam);
		Gson gson = new Gson();
		FriendListResult mResult = gson.fromJson(jsonStr, FriendListResult.class);
		// Gson returns null when given null or empty text, so a missing reply becomes an empty
		// list here; when a result does parse, its own list is returned unchanged.
		List<UserDbInfo> friendList = null;
		if(mResult == null){
			friendList = new ArrayList<UserDbInfo>();
		}else{
			friendList = mResult.getResult();
		}
		return friendList;
	}
	
	/**
	 * 根据用户id列表从本地数据库中查询用户信息
	 * @param context
	 * @param userIds 用户id列表
	 * @param isNeedGetUserInfo
	 * @return 成员信息列表
	 * @throws ServiceNotBindException
	 */
	public List<UserDbInfo> loadUserList(Context context, List<Integer> userIds, boolean isNeedGetUserInfo) throws ServiceNotBindException {
		LoadUserInfoRequestParam processorParam = new LoadUserInfoRequestParam();
		processorParam.setMemberIdList(userIds);
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if (processor == null) {
			throw new ServiceNotBindException();
		}
		String jsonStr = processor.getDBMessage(processorParam);
		Gson gson = new Gson();
		UserInfoListResult mResult = gson.fromJson(jsonStr, UserInfoListResult.class);
		List<UserDbInfo> userList = null;
		// Same fallback as loadFriendList: a reply that parses to null gives an empty list,
		// otherwise the wrapper's data list is returned as it is.
		if(mResult == null){
			userList = new ArrayList<UserDbInfo>();
		}else{
			userList = mResult.getData();
		}
		return userList;
	}
	
	/**
	 * 根据用户id列表从本地数据库中查询用户信息
	 * @param context
	 * @param userIds 用户id列表
	 * @param isNeedGetUserInfo
	 * @return 成员信息列表
	 * @throws ServiceNotBindException 服务未绑定
	 */
	@Deprecated
	public List<SendGetUserInfoResponse.UserInfo> OldloadUserList(Context context, List<Integer> userIds, boolean isNeedGetUserInfo) throws ServiceNotBindException {
		LoadUserInfoRequestParam processorParam = new LoadUserInfoRequestParam();
		processorParam.setMemberIdList(userIds);
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if (processor == null) {
			throw new ServiceNotBindException();
		}
		String jsonStr = processor.getDBMessage(processorParam);
		Gson gson = new Gson();
		UserInfoListResult mResult = gson.fromJson(jsonStr, UserInfoListResult.class);
		// Builds a fresh list and copies each UserDbInfo into a SendGetUserInfoResponse.UserInfo
		// carrying only id, name, icon and login name. The result is empty both when parsing
		// yields null and when the data list is null or empty; three stored users give three
		// UserInfo entries in the same order.
		List<SendGetUserInfoResponse.UserInfo> userList = new ArrayList<SendGetUserInfoResponse.UserInfo>();
		if(mResult == null){
			userList = new ArrayList<SendGetUserInfoResponse.UserInfo>();
		}else{
			List<UserDbInfo> list = mResult.getData();
			if(list!=null && list.size()>0){
				for(UserDbInfo info : list){
					userList.add(new SendGetUserInfoResponse.UserInfo(info.getUserId(), info.getUserName(), 
							info.getUserIcon(), info.getUserLoginName()));
				}
			}
		}
		return userList;
	}
	
	public void upDateUserDbInfo(Context context, UserDbInfo userDbInfo) throws ServiceNotBindException, MemoryParamException {
		// Checks run in this order and the first failure decides the message: a null info, then a
		// userId not above zero, then a currentUserId not above zero. All of them happen before
		// the processor lookup, so bad input fails even when the service is unbound.
		if (userDbInfo == null) {
			throw new MemoryParamException("userDbInfo == null");
		} else if (userDbInfo.getUserId() <= 0) {
			throw new MemoryParamException("userDbInfo userId <= 0");
		} else if (userDbInfo.getCurrentUserId() <= 0) {
			throw new MemoryParamException("userDbInfo currentUserId <= 0");
		}
		
		UpdateUserInfoRequestParam processorParam = new UpdateUserInfoRequestParam();
		processorParam.setUserDbInfo(userDbInfo);
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if (processor == null) {
			throw new ServiceNotBindException();
		}
		// Sent only for its effect on the local database; any reply is discarded.
		processor.getDBMessage(processorParam);
	}
	
	public void upDateFriendRelation(Context context, UpdateFriendRelationParam param) throws ServiceNotBindException, MemoryParamException {
		// Same ordered checks as upDateUserDbInfo, applied to the caller's own parameter object,
		// which is then passed to the processor unchanged.
		if (param == null) {
			throw new MemoryParamException("param == null");
		} else if (param.getCurrentUserId() <= 0) {
			throw new MemoryParamException("currentUserId <= 0");
		} else if (param.getFriendId() <= 0) {
			throw new MemoryParamException("friendId <= 0");
		}
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if (processor == null) {
			throw new ServiceNotBindException();
		}
		processor.getDBMessage(param);
	}
	
	public void deleteFriendRelation(Context context, DeleteFriendRelationParam param) throws ServiceNotBindException, MemoryParamException {
		// Validated exactly like upDateFriendRelation: null first, then currentUserId, then
		// friendId must be positive.
		if (param == null) {
			throw new MemoryParamException("param == null");
		} else if (param.getCurrentUserId() <= 0) {
			throw new MemoryParamException("currentUserId <= 0");
		} else if (param.getFriendId() <= 0) {
			throw new MemoryParamException("friendId <= 0");
		}
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if (processor == null) {
			throw new ServiceNotBindException();
		}
		processor.getDBMessage(param);
	}
	
	/**
	 * 根据好友id从本地数据库中查询用户信息
	 * @param context
	 * @param currentUserId 当前用户id
	 * @param friendId 好友id
	 * @return 用户信息
	 * @throws ServiceNotBindException
	 */
	public UserDbInfo loadUserInfo(Context context, int currentUserId, int friendId) throws ServiceNotBindException {
		// Unlike the write methods, neither id is checked here, so zero or negative values go to
		// the processor as given.
		LoadFriendInfoParam processorParam = new LoadFriendInfoParam();
		processorParam.setFriendId(friendId);
		processorParam.setCurrentUserId(currentUserId);
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if (processor == null) {
			throw new ServiceNotBindException();
		}
		String jsonStr = processor.getDBMessage(processorParam);
		Gson gson = new Gson();
		// There is no fallback object here: when the reply is null or empty Gson returns null, so
		// callers must handle a null user.
		return gson.fromJson(jsonStr, UserDbInfo.class);
	}

}
