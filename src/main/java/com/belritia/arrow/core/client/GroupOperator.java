/*
 * Static entry points for group, discussion-group and chat-room operations. Each one hands its
 * request to a new GroupInterfaceProcessor over HTTP; the two TCP calls use a new
 * TCPMessageProcessor built from the context. Before forwarding, several methods stamp a kind code
 * on the request through setIsDisGroup, setGroupType or setIsGroup: 2 for groups, 1 for discussion
 * groups and 3 for chat rooms. The class keeps no fields, so calls share no state and need no set
 * order. Only the HTTP overload of getGroupInfo wraps the caller's listener, adding cached member
 * user records to a successful result before passing it on.
 */
package com.belritia.arrow.core.client;

import android.content.Context;

import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.UserMemoryManager;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.httprequest.GroupInterfaceProcessor;
import com.belritia.arrow.core.httprequest.request.group.CreateGroupRequest;
import com.belritia.arrow.core.httprequest.request.group.DeleteGroupMemberHttpRequest;
import com.belritia.arrow.core.httprequest.request.group.GetAllGroupListRequest;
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
import com.belritia.arrow.core.httprequest.result.GroupListBean;
import com.belritia.arrow.core.httprequest.result.GroupMemberInfoResult;
import com.belritia.arrow.core.httprequest.result.ResultOfCreateGroup;
import com.belritia.arrow.core.httprequest.result.ResultOfGetGroupMemberBean;
import com.belritia.arrow.core.httprequest.result.ResultOfGroupList;
import com.belritia.arrow.core.httprequest.result.SearchGroupResBean;
import com.belritia.arrow.utils.http.BaseResult;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;

/**
 * 群组相关方法类
 *
 */
public class GroupOperator {

    /**
     * 分页获取全部群聊列表
     */
    public static void getAllGroupList(Context context,GetAllGroupListRequest getAllGroupListRequest, final ArrowHttpProcessListener<GetAllGroupListResult> processListener){
        // Passes the request through unchanged, so the group type already in the request decides
        // which kind is listed; getAllChatRoomList is the variant that forces the chat-room value.
        new GroupInterfaceProcessor().getAllGroupList(context,getAllGroupListRequest,processListener);
    }

    /**
     * 分页获取全部聊天室列表
     */
    public static void getAllChatRoomList(Context context,GetAllGroupListRequest getAllGroupListRequest, final ArrowHttpProcessListener<GetAllGroupListResult> processListener){
        // A null request skips the stamping and is still forwarded as null. Otherwise the group
        // type is overwritten with 3, the chat-room code that getOwnChatRoomList also uses,
        // whatever the caller set.
        if(getAllGroupListRequest != null){
            getAllGroupListRequest.setGroupType(3);
        }
        new GroupInterfaceProcessor().getAllGroupList(context,getAllGroupListRequest,processListener);
    }

    /**
     * 聊天室关注或取关、删除接口
     */
    public void saveChatroomToList(Context context,SaveChatRoomToListRequest saveChatRoomToListRequest,final ArrowHttpProcessListener<BaseResult> processListener){
        // Unlike its neighbours this method is not static, so callers need a GroupOperator
        // instance; a non-null request is forced to group type 3 before forwarding.
        if(saveChatRoomToListRequest != null){
            saveChatRoomToListRequest.setGroupType(3);
        }
        new GroupInterfaceProcessor().saveChatroomToList(context,saveChatRoomToListRequest,processListener);
    }

