/*
 * Turns incoming group requests into local records for the logged-in user: join approvals,
 * invitation answers, invitations and applications, member removal or leaving, group info edits
 * and dissolution. Each handler reads the current user id from ServiceLoginConfig and compares it
 * with the ids in the request to decide which records apply. Notify entries go to NotifyDBManager,
 * session entries go through InfoMemoryManager.putSessionInfoWithNotify, and chat entries are
 * cached and saved through saveChatInfo. Membership and group caches in InfoMemoryManager are
 * updated alongside these records. Store exceptions are caught and printed, so a failed save does
 * not stop the steps that follow it.
 */
package com.belritia.arrow.core.service.processor;

import android.content.Context;

import com.belritia.arrow.core.ArrowIMSdk;
import com.belritia.arrow.core.DBParamException;
import com.belritia.arrow.core.MemoryParamException;
import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.buf.db.GroupUserRelationDbInfoManager;
import com.belritia.arrow.core.buf.db.NotifyDBManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.GroupUserRelationDbInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;
import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatAgreeJoinGroupInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatMemberUpdateGroupIconInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatMemberUpdateGroupNameAndIconInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatMemberUpdateGroupNameInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatReceiverUserAgreeInviteInfo;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatUserReceiverAgreeJoinGroupInfo;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyAddGroupMenberAdminInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyAddGroupMenberUserInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyDeleteGroupInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyDeleteGroupMemberAdminInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyDeleteGroupMemberUserInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyResultOfAddGroupMemberAdminInfo;
import com.belritia.arrow.core.buf.db.bean.notify.group.NotifyResultOfAddGroupMemberUserInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionDissolveGroupInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionForceCancelGroupMemberInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionInviteJoinGroupInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionRefuseJoinGroupInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionUserAgreeInviteInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionUserCancelGroupInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionUserRefuseInviteInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionUserRequestJoinGroupInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.idcreator.MessageIdCreator;
import com.belritia.arrow.core.message.notify.group.AddGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupResponse;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupRequest;
import com.belritia.arrow.core.message.notify.group.ModifyGroupInfoRequest;
import com.belritia.arrow.core.service.ArrowConnection;
import com.belritia.arrow.core.service.LoginInfo;
import com.belritia.arrow.core.service.MessageReceiverJsonContent;
import com.belritia.arrow.core.service.ServiceLoginConfig;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.ListUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

/**
 * 群消息处理器
 */
public class GroupProcessor {
    /**
     * Maps a decision code to the Chinese word placed in notify text: 1 is agree, 2 is refuse, 3
     * is ignore, and every other value yields the same word as 1. For example, status 2 gives the
     * refuse word, so the refusal text below reads "the manager refused your join request".
     */
    private static  String statuToString(int status){
        String statusString;
        switch (status) {
            case 1:
                statusString="同意";
                break;
            case 2:
                statusString="拒绝";
                break;
            case 3:
                statusString="忽略";
                break;
            default:
                statusString="同意";
                break;
        }
        return statusString;
    }

