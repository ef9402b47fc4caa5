/*
 * Sends the IM client's group-related HTTP calls and keeps some local state in step with their
 * results. Each public method reads a base URL from a new ArrowIMConfig built on the given
 * Context. It then hands the request object and a result class to HttpProcessor, which reports
 * back through an ArrowHttpProcessListener. Several methods wrap the caller's listener in an
 * anonymous one that forwards events. On code 0 some wrappers also update local data: createGroup
 * stores a chat entry and message, and quitGroup clears the shield setting and cached group info.
 * Updating group info with a local icon path first uploads the file through upLoadIcon, then sends
 * updateGroupInfo with the returned address.
 */
package com.belritia.arrow.core.httprequest;

import android.content.Context;

import com.belritia.arrow.core.MemoryParamException;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.buf.db.GroupMemoryManager;
import com.belritia.arrow.core.buf.db.MessageManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatyManagerCreateGroupInfo;
import com.belritia.arrow.core.client.GroupOperator;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.httprequest.request.group.CreateGroupRequest;
import com.belritia.arrow.core.httprequest.request.group.DeleteGroupMemberHttpRequest;
import com.belritia.arrow.core.httprequest.request.group.GetAllGroupListRequest;
import com.belritia.arrow.core.httprequest.request.group.GetGroupChatHistoryChatRecordRequest;
import com.belritia.arrow.core.httprequest.request.group.GetGroupInfoHttpRequest;
import com.belritia.arrow.core.httprequest.request.group.GetGroupListRequest;
import com.belritia.arrow.core.httprequest.request.group.GroupListRequest;
import com.belritia.arrow.core.httprequest.request.group.JoinGroupRequest;
import com.belritia.arrow.core.httprequest.request.group.QuitGroupRequest;
import com.belritia.arrow.core.httprequest.request.group.SaveChatRoomToListRequest;
import com.belritia.arrow.core.httprequest.request.group.SearchGroupRequest;
import com.belritia.arrow.core.httprequest.request.group.SetGroupMessageShieldRequest;
import com.belritia.arrow.core.httprequest.request.group.UpDateGroupInfoRequest;
import com.belritia.arrow.core.httprequest.request.group.UpDateGroupMemberRemarkRequest;
import com.belritia.arrow.core.httprequest.result.BaseResBean;
import com.belritia.arrow.core.httprequest.result.GetAllGroupListResult;
import com.belritia.arrow.core.httprequest.result.GroupHistoryListRecordBean;
import com.belritia.arrow.core.httprequest.result.GroupListBean;
import com.belritia.arrow.core.httprequest.result.ResultOfCreateGroup;
import com.belritia.arrow.core.httprequest.result.ResultOfGetGroupMemberBean;
import com.belritia.arrow.core.httprequest.result.ResultOfGroupList;
import com.belritia.arrow.core.httprequest.result.SearchGroupResBean;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.CheckData;
import com.belritia.arrow.utils.StringUtil;
import com.belritia.arrow.utils.http.BaseResult;
import com.belritia.arrow.utils.http.HttpProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * Holds no fields, so any instance behaves the same; updateGroupInfoAndUpLoadIcon relies on this
 * and creates fresh instances to send the update.
 */
public class GroupInterfaceProcessor {

	/**
	 * 获取所有群，聊天室，讨论组
	 * @param context
	 * @param callBack
	 */
	public void getAllGroupList(Context context ,final GetAllGroupListRequest request,final ArrowHttpProcessListener<GetAllGroupListResult> callBack ){
		// The group URL is read at call time, and the request object supplies all parameters. The
		// descriptive string is only passed through to HttpProcessor.
		ArrowIMConfig config = new ArrowIMConfig(context);
		String url = config.getAppSettingInfo().getGroupUrl();
		HttpProcessor.executeQueryString(context, url, "getAllGroupList  获取所有群，聊天室，讨论组", request, GetAllGroupListResult.class, callBack);
	}
	
