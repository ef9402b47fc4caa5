/*
 * Forwards search requests to the database layer through the bound client processor and decodes
 * the JSON replies with Gson. Each public method fills a request object with the user id and
 * search key, and sends it through ArrowClientProcessor.getDBMessage. It then parses the returned
 * string into a result wrapper, and returns that wrapper's data list. There is no shared state
 * apart from the eagerly created singleton. When no processor is bound, each call throws
 * ServiceNotBindException.
 */
package com.belritia.arrow.core.buf.db;

import android.content.Context;

import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.bean.search.SearchDbInfo;
import com.belritia.arrow.core.buf.db.bean.search.SearchGroupForMemberInfo;
import com.belritia.arrow.core.buf.db.bean.search.SearchRecordNumDbInfo;
import com.belritia.arrow.core.buf.remote.param.search.LoadSearchAllRecordNumParam;
import com.belritia.arrow.core.buf.remote.param.search.LoadSearchGroupForMemberInfoParam;
import com.belritia.arrow.core.buf.remote.param.search.LoadSearchGroupInfoParam;
import com.belritia.arrow.core.buf.remote.param.search.LoadSearchUserInfoParam;
import com.belritia.arrow.core.buf.remote.result.SearchAllNumInfoListResult;
import com.belritia.arrow.core.buf.remote.result.SearchGroupForMemberInfoResult;
import com.belritia.arrow.core.buf.remote.result.SearchInfoListResult;
import com.belritia.arrow.core.client.ArrowClientProcessor;
import com.belritia.arrow.core.service.ProcessorManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SearchInfoManager {

	/**
	 * Created when the class loads; instance() always returns this same object.
	 */
	private static SearchInfoManager inst = new SearchInfoManager();
	
	private SearchInfoManager(){}
	
	public static SearchInfoManager instance(){
		return inst;
	}
	
	/**
	 * 搜索群的消息，主要为群名，以及所有的群名称
	 * 
	 * @param context
	 * @param currentUserId
	 * @param paramName
	 * @return
	 * @throws ServiceNotBindException
	 */
	public List<SearchDbInfo> searchGroupInfo(Context context, int currentUserId,String paramName) throws ServiceNotBindException{
		LoadSearchGroupInfoParam request = new LoadSearchGroupInfoParam();
		request.setCurrentUserId(currentUserId);
		request.setParamName(paramName);
		
		// A processor is only available once the service is bound; without one there is no way to
		// reach the database, so the call fails.
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor == null){
			throw new ServiceNotBindException();
		}
		String data = processor.getDBMessage(request);
		// Gson.fromJson returns null for a null or empty string, so that case yields an empty list
		// rather than an exception here.
		SearchInfoListResult result = new Gson().fromJson(data, SearchInfoListResult.class);
		if(result == null){
			return new ArrayList<SearchDbInfo>();
		}
		// Returns the wrapper's list without a null check.
		return result.getData();
	}
	
	/**
	 * 通过群成员的名称来搜索对应的群
	 * 
	 * @param context
	 * @param currentUserId
	 * @param searchkey
	 * @return
	 * @throws ServiceNotBindException
	 */
	public List<SearchGroupForMemberInfo> searchGroupForMemberInfo(Context context, int currentUserId,String searchkey) throws ServiceNotBindException{
		// Unlike the group and user searches, the key here is set with setSearchKey, not
		// setParamName.
		LoadSearchGroupForMemberInfoParam request = new LoadSearchGroupForMemberInfoParam();
		request.setCurrentUserId(currentUserId);
		request.setSearchKey(searchkey);
		
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor == null){
			throw new ServiceNotBindException();
		}
		String data = processor.getDBMessage(request);
		// Same decoding as the group search, but into the wrapper for member-based group matches.
		SearchGroupForMemberInfoResult result = new Gson().fromJson(data, SearchGroupForMemberInfoResult.class);
		if(result == null){
			return new ArrayList<SearchGroupForMemberInfo>();
		}
		return result.getData();
	}
	
	/**
	 * 在所有的消息和联系人中进行模糊查找，并返回找到相关的个人和群的总数量
	 * 
	 * @param context
	 * @param currentUserId
	 * @param key 查找的关键字
	 * @return
	 * @throws ServiceNotBindException
	 */
	public List<SearchRecordNumDbInfo> searchAllMessageNum(Context context, int currentUserId, String key) throws ServiceNotBindException{
		// Asks for match counts across messages and contacts, not for the matching records
		// themselves.
		LoadSearchAllRecordNumParam request = new LoadSearchAllRecordNumParam();
		request.setCurrentUserId(currentUserId);
		request.setSearchKey(key);
		
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor == null){
			throw new ServiceNotBindException();
		}
		String data = processor.getDBMessage(request);
		// An empty or null reply becomes an empty list; otherwise the wrapper's list is returned
		// as it is.
		SearchAllNumInfoListResult result = new Gson().fromJson(data, SearchAllNumInfoListResult.class);
		if(result == null){
			return new ArrayList<SearchRecordNumDbInfo>();
		}
		return result.getData();
	}
	
	/**
	 * 执行用户的模糊查询，查询所有
	 * 
	 * @param context
	 * @param currentUserId
	 * @param paramName
	 * @return
	 * @throws ServiceNotBindException
	 */
	public List<SearchDbInfo> searchUserInfo(Context context,int currentUserId,String paramName) throws ServiceNotBindException{
		LoadSearchUserInfoParam request = new LoadSearchUserInfoParam();
		request.setCurrentUserId(currentUserId);
		request.setParamName(paramName);
		
		ArrowClientProcessor processor = ProcessorManager.instance().getProcessor(context);
		if(processor == null){
			throw new ServiceNotBindException();
		}
		String data = processor.getDBMessage(request);
		// Decodes into the same result type as the group search, so both return lists of
		// SearchDbInfo.
		SearchInfoListResult result = new Gson().fromJson(data, SearchInfoListResult.class);
		if(result == null){
			return new ArrayList<SearchDbInfo>();
		}
		return result.getData();
	}
}