    /**
     * 获取群组信息(群成员列表)，成功时加载群成员的用户信息
     *
     * @param getGroupInfoHttpRequest 群组消息实体
     * @param processListener         结果类
     */
    public static void getGroupInfo(Context context,GetGroupInfoHttpRequest getGroupInfoHttpRequest, final ArrowHttpProcessListener<ResultOfGetGroupMemberBean> processListener) {

         // Wraps the caller's listener: start, loading, cancel and failure pass straight through,
         // each guarded by a null check, while onSuccess first enriches the result.
         new GroupInterfaceProcessor().getGroupInfo(context, getGroupInfoHttpRequest, new ArrowHttpProcessListener<ResultOfGetGroupMemberBean>() {
            @Override
            public void onCancelled() {
                if (processListener != null) {
                    processListener.onCancelled();
                }
            }

            @Override
            public void onFailure(HttpException ex, String error) {
                if (processListener != null) {
                    processListener.onFailure(ex, error);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (processListener != null) {
                    processListener.onLoading(total, current, isDownloading);
                }
            }

            @Override
            public void onStart() {
                if (processListener != null) {
                    processListener.onStart();
                }
            }

            @Override
            public void onSuccess(ResultOfGetGroupMemberBean result) {
                // Enrichment runs only for a non-null result whose code is 0; any other code
                // reaches the caller untouched.
                if (result != null && result.getCode() == 0) {
                    List<GroupMemberInfoResult> members = result.getMembers();
                    // Collects each member's user id in list order, so members with ids 5 and 9
                    // give [5, 9], then asks UserMemoryManager for all their UserDbInfo records in
                    // one call.
                    List<Integer> userIdList = new ArrayList<Integer>();
                    // A null or empty member list skips the lookup, leaving the result's member
                    // user info list unset.
                    if (members != null && members.size() > 0 && !members.contains(0)) {
                        for (GroupMemberInfoResult member : members) {
                            userIdList.add(Integer.valueOf(member.getUserId()));
                        }
                        try {
                            List<UserDbInfo> memberUserInfoList = UserMemoryManager.instance().loadUserList(context, userIdList, true);
                            result.setMemberUserInfoList(memberUserInfoList);
                        } catch (ServiceNotBindException e) {
                            // If the service is not bound, the exception is only printed; the
                            // result still goes to the caller, just without member user info.
                            e.printStackTrace();
                        }
                    }
                }
                // onSuccess is forwarded whether enrichment happened, was skipped or failed, so
                // callers must handle a result with no member user info.
                if (processListener != null) {
                    processListener.onSuccess(result);
                }
            }
        });
    }

    /**
     * 更新群组成员备注
     */
    public static void upDateMemberRequest(Context context,
                                           UpDateGroupMemberRemarkRequest upDateGroupMemberRemarkRequest,
                                           ArrowHttpProcessListener<BaseResBean> processListener) {
        new GroupInterfaceProcessor().upDateMemberRequest(context, upDateGroupMemberRemarkRequest, processListener);
    }

    /**
     * 退出群聊
     *
     * @param quitGroupRequest   请求实体
     * @param arrowHttpProcessListener 结果类
     */
    public static void quitGroup(Context context,QuitGroupRequest quitGroupRequest, final ArrowHttpProcessListener<BaseResBean> arrowHttpProcessListener) {
        // Forwards unchanged; no kind code is stamped, so the same call serves any group type
        // named in the request.
        new GroupInterfaceProcessor().quitGroup(context,quitGroupRequest, arrowHttpProcessListener);
    }

    /**
     * 通过TCP向服务器请求群组信息，sourceId为0时不发送
     */
    public static void getGroupInfo(Context context,int sourceId, int targetId) {
        // A sourceId of 0 returns silently with nothing sent; any other value, including a
        // negative one, goes to TCPMessageProcessor.
        if (sourceId == 0) {
            return;
        }
        new TCPMessageProcessor(context).sendGetGroupInfo(context, sourceId, targetId);
    }

    /**
     * 获取群组Id列表
     */
    public static void getGroupIdList(Context context, int currentUserId){
        // Only positive user ids are sent; 0 or negative ids do nothing. The method takes no
        // listener and returns nothing.
        if(currentUserId > 0){
            new TCPMessageProcessor(context).sendGetGroupIdList(context, currentUserId);
        }
    }

    /**
     * 搜索群聊
     */
    public static void searchGroups(Context context,SearchGroupRequest searchGroupRequest, ArrowHttpProcessListener<SearchGroupResBean> listener) {
        // No kind code is set here, so the request's own fields decide what is searched.
        new GroupInterfaceProcessor().searchGroups(context,searchGroupRequest, listener);
    }

    /**
     * 搜索讨论组
     */
    public static void searchDiscuss(Context context,SearchGroupRequest searchGroupRequest, ArrowHttpProcessListener<SearchGroupResBean> listener) {
        // Makes the same searchGroups processor call as searchGroups with no kind stamped, so the
        // two methods behave identically for the same request.
        new GroupInterfaceProcessor().searchGroups(context,searchGroupRequest, listener);
    }

    /**
     * 加入群聊
     *
     * @param listener         加入群组结果监听
     */
    public static void joinGroup(Context context,JoinGroupRequest joinGroupRequest, ArrowHttpProcessListener<BaseResBean> listener) {
        // Stamps 2, the group code, overriding any value the caller set; a null request is
        // forwarded as null.
        if(joinGroupRequest != null){
            joinGroupRequest.setIsDisGroup(2);
        }
        new GroupInterfaceProcessor().joinGroup(context,joinGroupRequest, listener);
    }

    /**
     * 加入讨论组
     *
     * @param listener         加入群组结果监听
     */
    public static void joinDiscuss(Context context,JoinGroupRequest joinGroupRequest, ArrowHttpProcessListener<BaseResBean> listener) {
        // Stamps 1, the discussion-group code, before the shared joinGroup call.
        if(joinGroupRequest != null){
            joinGroupRequest.setIsDisGroup(1);
        }
        new GroupInterfaceProcessor().joinGroup(context,joinGroupRequest, listener);
    }

    /**
     * 加入聊天室
     *
     * @param listener         加入群组结果监听
     */
    public static void joinChatRoom(Context context,JoinGroupRequest joinGroupRequest, ArrowHttpProcessListener<BaseResBean> listener) {
        // Stamps 3, the chat-room code; the three join methods reach the same processor call and
        // differ only in this value.
        if(joinGroupRequest != null){
            joinGroupRequest.setIsDisGroup(3);
        }
        new GroupInterfaceProcessor().joinGroup(context,joinGroupRequest, listener);
    }

    /**
     * 创建群聊
     */
    public static void createGroup(Context context,CreateGroupRequest createGroupRequest, ArrowHttpProcessListener<ResultOfCreateGroup> processListener) {
        // Stamps 2 for a group, replacing whatever the caller put in the request.
        if(createGroupRequest != null){
            createGroupRequest.setIsDisGroup(2);
        }
        new GroupInterfaceProcessor().createGroup(context, createGroupRequest, processListener);
    }

    /**
     * 创建讨论组
     */
    public static void createDiscuss(Context context,CreateGroupRequest createGroupRequest, ArrowHttpProcessListener<ResultOfCreateGroup> processListener) {
        // Stamps 1 for a discussion group before the shared createGroup call.
        if(createGroupRequest != null){
            createGroupRequest.setIsDisGroup(1);
        }
        new GroupInterfaceProcessor().createGroup(context, createGroupRequest, processListener);
    }

    /**
     * 创建聊天室
     */
    public static void createChatRoom(Context context,CreateGroupRequest createGroupRequest, ArrowHttpProcessListener<ResultOfCreateGroup> processListener) {
        // Stamps 3 for a chat room; the three create methods differ only in this value.
        if(createGroupRequest != null){
            createGroupRequest.setIsDisGroup(3);
        }
        new GroupInterfaceProcessor().createGroup(context, createGroupRequest, processListener);
    }

    /**
     * 删除群成员
     */
    public static void deleGroupMember(Context context,DeleteGroupMemberHttpRequest deleteGroupMemberHttpRequest, ArrowHttpProcessListener<BaseResBean> processListener) {
        new GroupInterfaceProcessor().delGroupMember(context,deleteGroupMemberHttpRequest, processListener);
    }

    /**
     * This deprecated overload makes the same processor getOwnGroups call as the deprecated
     * getOwnGroups below, so the request's own fields decide which list comes back.
     */
    @Deprecated
    public static void getOwnDiscuss(Context context,GetGroupListRequest getGroupListRequest, ArrowHttpProcessListener<GroupListBean> processListener) {
        new GroupInterfaceProcessor().getOwnGroups(context,getGroupListRequest, processListener);
    }

    /**@deprecated 使用{@link #getOwnGroups(Context, ArrowHttpProcessListener)}代替
     * 获取自己的群组列表
     * @param getGroupListRequest 请求实体
     * @param processListener 结果类
     */
    @Deprecated
    public static void getOwnGroups(Context context,GetGroupListRequest getGroupListRequest, ArrowHttpProcessListener<GroupListBean> processListener) {
        // Returns the older GroupListBean shape; the overload taking only a listener builds its
        // own request and returns ResultOfGroupList.
        new GroupInterfaceProcessor().getOwnGroups(context,getGroupListRequest, processListener);
    }

    /**
     * 获取自己的群组列表
     */
    public static void getOwnGroups(Context context,ArrowHttpProcessListener<ResultOfGroupList> processListener){
        // Builds the request itself: the current user id is read from a new ArrowIMConfig on the
        // context, and isGroup 2 selects groups.
        GroupListRequest groupListRequest = new GroupListRequest(context);
        groupListRequest.setCurrentUserId(new ArrowIMConfig(context).getUserId());
        groupListRequest.setIsGroup(2);
        new GroupInterfaceProcessor().getGroupList(context,groupListRequest,processListener);
    }

    /**
     * 获取自己的讨论组列表
     */
    public static void getOwnDiscuss(Context context,ArrowHttpProcessListener<ResultOfGroupList> processListener){
        GroupListRequest groupListRequest = new GroupListRequest(context);
        groupListRequest.setCurrentUserId(new ArrowIMConfig(context).getUserId());
        // Same request shape as getOwnGroups, with isGroup 1 for discussion groups.
        groupListRequest.setIsGroup(1);
        new GroupInterfaceProcessor().getGroupList(context,groupListRequest,processListener);
    }

    /**
     * 获取自己的聊天室列表
     */
    public static void getOwnChatRoomList(Context context,ArrowHttpProcessListener<ResultOfGroupList> processListener){
        GroupListRequest groupListRequest = new GroupListRequest(context);
        groupListRequest.setCurrentUserId(new ArrowIMConfig(context).getUserId());
        // isGroup 3 selects chat rooms, matching the code that joinChatRoom and createChatRoom
        // stamp.
        groupListRequest.setIsGroup(3);
        new GroupInterfaceProcessor().getGroupList(context,groupListRequest,processListener);
    }

    /**
     * 更新群信息
     */
    public static void updateGroupInfo(Context context,UpDateGroupInfoRequest upDateGroupInfoRequest, ArrowHttpProcessListener<BaseResBean> processListener) {
        // Delegates to the processor's updateGroupInfoAndUpLoadIcon with the request unchanged; no
        // fields are set here.
        new GroupInterfaceProcessor().updateGroupInfoAndUpLoadIcon(context,upDateGroupInfoRequest, processListener);
    }


    /**
     * 设置群屏蔽
     * @param request 请求实体
     */
    public static void setGroupMessageShield(Context context,SetGroupMessageShieldRequest request, ArrowHttpProcessListener<BaseResBean> processListener) {
        new GroupInterfaceProcessor().setGroupMessageShield(context,request, processListener);
    }

    /**
     * 获取群屏蔽状态
     * @param userID  操作自己的ID
     * @param groupID 群的ID
     */
    public static int getGroupShieldState(Context context,int userID, int groupID) {
        // Unlike the other methods, this one returns the state directly as an int from the
        // processor instead of through a listener; userID is the caller's own id and groupID is
        // the group being queried.
        return new GroupInterfaceProcessor().getGroupShieldState(context,userID, groupID);
    }
}