	/**
	 * 将群保存到自己的群列表(仅限聊天室类型)
	 * @param context
	 * @param callBack
	 */
	public void saveChatroomToList(Context context ,final SaveChatRoomToListRequest request,final ArrowHttpProcessListener<BaseResult> callBack ){
		ArrowIMConfig config = new ArrowIMConfig(context);
		String url = config.getAppSettingInfo().getGroupUrl();
		HttpProcessor.executeQueryString(context, url, "saveGroupToList  将群保存到自己的群列表(仅限聊天室类型)", request, BaseResult.class, callBack);
	}
	
	
	/**
	 * 搜索群
	 * @param context
	 * @param callBack
	 */
	public void searchGroups(Context context ,final SearchGroupRequest request,final ArrowHttpProcessListener<SearchGroupResBean> callBack ){
		ArrowIMConfig config = new ArrowIMConfig(context);
		String url = config.getAppSettingInfo().getGroupUrl();
		HttpProcessor.executeQueryString(context, url, "searchGroups 搜索群", request, SearchGroupResBean.class, callBack);
	}
	
	
	/**
	 * 创建群
	 * @param context
	 * @param callBack
	 */
	public void createGroup(final Context context ,final CreateGroupRequest request,final ArrowHttpProcessListener<ResultOfCreateGroup> callBack){
		// groupIcon is read once because it decides below whether anything is sent at all.
		// isDisGroup is captured for use later in the success handler.
		final String groupIcon = request.getGroupIcon();
		final int isDisGroup = request.getIsDisGroup();
		// Wraps callBack so that local bookkeeping on success runs before the caller hears about
		// the result; the other four events are forwarded unchanged.
		ArrowHttpProcessListener<ResultOfCreateGroup> listener = new ArrowHttpProcessListener<ResultOfCreateGroup>() {
			@Override
			public void onCancelled() {
				if(callBack != null)
		  			callBack.onCancelled();
			}
			
			@Override
			public void onFailure(HttpException exception, String msg) {
				if(callBack != null)
					callBack.onFailure(exception, msg);
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if(callBack != null)
					callBack.onLoading(total, current, isUploading);
			}
			
			@Override
			public void onStart() {
				if(callBack != null)
		  			callBack.onStart();
			}
			
			@Override
			public void onSuccess(ResultOfCreateGroup bean) {
				// Code 0 marks a created group. Group details are then fetched through
				// GroupOperator, and a local creation notice is built with the current user as
				// both owner and friend. The notice is marked read and incoming and timestamped
				// with the server's response time.
				if (bean.getCode() == 0) {// 创建成功需要插入info表得到groupId
					GroupOperator.getGroupInfo(context, request.getCurrentUserId(), bean.getGroupId());
					int groupId = Integer.valueOf(bean.getGroupId());
					ChatInfo info = new ChatyManagerCreateGroupInfo();
					info.setReaded(true);
					info.setComing(true);
					info.setCurrentUserId(request.getCurrentUserId());
					info.setGroupId(groupId);
					info.setFriendId(request.getCurrentUserId());
					info.setMillis(bean.getResponseTime());
					info.getGroupDbInfo().setGroupType(isDisGroup);
					// Only isDisGroup 1 selects the discussion-group wording; any other value uses
					// the group wording. For example, 1 with group name A gives
					// "创建讨论组:A成功,快去邀请好友加入吧！".
					if(isDisGroup == 1){
						info.setContent("创建讨论组:"+request.getGroupName()+"成功,快去邀请好友加入吧！");
					}else{
						info.setContent("创建群:"+request.getGroupName()+"成功,快去邀请好友加入吧！");
					}
					// The cache insert and the message save sit in separate try blocks, so a
					// MemoryParamException does not stop the save. Both failures are only printed,
					// and callBack still receives onSuccess.
					try {
						InfoMemoryManager.instance().putChatInfo(context, info, true);
					} catch (MemoryParamException e1) {
						e1.printStackTrace();
					}
					try {
						MessageManager.instance().saveMessage(context, info);
					} catch (ServiceNotBindException e) {
						e.printStackTrace();
					}
				}
				// The bean is forwarded whatever its code, so callers must check getCode()
				// themselves to tell success from a server-side refusal.
				if(callBack != null)
					callBack.onSuccess(bean);
			}
		};
		ArrowIMConfig config = new ArrowIMConfig(context);
		String url = config.getAppSettingInfo().getGroupUrl();
		// The icon must be empty or begin with http. A local path is refused here rather than
		// uploaded, and the refusal reaches callBack as onFailure with a null exception and no
		// preceding onStart.
		if(StringUtil.isEmpty(groupIcon) || StringUtil.isStartWithHttp(groupIcon)){
			HttpProcessor.executeQueryString(context, url, "createGroup 创建群", request, ResultOfCreateGroup.class,listener);
		}else{
			ArrowImLog.e("createGroup","groupIcon 只能为空或网络地址");
			listener.onFailure(null, "createGroup groupIcon 只能为空或网络地址");
		}
		
		
	}

