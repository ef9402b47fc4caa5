/*
 * Lists the operations a DBParamBase request can name. Each param subclass picks one constant in
 * its constructor, and that constant stays in the base class's Command field as the request's
 * operation. Constant names mix lower and upper first letters, so references must match each name
 * exactly.
 */
package com.belritia.arrow.core.buf.remote.param;

public enum DBOperatCommand {
    /**
     * saveMessage and saveNetMessage are separate commands, each sent by its own param class
     * wrapping a ChatInfo.
     */
    loadNotification, saveMessage, saveNetMessage, LoadMessage, searchMessage, loadUnReadMessageCountRequestParam,
    /**
     * deleteAllChat and deleteAllChatDb differ: DeleteAllChatParam carries a target and group
     * flag, while DeleteAllChatDbParam carries only the user id.
     */
    deleteAllChat, deleteAllChatDb,
    upDateAllRecvMsgReadedStatus, upDateRecvMsgDownStatus,
    loadMessageWithLastRecord,getUnReadAtMeMessageCount,getAtMessageList,getAtMeMessageList,
    updateFileMessageContent, deleteMessages, updateChatInfo,
    //通知
    deleteNotify, loadNotifies, loadUnReadAllNotifyCount, loadUnReadGroupNotifyCount,
    loadUnReadFriendNotifyCount,updateGroupNotifyToReaded,updateFriendNotifyToReaded,
    upDateNotify,loadNotifyById,LoadIsShield,
    //会话
    addUpdateSession,addUpdateChatinfo,deleteSessionBySessionId,deleteSession,
    deleteAllSession,LoadSessionList,updateSessionTop,upDateSessionReadedById,
    upDateAllSessionReaded,loadSingleSession,loadSingleSessionByTargetId,markUnread,
    //个人信息
    LoadUserInfoRequest,UpdateUserInfoRequest,
    //群组信息
    LoadGroupInfoListRequest,LoadGroupInfoRequest,LoadGroupMemberInfoList,DeleteGroupInfo,LoadGroupManagerIds,PutGroupInfo,LoadGroupListInfo,
    LoadSearchGroupInfo,LoadSearchGroupFroMemberInfo,LoadSearchUserInfo,LoadSearchAllRecordNum,
    //群用户关系
    LoadGroupUserRelation,
    //好友列表
    LoadFriendList,updateFriendRelation,deleteFriendRelation,LoadFriendInfo,
    //群关系
    saveGroupRelation,deleteGroupRelation,deleteGroupMemberRelation,
    //AppID
    AppID
}
