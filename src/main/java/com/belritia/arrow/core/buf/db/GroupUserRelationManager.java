/*
 * Client-side calls for group relation storage: each method packs its arguments into a param
 * object, sends it through the ArrowClientProcessor that ProcessorManager returns for the context,
 * and decodes the JSON reply with Gson. When no processor is available, ServiceNotBindException is
 * thrown and nothing is sent.
 */
package com.belritia.arrow.core.buf.db;

import android.content.Context;

import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.bean.GroupUserRelationDbInfo;
import com.belritia.arrow.core.buf.remote.param.group.LoadGroupUserRelationParam;
import com.belritia.arrow.core.buf.remote.param.relation.DeleteGroupMemberRelationParam;
import com.belritia.arrow.core.buf.remote.param.relation.DeleteGroupRelationParam;
import com.belritia.arrow.core.buf.remote.param.relation.SaveGroupRelationParam;
import com.belritia.arrow.core.client.ArrowClientProcessor;
import com.belritia.arrow.core.service.ProcessorManager;
import com.google.gson.Gson;

import java.util.List;

public class GroupUserRelationManager {
	private GroupUserRelationManager(){};
	
	/**
	 * Sole shared instance; the class keeps no other state, so each call depends only on its
	 * arguments and the processor.
	 */
	private static GroupUserRelationManager inst = new GroupUserRelationManager();
	public static GroupUserRelationManager instance(){
		return inst;
	}
	
	/**
	 * 保存群组关系信息
	 * @param context
	 * @param relationDbInfo
	 */
	public int saveRelation(Context context,GroupUserRelationDbInfo relationDbInfo)throws ServiceNotBindException{
		// No field of relationDbInfo is checked before it is sent.
		SaveGroupRelationParam param = new SaveGroupRelationParam();
		param.setRelationDbInfo(relationDbInfo);
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor != null){
			String ret = processor.getDBMessage(param);
			// Gson yields null for a null or empty reply; mapping that to 0 keeps the auto-unboxed
			// int return from throwing NullPointerException.
			Integer result = new Gson().fromJson(ret, Integer.class);
			if(result == null){
				result = 0;
			}
			return result;
		}else{
			throw new ServiceNotBindException();
		}
	}
	
	/**
	 * 根据currentUserId和groupId，删除群关系表中的记录
	 * @param context
	 * @param currentUserId
	 * @param groupId
	 */
	public int deleteGroupRelation(Context context,int currentUserId,int groupId)throws ServiceNotBindException{
		// Only the two ids are sent; the decoded integer reply is returned, with 0 as the default,
		// as in saveRelation.
		DeleteGroupRelationParam param = new DeleteGroupRelationParam();
		param.setCurrentUserId(currentUserId);
		param.setGroupId(groupId);
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor != null){
			String ret = processor.getDBMessage(param);
			Integer result = new Gson().fromJson(ret, Integer.class);
			if(result == null){
				result = 0;
			}
			return result;
		}else{
			throw new ServiceNotBindException();
		}
		
		
	}
	
	/**
	 * The user id list goes into the param as given, alongside currentUserId and groupId.
	 */
	public int deleteGroupMemberRelation(Context context,int currentUserId,int groupId,List<Integer> userId)throws ServiceNotBindException{
		DeleteGroupMemberRelationParam param = new DeleteGroupMemberRelationParam();
		param.setCurrentUserId(currentUserId);
		param.setGroupId(groupId);
		param.setUserIdList(userId);
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor != null){
			String ret = processor.getDBMessage(param);
			Integer result = new Gson().fromJson(ret, Integer.class);
			if(result == null){
				result = 0;
			}
			return result;
		}else{
			throw new ServiceNotBindException();
		}
	}
	
	/**
	 * Arguments are groupId then userId, and no currentUserId is sent. Unlike the integer methods,
	 * no default applies: a null or empty reply returns null.
	 */
	public GroupUserRelationDbInfo getGroupUserRelationInfo(Context context,int groupId,int userId)throws ServiceNotBindException{
		LoadGroupUserRelationParam param = new LoadGroupUserRelationParam();
		param.setUserId(userId);
		param.setGroupId(groupId);
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor != null){
			String ret = processor.getDBMessage(param);
			return new Gson().fromJson(ret, GroupUserRelationDbInfo.class);
		}else{
			throw new ServiceNotBindException();
		}
	}
	
	
}
