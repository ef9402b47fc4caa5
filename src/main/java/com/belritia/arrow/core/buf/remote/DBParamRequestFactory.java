/*
 * Turns a JSON request string into a typed database-operation parameter object by parsing it with
 * Gson twice. The first parse reads it as DBParamBase to learn the command. For each command the
 * switch lists, a second parse reads it again as the matching parameter subclass. Callers get a
 * DBParamBase reference whose runtime class depends on that command, so they can check
 * getCommand() and downcast to the class paired with it here. Unlisted commands come back as the
 * plain base object, and Gson drops any JSON fields that DBParamBase does not declare. Each parse
 * builds its own Gson instance.
 */
package com.belritia.arrow.core.buf.remote;

import com.belritia.arrow.core.buf.remote.param.AppIDParam;
import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;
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
import com.google.gson.Gson;

/**
 * No fields are declared, so concurrent calls to createRequest share nothing but the caller's
 * string.
 */
public class DBParamRequestFactory {
    /**
     * A null or empty jsonParam makes Gson return null, and the guard below returns it as is, so
     * callers must handle a null result. Malformed JSON makes fromJson throw JsonSyntaxException
     * out of this method, because nothing here catches it.
     */
    public static DBParamBase createRequest(String jsonParam) {
        // This first pass only needs the command. Subclass fields in the JSON are ignored by this
        // parse and read by the second parse below.
        DBParamBase request = new Gson().fromJson(jsonParam, DBParamBase.class);
        // The guard is needed because a switch on a null enum value throws NullPointerException.
        // getCommand() is null when the JSON has no command field, or when Gson cannot map its
        // value to a constant of the command enum. In that case the base object is returned with
        // its command still null.
        if (request == null || request.getCommand() == null) {
            return request;
        }
        // 根据命令把JSON重新解析为对应的参数类型
        switch (request.getCommand()) {
            // Each case reparses the whole original string instead of copying from the first
            // object, so the subclass gets the base fields and its own in one step. For example, a
            // request whose command is saveMessage first becomes a DBParamBase holding
            // saveMessage, reaches this case, and is rebuilt as a SaveMsgParam that replaces it.
            // If a field's JSON type does not fit the subclass, this second parse can throw even
            // though the first one succeeded.
            case saveMessage://保存本地消息
                request = new Gson().fromJson(jsonParam, SaveMsgParam.class);
                break;
            case LoadMessage://加载消息
                request = new Gson().fromJson(jsonParam, LoadMsgParam.class);
                break;
            case deleteMessages://删除确定的几条消息
                request = new Gson().fromJson(jsonParam, DeleteMsgParam.class);
                break;
            case updateChatInfo://根据个人或群组id更新此单聊或群聊的所有的已读或未读状态
                request = new Gson().fromJson(jsonParam, UpdateChatInfoParam.class);
                break;
            // The notify cases run from here through LoadIsShield. The unread-count and mark-read
            // requests have separate all, group and friend classes, so each command must keep its
            // own pairing.
            case deleteNotify://删除单个通告
                request = new Gson().fromJson(jsonParam, DeleteNotifyParam.class);
                break;
            case loadNotifies://获取通告列表
                request = new Gson().fromJson(jsonParam, LoadNotifiesParam.class);
                break;
            case loadUnReadAllNotifyCount://获取通告未读数量
                request = new Gson().fromJson(jsonParam, LoadUnReadAllNotifyCountParam.class);
                break;
            case loadUnReadGroupNotifyCount://获取群组通告未读数量
                request = new Gson().fromJson(jsonParam, LoadUnReadGroupNotifyCountParam.class);
                break;
            case loadUnReadFriendNotifyCount://获取好友通告未读数量
                request = new Gson().fromJson(jsonParam, LoadUnReadFriendNotifyCountParam.class);
                break;
            case updateGroupNotifyToReaded://将群组通告置为全部已读状态
                request = new Gson().fromJson(jsonParam, UpdateGroupNotifyToReadedParam.class);
                break;
            case updateFriendNotifyToReaded://将好友通告置为全部已读状态
                request = new Gson().fromJson(jsonParam, UpdateFriendNotifyToReadedParam.class);
                break;
            case upDateNotify://更新通告的状态及通告内容
                request = new Gson().fromJson(jsonParam, UpDateNotifyParam.class);
                break;
            case loadNotifyById://加载单个通告
                request = new Gson().fromJson(jsonParam, LoadNotifyByIdParam.class);
                break;
            // LoadIsShield is parsed as LoadIsShieldParam, a class from the notify parameter
            // package.
            case LoadIsShield:
                request = new Gson().fromJson(jsonParam, LoadIsShieldParam.class);
                break;
            // The session cases start here. deleteSessionBySessionId and deleteSession parse into
            // different classes, so a handler must downcast by command rather than assume a single
            // delete shape.
            case addUpdateSession://添加或更新会话列表的会话记录
                request = new Gson().fromJson(jsonParam, AddUpdateSessionParam.class);
                break;
            case addUpdateChatinfo://更新会话的消息详细对象
                // addUpdateChatinfo parses into the session-package
                // AddUpdateChatInfoToSessionParam, not the message-package UpdateChatInfoParam,
                // which belongs to updateChatInfo above.
                request = new Gson().fromJson(jsonParam, AddUpdateChatInfoToSessionParam.class);
                break;
            case deleteSessionBySessionId://只按sessionId去删除
                request = new Gson().fromJson(jsonParam, DeleteSessionByIdParam.class);
                break;
            case deleteSession://根据单聊或群聊id将session删除
                request = new Gson().fromJson(jsonParam, DeleteSessionParam.class);
                break;
            case LoadSessionList://获取会话列表
                request = new Gson().fromJson(jsonParam, LoadSessionListParam.class);
                break;
            case updateSessionTop://更新会话置顶
                request = new Gson().fromJson(jsonParam, UpdateSessionTopParam.class);
                break;
            case upDateSessionReadedById://更新某一条会话信息的已读未读状态
                request = new Gson().fromJson(jsonParam, UpdateSessionReadedByIdParam.class);
                break;
            // upDateAllSessionReaded, loadSingleSession and loadSingleSessionByTargetId each have
            // their own class. The two single-session lookups do not share a parameter type.
            case upDateAllSessionReaded:
                request = new Gson().fromJson(jsonParam, UpdateAllSessionReadedParam.class);
                break;
            case loadSingleSession:
                request = new Gson().fromJson(jsonParam, LoadSingleSessionParam.class);
                break;
            case loadSingleSessionByTargetId:
                request = new Gson().fromJson(jsonParam, LoadSingleSessionByTargetIdParam.class);
                break;
            case markUnread://将选中的聊天信息设置为未读状态
                request = new Gson().fromJson(jsonParam, MarkUnreadSessionParam.class);
                break;
            // The message-state cases resume here, after the session block.
            case upDateRecvMsgDownStatus://更新下载状态
                request = new Gson().fromJson(jsonParam, UpdateRecvMsgDownStatusParam.class);
                break;
            case upDateAllRecvMsgReadedStatus://更新接收数据为已读状态
                request = new Gson().fromJson(jsonParam, UpdateAllRecvMsgReadedStatusParam.class);
                break;
            // deleteAllChat and deleteAllChatDb carry the same description but parse into
            // different classes, DeleteAllChatParam and DeleteAllChatDbParam, so their handlers
            // can tell the two commands apart.
            case deleteAllChat://删除所有聊天记录
                request = new Gson().fromJson(jsonParam, DeleteAllChatParam.class);
                break;
            case deleteAllChatDb://删除所有聊天记录
                request = new Gson().fromJson(jsonParam, DeleteAllChatDbParam.class);
                break;
            // The command loadUnReadMessageCountRequestParam is paired with
            // LoadUnReadMsgCountParam. The names differ, so take the pairing from here rather than
            // inferring the class from the command.
            case loadUnReadMessageCountRequestParam://刷新未读条数
                request = new Gson().fromJson(jsonParam, LoadUnReadMsgCountParam.class);
                break;
            case searchMessage://搜索消息
                request = new Gson().fromJson(jsonParam, SearchMsgParam.class);
                break;
            // loadMessageWithLastRecord uses LoadMsgWithLastRecordParam, which is separate from
            // the LoadMsgParam used by LoadMessage.
            case loadMessageWithLastRecord:
                request = new Gson().fromJson(jsonParam, LoadMsgWithLastRecordParam.class);
                break;
            case saveNetMessage://保存网络消息
                request = new Gson().fromJson(jsonParam, SaveNetMsgParam.class);
                break;
            case updateFileMessageContent://更新文件下载状态
                // updateFileMessageContent is paired with UpdateFileUrlContentParam.
                request = new Gson().fromJson(jsonParam, UpdateFileUrlContentParam.class);
                break;
            // In the user-info cases, loading and updating parse into distinct request classes
            // from the user package.
            case LoadUserInfoRequest:
                request = new Gson().fromJson(jsonParam, LoadUserInfoRequestParam.class);
                break;
            case UpdateUserInfoRequest:
                request = new Gson().fromJson(jsonParam, UpdateUserInfoRequestParam.class);
                break;
            // The group cases start here. LoadGroupInfoListRequest is paired with
            // LoadGroupInfoMemoryParam, not with LoadGroupListParam, which belongs to
            // LoadGroupListInfo further down, so keep the two apart when editing.
            case LoadGroupInfoListRequest:
                request = new Gson().fromJson(jsonParam, LoadGroupInfoMemoryParam.class);
                break;
            case LoadGroupInfoRequest:
                request = new Gson().fromJson(jsonParam, LoadGroupInfoParam.class);
                break;
            case LoadGroupMemberInfoList:
                request = new Gson().fromJson(jsonParam, LoadGroupMemberInfoListParam.class);
                break;
            case DeleteGroupInfo:
                request = new Gson().fromJson(jsonParam, DeleteGroupParam.class);
                break;
            case LoadGroupManagerIds:
                request = new Gson().fromJson(jsonParam, LoadGroupManagerIdsParam.class);
                break;
            case PutGroupInfo:
                request = new Gson().fromJson(jsonParam, PutGroupParam.class);
                break;
            case LoadGroupListInfo:
                request = new Gson().fromJson(jsonParam, LoadGroupListParam.class);
                break;
            // The search cases start here. The case label must use the enum constant's exact
            // spelling, LoadSearchGroupFroMemberInfo, while its class is spelled
            // LoadSearchGroupForMemberInfoParam.
            case LoadSearchGroupInfo:
                request = new Gson().fromJson(jsonParam, LoadSearchGroupInfoParam.class);
                break;
            case LoadSearchGroupFroMemberInfo:
                request = new Gson().fromJson(jsonParam, LoadSearchGroupForMemberInfoParam.class);
                break;
            case LoadSearchUserInfo:
                request = new Gson().fromJson(jsonParam, LoadSearchUserInfoParam.class);
                break;
            case LoadSearchAllRecordNum:
                request = new Gson().fromJson(jsonParam, LoadSearchAllRecordNumParam.class);
                break;
            // LoadGroupUserRelation takes its class from the group parameter package, though it
            // sits after the search cases.
            case LoadGroupUserRelation:
                request = new Gson().fromJson(jsonParam, LoadGroupUserRelationParam.class);
                break;
            // In the friend and relation cases, LoadFriendList takes its class from the friend
            // package and the rest come from the relation package.
            case LoadFriendList:
                request = new Gson().fromJson(jsonParam, LoadFriendListParam.class);
                break;
            case updateFriendRelation:
                request = new Gson().fromJson(jsonParam, UpdateFriendRelationParam.class);
                break;
            case deleteFriendRelation:
                request = new Gson().fromJson(jsonParam, DeleteFriendRelationParam.class);
                break;
            case LoadFriendInfo:
                request = new Gson().fromJson(jsonParam, LoadFriendInfoParam.class);
                break;
            case saveGroupRelation:
                request = new Gson().fromJson(jsonParam, SaveGroupRelationParam.class);
                break;
            case deleteGroupMemberRelation:
                request = new Gson().fromJson(jsonParam, DeleteGroupMemberRelationParam.class);
                break;
            // AppID parses into AppIDParam, a class from the top-level param package rather than a
            // feature subpackage.
            case AppID:
                request = new Gson().fromJson(jsonParam, AppIDParam.class);
                break;
            // A command without a case keeps the DBParamBase from the first parse. A new command
            // therefore needs a case here before its handler can read any fields beyond the base
            // ones.
            default:
                break;
        }
        // The result may be a subclass instance, the plain base object, or null for null or empty
        // input.
        return request;
    }
}
