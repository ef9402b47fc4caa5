/*
 * Applies a user's decision (status plus optional content) to a stored notification by sending it
 * to the server. The notification is loaded by id and routed by its message type to one of three
 * handlers: friend request, group invitation, or group join application. Each handler builds a
 * request object from the message's ids, posts it to a URL taken from ArrowIMConfig, and on a
 * success code marks the stored notification as processed with the chosen status. The handlers
 * pass start, loading, cancel and failure events unchanged to the caller's optional listener.
 * Agreeing to a friend request also updates the in-memory friend relation and saves a local chat
 * message.
 */
package com.belritia.arrow.core.httprequest;

import android.content.Context;

import com.belritia.arrow.core.MemoryParamException;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.MessageManager;
import com.belritia.arrow.core.buf.db.NotifyDBManager;
import com.belritia.arrow.core.buf.db.NotifyManager;
import com.belritia.arrow.core.buf.db.UserMemoryManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyStatus;
import com.belritia.arrow.core.buf.remote.param.relation.UpdateFriendRelationParam;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.httprequest.request.notify.AllowAddFriendRequest;
import com.belritia.arrow.core.httprequest.request.notify.AllowUserAdd2GroupRequest;
import com.belritia.arrow.core.httprequest.request.notify.AllowUserInvited2GroupRequest;
import com.belritia.arrow.core.httprequest.result.BaseResBean;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.arrow.core.message.notify.friend.AddFriendsRequest;
import com.belritia.arrow.core.message.notify.group.AddGroupMemberRequest;
import com.belritia.arrow.utils.http.HttpProcessor;
import com.google.gson.Gson;

import org.xutils.ex.HttpException;

public class NotifyInterfaceProcessor {

    /**
     * If no notification matches the id, or its message is neither type handled here, nothing is
     * sent and callBack is never called.
     */
    public void processNotify(final Context context, final String id, final NotifyStatus status,
                              final String content, final ArrowHttpProcessListener<BaseResBean> callBack) throws ServiceNotBindException {
        NotifyInfo notifyInfo = NotifyManager.instance().loadNotifyById(context, id, false);
        if (notifyInfo != null) {
            ArrowMessage arrowMessage = notifyInfo.getMessage();
            if (arrowMessage instanceof AddFriendsRequest) {//添加好友
                processALLOW_OR_DISALLOW_ADD_FRIEND(context, (AddFriendsRequest) arrowMessage, id, status, content, callBack);
            } else if (arrowMessage instanceof AddGroupMemberRequest) {//添加群员
                processAddGroupMemberRequest(context, (AddGroupMemberRequest) arrowMessage, id, status, content, callBack);
            }
        }
    }

    /**
     * Any requestType other than 1 is treated as a join application: the source is the applicant
     * and the target is the manager who decides on it.
     */
    private void processAddGroupMemberRequest(Context context, AddGroupMemberRequest addGroupMemberRequest, String id, NotifyStatus status, String content, ArrowHttpProcessListener<BaseResBean> callBack) {
        int groupId = addGroupMemberRequest.getGroupId();
        if (addGroupMemberRequest.getRequestType() == 1) {//用户被邀请加入群
            // For an invitation, the target of the message is the invited user, who is the one
            // answering.
            int currentUserId = addGroupMemberRequest.getTargetId();
            processALLOW_OR_DISALLOW_INVITED_TO_GROUP_REQUEST(context, id, groupId, currentUserId, content, status, callBack);
        } else {
            int userId = addGroupMemberRequest.getSourceId();
            int managerId = addGroupMemberRequest.getTargetId();
            processALLOW_OR_DISALLOW_USER_ADDED_TO_GROUP_REQUEST(context, id, groupId, userId, managerId, content, status, callBack);
        }
    }

    /***
     * 经理同意群新加成员
     */
    private void processALLOW_OR_DISALLOW_USER_ADDED_TO_GROUP_REQUEST(final Context context, final String id, int groupId, int userId, int managerId, String content, final NotifyStatus status, final ArrowHttpProcessListener<BaseResBean> callBack) {
        // The manager id is sent both as the current user and as the manager, because the manager
        // is the one answering.
        AllowUserAdd2GroupRequest request = new AllowUserAdd2GroupRequest(context);
        request.setGroupId(groupId);
        request.setCurrentUserId(managerId);
        request.setUserId(userId);
        request.setManagerId(managerId);
        request.setContent(content);
        request.setStatus(status.getValue());

        // Both group handlers post to the group URL, while friend requests go to the IM URL.
        String url = new ArrowIMConfig(context).getAppSettingInfo().getGroupUrl();
        String jsonString = new Gson().toJson(request).toString();
        System.out.println(jsonString);
        HttpProcessor.executeQueryString(context, url, "processAllowOrDisAllow Add 同意某人加入群的申请", request, BaseResBean.class, new ArrowHttpProcessListener<BaseResBean>() {
            @Override
            public void onSuccess(BaseResBean result) {
                // Codes 0 and 3 both mark the notification as processed with the chosen status.
                // Any other code leaves the stored notification unchanged, but the result still
                // reaches the caller.
                if (result.getCode() == 0 || result.getCode() == 3) {
                    NotifyDBManager.instance().updateNotify(context, id, true, status);
                }

                // The database update runs before the caller's onSuccess, and callBack may be
                // null, so every forwarded event is guarded.
                if (callBack != null)
                    callBack.onSuccess(result);
            }

            // Start, cancel, loading and failure are forwarded with no local side effects. A
            // failure never touches the stored notification.
            @Override
            public void onStart() {
                if (callBack != null)
                    callBack.onStart();
            }

            @Override
            public void onCancelled() {
                if (callBack != null)
                    callBack.onCancelled();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (callBack != null)
                    callBack.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                if (callBack != null)
                    callBack.onFailure(e, msg);

            }
        });

    }