    /**
     * Handles the outcome of a user's request to join a group. Status 2 records a refusal for the
     * applicant. Every other status treats the user as admitted: it caches the membership and
     * writes a chat line into the group.
     */
    public static void processAllowOrDisallowUserAddedToGroupRequest(Context context, short appID, AllowOrDisallowUserAddedToGroupRequest request, ArrowConnection connection) {
        ServiceLoginConfig loginConfig = new ServiceLoginConfig(context);
        LoginInfo loginInfo = loginConfig.getLoginInfo();
        // currentId is read only in the admit branch, where it owns the chat entry and decides its
        // read state and text.
        int currentId = loginInfo.getCurrentUserId();

        // On refusal the notify belongs to the request's target, who is the applicant, and its
        // friend is the deciding manager, which is the request's userId.
        if (request.getStatus() == 2) {//拒绝
            NotifyInfo notifyInfo = new NotifyResultOfAddGroupMemberUserInfo();
            notifyInfo.setServerMessageRequestId(request.getRequestId());
            notifyInfo.setFriendId(request.getUserId());//管理员id
            notifyInfo.setCurrentUserId(request.getTargetId());//当前申请用户id
            notifyInfo.setGroupId(request.getGroupId());
            notifyInfo.setContent("管理员"+statuToString(request.getStatus())+"你的加群请求");
            // Keeps the serialized request bytes with the notify, next to the readable text.
            notifyInfo.setNotifyData(request.toBytes());
            notifyInfo.setMillis(request.getDateTime());
            try {
                NotifyDBManager.instance().saveNotify(context, notifyInfo);
            } catch (DBParamException e1) {
                e1.printStackTrace();
            }
            // A session copy of the refusal is made only when the SDK is set to mirror group
            // notifies into sessions. It gets a locally created session id and is marked as not
            // incoming.
            if(ArrowIMSdk.instance().isGroupNotifyToSession()){
                SessionInfo sessionInfo = new SessionRefuseJoinGroupInfo();
                sessionInfo.setChatSessionId(MessageIdCreator.instance().createId());
                sessionInfo.setGroupId(request.getGroupId());
                sessionInfo.setCurrentUserId(request.getTargetId());
                sessionInfo.setFriendId(request.getUserId());//管理员id
                sessionInfo.setMillis(request.getDateTime());
                sessionInfo.setContent(request.getContent());
                sessionInfo.setComing(false);
                try {
                    InfoMemoryManager.instance().putSessionInfoWithNotify(context,sessionInfo,true);
                } catch (MemoryParamException e) {
                    e.printStackTrace();
                }
            }
        } else {//允许用户添加
            // Admit path: the relation row takes the request's userId as both its current user and
            // its member.
            GroupUserRelationDbInfo groupUserRelationShipDbInfo = new GroupUserRelationDbInfo();
            groupUserRelationShipDbInfo.setCurrentUserId(request.getUserId());
            groupUserRelationShipDbInfo.setGroupId(request.getGroupId());
            groupUserRelationShipDbInfo.setUserId(request.getUserId());
            // Both cache writes share one try block, so if putGroupMine throws, the relation is
            // not cached either.
            try {
                InfoMemoryManager.instance().putGroupMine(context,request.getGroupId());
                InfoMemoryManager.instance().putGroupUserRelation(context,groupUserRelationShipDbInfo,true);

            } catch (MemoryParamException e) {
                e.printStackTrace();
            }

            // The chat entry is filed under the logged-in user and the group, with the admitted
            // user as friend.
            ChatInfo chatInfo = new ChatAgreeJoinGroupInfo();

            chatInfo.setServerMessageId(request.getRequestId());
            chatInfo.setCurrentUserId(currentId);
            chatInfo.setMillis(request.getDateTime());
            chatInfo.setGroupId(request.getGroupId());
            chatInfo.setFriendId(request.getUserId());
            chatInfo.setComing(true);
            // The entry starts out read only for the manager who approved it. Every other member
            // sees it as unread.
            chatInfo.setReaded(request.getManagerId() == currentId);
            // The admitted user gets fixed welcome text. Anyone else gets a JSON envelope: the
            // request type name plus the whole request serialized by Gson, itself serialized again
            // as the content.
            if(request.getUserId() == currentId){
                chatInfo.setContent("你已经是群成员了，快和大家聊天吧");
            }else{
                MessageReceiverJsonContent receiverjson = new MessageReceiverJsonContent("AllowOrDisallowUserAddedToGroupRequest",new Gson().toJson(request));
                chatInfo.setContent(new Gson().toJson(receiverjson));
            }

            try {
                saveChatInfo(context, chatInfo);
            } catch (MemoryParamException e) {
                e.printStackTrace();
            }


        }


    }



