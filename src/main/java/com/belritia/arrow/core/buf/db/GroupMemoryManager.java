/*
 * Client-side calls for group data that run in the bound service: each method builds a param
 * object, finds the processor for the context through ProcessorManager, sends the param with
 * getDBMessage and parses the JSON reply with Gson. Without a processor every method throws
 * ServiceNotBindException before sending anything. The methods share no state.
 */
package com.belritia.arrow.core.buf.db;

import android.content.Context;

import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.core.buf.remote.param.group.DeleteGroupParam;
import com.belritia.arrow.core.buf.remote.param.group.LoadGroupInfoMemoryParam;
import com.belritia.arrow.core.buf.remote.param.group.LoadGroupInfoParam;
import com.belritia.arrow.core.buf.remote.param.group.LoadGroupListParam;
import com.belritia.arrow.core.buf.remote.param.group.LoadGroupManagerIdsParam;
import com.belritia.arrow.core.buf.remote.param.group.LoadGroupMemberInfoListParam;
import com.belritia.arrow.core.buf.remote.param.group.PutGroupParam;
import com.belritia.arrow.core.buf.remote.result.GoupListResult;
import com.belritia.arrow.core.buf.remote.result.GroupInfoMemoryListResult;
import com.belritia.arrow.core.buf.remote.result.GroupManagerIdsResult;
import com.belritia.arrow.core.buf.remote.result.GroupMemberInfoListResult;
import com.belritia.arrow.core.client.ArrowClientProcessor;
import com.belritia.arrow.core.service.ProcessorManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class GroupMemoryManager {
	private static GroupMemoryManager inst = new GroupMemoryManager();

	public static GroupMemoryManager instance() {
		return inst;
	}

	private GroupMemoryManager() {
	}

	public List<GroupDbInfo> loadUserGroupList(Context context, int currentUserId, boolean isFirstLoad, int groupType) throws ServiceNotBindException {
		LoadGroupListParam request = new LoadGroupListParam();
		request.setCurrentUserId(currentUserId);
		request.setGroupType(groupType);
		ArrowClientProcessor p = ProcessorManager
				.instance().getProcessor(context);
		if (p == null) {
			throw new ServiceNotBindException();
		}
		String data = p.getDBMessage(request);
		GoupListResult result = new Gson().fromJson(data,
				GoupListResult.class);
		// Gson gives null for a null or empty reply, and that null becomes an empty list;
		// otherwise the result's data list is returned as parsed.
		return result == null ? new ArrayList<GroupDbInfo>(): result.getData();
	}
	
	public GroupDbInfo loadGroupInfo(Context context, int groupId)
			throws ServiceNotBindException {
		LoadGroupInfoParam request = new LoadGroupInfoParam();
		request.setGroupId(groupId);
		ArrowClientProcessor p = ProcessorManager
				.instance().getProcessor(context);
		if (p == null) {
			throw new ServiceNotBindException();
		}
		String data = p.getDBMessage(request);
		GroupDbInfo groupDbInfo = new Gson().fromJson(data,
				GroupDbInfo.class);
		// Unlike the list methods, there is no default here, so a null or empty reply returns
		// null.
		return groupDbInfo;
	}

	public List<GroupDbInfo> loadGroupList(Context context, List<Integer> memberIdList, boolean isFirstLoad) throws ServiceNotBindException {
		LoadGroupInfoMemoryParam request = new LoadGroupInfoMemoryParam();
		// The member id list is passed to the request unchanged.
		request.setMemberIdList(memberIdList);
		ArrowClientProcessor p = ProcessorManager
				.instance().getProcessor(context);
		if (p == null) {
			throw new ServiceNotBindException();
		}
		String data = p.getDBMessage(request);
		GroupInfoMemoryListResult result = new Gson().fromJson(data,
				GroupInfoMemoryListResult.class);
		return result == null ? new ArrayList<GroupDbInfo>(): result.getData();
	}

	public List<UserDbInfo> loadGroupMemberList(Context context, int currentUserId, int groupId) throws ServiceNotBindException {
		LoadGroupMemberInfoListParam request = new LoadGroupMemberInfoListParam();
		request.setGroupId(groupId);
		request.setCurrentUserId(currentUserId);
		ArrowClientProcessor p = ProcessorManager
				.instance().getProcessor(context);
		if (p == null) {
			throw new ServiceNotBindException();
		}
		String data = p.getDBMessage(request);
		GroupMemberInfoListResult result = new Gson().fromJson(data,
				GroupMemberInfoListResult.class);
		// Same null-to-empty-list rule as loadUserGroupList.
		return result == null ? new ArrayList<UserDbInfo>(): result.getData();
	}

	public int deleteGroupInfo(Context context, int currentUserId, List<Integer> groupIdList) throws ServiceNotBindException {
		DeleteGroupParam r = new DeleteGroupParam();
		r.setCurrentUserId(currentUserId);
		r.setGroupIdList(groupIdList);
		ArrowClientProcessor p = ProcessorManager
				.instance().getProcessor(context);
		if (p == null) {
			throw new ServiceNotBindException();
		}
		String data = p.getDBMessage(r);
		// The reply is parsed as a bare JSON number, so "2" gives 2 and a null or empty reply
		// gives 0.
		Integer result = new Gson().fromJson(data,
				Integer.class);
		return result == null ? 0 : result;
	}

	public List<Integer> loadGroupManagerIds(Context context, int currentUserId, int groupId) throws ServiceNotBindException {
		LoadGroupManagerIdsParam r = new LoadGroupManagerIdsParam();
		r.setCurrentUserId(currentUserId);
		r.setGroupId(groupId);
		ArrowClientProcessor p = ProcessorManager
				.instance().getProcessor(context);
		if (p == null) {
			throw new ServiceNotBindException();
		}
		String data = p.getDBMessage(r);
		GroupManagerIdsResult resultdata = new Gson().fromJson(data,
				GroupManagerIdsResult.class);
		// Starts as an empty list and is replaced by the parsed data only when the reply parses to
		// an object.
		List<Integer> result = new ArrayList<>();
		if (resultdata != null){
			result = resultdata.getData();
		}
		return result;
	}
 
	
	public void putGroupDbInfo(Context context ,PutGroupParam param) throws ServiceNotBindException {
		ArrowClientProcessor p = ProcessorManager
				.instance().getProcessor(context);
		if (p == null) {
			throw new ServiceNotBindException();
		}
		// The caller's param is sent as built, and the reply is not read.
		p.getDBMessage(param);
	}
}