    /**
     * Answers a group invitation on behalf of the invited user, so no applicant or manager id is
     * set. It uses the same success codes and forwarding as the join-application handler.
     */
    private void processALLOW_OR_DISALLOW_INVITED_TO_GROUP_REQUEST(final Context context, final String id, int groupId, int currentUserId, String content, final NotifyStatus status, final ArrowHttpProcessListener<BaseResBean> callBack) {
        AllowUserInvited2GroupRequest request = new AllowUserInvited2GroupRequest(context);
        request.setGroupId(groupId);
        request.setCurrentUserId(currentUserId);
        request.setContent(content);
        request.setStatus(status.getValue());

        String url = new ArrowIMConfig(context).getAppSettingInfo().getGroupUrl();
        HttpProcessor.executeQueryString(context, url, "processAllowOrDisAllow Add 同意某人加入群的申请", request, BaseResBean.class, new ArrowHttpProcessListener<BaseResBean>() {
            @Override
            public void onSuccess(BaseResBean result) {
                // As for join applications, both code 0 and code 3 count as settled.
                if (result.getCode() == 0 || result.getCode() == 3) {
                    NotifyDBManager.instance().updateNotify(context, id, true, status);
                }

                if (callBack != null)
                    callBack.onSuccess(result);
            }

            @Override
            public void onStart() {
                if (callBack != null)
                    callBack.onStart();
            }

            @Override
            public void onCancelled() {
                if (callBack != null)
                    callBack.onCancelled();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (callBack != null)
                    callBack.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                if (callBack != null)
                    callBack.onFailure(e, msg);

            }
        });
    }

    /**
     * The message's target is the user answering and its source is the requester, so they become
     * currentUserId and friendId.
     */
    private void processALLOW_OR_DISALLOW_ADD_FRIEND(final Context context, AddFriendsRequest addFriendsRequest, final String id, final NotifyStatus status, final String content, final ArrowHttpProcessListener<BaseResBean> callBack) {
        AllowAddFriendRequest request = new AllowAddFriendRequest(context);
        request.setCurrentUserId(addFriendsRequest.getTargetId());
        request.setFriendId(addFriendsRequest.getSourceId());
        request.setContent(content);
        request.setStatus(status.getValue());

        String url = new ArrowIMConfig(context).getAppSettingInfo().getImUrl();
        HttpProcessor.executeQueryString(context, url, "processAllowOrDisAllow Add 同意某人添加好友的申请", request, BaseResBean.class, new ArrowHttpProcessListener<BaseResBean>() {
            @Override
            public void onSuccess(BaseResBean result) {
                // Only code 0 counts as success here. A null result skips all local updates but is
                // still passed to callBack.onSuccess.
                if (result != null && result.getCode() == 0) {
                    NotifyDBManager.instance().updateNotify(context, id, true, status);
                    // Any status other than AGREE only updates the notification; the relation and
                    // chat message changes happen only on agreement.
                    if (status == NotifyStatus.AGREE) {
                        // A ServiceNotBindException from the inner steps is caught and printed, so
                        // callBack.onSuccess below is still reached.
                        try {
                            UpdateFriendRelationParam param = new UpdateFriendRelationParam();
                            // Copies the ids from the request that was just sent, so the local
                            // relation matches what the server was told.
                            param.setCurrentUserId(request.getCurrentUserId());
                            param.setFriendId(request.getFriendId());
                            // A MemoryParamException here is caught on its own, so a failed
                            // relation update does not stop the chat message below from being
                            // saved.
                            try {
                                UserMemoryManager.instance().upDateFriendRelation(context, param);
                            } catch (MemoryParamException e) {
                                e.printStackTrace();
                            }


                            // Builds a local notify-format message between the two users so the
                            // new friendship shows up in the chat history. It is marked as
                            // incoming and already read.
                            ChatInfo chatInfo = new ChatInfo();
                            chatInfo.setCurrentUserId(addFriendsRequest.getTargetId());
                            chatInfo.setFriendId(addFriendsRequest.getSourceId());
                            chatInfo.setMessageFormat(MessageFormat.NOTIFY_I_AGREE_ADD_FRIENDS);
                            chatInfo.setMillis(System.currentTimeMillis());
                            chatInfo.setComing(true);
                            chatInfo.setReaded(true);
                            // The message is created locally rather than received, so its own chat
                            // message id is reused as its server message id.
                            chatInfo.setServerMessageId(chatInfo.getChatMessageId());
                            MessageManager.instance().saveMessage(context, chatInfo);
                        } catch (ServiceNotBindException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The caller gets the result whether or not the local relation and message updates
                // succeeded.
                if (callBack != null)
                    callBack.onSuccess(result);
            }

            @Override
            public void onStart() {
                if (callBack != null)
                    callBack.onStart();
            }

            @Override
            public void onCancelled() {
                if (callBack != null)
                    callBack.onCancelled();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (callBack != null)
                    callBack.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                if (callBack != null)
                    callBack.onFailure(e, msg);

            }
        });
    }


}