    /**
     * Handles an invited user's answer to a group invitation. Because it is static synchronized,
     * calls lock on the class and run one at a time. Managers of the group get a result notify for
     * type 2 groups. Status 1 adds the user to the member cache and writes a chat line, and for
     * managers also a session entry in type 2 groups. Any other status only gives managers a
     * refusal session.
     */
    public static synchronized void processAllowOrDisallowInvitedToGroupRequest(Context context, short appID, AllowOrDisallowInvitedToGroupRequest request, ArrowConnection connection) {
        ServiceLoginConfig loginConfig = new ServiceLoginConfig(context);
        LoginInfo loginInfo = loginConfig.getLoginInfo();
        //当前用户id
        int currentId = loginInfo.getCurrentUserId();
        //管理员id列表
        List<Integer> managerIds=GroupUserRelationDbInfoManager.instance().loadDBGroupManagerIds(context,currentId,request.getGroupId());
        //通知管理员用户已同意加入群
        if(!ListUtils.isEmpty(managerIds)&& managerIds.contains(currentId)){
            NotifyInfo notifyInfo = new NotifyResultOfAddGroupMemberAdminInfo();
            notifyInfo.setServerMessageRequestId(request.getRequestId());
            notifyInfo.setCurrentUserId(currentId);//当前管理员id
            notifyInfo.setFriendId(request.getUserId());//被邀请用户id
            notifyInfo.setGroupId(request.getGroupId());
            notifyInfo.setContent(request.getContent());
            notifyInfo.setNotifyData(request.toBytes());
            notifyInfo.setMillis(request.getDateTime());
            // The group type is copied onto the notify, but the notify is stored only when isGroup
            // is 2. Type 1 is the discussion-group case, going by the texts below.
            notifyInfo.getGroupDbInfo().setGroupType(request.getIsGroup());
            if(request.getIsGroup() ==2){
                try {
                    NotifyDBManager.instance().saveNotify(context, notifyInfo);
                } catch (DBParamException e1) {
                    e1.printStackTrace();
                }
            }
        }

        if (request.getStatus() == 1) {//同意
            //缓存下该用户与群的关系
            //缓存会话消息
            //处理会话通知

            List<Integer> memberList = new ArrayList<Integer>();
            memberList.add(request.getUserId());
            try {
                InfoMemoryManager.instance().processReceiveGroupMemberList(context,request.getGroupId(),memberList);
            } catch (MemoryParamException e) {
                e.printStackTrace();
            }

            ChatInfo chatInfo;
            // Starts empty. If the joiner is the current user and isGroup is neither 1 nor 2, no
            // welcome text is chosen and the content stays empty.
            String content="";
            if(currentId == request.getUserId()){
                chatInfo = new ChatUserReceiverAgreeJoinGroupInfo();//当前用户已经加入了群了
                if(request.getIsGroup() ==1){
                    content="你已经加入讨论组了，快和大家聊天吧";
                }else if(request.getIsGroup() ==2){
                    content="你已经是群成员了，快和大家聊天吧";
                }
            }else{
                chatInfo = new ChatReceiverUserAgreeInviteInfo();//某个成员接受邀请加入群
                MessageReceiverJsonContent receiverjson = new MessageReceiverJsonContent("AllowOrDisallowInvitedToGroupRequest",new Gson().toJson(request));
                content=new Gson().toJson(receiverjson);
                //讨论组没有群主的概念，所以默认接收到邀请时，设置为已读
                if(request.getIsGroup() ==1||
                        !(currentId == request.getManagerId())){
                    chatInfo.setReaded(true);
                }
            }
            chatInfo.setServerMessageId(request.getRequestId());
            chatInfo.setMillis(request.getDateTime());
            chatInfo.setCurrentUserId(currentId);
            chatInfo.setFriendId(request.getUserId());
            chatInfo.setGroupId(request.getGroupId());
            chatInfo.setComing(true);
            chatInfo.setContent(content);
            //设置群类型
            chatInfo.getGroupDbInfo().setGroupType(request.getIsGroup());
            // Writes the chosen content and the built chat entry back onto the request object, so
            // the caller's request carries what was stored.
            request.setContent(content);
            request.setChatInfo(chatInfo);
            //缓存和保存
            InfoMemoryManager.instance().asignGroupInfo(context, chatInfo,false);

            try {
                saveChatInfo(context,chatInfo);
            } catch (MemoryParamException e) {
                e.printStackTrace();
            }
            // Non-managers stop here. Their chat line has already been saved above.
            if(ListUtils.isEmpty(managerIds)||!managerIds.contains(currentId)){
                return;
            }
            //通知管理员用户同意了邀请
            SessionInfo sessionInfo = new SessionUserAgreeInviteInfo();
            sessionInfo.setChatSessionId(MessageIdCreator.instance().createId());
            sessionInfo.setGroupId(request.getGroupId());
            sessionInfo.setCurrentUserId(currentId);
            sessionInfo.setFriendId(request.getUserId());
            // The session time is one millisecond after the request time, for example 1000 becomes
            // 1001, so it does not share a timestamp with the chat entry.
            sessionInfo.setMillis(request.getDateTime()+1);
            sessionInfo.setComing(true);
            // The manager session is only stored for type 2 groups, matching the notify rule
            // above.
            if(request.getIsGroup() ==2) {
                try {
                    InfoMemoryManager.instance().putSessionInfoWithNotify(context,sessionInfo,true);
                } catch (MemoryParamException e1) {
                    e1.printStackTrace();
                }
            }

        } else {//拒绝
            // A refused invitation leaves no record for plain members. Only managers get a session
            // entry.
            if(ListUtils.isEmpty(managerIds)||!managerIds.contains(currentId)){
                return;
            }
            SessionInfo sessionInfo = new SessionUserRefuseInviteInfo();
            sessionInfo.setChatSessionId(MessageIdCreator.instance().createId());
            sessionInfo.setGroupId(request.getGroupId());
            sessionInfo.setCurrentUserId(currentId);
            sessionInfo.setFriendId(request.getUserId());
            sessionInfo.setMillis(request.getDateTime());
            sessionInfo.setContent(request.getContent());
            sessionInfo.setComing(true);
            try {
                InfoMemoryManager.instance().putSessionInfoWithNotify(context,sessionInfo,true);
            } catch (MemoryParamException e1) {
                e1.printStackTrace();
            }
        }
    }