	/**
	 * 加入群
	 * @param context
	 * @param callBack
	 */
	public void joinGroup(Context context ,JoinGroupRequest request,final ArrowHttpProcessListener<BaseResBean> callBack ){
		// Only 1 and 2 are accepted. Any other value is logged and the method returns, so no
		// request is sent and callBack receives no event.
		int isDisGroup = request.getIsDisGroup();
		boolean isDisGroupTwo = false;
		if(isDisGroup == 1 || isDisGroup == 2){
			if(isDisGroup == 2){
				isDisGroupTwo = true;
			}
		}else{
			ArrowImLog.e("joinGroup","isDisGroup值只能为1或2");
			return ;
		}
		// With isDisGroup 1, requestType is overwritten with 1. With 2, the caller's own
		// requestType is kept unchanged.
		request.setRequestType(isDisGroupTwo?request.getRequestType():isDisGroup);
		ArrowIMConfig config = new ArrowIMConfig(context);
		String url = config.getAppSettingInfo().getGroupUrl();
		HttpProcessor.executeQueryString(context, url, "joinGroup 加入群", request, BaseResBean.class, callBack);
	}
	
	/**
	 * Removes a member with no local state change: every event is passed to the base listener
	 * first and then forwarded to callBack.
	 */
	public void delGroupMember(Context context ,DeleteGroupMemberHttpRequest deleteGroupMemberHttpRequest ,final ArrowHttpProcessListener<BaseResBean> callBack ){
		ArrowIMConfig config = new ArrowIMConfig(context);
		String url = config.getAppSettingInfo().getGroupUrl();
		HttpProcessor.executeQueryString(context, url, "delGroupMember 移除群成员", deleteGroupMemberHttpRequest, BaseResBean.class, new ArrowHttpProcessListener<BaseResBean>(){
			@Override
			public void onCancelled() {
				super.onCancelled();
				if(callBack != null)
		  			callBack.onCancelled();
			}
			
			@Override
			public void onFailure(HttpException exception, String msg) {
				super.onFailure(exception, msg);
				if(callBack != null)
					callBack.onFailure(exception, msg);
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				if(callBack != null)
					callBack.onLoading(total, current, isUploading);
			}
			
			@Override
			public void onStart() {
				super.onStart();
				if(callBack != null)
		  			callBack.onStart();
			}
			
			@Override
			public void onSuccess(BaseResBean result) {
				super.onSuccess(result);
				if(result != null){
					result.getCode();
				}
				if(callBack != null)
		  			callBack.onSuccess(result);
			}
		});
	}

	
	/**
	 * 退出群
	 * @param context
	 * @param callBack
	 */
	public void quitGroup(Context context ,final QuitGroupRequest request ,final ArrowHttpProcessListener<BaseResBean> callBack ){
		// These values are captured before the request goes out because the success handler needs
		// currentUserId and groupId to clean up local data.
		final int newManagerId = request.getNewManagerId();
		final int currentUserId = request.getCurrentUserId();
		final int groupId = request.getGroupId();
		// Any id of zero or below is sent as 0; for example, -5 becomes 0, while a positive id
		// such as 12 is kept.
		if (newManagerId <= 0) {
			request.setNewManagerId(0);
		} else {
			request.setNewManagerId(newManagerId);
		}
		ArrowIMConfig config = new ArrowIMConfig(context);
		String url = config.getAppSettingInfo().getGroupUrl();
		// onStart is not overridden in this wrapper, so it goes to the base listener's handler
		// rather than to callBack.
		HttpProcessor.executeQueryString(context, url, "quitGroup 退出群", request, BaseResBean.class, new ArrowHttpProcessListener<BaseResBean>(){
			@Override
			public void onCancelled() {
				if(callBack != null)
		  			callBack.onCancelled();
			}
			
			@Override
			public void onFailure(HttpException exception, String msg) {
				if(callBack != null)
					callBack.onFailure(exception, msg);
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if(callBack != null)
					callBack.onLoading(total, current, isUploading);
			}
			
			

			@Override
			public void onSuccess(BaseResBean result) {
				// On code 0, the group's shield setting in ArrowIMConfig is removed first. The
				// cached group info for this user is then deleted; a ServiceNotBindException there
				// is only printed.
				if (result.getCode() == 0) {// 退出群成功
					ArrowIMConfig arrowConfig = new ArrowIMConfig(context);
					arrowConfig.removeGroupShield(currentUserId,groupId);
					// 删除本地保存的该群信息
					try {
						// deleteGroupInfo takes a list of ids, so the single group id is wrapped
						// in a one-element list.
						List<Integer> list = new ArrayList<Integer>();
						list.add(groupId);
						GroupMemoryManager.instance().deleteGroupInfo(context,currentUserId, list);
					} catch (ServiceNotBindException e) {
						e.printStackTrace();
					}
				}
				if(callBack != null)
		  			callBack.onSuccess(result);
			}		
		});
	}
	
	
	/**
	 * 获取该用户的群
	 * @param context
	 * @param callBack
	 */
	@Deprecated
	public void getOwnGroups(Context context ,GetGroupListRequest request,final ArrowHttpProcessListener<GroupListBean> callBack ){
		// isGroup must be 1, 2 or 3. For any other value nothing is sent and callBack is never
		// called.
		int isGroup = request.getIsGroup(); 
		if(isGroup == 1 || isGroup == 2 || isGroup == 3){
			ArrowIMConfig config = new ArrowIMConfig(context);
			String url = config.getAppSettingInfo().getGroupUrl();
			HttpProcessor.executeQueryString(context, url, "getOwnGroups 获取群或讨论组列表或聊天室", request, GroupListBean.class, callBack);
		}
	}
	
