/*
 * Turns one request object into a JSON string by matching its runtime class against a long
 * instanceof chain and running the matching read or write. Each branch casts the request, reads
 * its fields, and calls either InfoMemoryManager or one of the DB managers, then serializes the
 * outcome with Gson. All state lives in those singletons; this class keeps none of its own. The
 * session-list branch shows how they relate: SessionDBManager is read only while InfoMemoryManager
 * reports no sessions, and each row read is pushed into InfoMemoryManager so later calls are
 * served from it.
 */
package com.belritia.arrow.core.buf.remote;

import android.content.Context;

import com.belritia.arrow.core.ArrowIMSdk;
import com.belritia.arrow.core.DBParamException;
import com.belritia.arrow.core.MemoryParamException;
import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.buf.db.DatabaseHelper;
import com.belritia.arrow.core.buf.db.GroupDbInfoManager;
import com.belritia.arrow.core.buf.db.GroupUserRelationDbInfoManager;
import com.belritia.arrow.core.buf.db.MessageDBManager;
import com.belritia.arrow.core.buf.db.NotifyDBManager;
import com.belritia.arrow.core.buf.db.SearchDbInfoManager;
import com.belritia.arrow.core.buf.db.SessionDBManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.GroupUserRelationDbInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.core.buf.db.bean.search.SearchDbInfo;
import com.belritia.arrow.core.buf.db.bean.search.SearchGroupForMemberInfo;
import com.belritia.arrow.core.buf.db.bean.search.SearchRecordNumDbInfo;
import com.belritia.arrow.core.buf.remote.param.AppIDParam;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;
import com.belritia.arrow.core.buf.remote.param.FriendListResult;
import com.belritia.arrow.core.buf.remote.param.friend.LoadFriendListParam;
import com.belritia.arrow.core.buf.remote.param.group.DeleteGroupParam;
import com.belritia.arrow.core.buf.remote.param.group.LoadGroupInfoMemoryParam;
import com.belritia.arrow.core.buf.remote.param.group.LoadGroupInfoParam;
import com.belritia.arrow.core.buf.remote.param.group.LoadGroupListParam;
import com.belritia.arrow.core.buf.remote.param.group.LoadGroupManagerIdsParam;
import com.belritia.arrow.core.buf.remote.param.group.LoadGroupMemberInfoListParam;
import com.belritia.arrow.core.buf.remote.param.group.LoadGroupUserRelationParam;
import com.belritia.arrow.core.buf.remote.param.group.PutGroupParam;
import com.belritia.arrow.core.buf.remote.param.message.DeleteAllChatDbParam;
import com.belritia.arrow.core.buf.remote.param.message.DeleteAllChatParam;
import com.belritia.arrow.core.buf.remote.param.message.DeleteMsgParam;
import com.belritia.arrow.core.buf.remote.param.message.LoadMsgParam;
import com.belritia.arrow.core.buf.remote.param.message.LoadMsgWithLastRecordParam;
import com.belritia.arrow.core.buf.remote.param.message.LoadUnReadMsgCountParam;
import com.belritia.arrow.core.buf.remote.param.message.SaveMsgParam;
import com.belritia.arrow.core.buf.remote.param.message.SaveNetMsgParam;
import com.belritia.arrow.core.buf.remote.param.message.SearchMsgParam;
import com.belritia.arrow.core.buf.remote.param.message.UpdateAllRecvMsgReadedStatusParam;
import com.belritia.arrow.core.buf.remote.param.message.UpdateChatInfoParam;
import com.belritia.arrow.core.buf.remote.param.message.UpdateFileUrlContentParam;
import com.belritia.arrow.core.buf.remote.param.message.UpdateRecvMsgDownStatusParam;
import com.belritia.arrow.core.buf.remote.param.notify.DeleteNotifyParam;
import com.belritia.arrow.core.buf.remote.param.notify.LoadIsShieldParam;
import com.belritia.arrow.core.buf.remote.param.notify.LoadNotifiesParam;
import com.belritia.arrow.core.buf.remote.param.notify.LoadNotifyByIdParam;
import com.belritia.arrow.core.buf.remote.param.notify.LoadUnReadAllNotifyCountParam;
import com.belritia.arrow.core.buf.remote.param.notify.LoadUnReadFriendNotifyCountParam;
import com.belritia.arrow.core.buf.remote.param.notify.LoadUnReadGroupNotifyCountParam;
import com.belritia.arrow.core.buf.remote.param.notify.UpDateNotifyParam;
import com.belritia.arrow.core.buf.remote.param.notify.UpdateFriendNotifyToReadedParam;
import com.belritia.arrow.core.buf.remote.param.notify.UpdateGroupNotifyToReadedParam;
import com.belritia.arrow.core.buf.remote.param.relation.DeleteFriendRelationParam;
import com.belritia.arrow.core.buf.remote.param.relation.DeleteGroupMemberRelationParam;
import com.belritia.arrow.core.buf.remote.param.relation.DeleteGroupRelationParam;
import com.belritia.arrow.core.buf.remote.param.relation.LoadFriendInfoParam;
import com.belritia.arrow.core.buf.remote.param.relation.SaveGroupRelationParam;
import com.belritia.arrow.core.buf.remote.param.relation.UpdateFriendRelationParam;
import com.belritia.arrow.core.buf.remote.param.search.LoadSearchAllRecordNumParam;
import com.belritia.arrow.core.buf.remote.param.search.LoadSearchGroupForMemberInfoParam;
import com.belritia.arrow.core.buf.remote.param.search.LoadSearchGroupInfoParam;
import com.belritia.arrow.core.buf.remote.param.search.LoadSearchUserInfoParam;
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
import com.belritia.arrow.core.buf.remote.param.user.LoadUserInfoRequestParam;
import com.belritia.arrow.core.buf.remote.param.user.UpdateUserInfoRequestParam;
import com.belritia.arrow.core.buf.remote.result.ChatInfoListResult;
import com.belritia.arrow.core.buf.remote.result.GoupListResult;
import com.belritia.arrow.core.buf.remote.result.GroupInfoMemoryListResult;
import com.belritia.arrow.core.buf.remote.result.GroupManagerIdsResult;
import com.belritia.arrow.core.buf.remote.result.GroupMemberInfoListResult;
import com.belritia.arrow.core.buf.remote.result.NotifyListResult;
import com.belritia.arrow.core.buf.remote.result.SearchAllNumInfoListResult;
import com.belritia.arrow.core.buf.remote.result.SearchGroupForMemberInfoResult;
import com.belritia.arrow.core.buf.remote.result.SearchInfoListResult;
import com.belritia.arrow.core.buf.remote.result.SearchMessageResult;
import com.belritia.arrow.core.buf.remote.result.SessionListResult;
import com.belritia.arrow.core.buf.remote.result.UserInfoListResult;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.utils.ListUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holder for the single static dispatcher; it declares no fields, so callers never need an
 * instance.
 */