    /**
     * Instance method with the same name as the static one above, but it takes an invitation
     * request. It builds a response with result 0, stores a result notify for the current user,
     * then sends the response over the connection.
     */
    public void processAllowOrDisallowUserAddedToGroupRequest(Context context, short appID, AllowOrDisallowInvitedToGroupRequest request, ArrowConnection connection) {
        //同意加群请求
        AllowOrDisallowInvitedToGroupResponse response = request.createResponse();
        response.setResult(0);//成功
        ServiceLoginConfig loginConfig = new ServiceLoginConfig(context);
        LoginInfo loginInfo = loginConfig.getLoginInfo();
        int currentId = loginInfo.getCurrentUserId();
        // The notify is filed under the logged-in user, with the request's userId as friend.
        NotifyInfo notifyInfo = new NotifyResultOfAddGroupMemberAdminInfo();
        notifyInfo.setServerMessageRequestId(request.getRequestId());
        notifyInfo.setFriendId(request.getUserId());
        notifyInfo.setCurrentUserId(currentId);
        notifyInfo.setGroupId(request.getGroupId());
        notifyInfo.setContent(request.getContent());
        notifyInfo.setNotifyData(request.toBytes());
        notifyInfo.setMillis(request.getDateTime());
        try {
            NotifyDBManager.instance().saveNotify(context, notifyInfo);
        } catch (DBParamException e) {
            e.printStackTrace();
        }

        // The response is sent after the save attempt, whether or not saveNotify threw.
        connection.sendMessage(response);

    }