	/**
	 * 获取该用户的群列表,包括或不包含讨论组
	 * @param context
	 * @param callBack
	 */
	public void getGroupList(Context context ,GroupListRequest request,final ArrowHttpProcessListener<ResultOfGroupList> callBack ){
		ArrowIMConfig config = new ArrowIMConfig(context);
		// This call goes to the IM URL rather than the group URL used by most other methods here.
		String url = config.getAppSettingInfo().getImUrl();
		HttpProcessor.executeQueryString(context, url, "getGroupList 获取群或讨论组列表或聊天室", request, ResultOfGroupList.class, callBack);
	}
	
	
	/**
	 * 获取群信息
	 * @param context
	 * @param callBack
	 */
	public void getGroupInfo(Context context , GetGroupInfoHttpRequest getGroupInfoHttpRequest,final ArrowHttpProcessListener<ResultOfGetGroupMemberBean> callBack){
		ArrowIMConfig config = new ArrowIMConfig(context);
		String url = config.getAppSettingInfo().getGroupUrl();
		HttpProcessor.executeQueryString(context, url, "getGroupInfo 获取群信息", getGroupInfoHttpRequest, ResultOfGetGroupMemberBean.class, callBack);
	}
	
	
	/**
	 * 设置群屏蔽
	 * @param context
	 * @param callBack
	 */
	public void setGroupMessageShield(Context context ,SetGroupMessageShieldRequest request  ,final ArrowHttpProcessListener<BaseResBean> callBack ){
		ArrowIMConfig config = new ArrowIMConfig(context);
		// Shield changes also go to the IM URL. getGroupShieldState, by contrast, reads its value
		// only from local config.
		String url = config.getAppSettingInfo().getImUrl();
		// Passes each of the five events to the base listener and then to callBack, without
		// changing local state.
		HttpProcessor.executeQueryString(context, url, "setGroupMessageShield 设置群屏蔽", request, BaseResBean.class, new ArrowHttpProcessListener<BaseResBean>(){
			@Override
			public void onStart() {
				super.onStart();
				if(callBack != null)
		  			callBack.onStart();
			}
			
			@Override
			public void onCancelled() {
				super.onCancelled();
				if(callBack != null)
		  			callBack.onCancelled();
			}
			
			@Override
			public void onFailure(HttpException exception, String msg) {
				super.onFailure(exception, msg);
				if(callBack != null)
					callBack.onFailure(exception, msg);
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				if(callBack != null)
					callBack.onLoading(total, current, isUploading);
			}
			@Override
			public void onSuccess(BaseResBean bean) {
				super.onSuccess(bean);
				if(callBack != null)
		  			callBack.onSuccess(bean);
			}
		});
	}
	