public class DBParamFactory {

    /**
     * Because the checks run in order, the first matching instanceof wins, so a request class that
     * extends another listed request class is handled by whichever check comes first. Branches
     * either return their JSON directly or assign json and fall through to the final return. Those
     * that assign nothing, and any request type no check matches, return json's initial value.
     * Gson writes a null result as the JSON literal null.
     */
    public static String processRequest(Context applicationContext, DBParamBase dbParam) {
        // Default answer for branches that perform a write without reporting a value and for
        // request types that none of the checks match.
        String json = "";
        // These three singletons are fetched once up front because many branches share them;
        // branches that use other managers call instance() inline.
        MessageDBManager messageDBManager = MessageDBManager.instance();
        NotifyDBManager notifyDBManager = NotifyDBManager.instance();
        SessionDBManager sessionDBManager = SessionDBManager.instance();
        // The friend list comes from InfoMemoryManager with no database call in this method, and
        // is wrapped in FriendListResult so the JSON is an object rather than a bare array.
        if (dbParam instanceof LoadFriendListParam) {
            List<UserDbInfo> userDbInfoList = InfoMemoryManager.instance().getFriendList();
            FriendListResult result = new FriendListResult();
            result.setResult(userDbInfoList);
            json = new Gson().toJson(result);
        } else if (dbParam instanceof LoadMsgParam) {
            LoadMsgParam loadMsgparam = (LoadMsgParam) dbParam;
            // Loads one page anchored on startId with false as the argument after the page size,
            // whereas the LoadMsgWithLastRecordParam branch anchors on a message time and passes
            // true there. This page is serialized as a bare JSON array, not inside a result
            // wrapper.
            List<ChatInfo> chatInfoList = messageDBManager.loadMessages(applicationContext,
                    loadMsgparam.getUserId(),
                    loadMsgparam.getTargetId(),
                    loadMsgparam.getKey()
                    , loadMsgparam.getStartId(), loadMsgparam.getPageSize(), false,
                    loadMsgparam.isIncludeFirstRecord(), loadMsgparam.isGroup());
            // asignGroupInfo receives a fresh ArrayList copy, so structural changes it makes to
            // that list don't reach chatInfoList; the ChatInfo elements are shared references, so
            // any field set on them does show up in the serialized JSON.
            InfoMemoryManager.instance().asignGroupInfo(applicationContext, new ArrayList(chatInfoList), true);
            json = new Gson().toJson(chatInfoList);
        } else if (dbParam instanceof SearchMsgParam) {
            SearchMsgParam loadSearchMsgparam = (SearchMsgParam) dbParam;
            // Narrows by current user, target, group flag, key text and message format, with
            // pageSize passed as the row limit; unlike the plain load, the list is then wrapped in
            // SearchMessageResult.
            List<ChatInfo> chatInfoList = messageDBManager.searchMessage(applicationContext, loadSearchMsgparam.getCurrentUserId(), loadSearchMsgparam.getTargetId(), loadSearchMsgparam.isGroup(), loadSearchMsgparam.getKey(), loadSearchMsgparam.getMessageFormat(), loadSearchMsgparam.getPageSize());
            InfoMemoryManager.instance().asignGroupInfo(applicationContext, new ArrayList(chatInfoList), true);

            SearchMessageResult result = new SearchMessageResult();
            result.setResult(chatInfoList);
            json = new Gson().toJson(result);
        } else if (dbParam instanceof LoadSessionListParam) {
            // One timestamp is taken for the whole request so that loadSessionWithNotifyList and
            // asignSessionInfo both work against the same instant.
            long current = System.currentTimeMillis();
            LoadSessionListParam loadsessionListparam = (LoadSessionListParam) dbParam;
            SessionListResult result = new SessionListResult();
            List<SessionInfo> sessionInfoList = null;
            InfoMemoryManager infoManager = InfoMemoryManager.instance();
            // The database is read only when InfoMemoryManager holds no sessions; every row read
            // is then pushed in with putSessionInfo, so a later call takes the else branch and
            // reads from memory instead.
            if (infoManager.isSessionEmpty()) {
                if (!loadsessionListparam.isNeedNotify()) {// 不需要加载通知消息
                    sessionInfoList = sessionDBManager.loadSessionList(applicationContext, loadsessionListparam.getCurrentUserId());
                    if (!ListUtils.isEmpty(sessionInfoList)) {
                        for (SessionInfo temp : sessionInfoList) {
                            infoManager.putSessionInfo(applicationContext, temp);
                        }
                    }
                } else {
                    // Same fill step as above, but through loadSessionWithNotifyList, which also
                    // receives the request timestamp.
                    sessionInfoList = sessionDBManager.loadSessionWithNotifyList(applicationContext, loadsessionListparam.getCurrentUserId(), current);
                    if (!ListUtils.isEmpty(sessionInfoList)) {
                        for (SessionInfo temp : sessionInfoList) {
                            infoManager.putSessionInfo(applicationContext, temp);
                        }
                    }
                }
            } else {
                // Once sessions are held in memory, isNeedNotify is no longer consulted; whatever
                // InfoMemoryManager returns for the current user is used.
                sessionInfoList = infoManager.loadSessionList(applicationContext, loadsessionListparam.getCurrentUserId());
            }
            // Enrichment runs before filtering, so asignSessionInfo also sees entries that the
            // loop below then removes; isNeedFromServer from the request is passed through
            // unchanged.
            infoManager.asignSessionInfo(applicationContext, sessionInfoList, loadsessionListparam.isNeedFromServer(), current);// 获取补充用户信息
            // Removal goes through Iterator.remove because deleting from the list inside a
            // for-each would throw ConcurrentModificationException. An entry is dropped when its
            // format is ERROR_FORMAT, when it is a friend-notify session while the SDK's
            // friend-notify-to-session setting is off, or likewise for group notifications.
            // Example: with isGroupNotifyToSession() false, a list holding an ordinary session and
            // a group-notify session comes back with only the ordinary one.
            for (Iterator<SessionInfo> it = sessionInfoList.iterator(); it.hasNext(); ) {
                SessionInfo temp = it.next();
                if (temp.getMessageFormat() == MessageFormat.ERROR_FORMAT) {
                    it.remove();
                } else if (!ArrowIMSdk.instance().isFriendNotifyToSession() && temp.getMessageFormat().isSessionFriendNotify()) {
                    it.remove();
                } else if (!ArrowIMSdk.instance().isGroupNotifyToSession() && temp.getMessageFormat().isSessionGroupNotify()) {
                    it.remove();
                }
            }
            // Wrapped in SessionListResult and returned at once, so this path never touches json.
            result.setData(sessionInfoList);
            return new Gson().toJson(result);
        } else if (dbParam instanceof LoadSingleSessionParam) {
            LoadSingleSessionParam loadsingleSessionParam = (LoadSingleSessionParam) dbParam;
            // Looked up by session id in InfoMemoryManager only; if the lookup yields null, the
            // answer is the JSON literal null.
            SessionInfo result = InfoMemoryManager.instance().getSingleSession(loadsingleSessionParam.getSessionId());
            json = new Gson().toJson(result);
        } else if (dbParam instanceof LoadSingleSessionByTargetIdParam) {
            LoadSingleSessionByTargetIdParam loadSingleSessionByTargetIdParam = (LoadSingleSessionByTargetIdParam) dbParam;
            // Same single-session lookup, keyed by current user, target and group flag instead of
            // session id.
            SessionInfo result = InfoMemoryManager.instance().getSingleSessionByTargetId(loadSingleSessionByTargetIdParam.getCurrentUserId(), loadSingleSessionByTargetIdParam.getTargetId(), loadSingleSessionByTargetIdParam.isGroup());
            json = new Gson().toJson(result);
        } else if (dbParam instanceof DeleteSessionParam) {
            DeleteSessionParam deleteSessionParam = (DeleteSessionParam) dbParam;
            // Only the session entry is removed here; stored messages stay, unlike
            // DeleteAllChatParam, which deletes both.
            Integer result = InfoMemoryManager.instance().deleteSessionInfo(applicationContext, deleteSessionParam.getCurrentUserId(), deleteSessionParam.getTargetId(), deleteSessionParam.isGroup());
            json = new Gson().toJson(result);
        } else if (dbParam instanceof DeleteAllChatParam) {
            // 删除目标之前的聊天记录
            DeleteAllChatParam deleteAllChatParam = (DeleteAllChatParam) dbParam;
            // Both deletions run regardless of the first outcome, and the answer collapses them
            // into one flag: 1 only when each call returns exactly 1. Example: r1 = 1 and r2 = 0
            // give 0.
            Integer r1 = messageDBManager.deleteAllMessage(applicationContext, deleteAllChatParam.getCurrentUserId(), deleteAllChatParam.getTargetId(), deleteAllChatParam.isGroup());
            Integer r2 = InfoMemoryManager.instance().deleteSessionInfo(applicationContext, deleteAllChatParam.getCurrentUserId(), deleteAllChatParam.getTargetId(), deleteAllChatParam.isGroup());
            json = new Gson().toJson(r1 == 1 && r2 == 1 ? 1 : 0);
        } else if (dbParam instanceof DeleteAllChatDbParam) {
            DeleteAllChatDbParam deleteAllChatRecordParam = (DeleteAllChatDbParam) dbParam;
            // Clears all stored messages and all sessions for the current user. The success test
            // differs from the branch above: any non-negative r1 counts while r2 must still be 1,
            // so r1 = 25, r2 = 1 gives 1 and r1 = -1, r2 = 1 gives 0.
            Integer r1 = messageDBManager.deleteAllDBMessage(applicationContext, deleteAllChatRecordParam.getCurrentUserId());
            Integer r2 = InfoMemoryManager.instance().deleteAllSessionInfo(applicationContext, deleteAllChatRecordParam.getCurrentUserId());
            json = new Gson().toJson((r1 >= 0 && r2 == 1) ? 1 : 0);
        } else if (dbParam instanceof LoadMsgWithLastRecordParam) {
            LoadMsgWithLastRecordParam loadMsgParamWithLastRecordParam = (LoadMsgWithLastRecordParam) dbParam;
            ChatInfoListResult result = new ChatInfoListResult();
            // Same loadMessages call as the LoadMsgParam branch, but anchored on a message time
            // with the flag set to true, and the page is wrapped in ChatInfoListResult; the
            // group-info pass again works on a copy of the data list.
            result.setData(messageDBManager.loadMessages(applicationContext,
                    loadMsgParamWithLastRecordParam.getUserId(),
                    loadMsgParamWithLastRecordParam.getTargetId(),
                    loadMsgParamWithLastRecordParam.getKey()
                    , loadMsgParamWithLastRecordParam.getMessageTime(), loadMsgParamWithLastRecordParam.getPageSize(),
                    true, loadMsgParamWithLastRecordParam.isIncludeFirstRecord(), loadMsgParamWithLastRecordParam.isGroup()));
            InfoMemoryManager.instance().asignGroupInfo(applicationContext, new ArrayList(result.getData()), true);

            json = new Gson().toJson(result);
        } else if (dbParam instanceof SaveNetMsgParam) {
            SaveNetMsgParam saveNetMsgParam = (SaveNetMsgParam) dbParam;
            // result starts as null, so a DBParamException from putChatInfoFromNet is printed and
            // the caller receives the JSON literal null rather than a number.
            Integer result = null;
            try {
                result = InfoMemoryManager.instance().putChatInfoFromNet(applicationContext, saveNetMsgParam.getChatInfo());
            } catch (DBParamException e) {
                e.printStackTrace();
            }
            json = new Gson().toJson(result);
        } else if (dbParam instanceof SaveMsgParam) {
            SaveMsgParam saveMsgParam = (SaveMsgParam) dbParam;
            // Unlike the network save above, result starts at 0, so a caught MemoryParamException
            // answers 0; putChatInfo is called with true as its third argument.
            Integer result = 0;
            try {
                result = InfoMemoryManager.instance().putChatInfo(applicationContext, saveMsgParam.getChatInfo(), true);
            } catch (MemoryParamException e) {
                e.printStackTrace();
            }
            json = new Gson().toJson(result);
        } else if (dbParam instanceof UpdateChatInfoParam) {
            UpdateChatInfoParam upDateChatInfoParam = (UpdateChatInfoParam) dbParam;
            // Same failure rule as SaveMsgParam: a caught MemoryParamException leaves 0 as the
            // answer.
            Integer result = 0;
            try {
                result = InfoMemoryManager.instance().upDateChatContent(applicationContext, upDateChatInfoParam.getChatInfo());
            } catch (MemoryParamException e) {
                e.printStackTrace();
            }
            json = new Gson().toJson(result);
        } else if (dbParam instanceof DeleteMsgParam) {
            DeleteMsgParam deleteMsgParam = (DeleteMsgParam) dbParam;
            // Starts at null like SaveNetMsgParam, so a delete that throws MemoryParamException
            // answers JSON null.
            Integer result = null;
            try {
                result = InfoMemoryManager.instance().deleteChatInfo(applicationContext, deleteMsgParam.getCurrentUserId(), deleteMsgParam.getMessageId());
            } catch (MemoryParamException e) {
                e.printStackTrace();
            }
            json = new Gson().toJson(result);
        } else if (dbParam instanceof UpdateSessionTopParam) {
            UpdateSessionTopParam updateSessionTopParam = (UpdateSessionTopParam) dbParam;
            // The top flag and the request's message format are passed together; the boolean that
            // comes back is written as JSON true or false.
            boolean result = InfoMemoryManager.instance().updateTopSessionTop(applicationContext, updateSessionTopParam.getCurrentUserId(), updateSessionTopParam.getTargetId(), updateSessionTopParam.isGroup(), updateSessionTopParam.isTop(), updateSessionTopParam.getFormat());
            json = new Gson().toJson(result);
        } else if (dbParam instanceof MarkUnreadSessionParam) {
            MarkUnreadSessionParam markUnreadSessionParam = (MarkUnreadSessionParam) dbParam;
            boolean result = InfoMemoryManager.instance().markUnreadSession(applicationContext, markUnreadSessionParam.getCurrentUserId(), markUnreadSessionParam.getTargetId(), markUnreadSessionParam.isGroup(), markUnreadSessionParam.isMarkUnread());
            json = new Gson().toJson(result);
        } else if (dbParam instanceof DeleteSessionByIdParam) {
            DeleteSessionByIdParam deleteSessionByIdParam = (DeleteSessionByIdParam) dbParam;
            // Deletes by session id alone, using the deleteSessionInfo overload that takes only
            // the id, rather than by user and target.
            Integer result = InfoMemoryManager.instance().deleteSessionInfo(applicationContext, deleteSessionByIdParam.getSessionId());
            json = new Gson().toJson(result);
        } else if (dbParam instanceof AddUpdateSessionParam) {
            AddUpdateSessionParam addUpdateSessionParam = (AddUpdateSessionParam) dbParam;
            // result is never assigned, so this branch always answers the JSON literal null
            // whatever updateSession does.
            Integer result = null;
            // The group flag is derived rather than read from the request: groupId 0 gives false
            // and any other value, say 1024, gives true; friendId is passed as the target in both
            // cases.
            InfoMemoryManager.instance().updateSession(applicationContext, addUpdateSessionParam.getSession().getCurrentUserId(), addUpdateSessionParam.getSession().getFriendId(), addUpdateSessionParam.getSession().getGroupId() != 0, addUpdateSessionParam.getSession());
            json = new Gson().toJson(result);
        } else if (dbParam instanceof AddUpdateChatInfoToSessionParam) {
            AddUpdateChatInfoToSessionParam addUpdateChatInfoToSessionParam = (AddUpdateChatInfoToSessionParam) dbParam;
            // As in the branch above, result is never assigned, so the answer is JSON null even
            // when putSessionInfo succeeds; the chat info goes in with true and the request's
            // draft flag.
            Integer result = null;
            try {
                InfoMemoryManager.instance().putSessionInfo(applicationContext, ((AddUpdateChatInfoToSessionParam) dbParam).getChatInfo(), true, addUpdateChatInfoToSessionParam.isDraft());
            } catch (MemoryParamException e) {
                e.printStackTrace();
            }
            json = new Gson().toJson(result);
        } else if (dbParam instanceof DeleteNotifyParam) {
            DeleteNotifyParam deleteNotifyParam = (DeleteNotifyParam) dbParam;
            Integer result = notifyDBManager.deleteNotify(applicationContext, deleteNotifyParam.getNotifyId());
            json = new Gson().toJson(result);
        } else if (dbParam instanceof LoadUnReadAllNotifyCountParam) {
            LoadUnReadAllNotifyCountParam LoadUnReadAllNotifyCountParam = (LoadUnReadAllNotifyCountParam) dbParam;
            // The count from NotifyDBManager is cast to int before boxing, so the JSON holds a
            // plain integer; the group and friend count branches below do the same.
            Integer result = (int) notifyDBManager.loadUnReadAllNotifyCount(applicationContext, LoadUnReadAllNotifyCountParam.getUserId());
            json = new Gson().toJson(result);
        } else if (dbParam instanceof LoadUnReadGroupNotifyCountParam) {
            LoadUnReadGroupNotifyCountParam loadUnReadNotifyCountParam = (LoadUnReadGroupNotifyCountParam) dbParam;
            Integer result = (int) notifyDBManager.loadUnReadGroupNotifyCount(applicationContext, loadUnReadNotifyCountParam.getUserId());
            json = new Gson().toJson(result);
        } else if (dbParam instanceof LoadUnReadFriendNotifyCountParam) {
            LoadUnReadFriendNotifyCountParam loadUnReadNotifyCountParam = (LoadUnReadFriendNotifyCountParam) dbParam;
            Integer result = (int) notifyDBManager.loadUnReadFriendNotifyCount(applicationContext, loadUnReadNotifyCountParam.getUserId());
            json = new Gson().toJson(result);
        } else if (dbParam instanceof UpdateGroupNotifyToReadedParam) {
            UpdateGroupNotifyToReadedParam UpDateNotifyParam = (UpdateGroupNotifyToReadedParam) dbParam;
            Integer result = notifyDBManager.updateGroupNotifyToReaded(applicationContext, UpDateNotifyParam.getUserId());
            json = new Gson().toJson(result);
        } else if (dbParam instanceof UpdateFriendNotifyToReadedParam) {
            UpdateFriendNotifyToReadedParam UpDateNotifyParam = (UpdateFriendNotifyToReadedParam) dbParam;
            Integer result = notifyDBManager.updateUnReadFriendNotifyToReaded(applicationContext, UpDateNotifyParam.getUserId());
            json = new Gson().toJson(result);
        } else if (dbParam instanceof UpDateNotifyParam) {
            UpDateNotifyParam UpDateNotifyParam = (UpDateNotifyParam) dbParam;
            // Sets one notification's read flag and status together, addressed by notification id.
            Integer result = notifyDBManager.updateNotify(applicationContext, UpDateNotifyParam.getNotifyId(), UpDateNotifyParam.getReaded(), UpDateNotifyParam.getStatus());
            json = new Gson().toJson(result);
        } else if (dbParam instanceof LoadNotifiesParam) {
            LoadNotifiesParam loadNotifiesParam = (LoadNotifiesParam) dbParam;
            NotifyListResult result = new NotifyListResult();
            // isNeedSetReaded is handed to the load itself, so the same call that fetches the list
            // also receives the request's read-marking choice.
            List<NotifyInfo> l = notifyDBManager.loadNotifyList(applicationContext, loadNotifiesParam.getCurrentUserId(), loadNotifiesParam.getNotifyType(), loadNotifiesParam.isNeedSetReaded());
            // Unlike the message branches, which always pass true, the last argument here comes
            // from the request's isNeedFromServer.
            InfoMemoryManager.instance().asignGroupInfo(applicationContext, new ArrayList(l), loadNotifiesParam.isNeedFromServer());
            result.setData(l);
            return new Gson().toJson(result);
        } else if (dbParam instanceof LoadNotifyByIdParam) {
            LoadNotifyByIdParam loadNotifyByIdParam = (LoadNotifyByIdParam) dbParam;
            // asignGroupInfo is called on the single notification before the null check; only a
            // non-null notification is serialized, otherwise control falls to the final return
            // with json's initial value rather than JSON null.
            NotifyInfo result = notifyDBManager.loadNotifyById(applicationContext, loadNotifyByIdParam.getNotifyId());
            InfoMemoryManager.instance().asignGroupInfo(applicationContext, result, loadNotifyByIdParam.isNeedFromServer());
            if (result != null) {
                return new Gson().toJson(result);
            }
        } else if (dbParam instanceof DeleteNotifyParam) {
            DeleteNotifyParam deleteNotifyParam = (DeleteNotifyParam) dbParam;
            Integer result = notifyDBManager.deleteNotify(applicationContext, deleteNotifyParam.getNotifyId());
            return new Gson().toJson(result);
        } else if (dbParam instanceof LoadIsShieldParam) {
            // 判断是否消息屏蔽
            LoadIsShieldParam loadIsShieldParam = (LoadIsShieldParam) dbParam;
            // Answered from InfoMemoryManager alone, as a JSON boolean.
            boolean result = InfoMemoryManager.instance().isShield(loadIsShieldParam.getTargetId(), loadIsShieldParam.isGroup());
            return new Gson().toJson(result);
        } else if (dbParam instanceof UpdateFileUrlContentParam) {
            UpdateFileUrlContentParam upDateChatInfoParam = (UpdateFileUrlContentParam) dbParam;
            // Replaces only the file URL content of one message, addressed by message id, and
            // returns the Integer status.
            Integer result = messageDBManager.upDateFileUrlContent(applicationContext, upDateChatInfoParam.getMessageId(), upDateChatInfoParam.getFileUrlContent());
            return new Gson().toJson(result);
        } else if (dbParam instanceof LoadUnReadMsgCountParam) {
            LoadUnReadMsgCountParam loadUnReadMsgCountParam = (LoadUnReadMsgCountParam) dbParam;
            // The unread count comes back as a Long and is written as a JSON number.
            Long result = messageDBManager.loadUnReadMessageCount(applicationContext, loadUnReadMsgCountParam.getCurrentUserId());
            return new Gson().toJson(result);
        } else if (dbParam instanceof UpdateAllRecvMsgReadedStatusParam) {
            UpdateAllRecvMsgReadedStatusParam updateAllRecvMsgReadedStatusParam = (UpdateAllRecvMsgReadedStatusParam) dbParam;
            // The trailing true is fixed in this code; the request controls only user, target,
            // group flag and the read value.
            Integer result = messageDBManager.upDateAllRecvMsgReadedStatus(applicationContext, updateAllRecvMsgReadedStatusParam.getCurrentUserId(), updateAllRecvMsgReadedStatusParam.getTargetId(), updateAllRecvMsgReadedStatusParam.isGroup(), updateAllRecvMsgReadedStatusParam.isReaded(), true);
            return new Gson().toJson(result);
        } else if (dbParam instanceof UpdateRecvMsgDownStatusParam) {
            UpdateRecvMsgDownStatusParam updateRecvMsgDownStatusParam = (UpdateRecvMsgDownStatusParam) dbParam;
            Integer result = messageDBManager.upDateRecvMsgDownLoadedStatus(applicationContext, updateRecvMsgDownStatusParam.getMessageId(), updateRecvMsgDownStatusParam.isDownLoaded());
            return new Gson().toJson(result);
        } else if (dbParam instanceof LoadUserInfoRequestParam) {
            LoadUserInfoRequestParam loadUserInfoRequestParam = (LoadUserInfoRequestParam) dbParam;
            // Users for the requested id list are fetched through InfoMemoryManager and wrapped in
            // UserInfoListResult.
            List<UserDbInfo> l = InfoMemoryManager.instance().getMemoryUserList(applicationContext, loadUserInfoRequestParam.getMemberIdList());
            UserInfoListResult result = new UserInfoListResult();
            result.setData(l);
            return new Gson().toJson(result);
        } else if (dbParam instanceof LoadGroupListParam) {
            LoadGroupListParam loadGroupListParam = (LoadGroupListParam) dbParam;
            GoupListResult result = new GoupListResult();
            // Passes true together with the request's group type; LoadGroupInfoMemoryParam below
            // also passes true, while LoadGroupInfoParam passes false to its single-group lookup.
            List<GroupDbInfo> l = InfoMemoryManager.instance().getMemoryGroupList(applicationContext, loadGroupListParam.getCurrentUserId(), true, loadGroupListParam.getGroupType());
            result.setData(l);
            return new Gson().toJson(result);
        } else if (dbParam instanceof LoadGroupInfoMemoryParam) {
            LoadGroupInfoMemoryParam loadGroupInfoListParam = (LoadGroupInfoMemoryParam) dbParam;
            GroupInfoMemoryListResult result = new GroupInfoMemoryListResult();
            List<GroupDbInfo> l = InfoMemoryManager.instance().getMemorySpecificGroupInfoList(applicationContext, loadGroupInfoListParam.getGroupIdList(), true);
            result.setData(l);
            return new Gson().toJson(result);
        } else if (dbParam instanceof LoadGroupInfoParam) {
            LoadGroupInfoParam loadGroupInfoParam = (LoadGroupInfoParam) dbParam;
            GroupDbInfo groupDbInfo = null;
            // The null initialiser is overwritten at once; the group is serialized bare rather
            // than wrapped, so a null lookup answers JSON null.
            groupDbInfo = InfoMemoryManager.instance().getMemorySpecificGroupInfo(applicationContext, loadGroupInfoParam.getGroupId(), false);
            return new Gson().toJson(groupDbInfo);
        } else if (dbParam instanceof LoadGroupUserRelationParam) {
            LoadGroupUserRelationParam loadGroupUserRelationParam = (LoadGroupUserRelationParam) dbParam;
            GroupUserRelationDbInfo result = null;
            try {
                // A caught MemoryParamException leaves result null, so the caller receives JSON
                // null.
                result = InfoMemoryManager.instance().getGroupUserRelation(applicationContext, loadGroupUserRelationParam.getGroupId(), loadGroupUserRelationParam.getUserId());
            } catch (MemoryParamException e) {
                e.printStackTrace();
            }
            return new Gson().toJson(result);
        } else if (dbParam instanceof LoadGroupMemberInfoListParam) {
            LoadGroupMemberInfoListParam loadGroupMemberInfoListParam = (LoadGroupMemberInfoListParam) dbParam;
            GroupMemberInfoListResult result = new GroupMemberInfoListResult();
            List<UserDbInfo> groupDbInfoList = null;
            try {
                // Members are read from GroupDbInfoManager directly rather than through
                // InfoMemoryManager. On DBParamException the list stays null, and because Gson
                // omits null fields by default, the result object is then written without its data
                // field.
                groupDbInfoList = GroupDbInfoManager.instance()
                        .getGroupMemberList(applicationContext, loadGroupMemberInfoListParam.getCurrentUserId(),
                                loadGroupMemberInfoListParam.getGroupId());
            } catch (DBParamException e) {
                e.printStackTrace();
            }
            result.setData(groupDbInfoList);
            return new Gson().toJson(result);
        } else if (dbParam instanceof LoadSearchUserInfoParam) {
            LoadSearchUserInfoParam loadSearchUserInfoParam = (LoadSearchUserInfoParam) dbParam;
            SearchInfoListResult result = new SearchInfoListResult();
            // The list is pre-filled with an empty ArrayList so a failed search still writes an
            // empty data array instead of omitting the field; the two search branches below follow
            // the same pattern.
            List<SearchDbInfo> searchDbInfoList = new ArrayList<SearchDbInfo>();
            try {
                searchDbInfoList = SearchDbInfoManager.instance()
                        .searchUserInfo(applicationContext,
                                loadSearchUserInfoParam.getCurrentUserId(), loadSearchUserInfoParam.getParamName());
            } catch (DBParamException e) {
                e.printStackTrace();
            }
            result.setData(searchDbInfoList);
            return new Gson().toJson(result);
        } else if (dbParam instanceof LoadSearchGroupInfoParam) {
            LoadSearchGroupInfoParam loadSearchGroupInfoParam = (LoadSearchGroupInfoParam) dbParam;
            SearchInfoListResult result = new SearchInfoListResult();
            List<SearchDbInfo> searchDbInfoList = new ArrayList<SearchDbInfo>();
            try {
                searchDbInfoList = SearchDbInfoManager.instance()
                        .searchGroupInfo(applicationContext,
                                loadSearchGroupInfoParam.getCurrentUserId(), loadSearchGroupInfoParam.getParamName());
            } catch (DBParamException e) {
                e.printStackTrace();
            }
            result.setData(searchDbInfoList);
            return new Gson().toJson(result);
        } else if (dbParam instanceof LoadSearchGroupForMemberInfoParam) {
            LoadSearchGroupForMemberInfoParam loadSearchGroupForMemberInfoParam = (LoadSearchGroupForMemberInfoParam) dbParam;
            SearchGroupForMemberInfoResult result = new SearchGroupForMemberInfoResult();
            List<SearchGroupForMemberInfo> searchDbInfoList = new ArrayList<SearchGroupForMemberInfo>();
            try {
                searchDbInfoList = SearchDbInfoManager.instance()
                        .searchGroupInfoForMember(applicationContext,
                                loadSearchGroupForMemberInfoParam.getCurrentUserId(), loadSearchGroupForMemberInfoParam.getSearchKey());
            } catch (DBParamException e) {
                e.printStackTrace();
            }
            result.setData(searchDbInfoList);
            return new Gson().toJson(result);
        } else if (dbParam instanceof LoadSearchAllRecordNumParam) {
            LoadSearchAllRecordNumParam loadSearchAllRecordNumParam = (LoadSearchAllRecordNumParam) dbParam;
            SearchAllNumInfoListResult result = new SearchAllNumInfoListResult();
            List<SearchRecordNumDbInfo> searchDbInfoList = new ArrayList<SearchRecordNumDbInfo>();
            try {
                // Per-record match counts come from MessageDBManager, reached again through
                // instance(), and failure leaves the empty list in place.
                searchDbInfoList = MessageDBManager.instance()
                        .searchAllMessageNum(applicationContext,
                                loadSearchAllRecordNumParam.getCurrentUserId(), loadSearchAllRecordNumParam.getSearchKey());
            } catch (DBParamException e) {
                e.printStackTrace();
            }
            result.setData(searchDbInfoList);
            return new Gson().toJson(result);
        } else if (dbParam instanceof UpdateUserInfoRequestParam) {
            UpdateUserInfoRequestParam updateUserInfoRequestParam = (UpdateUserInfoRequestParam) dbParam;
            UserDbInfo updateUser = updateUserInfoRequestParam.getUserDbInfo();
            try {
                // Stores the user through putFriendDbInfo with true; nothing is assigned to json,
                // so the caller gets json's initial value whether the write succeeds or throws.
                InfoMemoryManager.instance().putFriendDbInfo(applicationContext, updateUser, true);
            } catch (MemoryParamException e) {
                e.printStackTrace();
            }


        } else if (dbParam instanceof SaveGroupRelationParam) {
            SaveGroupRelationParam m = (SaveGroupRelationParam) dbParam;
            // result is a primitive int starting at 0, so a DBParamException answers 0; otherwise
            // upDateRelation's return value is sent back.
            int result = 0;
            try {
                result = GroupUserRelationDbInfoManager.instance().upDateRelation(applicationContext, m.getRelationDbInfo());
            } catch (DBParamException e) {
                e.printStackTrace();
            }
            return new Gson().toJson(result);
        } else if (dbParam instanceof DeleteGroupRelationParam) {
            DeleteGroupRelationParam deleteGroupRelationParam = (DeleteGroupRelationParam) dbParam;
            int result = 0;
            try {
                // Removes the current user's relation rows for one group; failure likewise answers
                // 0.
                result = GroupUserRelationDbInfoManager.instance().deleteGroupUserRelation(applicationContext,
                        deleteGroupRelationParam.getCurrentUserId(), deleteGroupRelationParam.getGroupId());
            } catch (DBParamException e) {
                e.printStackTrace();
            }
            return new Gson().toJson(result);
        } else if (dbParam instanceof DeleteGroupMemberRelationParam) {
            DeleteGroupMemberRelationParam d = (DeleteGroupMemberRelationParam) dbParam;
            try {
                // Removes the listed users from one group for the current user; this branch
                // produces no result of its own, only json's initial value.
                InfoMemoryManager.instance().deleteGroupMemberDbInfo(applicationContext,
                        d.getCurrentUserId(), d.getGroupId(),
                        d.getUserIdList());
            } catch (MemoryParamException e) {
                e.printStackTrace();
            }
        } else if (dbParam instanceof DeleteGroupParam) {
            DeleteGroupParam deleteGroupParam = (DeleteGroupParam) dbParam;
            int result = 0;
            try {
                // Deletes every group in the id list for the current user; on MemoryParamException
                // the answer is 0.
                result = InfoMemoryManager.instance().deleteGroupDbInfo(applicationContext,
                        deleteGroupParam.getCurrentUserId(),
                        deleteGroupParam.getGroupIdList());
            } catch (MemoryParamException e) {
                e.printStackTrace();
            }
            return new Gson().toJson(result);
        } else if (dbParam instanceof LoadGroupManagerIdsParam) {
            LoadGroupManagerIdsParam loadGroupManagerIdsParam = (LoadGroupManagerIdsParam) dbParam;
            // Manager ids come from GroupUserRelationDbInfoManager directly and are wrapped in
            // GroupManagerIdsResult; no exception is caught here, so anything it throws propagates
            // to the caller.
            List<Integer> groupManagerIds = GroupUserRelationDbInfoManager.instance().loadDBGroupManagerIds(applicationContext, loadGroupManagerIdsParam.getCurrentUserId(), loadGroupManagerIdsParam.getGroupId());
            GroupManagerIdsResult result = new GroupManagerIdsResult();
            result.setData(groupManagerIds);
            return new Gson().toJson(result);
        } else if (dbParam instanceof UpdateSessionReadedByIdParam) {
            UpdateSessionReadedByIdParam updateSessionReadedByIdParam = (UpdateSessionReadedByIdParam) dbParam;
            // Read-state updates for one session, or for all of a user's sessions below, report
            // nothing back beyond json's initial value.
            InfoMemoryManager.instance().upDateSessionReadedStatus(applicationContext, updateSessionReadedByIdParam.getCurrentUserId(), updateSessionReadedByIdParam.getSessionId(), updateSessionReadedByIdParam.isReaded());
        } else if (dbParam instanceof UpdateAllSessionReadedParam) {
            UpdateAllSessionReadedParam updateAllSessionReadedParam = (UpdateAllSessionReadedParam) dbParam;
            InfoMemoryManager.instance().upDateAllSessionReadedStatus(applicationContext, updateAllSessionReadedParam.getCurrentUserId());
        } else if (dbParam instanceof UpdateFriendRelationParam) {
            UpdateFriendRelationParam updateFriendRelationParam = (UpdateFriendRelationParam) dbParam;
            try {
                // Only the friend id is sent; a MemoryParamException is printed and swallowed, and
                // no result is produced.
                InfoMemoryManager.instance().putFriendRelation(applicationContext, updateFriendRelationParam.getFriendId());
            } catch (MemoryParamException e) {
                e.printStackTrace();
            }
        } else if (dbParam instanceof DeleteFriendRelationParam) {
            DeleteFriendRelationParam deleteFriendRelationParam = (DeleteFriendRelationParam) dbParam;
            // Removes the friend for the current user; like the other write-only branches, the
            // answer is json's initial value.
            InfoMemoryManager.instance().deleteUserDbInfo(applicationContext,
                    deleteFriendRelationParam.getCurrentUserId(), deleteFriendRelationParam.getFriendId());
        } else if (dbParam instanceof LoadFriendInfoParam) {
            LoadFriendInfoParam loadFriendInfoParam = (LoadFriendInfoParam) dbParam;
            // Served by getMemoryUserInfo keyed by friend id alone; a null lookup answers JSON
            // null.
            UserDbInfo result = InfoMemoryManager.instance().getMemoryUserInfo(applicationContext, loadFriendInfoParam.getFriendId());
            return new Gson().toJson(result);
        } else if (dbParam instanceof PutGroupParam) {
            PutGroupParam putGroupParam = (PutGroupParam) dbParam;
            // Builds a GroupDbInfo carrying only the current user id, group id and group type, and
            // stores it with putGroupDbInfo(..., true); every other field keeps its default.
            GroupDbInfo groupInfo = new GroupDbInfo();
            groupInfo.setCurrentUserId(putGroupParam.getCurrentUserId());
            groupInfo.setGroupId(putGroupParam.getGroupId());
            groupInfo.setGroupType(putGroupParam.getGroupType());
            try {
                InfoMemoryManager.instance()
                        .putGroupDbInfo(applicationContext, groupInfo, true);
            } catch (MemoryParamException e) {
                e.printStackTrace();
            }
        } else if (dbParam instanceof AppIDParam) {
            AppIDParam appIDParam = (AppIDParam) dbParam;

            // The numeric app id is converted with String.valueOf and stored through the static
            // DatabaseHelper.setAppID, so it applies class-wide rather than to this request only.
            DatabaseHelper.setAppID(String.valueOf(appIDParam.getAppId()));
        }
        return json;
    }
}