    /**
     * Handles an incoming group invitation (request type 1) or a join application (type 2). Each
     * becomes a notify and a session entry. Any other type is logged and returns before anything
     * is stored.
     */
    public static void processAddGroupMemberRequest(Context context, short appID, AddGroupMemberRequest request, ArrowConnection connection) {
        //邀请加群
        NotifyInfo notifyInfo = null;
        SessionInfo sessionInfo = null;
        if (request.getRequestType() == 1) {
            notifyInfo = new NotifyAddGroupMenberAdminInfo();// 邀请用户加群
            notifyInfo.setNotifyType(NotifyType.ADDGROUP_MEMBER_ADMIN);
            // Invitation text is built from the inviter's name plus the "invited you to join this
            // group" text. An application uses the applicant's own content instead.
            notifyInfo.setContent(request.getSourceName()+"邀请你加入该群");

            sessionInfo = new SessionInviteJoinGroupInfo();
            sessionInfo.setContent(request.getSourceName()+"邀请你加入该群");

        } else if (request.getRequestType() == 2) {
            notifyInfo = new NotifyAddGroupMenberUserInfo();//用户申请加群
            notifyInfo.setContent(request.getContent());
            sessionInfo = new SessionUserRequestJoinGroupInfo();
            sessionInfo.setContent(request.getContent());
        } else {
            ArrowImLog.e("DBParamException", "AddGroupMemberRequest NotifyType 值错误");
            return;
        }
        if (notifyInfo != null) {
            // The notify is keyed by the request's target id, with the source (inviter or
            // applicant) as friend.
            notifyInfo.setServerMessageRequestId(request.getRequestId());
            notifyInfo.setFriendId(request.getSourceId());
            notifyInfo.setCurrentUserId(request.getTargetId());
            notifyInfo.setGroupId(request.getGroupId());
            notifyInfo.setMillis(request.getDateTime());
            notifyInfo.setNotifyData(request.toBytes());
            try {
                NotifyDBManager.instance().saveNotify(context, notifyInfo);
            } catch (DBParamException e) {
                e.printStackTrace();
            }
        }



        // The login is read only after the notify is saved. The session below is filed under the
        // logged-in user id, not the request's target.
        ServiceLoginConfig loginConfig = new ServiceLoginConfig(context);
        LoginInfo loginInfo = loginConfig.getLoginInfo();
        int currentId = loginInfo.getCurrentUserId();

        // sessionInfo was set in both branches that reach here, because the third branch returned
        // early.
        sessionInfo.setChatSessionId(MessageIdCreator.instance().createId());
        sessionInfo.setGroupId(request.getGroupId());
        sessionInfo.setCurrentUserId(currentId);
        sessionInfo.setFriendId(request.getSourceId());
        sessionInfo.setMillis(request.getDateTime());
        sessionInfo.setComing(true);

        try {
            // Passing true asks the memory manager to notify as it stores. Failures are printed
            // and the method simply ends.
            InfoMemoryManager.instance().putSessionInfoWithNotify(context,sessionInfo,true);
        } catch (MemoryParamException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a member removed by a manager (request type 1) or a member leaving on their own
     * (type 2). It branches on whether the current user is the one affected. Self-removal drops
     * the whole group locally. Another member's removal only drops that member from the cached
     * member list.
     */
    public static void processDeleteGroupMemberRequest(Context context, short appID, DeleteGroupMemberRequest request, ArrowConnection connection) {
        //删除群成员
        ServiceLoginConfig loginConfig = new ServiceLoginConfig(context);
        LoginInfo loginInfo = loginConfig.getLoginInfo();
        int currentId = loginInfo.getCurrentUserId();
        int groupId = request.getGroupId();
        if (request.getRequestType() == 1) {

            // deleteId is the member being removed, as distinct from the request's source, which
            // is the manager.
            int deleteId=request.getDeleteMemberId();

            NotifyInfo notifyInfo = new NotifyDeleteGroupMemberAdminInfo();
            notifyInfo.setServerMessageRequestId(request.getRequestId());
            notifyInfo.setFriendId(request.getSourceId());//管理员id
            notifyInfo.setCurrentUserId(currentId);
            notifyInfo.setGroupId(request.getGroupId());
            notifyInfo.setMillis(request.getDateTime());
            // Group type 1 gets the discussion-group wording, and every other type gets the group
            // wording.
            if(request.getGroupType() == 1){
                notifyInfo.setContent("已经被管理员移除该讨论组");
            }else{
                notifyInfo.setContent("已经被管理员移除该群");
            }
            notifyInfo.setNotifyData(request.toBytes());
            MessageFormat format = MessageFormat.NOTIFY_MANAGER_FORCE_CANCEL_GROUP;
            // Only the removed user keeps a notify. That user's local group record is deleted, and
            // a session entry is added when group notifies mirror into sessions.
            if(currentId == deleteId){
                try {
                    NotifyDBManager.instance().saveNotify(context, notifyInfo);
                } catch (DBParamException e) {
                    e.printStackTrace();
                }
                try {
                    InfoMemoryManager.instance().deleteGroupDbInfo(context,currentId,groupId);
                } catch (MemoryParamException e) {
                    e.printStackTrace();
                }
                if(ArrowIMSdk.instance().isGroupNotifyToSession()){
                    SessionInfo sessionInfo = new SessionForceCancelGroupMemberInfo();
                    sessionInfo.setChatSessionId(MessageIdCreator.instance().createId());
                    sessionInfo.setGroupId(request.getGroupId());
                    // The session is filed under the deleted member's id, which equals currentId
                    // inside this branch.
                    sessionInfo.setCurrentUserId(request.getDeleteMemberId());
                    sessionInfo.setFriendId(request.getSourceId());
                    sessionInfo.setMillis(request.getDateTime());
                    sessionInfo.setComing(true);
                    try {
                        InfoMemoryManager.instance().putSessionInfoWithNotify(context,sessionInfo,true);
                    } catch (MemoryParamException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                // 管理员管理其他成员，不保存在通知里了
                UserDbInfo userDbInfo= InfoMemoryManager.instance().getMemoryUserInfo(context,deleteId,connection,false);
                if(userDbInfo !=null){
                    request.setDeleteMemberName(userDbInfo.getUserName());
                    request.setDeleteMemberIcon(userDbInfo.getUserIcon());
                }

                // The member cache is trimmed by a one-element list holding just the removed
                // member.
                List<Integer> memberList = new ArrayList<Integer>();
                memberList.add(deleteId);
                try {
                    InfoMemoryManager.instance().deleteGroupMemberDbInfo(context,currentId,groupId,memberList);
                } catch (MemoryParamException e) {
                    e.printStackTrace();
                }
            }

        } else if (request.getRequestType() == 2) {//用户退群

            // When the current user is the one leaving, only the local group record is deleted. No
            // notify or session is created.
            if(request.getSourceId() ==currentId){//当前用户自己退群
                try {
                    InfoMemoryManager.instance().deleteGroupDbInfo(context,currentId,request.getGroupId());
                } catch (MemoryParamException e) {
                    e.printStackTrace();
                }
            }else{//通知其他同事，有同事退群了
                // Another member left. Every remaining member drops the leaver from the cache, but
                // only managers of non-type-1 groups get a notify and a session.
                NotifyInfo notifyInfo = new NotifyDeleteGroupMemberUserInfo();//用户退群
                notifyInfo.setServerMessageRequestId(request.getRequestId());
                notifyInfo.setFriendId(request.getSourceId());//退群用户id
                notifyInfo.setCurrentUserId(currentId);
                notifyInfo.setGroupId(request.getGroupId());
                notifyInfo.setMillis(request.getDateTime());
                if(request.getGroupType()==1){
                    notifyInfo.setContent("已经退出该讨论组");
                }else{
                    notifyInfo.setContent("已经退出该群");
                }
                notifyInfo.getGroupDbInfo().setGroupType(request.getGroupType());
                MessageFormat format = MessageFormat.NOTIFY_USER_CANCEL_GROUP;
                int deleteId=request.getSourceId();
                List<Integer> memberList = new ArrayList<Integer>();
                memberList.add(deleteId);
                try {
                    InfoMemoryManager.instance().deleteGroupMemberDbInfo(context,currentId,groupId,memberList);
                } catch (MemoryParamException e) {
                    e.printStackTrace();
                }
                notifyInfo.setNotifyData(request.toBytes());
                notifyInfo.setMillis(request.getDateTime());
                // Manager ids are loaded after the leaver has been removed from the member cache.
                List<Integer> managerIds=GroupUserRelationDbInfoManager.instance().loadDBGroupManagerIds(context,currentId,request.getGroupId());

                if(!ListUtils.isEmpty(managerIds)&&managerIds.contains(currentId)){//是管理员
                    try {
                        //群类型不为：讨论组时 才缓存
                        if(request.getGroupType()!=1){
                            NotifyDBManager.instance().saveNotify(context, notifyInfo);
                        }
                    } catch (DBParamException e) {
                        e.printStackTrace();
                    }

                    SessionInfo sessionInfo = new SessionUserCancelGroupInfo();
                    sessionInfo.setChatSessionId(MessageIdCreator.instance().createId());
                    sessionInfo.setGroupId(request.getGroupId());
                    sessionInfo.setCurrentUserId(currentId);
                    sessionInfo.setFriendId(request.getSourceId());
                    sessionInfo.setMillis(request.getDateTime());
                    sessionInfo.setComing(true);
                    try {
                        //群类型不为：讨论组时 才缓存
                        if(request.getGroupType()!=1){
                            InfoMemoryManager.instance().putSessionInfoWithNotify(context,sessionInfo,true);
                        }
                    } catch (MemoryParamException e) {
                        e.printStackTrace();
                    }
                }
            }



        } else {
            // Any other request type builds a DbException and catches it at once. Only a stack
            // trace is printed, and no records change.
            try {
                throw new DbException("DeleteGroupMemberRequest RequestType值 错误");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }



    }


    /**
     * 修改群资料
     */
    public static void processModifyGroupInfoRequest(Context context, short appID, ModifyGroupInfoRequest request, ArrowConnection connection,boolean isChangeName,boolean isChangeIcon) {
        //修改群资料
        ServiceLoginConfig loginConfig = new ServiceLoginConfig(context);
        // Depending on the SDK flag, a chat line describing the edit is written. Group name, icon
        // and type are stored whether or not the flag holds.
        LoginInfo loginInfo = loginConfig.getLoginInfo();
        int currentId = loginInfo.getCurrentUserId();
        if(ArrowIMSdk.SystemNotifyUpdateGroupInfoSave()){
            boolean isDiscuss;
            // Group type 1 is handled as a discussion group and only changes the wording of the
            // chat text.
            if(request.getGroupType() ==1){
                isDiscuss=true;
            }else{
                isDiscuss=false;
            }
            ChatInfo chatInfo;
            // The chat type and text follow the two flags. Both set gives the name-and-icon type.
            // Name only gives the name type, with the new name in the text, for example source A
            // and name B give "A changed the group name to B". Icon only gives the icon type.
            // Neither set is treated as an intro change and reuses the name-and-icon type.
            if(isChangeIcon&&isChangeName){//群名称和群头像都改变了
                chatInfo =new ChatMemberUpdateGroupNameAndIconInfo();
                if(isDiscuss){
                    chatInfo.setContent(request.getSourceName()+"修改了讨论组信息");
                }else{
                    chatInfo.setContent(request.getSourceName()+"修改了群信息");
                }
            }else if(isChangeName){//群名称改变了
                chatInfo =new ChatMemberUpdateGroupNameInfo();
                if(isDiscuss){
                    chatInfo.setContent(request.getSourceName()+"修改讨论组名称为" +request.getGroupName());
                }else{
                    chatInfo.setContent(request.getSourceName()+"修改群名称为" +request.getGroupName());
                }
            }else if(isChangeIcon){//群头像改变了
                chatInfo =new ChatMemberUpdateGroupIconInfo();
                if(isDiscuss){
                    chatInfo.setContent(request.getSourceName()+"修改了讨论组头像");
                }else{
                    chatInfo.setContent(request.getSourceName()+"修改了群头像");
                }
            }else{//群介绍改变了
                chatInfo =new ChatMemberUpdateGroupNameAndIconInfo();
                if(isDiscuss){
                    chatInfo.setContent(request.getSourceName()+"修改了讨论组介绍");
                }else{
                    chatInfo.setContent(request.getSourceName()+"修改了群介绍");
                }
            }
            chatInfo.setServerMessageId(request.getRequestId());
            chatInfo.setMillis(request.getDateTime());
            chatInfo.setCurrentUserId(currentId);
            chatInfo.setFriendId(request.getSourceId());
            chatInfo.setGroupId(request.getGroupId());
            chatInfo.setComing(true);
            // The group record is keyed by the current user and group, and carries the request's
            // name, icon and type. It is stored before asignGroupInfo runs on the chat entry.
            GroupDbInfo groupDbInfo = new GroupDbInfo(currentId, request.getGroupId(), request.getGroupName(), request.getGroupIcon());
            groupDbInfo.setGroupType(request.getGroupType());
            try {
                InfoMemoryManager.instance().putGroupDbInfo(context,groupDbInfo,true);
            } catch (MemoryParamException e) {
                e.printStackTrace();
            }
            InfoMemoryManager.instance().asignGroupInfo(context, chatInfo, false);
            // The chat entry is attached to the request before it is saved.
            request.setChatInfo(chatInfo);
            try {
                saveChatInfo(context,chatInfo);
            } catch (MemoryParamException e) {
                e.printStackTrace();
            }
        }

        // Runs whether or not the flag holds, so the cached group name, icon and type always take
        // the request's values.
        GroupDbInfo groupDbInfo = new GroupDbInfo(loginInfo.getCurrentUserId(), request.getGroupId(), request.getGroupName(), request.getGroupIcon());
        groupDbInfo.setGroupType(request.getGroupType());
        try {
            InfoMemoryManager.instance().putGroupDbInfo(context,groupDbInfo,true);
        } catch (MemoryParamException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles group dissolution. Records are created only when someone other than the current user
     * dissolved the group, so the dissolver's own client stores nothing here.
     */
    public static void processDeleteGroupRequest(Context context, short appID, DeleteGroupRequest request, ArrowConnection connection) {
        //解散群
        ServiceLoginConfig loginConfig = new ServiceLoginConfig(context);
        LoginInfo loginInfo = loginConfig.getLoginInfo();
        int currentId = loginInfo.getCurrentUserId();
        int groupId = request.getGroupId();
        if(request.getSourceId()!= currentId ){
        //其他人解散
            NotifyInfo notifyInfo = new NotifyDeleteGroupInfo();
            notifyInfo.setServerMessageRequestId(request.getRequestId());
            notifyInfo.setGroupId(groupId);
            notifyInfo.setFriendId(request.getSourceId());//管理员
            // The notify is filed under the request's receiveUserId, while the session below uses
            // the logged-in user id.
            notifyInfo.setCurrentUserId(request.getReceiveUserId());
            notifyInfo.setContent("管理员已解散该群");
            notifyInfo.setNotifyData(request.toBytes());
            notifyInfo.setMillis(request.getDateTime());
            try {
                //群类型不为：讨论组时 才缓存
                if(request.getGroupType()!=1){
                    NotifyDBManager.instance().saveNotify(context, notifyInfo);
                }
            } catch (DBParamException e) {
                e.printStackTrace();
            }
            SessionInfo sessionInfo = new SessionDissolveGroupInfo();
            sessionInfo.setChatSessionId(MessageIdCreator.instance().createId());
            sessionInfo.setGroupId(request.getGroupId());
            sessionInfo.setCurrentUserId(currentId);
            sessionInfo.setFriendId(request.getSourceId());
            sessionInfo.setMillis(request.getDateTime());
            sessionInfo.setComing(true);
            try {
                //群类型不为：讨论组时 才缓存
                if(request.getGroupType()!=1){
                    InfoMemoryManager.instance().putSessionInfoWithNotify(context,sessionInfo,true);
                }
            } catch (MemoryParamException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 缓存并保存聊天消息，为空时返回0
     */
    private static int saveChatInfo(Context context, ChatInfo info) throws MemoryParamException {
        // A null entry returns 0 without touching the store. Otherwise the result is whatever
        // putChatInfo returns, and its MemoryParamException passes to the caller.
        if(info !=null){
            return InfoMemoryManager.instance().putChatInfo(context, info,true);
        }
        return 0;
    }
}