	/**
	 * 群内成员备注设置
	 * @param context
	 * @param callBack
	 */
	public void upDateMemberRequest(Context context  ,UpDateGroupMemberRemarkRequest request,final ArrowHttpProcessListener<BaseResBean> callBack ){
		ArrowIMConfig config = new ArrowIMConfig(context);
		String url = config.getAppSettingInfo().getGroupUrl();
		HttpProcessor.executeQueryString(context, url, "upDateMemberRequest 修改群成员备注", request, BaseResBean.class, callBack);
	}
	
	
	
	/**
	 * 获取群的屏蔽状态
	 * @param context
	 * @param userID
	 * @param groupID
	 */
	public int getGroupShieldState(Context context ,int userID,int groupID  ){
		ArrowIMConfig config = new ArrowIMConfig(context);
		// Synchronous and local: the value comes from ArrowIMConfig, and no network request is
		// made.
		return config.getGroupShield(userID, groupID);
	}
	
	
	/**
	 * 修改群信息(如果有要修改群头像需要先上传文件)
	 * @param context
	 * @param request
	 * @param callBack
	 */
	public void updateGroupInfoAndUpLoadIcon(final Context context ,final UpDateGroupInfoRequest request ,final ArrowHttpProcessListener<BaseResBean> callBack ){
		// needManagerPower must be 0 or 1. Otherwise the method logs and returns, and callBack
		// receives no event.
		if((request.getNeedManagerPower() != 0 && request.getNeedManagerPower() != 1)){
			ArrowImLog.e("updateGroupInfoAndUpLoadIcon","needManagerPower 值只能为0或1");
			return ;
		}
		final int groupID = request.getGroupId();
		String groupName = request.getGroupName();
		final String groupIcon = request.getGroupIcon();
		String groupIntroduce = request.getGroupIntroduce();
		// This check only logs; execution continues to the icon handling below.
		if(StringUtil.isEmpty(groupName) && StringUtil.isEmpty(groupIcon) && StringUtil.isEmpty(groupIntroduce)){
			ArrowImLog.e("updateGroupInfoAndUpLoadIcon","groupName、 groupIcon、groupIntroduce 不能同时为空");
		}
		// An empty or http icon needs no upload, so the update is sent directly. Any other value
		// is treated as a local file path and uploaded first.
		if(StringUtil.isEmpty(groupIcon) || StringUtil.isStartWithHttp(groupIcon)){
			new GroupInterfaceProcessor().updateGroupInfo(context, request, callBack);
		}else{
			// This listener overrides only onSuccess and onFailure. Start, progress, error and
			// cancel events raised by upLoadIcon go to the base listener, not to callBack.
			upLoadIcon(context, groupIcon, MessageFormat.FILE, groupID, new ArrowHttpProcessListener<String>() {
				@Override
				public void onSuccess(String result) {
					// Overwrites the icon on the caller's request object, so afterwards
					// request.getGroupIcon() holds the uploaded file's address instead of the
					// local path.
					request.setGroupIcon(result);
					new GroupInterfaceProcessor().updateGroupInfo(context, request, callBack);
				}
				@Override
				public void onFailure(HttpException exception, String msg) {
					ArrowImLog.e("updateGroupInfoAndUpLoadIcon",exception+"   "+msg);
					if(callBack != null)
						callBack.onFailure(exception, msg);
				}
			});
		}
		
	}
	/**
	 * 上传群头像
	 * @param context
	 * @param icon
	 * @param format
	 * @param callBack
	 */
	private void upLoadIcon(final Context context , final String icon ,MessageFormat format, final int groupId ,final ArrowHttpProcessListener<String> callBack){
		// A format other than FILE or an empty icon path returns without calling callBack. A path
		// to a missing file is reported as onFailure with a null exception.
		if(format != MessageFormat.FILE){
			ArrowImLog.e("ArrowIM","upLoadIcon format != FILE");
			return;
		}
		if(StringUtil.isEmpty(icon)){
			ArrowImLog.e("ArrowIM","upLoadIcon icon 为空");
			return;
		}
		File file = new File(icon);
		if(!file.exists()){
			ArrowImLog.e("ArrowIM","upLoadIcon 文件不存在");
			if(callBack != null)
				callBack.onFailure(null, "upLoadIcon 文件不存在");
			return;
		}
		ArrowIMConfig config = new ArrowIMConfig(context);
		String upLoadUrl = config.getAppSettingInfo().getUploadUrl();
		ArrowImLog.i("ArrowIM","upLoadIcon upLoadUrl-- > "+upLoadUrl);
		// A multipart body carries the file under "uploadedfile" and the group id, as a string,
		// under "groupHeadIcon".
		RequestParams params=new RequestParams(upLoadUrl);
		params.setMultipart(true);
		params.addBodyParameter("uploadedfile", new File(icon));
		params.addBodyParameter("groupHeadIcon",groupId+"");
		HttpProcessor.UpLoadFile(params, new ArrowHttpProcessListener<String>(){
			@Override
			public void onSuccess(String result) {
				// The returned address is the download base, with "/" appended when it does not
				// already end in one, followed by the uploaded file's name. For example, base B
				// and Url value U give B/U.
				String url = new ArrowIMConfig(context).getAppSettingInfo().getDownLoadUrl();
				if(!StringUtil.isEmpty(url) && !url.substring(url.length()-1).equals("/")){
					url+="/";
				}
				try {
					JSONObject j = new JSONObject(result);
					// If the response is JSON without a Url field, the raw response text is
					// appended instead. If it is not JSON, callBack gets onFailure with the parse
					// message and no address is built.
					if(j.has("Url")){
						result = j.getString("Url");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if(callBack != null)
						callBack.onFailure(null, e.getMessage());
					return;
				}
				url+=result;
				if(callBack != null){
					callBack.onSuccess(url);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if(callBack != null){
					callBack.onError(ex, isOnCallback);
				}
			}
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				callBack.onCancelled(cex);
			}
			// Left empty, so completion is not forwarded; callers learn the outcome only through
			// onSuccess, onFailure, onError or onCancelled.
			@Override
			public void onFinished() {
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if(callBack != null)
					callBack.onLoading(total, current, isUploading);
			}
			@Override
			public void onStart() {
				if(callBack != null)
					callBack.onStart();
			}
		});
		
	}
	
	/**
	 * 修改群信息
	 * @param context
	 * @param callBack
	 */
	public void updateGroupInfo(Context context , UpDateGroupInfoRequest request,final ArrowHttpProcessListener<BaseResBean> callBack){
		// Sends the update as given, with no validation or icon handling;
		// updateGroupInfoAndUpLoadIcon calls this once the icon is empty, a web address or freshly
		// uploaded.
		ArrowIMConfig config = new ArrowIMConfig(context);
		String url = config.getAppSettingInfo().getGroupUrl();
		// Forwards every event unchanged and changes no local state.
		HttpProcessor.executeQueryString(context, url, "updateGroupInfo 修改群信息", request, BaseResBean.class,new ArrowHttpProcessListener<BaseResBean>(){
			@Override
			public void onCancelled() {
				if(callBack != null)
		  			callBack.onCancelled();
			}
			
			@Override
			public void onFailure(HttpException exception, String msg) {
				if(callBack != null)
					callBack.onFailure(exception, msg);
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if(callBack != null)
					callBack.onLoading(total, current, isUploading);
			}
			
			

			@Override
			public void onSuccess(BaseResBean result) {
				result.getCode();
				if(callBack != null)
		  			callBack.onSuccess(result);
			}	
			
			
			
			@Override
			public void onStart() {
				if(callBack != null)
		  			callBack.onStart();
			}
		});
	}
	
	
	/**
	 * 获取群历史聊天记录
	 * @param context
	 * @param request
	 * @param callBack
	 */
	public void getGroupHistoryChatRecord(final Context context , final GetGroupChatHistoryChatRecordRequest request , final ArrowHttpProcessListener<List<ChatInfo>> callBack){
		// Context, user id and group id are checked in that order. The first failing check makes
		// the method return without contacting the server or calling callBack.
		if(!CheckData.checkContext("ArrowClient getGroupHistoryChatRecord",context)){
			return ;
		}
		if(!CheckData.checkInt("ArrowClient getGroupHistoryChatRecord", "userId", request.getCurrentUserId())){
			return ;
		}
		if(!CheckData.checkInt("ArrowClient getGroupHistoryChatRecord", "groupId", request.getGroupId())){
			return ;
		}
		ArrowIMConfig config = new ArrowIMConfig(context);
		String url = config.getAppSettingInfo().getGroupUrl();
		// onCancelled and onLoading are not overridden here, so those events reach the base
		// listener rather than callBack.
		HttpProcessor.executeQueryString(context, url, "getGroupHistoryChatRecord 获取群历史聊天记录(网络)", request, GroupHistoryListRecordBean.class, new ArrowHttpProcessListener<GroupHistoryListRecordBean>(){

			@Override
			public void onStart() {
				if(callBack != null)
					callBack.onStart();
			}
			@Override
			public void onSuccess(GroupHistoryListRecordBean data) {
				// The list starts empty, so a non-zero code or a null message list still yields
				// onSuccess with an empty list, not onFailure.
				List<ChatInfo> chatList = new ArrayList<ChatInfo>();
				if (data.getCode() == 0) {
					ArrayList<GroupHistoryListRecordBean.GroupHistoryRecordBean> list = data.getMessageList();
					if (list != null) {
						for (GroupHistoryListRecordBean.GroupHistoryRecordBean g : list) {
							ChatInfo chatInfo = new ChatInfo();
							chatInfo.setCurrentUserId(request.getCurrentUserId());
							chatInfo.setServerMessageId(g.getMessageId());
							// A record whose source is the current user becomes an outgoing
							// message with send status 1; any other becomes incoming. friendId is
							// set to the source id in both cases.
							if (request.getCurrentUserId() == g.getSourceId()) {
								chatInfo.setComing(false);
								chatInfo.setSendStatus(1);
							} else {
								chatInfo.setComing(true);
							}
							chatInfo.setMillis(g.getSendTime());
							chatInfo.setContent(g.getMessageContent());
							chatInfo.setFriendId(g.getSourceId());
							chatInfo.setMessageFormat(g.getMessageFormat());
							chatInfo.setGroupId(g.getGroupId());
							// History entries are all marked read, so they never count as unread
							// once stored or shown.
							chatInfo.setReaded(true);
							chatInfo.setMessageFormat(g.getMessageFormat());
							// Voice messages from history are flagged as already downloaded.
							if (chatInfo.getMessageFormat() == MessageFormat.AUDIO) {// 历史消息中的语音标识成已下载
								chatInfo.setDownLoaded(true);
							}
							chatList.add(chatInfo);
						}
					} 
				} 
				if(callBack != null)
					callBack.onSuccess(chatList);
			}
			@Override
			public void onFailure(HttpException exception, String msg) {
				if(callBack != null)
					callBack.onFailure(exception, msg);
			}
		});
	}

}
