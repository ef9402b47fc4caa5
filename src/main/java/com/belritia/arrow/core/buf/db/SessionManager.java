/*
 * Wraps session database operations behind one shared instance. Each call fills a request
 * parameter object, fetches the ArrowClientProcessor for the given Context from ProcessorManager,
 * and passes the parameter to getDBMessage. Gson then turns the returned JSON string into a list,
 * count, flag or session. A missing processor raises ServiceNotBindException before any request is
 * sent. The two counting methods reuse the four-argument loadSessionList and tally over its list,
 * and the two notify helpers delegate to updateSessionReaded with fixed session ids.
 */
package com.belritia.arrow.core.buf.db;

import android.content.Context;

import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.core.buf.db.bean.session.SessionFactory;
import com.belritia.arrow.core.buf.remote.param.session.AddUpdateChatInfoToSessionParam;
import com.belritia.arrow.core.buf.remote.param.session.AddUpdateSessionParam;
import com.belritia.arrow.core.buf.remote.param.session.DeleteSessionByIdParam;
import com.belritia.arrow.core.buf.remote.param.session.DeleteSessionParam;
import com.belritia.arrow.core.buf.remote.param.session.LoadSessionListParam;
import com.belritia.arrow.core.buf.remote.param.session.LoadSingleSessionByTargetIdParam;
import com.belritia.arrow.core.buf.remote.param.session.LoadSingleSessionParam;
import com.belritia.arrow.core.buf.remote.param.session.MarkUnreadSessionParam;
import com.belritia.arrow.core.buf.remote.param.session.UpdateAllSessionReadedParam;
import com.belritia.arrow.core.buf.remote.param.session.UpdateSessionReadedByIdParam;
import com.belritia.arrow.core.buf.remote.param.session.UpdateSessionTopParam;
import com.belritia.arrow.core.buf.remote.result.SessionListResult;
import com.belritia.arrow.core.client.ArrowClientProcessor;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.service.ProcessorManager;
import com.belritia.arrow.utils.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class SessionManager {

	private SessionManager() {
	}

	/**
	 * Created eagerly when the class loads, so instance() needs no locking and every caller shares
	 * this object; the class keeps no other state.
	 */
	private static SessionManager inst = new SessionManager();

	public static SessionManager instance() {
		return inst;
	}

	/**
	 * Older variant: it sends no notify flag, is not synchronized and returns result.getData() as
	 * it is, without passing it through SessionFactory.createSession as the overload below does.
	 */
	@Deprecated
	public List<SessionInfo> loadSessionList(Context context,
			int currentUserId, boolean isNeedFromServer)
			throws ServiceNotBindException {

		LoadSessionListParam param = new LoadSessionListParam();
		param.setCurrentUserId(currentUserId);
		param.setNeedFromServer(isNeedFromServer);

		ArrowClientProcessor arrowClientProcessor = ProcessorManager
				.instance().getProcessor(context);

		// A null processor is treated as the service not being bound, and no request is made in
		// that case.
		if (arrowClientProcessor == null) {
			throw new ServiceNotBindException();
		}

		String json = arrowClientProcessor.getDBMessage(param);

		SessionListResult result = new Gson().fromJson(json,
				SessionListResult.class);

		// Gson yields null for a null or empty string, so an empty reply becomes an empty list
		// here rather than null.
		if (result == null) {
			return new ArrayList<SessionInfo>();
		}

		return result.getData();
	}

	// 加载会话列表接口
	public synchronized List<SessionInfo> loadSessionList(Context context,
			int currentUserId, boolean needLoadNotify, boolean isNeedFromServer)
			throws ServiceNotBindException {

		// The method is synchronized on the shared instance, so concurrent calls of this overload,
		// including those from the two counting methods, run one at a time.
		LoadSessionListParam param = new LoadSessionListParam();
		param.setCurrentUserId(currentUserId);
		param.setNeedNotify(needLoadNotify);
		param.setNeedFromServer(isNeedFromServer);

		ArrowClientProcessor arrowClientProcessor = ProcessorManager
				.instance().getProcessor(context);

		if (arrowClientProcessor == null) {
			throw new ServiceNotBindException();
		}

		String json = arrowClientProcessor.getDBMessage(param);

		SessionListResult result = new Gson().fromJson(json,
				SessionListResult.class);

		if (result == null) {
			return new ArrayList<SessionInfo>();
		}

		// Only this overload converts the raw data through SessionFactory.createSession; the
		// counting methods below read the list it returns.
		return SessionFactory.createSession(result.getData());
	}

	// 根据sessionId删除一个会话框接口
	public int deleteSession(Context context, long sessionId)
			throws ServiceNotBindException {

		// Deletes by the session's own id; the reply parses to an Integer, and 0 is returned when
		// nothing came back.
		DeleteSessionByIdParam param = new DeleteSessionByIdParam();
		param.setSessionId(sessionId);

		ArrowClientProcessor arrowClientProcessor = ProcessorManager
				.instance().getProcessor(context);
		if (arrowClientProcessor == null) {
			throw new ServiceNotBindException();
		}

		String json = arrowClientProcessor.getDBMessage(param);

		Integer result = new Gson().fromJson(json, Integer.class);

		if (result == null) {
			return 0;
		}

		return result;
	}

	// 添加或者更新会话框接口
	public int createSession(Context context, ChatInfo chatInfo, boolean isDraft)
			throws ServiceNotBindException {
		// Sends the chat info together with the draft flag; the reply is parsed as an Integer and
		// 0 is returned when it is empty.
		AddUpdateChatInfoToSessionParam param = new AddUpdateChatInfoToSessionParam();
		param.setChatInfo(chatInfo);
		param.setDraft(isDraft);

		ArrowClientProcessor arrowClientProcessor = ProcessorManager
				.instance().getProcessor(context);

		if (arrowClientProcessor == null) {
			throw new ServiceNotBindException();
		}

		String json = arrowClientProcessor.getDBMessage(param);

		Integer result = new Gson().fromJson(json, Integer.class);

		if (result == null) {
			return 0;
		}

		return result;
	}

	// 根据targetId和currentUserId删除一个会话框接口
	public int deleteSession(Context context, int currentUserId, int targetId,
			boolean isGroup) throws ServiceNotBindException {
		// Identifies the session by current user, target id and isGroup instead of by session id;
		// returns the parsed count or 0.
		DeleteSessionParam param = new DeleteSessionParam();

		param.setCurrentUserId(currentUserId);
		param.setTargetId(targetId);
		param.setGroup(isGroup);

		ArrowClientProcessor arrowClientProcessor = ProcessorManager
				.instance().getProcessor(context);

		if (arrowClientProcessor == null) {
			throw new ServiceNotBindException();
		}

		String json = arrowClientProcessor.getDBMessage(param);

		Integer result = new Gson().fromJson(json, Integer.class);

		if (result == null) {
			return 0;
		}

		return result;
	}

	// 标识对话框顶置接口
	public boolean updateSessionTop(Context context, int currentUserId,
			int targetId, boolean isGroup, boolean isTop, MessageFormat format)
			throws ServiceNotBindException {
		// Besides the target and the top flag, the message format is forwarded in the request.
		UpdateSessionTopParam param = new UpdateSessionTopParam();
		param.setCurrentUserId(currentUserId);
		param.setTargetId(targetId);
		param.setGroup(isGroup);
		param.setTop(isTop);
		param.setFormat(format);

		ArrowClientProcessor arrowClientProcessor = ProcessorManager
				.instance().getProcessor(context);
		if (arrowClientProcessor == null) {
			throw new ServiceNotBindException();
		}

		String json = arrowClientProcessor.getDBMessage(param);
		// The empty reply is checked before parsing, and false is reported when nothing came back.
		if (!StringUtil.isEmpty(json)) {
			return new Gson().fromJson(json, boolean.class);
		}

		return false;
	}

	// 标识对话框未读状态接口
	public boolean markUnreadSession(Context context, int currentUserId,
			int targetId, boolean isGroup, boolean isMarkUnread)
			throws ServiceNotBindException {

		// Same request shape as updateSessionTop without a format; false is returned when the
		// reply is empty.
		MarkUnreadSessionParam param = new MarkUnreadSessionParam();
		param.setCurrentUserId(currentUserId);
		param.setTargetId(targetId);
		param.setGroup(isGroup);
		param.setMarkUnread(isMarkUnread);

		ArrowClientProcessor arrowClientProcessor = ProcessorManager
				.instance().getProcessor(context);
		if (arrowClientProcessor == null) {
			throw new ServiceNotBindException();
		}

		String json = arrowClientProcessor.getDBMessage(param);
		if (!StringUtil.isEmpty(json)) {
			return new Gson().fromJson(json, boolean.class);
		}

		return false;

	}

	// 根据sessionId标识会话框已读状态接口
	public int updateSessionReaded(Context context, int currentUserId,
			long sessionId, boolean isReaded) throws ServiceNotBindException {
		// Works on one session id for the given user; the two notify helpers below reuse this
		// method with fixed negative ids.
		UpdateSessionReadedByIdParam param = new UpdateSessionReadedByIdParam();
		param.setCurrentUserId(currentUserId);
		param.setSessionId(sessionId);
		param.setReaded(isReaded);

		ArrowClientProcessor arrowClientProcessor = ProcessorManager
				.instance().getProcessor(context);
		if (arrowClientProcessor == null) {
			throw new ServiceNotBindException();
		}

		String json = arrowClientProcessor.getDBMessage(param);
		if (!StringUtil.isEmpty(json)) {
			return new Gson().fromJson(json, Integer.class);
		}

		return 0;

	}

	// 根据dbId标识群会话框已读状态接口
	public int updateGroupNotify(Context context, int currentUserId,
			boolean isReaded) {
		try {
			// Passes the fixed session id -200 and turns an unbound service into a return value of
			// 0 after printing the stack trace, so callers need not handle
			// ServiceNotBindException.
			return updateSessionReaded(context, currentUserId, -200, isReaded);
		} catch (ServiceNotBindException e) {
			e.printStackTrace();
			return 0;
		}
	}

	// 根据dbId标识系统通知已读状态接口
	public int updateFriengNotify(Context context, int currentUserId,
			boolean isReaded) {
		try {
			// Same as updateGroupNotify but with the fixed session id -100.
			return updateSessionReaded(context, currentUserId, -100, isReaded);
		} catch (ServiceNotBindException e) {
			e.printStackTrace();
			return 0;
		}
	}

	
	// 标识当前用户所有的会话已读
	public int updateAllSessionReaded(Context context, int currentUserId)
			throws ServiceNotBindException {
		// Only the user id is sent, so the request covers every session of that user; the reply is
		// the parsed Integer or 0 when empty.
		UpdateAllSessionReadedParam param = new UpdateAllSessionReadedParam();
		param.setCurrentUserId(currentUserId);

		ArrowClientProcessor arrowClientProcessor = ProcessorManager
				.instance().getProcessor(context);

		if (arrowClientProcessor == null) {
			throw new ServiceNotBindException();
		}

		String json = arrowClientProcessor.getDBMessage(param);

		if (!StringUtil.isEmpty(json)) {
			return new Gson().fromJson(json, Integer.class);
		}

		return 0;
	}
	
	// 添加或提交会话
	public int addUpdateSession(Context context, SessionInfo sessionInfo)
			throws ServiceNotBindException {

		// Sends the whole SessionInfo for add-or-update; the reply is parsed as an Integer and 0
		// is returned when it is empty.
		AddUpdateSessionParam param = new AddUpdateSessionParam();

		ArrowClientProcessor arrowClientProcessor = ProcessorManager
				.instance().getProcessor(context);

		if (arrowClientProcessor == null) {
			throw new ServiceNotBindException();
		}

		param.setSession(sessionInfo);

		String json = arrowClientProcessor.getDBMessage(param);

		Integer result = new Gson().fromJson(json, Integer.class);

		if (result == null) {
			return 0;
		}

		return result;
	}

	// 获取未读会话
	public long getSessionUnreadedCount(Context context, int currentUserId,
			boolean needLoadNotify, boolean isNeedFromServer)
			throws ServiceNotBindException {
		long result = 0;
		// Goes through the synchronized four-argument loadSessionList, so a
		// ServiceNotBindException from it reaches the caller.
		List<SessionInfo> sessionArray = loadSessionList(context, currentUserId,
				needLoadNotify, isNeedFromServer);

		if (sessionArray == null || sessionArray.size() == 0) {
			return result;
		}
		for (SessionInfo session : sessionArray) {
			boolean isGorupSheild = false;
			// A positive group id marks a group session; only then is the shield state read, so
			// getGroupDbInfo must be non-null for such sessions.
			if (session.getGroupId() > 0) {
				if (session.getGroupDbInfo().getShield() == GroupDbInfo.SHIELD) {
					isGorupSheild = true;
				} else {
					isGorupSheild = false;
				}
			}
			// Example: sessions with unread counts 3 (not read), 4 (read) and 5 (not read, in a
			// shielded group) give 3, because read and shielded sessions add nothing.
			if (!session.isReaded() && !isGorupSheild) // 如果没有阅读
				result += session.getUnReadCount();
		}

		return result;
	}

	// 获取标记为未读的会话数
	public long getSessionMarkUnreadCount(Context context, int currentUserId,
			boolean needLoadNotify, boolean isNeedFromServer)
			throws ServiceNotBindException {
		long result = 0;
		List<SessionInfo> sessionArray = loadSessionList(context, currentUserId,
				needLoadNotify, isNeedFromServer);

		if (sessionArray == null || sessionArray.size() == 0) {
			return result;
		}
		for (SessionInfo session : sessionArray) {
			boolean isGorupSheild = false;

			if (session.getGroupId() > 0) {
				if (session.getGroupDbInfo().getShield() == GroupDbInfo.SHIELD) {
					isGorupSheild = true;
				} else {
					isGorupSheild = false;
				}
			}
			// A session counts only when it is flagged mark-unread yet read and not in a shielded
			// group; each adds 1 whatever its unread count, so two such sessions plus one shielded
			// one give 2.
			if (session.isMarkUnread() && session.isReaded() && !isGorupSheild) {
				result += 1;
			}
		}
		return result;
	}

	// 加载一个会话框
	public SessionInfo LoadSingleSession(Context context, int currentUserId,
			int targetId, boolean isGroup) throws ServiceNotBindException {
		// Looks up by current user, target id and isGroup; the parsed SessionInfo is returned
		// directly, so an empty reply gives null.
		LoadSingleSessionByTargetIdParam param = new LoadSingleSessionByTargetIdParam();
		param.setTargetId(targetId);
		param.setGroup(isGroup);
		param.setCurrentUserId(currentUserId);

		ArrowClientProcessor arrowClientProcessor = ProcessorManager
				.instance().getProcessor(context);
		if (arrowClientProcessor == null) {
			throw new ServiceNotBindException();
		}

		String json = arrowClientProcessor.getDBMessage(param);

		return new Gson().fromJson(json, SessionInfo.class);
	}

	// 根据sessionId加载一个会话框
	public SessionInfo LoadSingleSession(Context context, long sessionId)
			throws ServiceNotBindException {
		// Looks up by session id; as with the other overload, an empty reply yields null rather
		// than an empty session.
		LoadSingleSessionParam param = new LoadSingleSessionParam();
		param.setSessionId(sessionId);

		ArrowClientProcessor arrowClientProcessor = ProcessorManager
				.instance().getProcessor(context);
		if (arrowClientProcessor == null) {
			throw new ServiceNotBindException();
		}

		String json = arrowClientProcessor.getDBMessage(param);

		return new Gson().fromJson(json, SessionInfo.class);
	}
}
