/*
 * Wraps the user, friend and chat-history calls of an IM client. Each public method looks up the
 * IM server URL (or the upload URL) from a new ArrowIMConfig, hands a request object to
 * HttpProcessor, and passes the outcome on to the caller's ArrowHttpProcessListener. Several
 * methods wrap the caller's listener in an inner one that does local work before forwarding:
 * sorting friends by initial, saving a changed password, name or icon into ArrowIMConfig and
 * UserMemoryManager, deleting sessions of removed friends, or turning server history records into
 * ChatInfo objects. The two icon-and-profile methods chain calls: upDateUserIcon uploads a local
 * image file, and the URL it produces is written into the request before the profile update runs.
 * The class holds no fields, so the only state shared between calls is what ArrowIMConfig and the
 * session and memory managers keep.
 */
package com.belritia.arrow.core.httprequest;

import android.content.Context;

import com.belritia.arrow.core.MemoryParamException;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.SessionManager;
import com.belritia.arrow.core.buf.db.UserMemoryManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.httprequest.request.friend.UpdateFriendRemarkRequest;
import com.belritia.arrow.core.httprequest.request.shield.ShieldFriendRequest;
import com.belritia.arrow.core.httprequest.request.user.AddFriendHttpRequest;
import com.belritia.arrow.core.httprequest.request.user.DeleteFriendHttpRequest;
import com.belritia.arrow.core.httprequest.request.user.GetFriendListRequest;
import com.belritia.arrow.core.httprequest.request.user.GetSingleChatHistoryChatRecordRequest;
import com.belritia.arrow.core.httprequest.request.user.GetUsersHttpRequest;
import com.belritia.arrow.core.httprequest.request.user.SearchUserRequest;
import com.belritia.arrow.core.httprequest.request.user.UpdatePasswordRequest;
import com.belritia.arrow.core.httprequest.request.user.UpdateUserInfoHttpRequest;
import com.belritia.arrow.core.httprequest.request.user.UpdateUserNameIconHttpRequest;
import com.belritia.arrow.core.httprequest.result.BaseResBean;
import com.belritia.arrow.core.httprequest.result.ResultOfGetFriends;
import com.belritia.arrow.core.httprequest.result.ResultOfGetUserInfo;
import com.belritia.arrow.core.httprequest.result.ResultOfSearchUserResBean;
import com.belritia.arrow.core.httprequest.result.SingleHistoryListRecordBean;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.CheckData;
import com.belritia.arrow.utils.FirstLetterUtil;
import com.belritia.arrow.utils.StringUtil;
import com.belritia.arrow.utils.http.HttpProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

/**
 * 类说明:用户接口请求类
 *
 */
public class UserInterfaceProcessor {


    /**
     * 获取好友
     *
     * @param context
     * @param request
     * @param callBack
     */
    public void getFriends(final Context context, GetFriendListRequest request, final ArrowHttpProcessListener<ResultOfGetFriends> callBack) {
        // The app id is written into the request before sending. addFriend and delFriend do the
        // same, while the other requests here are sent as the caller built them.
        request.setAppId(new ArrowIMConfig(context).getAppId());
        // The server URL is looked up on every call rather than kept in a field.
        String imURL = new ArrowIMConfig(context).getAppSettingInfo().getImUrl();
        // The string passed to HttpProcessor is a descriptive label for the call. The inner
        // listener stands between HttpProcessor and the caller so the friend list can be prepared
        // before the caller sees it.
        HttpProcessor.executeQueryString(context, imURL, "getFriends 获取好友列表", request, ResultOfGetFriends.class, new
                ArrowHttpProcessListener<ResultOfGetFriends>() {
                    // Every forwarding method checks callBack for null, so a caller may pass no
                    // listener and the request still runs.
                    @Override
                    public void onStart() {
                        if (callBack != null) {
                            callBack.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(ResultOfGetFriends result) {
                        // Preparation runs only for a non-null result with a non-empty list; a
                        // null or empty result goes straight to the caller.
                        if (result != null && result.getDatas() != null && result.getDatas().size() > 0) {
                            for (ResultOfGetFriends.FriendInfo f : result.getDatas()) {
                                if (f != null) {
                                    // Each non-null friend gets an initial from
                                    // FirstLetterUtil.getFirstChar of the user name, or "#" when
                                    // the name is empty, so every entry has an initial before
                                    // sorting; null entries are skipped.
                                    if (!StringUtil.isEmpty(f.getUserName())) {
                                        f.setInitial(FirstLetterUtil.getFirstChar(f.getUserName()));
                                    } else {
                                        f.setInitial("#");
                                    }
                                }
                            }
                            // The list from result.getDatas() is handed to SortList.Sort together
                            // with the getter name getInitial, so the order depends on the
                            // initials set just above.
                            FirstLetterUtil.SortList<ResultOfGetFriends.FriendInfo> sortList = new FirstLetterUtil.SortList<>();
                            sortList.Sort(result.getDatas(), "getInitial", "");
                        }
                        // The caller gets the same result object, after the initials were set and
                        // Sort was called on its list.
                        if (callBack != null) {
                            callBack.onSuccess(result);
                        }
                    }

                    @Override
                    public void onCancelled() {
                        if (callBack != null) {
                            callBack.onCancelled();
                        }
                    }

                    @Override
                    public void onFailure(HttpException ex, String msg) {
                        if (callBack != null) {
                            callBack.onFailure(ex, msg);
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        if (callBack != null) {
                            callBack.onLoading(total, current, isDownloading);
                        }
                    }
                });
    }

    /**
     * 修改密码
     *
     * @param context
     * @param request
     * @param callBack
     */
    public void updateUserPassword(final Context context, final UpdatePasswordRequest request, final
    ArrowHttpProcessListener<BaseResBean> callBack) {
        // Only onSuccess adds work here; the other callbacks just pass through.
        String imURL = new ArrowIMConfig(context).getAppSettingInfo().getImUrl();
        HttpProcessor.executeQueryString(context, imURL, "updateUserPassword 修改密码", request, BaseResBean.class, new
                ArrowHttpProcessListener<BaseResBean>() {
                    @Override
                    public void onStart() {
                        if (callBack != null) {
                            callBack.onStart();
                        }
                    }


                    @Override
                    public void onCancelled() {
                        if (callBack != null) {
                            callBack.onCancelled();
                        }
                    }


                    @Override
                    public void onFailure(HttpException ex, String msg) {
                        if (callBack != null) {
                            callBack.onFailure(ex, msg);
                        }
                    }


                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        if (callBack != null) {
                            callBack.onLoading(total, current, isDownloading);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResBean result) {
                        ArrowIMConfig arrowIMConfig = new ArrowIMConfig(context);
                        // The new password is stored in ArrowIMConfig only when the server
                        // answered with code 0 and the request carried a password. A non-zero code
                        // or an empty password leaves the stored one as it was.
                        if (result != null && result.getCode() == 0 && !StringUtil.isEmpty(request.getPassword())) {
                            arrowIMConfig.setUserPassword(request.getPassword());
                        }
                        // The local copy is updated before the caller's onSuccess runs, so the
                        // caller already reads the new password from ArrowIMConfig.
                        if (callBack != null) {
                            callBack.onSuccess(result);
                        }
                    }


                });
    }

    /**
     * 查询用户
     *
     * @param context
     * @param request
     * @param callBack
     */
    public void searchUsers(final Context context, SearchUserRequest request, ArrowHttpProcessListener<ResultOfSearchUserResBean> callBack) {
        // The caller's listener is passed straight to HttpProcessor, so it receives the search
        // result with no local processing. getUserInfo, addFriend, shieldFriendMessage and
        // updateFriendRemark work the same way.
        String imURL = new ArrowIMConfig(context).getAppSettingInfo().getImUrl();
        HttpProcessor.executeQueryString(context, imURL, "searchUsers 搜索用户信息", request, ResultOfSearchUserResBean
                .class, callBack);
    }

    /**
     * 获取用户信息
     *
     * @param context
     * @param requestId
     * @param callBack
     */
    public void getUserInfo(final Context context, int requestId, int userId, ArrowHttpProcessListener<ResultOfGetUserInfo>
            callBack) {
        // The request is built here from the context rather than by the caller. requestId becomes
        // the current user id, the one asking, and userId is the user whose information is
        // fetched.
        GetUsersHttpRequest request = new GetUsersHttpRequest(context);
        request.setCurrentUserId(requestId);
        request.setUserId(userId);
        String imURL = new ArrowIMConfig(context).getAppSettingInfo().getImUrl();
        HttpProcessor.executeQueryString(context, imURL, "getUserInfo 获取用户信息", request, ResultOfGetUserInfo.class,
                callBack);
    }

    /**
     * 添加好友
     *
     * @param context
     * @param request
     * @param callBack
     */
    public void addFriend(final Context context, final AddFriendHttpRequest request, ArrowHttpProcessListener<BaseResBean>
            callBack) {
        // Same appId step as getFriends; the rest is a plain pass-through.
        request.setAppId(new ArrowIMConfig(context).getAppId());
        String imURL = new ArrowIMConfig(context).getAppSettingInfo().getImUrl();
        HttpProcessor.executeQueryString(context, imURL, "addFriend 添加好友", request, BaseResBean.class, callBack);
    }

    /**
     * 将好友消息屏蔽
     *
     * @param context
     * @param request
     * @param callBack
     */
    public void shieldFriendMessage(Context context, ShieldFriendRequest request, ArrowHttpProcessListener<BaseResBean>
            callBack) {
        String imURL = new ArrowIMConfig(context).getAppSettingInfo().getImUrl();
        HttpProcessor.executeQueryString(context, imURL, "shieldFriendMessage 屏蔽好友消息", request, BaseResBean.class,
                callBack);
    }

    public void updateFriendRemark(Context context, UpdateFriendRemarkRequest request, ArrowHttpProcessListener<BaseResBean>
            callBack) {
        String imURL = new ArrowIMConfig(context).getAppSettingInfo().getImUrl();
        HttpProcessor.executeQueryString(context, imURL, "updateFriendRemark 修改好友备注", request, BaseResBean.class,
                callBack);
    }


    /**
     * 删除好友
     *
     * @param context
     * @param request
     * @param friendIds
     * @param callBack
     */
    public void delFriend(final Context context, final DeleteFriendHttpRequest request, final List<Integer> friendIds,
                          final ArrowHttpProcessListener<BaseResBean> callBack) {
        // The ids are joined into one string with a comma after each, so [3, 7] becomes "3,7,". An
        // empty list gives an empty string.
        String friend_ids = "";
        for (int id : friendIds) {
            friend_ids = friend_ids + id + ",";
        }
        request.setFriendIds(friend_ids);
        request.setAppId(new ArrowIMConfig(context).getAppId());
        String imURL = new ArrowIMConfig(context).getAppSettingInfo().getImUrl();
        // friendIds itself is kept for onSuccess, where it is used again to clear local sessions.
        HttpProcessor.executeQueryString(context, imURL, "delFriend 删除好友", request, BaseResBean.class, new
                ArrowHttpProcessListener<BaseResBean>() {
                    // Unlike the other wrappers in this class, each override here first calls the
                    // ArrowHttpProcessListener base method and then forwards to the caller.
                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                        if (callBack != null) {
                            callBack.onCancelled();
                        }
                    }

                    @Override
                    public void onFailure(HttpException ex, String msg) {
                        super.onFailure(ex, msg);
                        if (callBack != null) {
                            callBack.onFailure(ex, msg);
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        super.onLoading(total, current, isDownloading);
                        if (callBack != null) {
                            callBack.onLoading(total, current, isDownloading);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (callBack != null) {
                            callBack.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResBean result) {
                        super.onSuccess(result);
                        // Local sessions are removed only after the server reports code 0, so a
                        // delete the server rejects keeps the chats on the device.
                        if (result != null && result.getCode() == 0) {
                            if (friendIds != null && friendIds.size() > 0) {
                                for (int fromuserId : friendIds) {
                                    try {
                                        // Each removed friend's session with the current user is
                                        // deleted, passing false as the last argument. A
                                        // ServiceNotBindException for one friend is printed, and
                                        // the loop goes on with the next.
                                        SessionManager.instance().deleteSession(context, request.getCurrentUserId(), fromuserId, false);
                                    } catch (ServiceNotBindException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // The caller is told of success after the cleanup, whatever the code, so
                        // non-zero codes also arrive through onSuccess.
                        if (callBack != null) {
                            callBack.onSuccess(result);
                        }
                    }
                });
    }

    public void updateUserInfo(final Context context, final UpdateUserInfoHttpRequest request, ArrowHttpProcessListener<BaseResBean>
            callBack) {
        // Called directly and also by updateUserInfoAndUpLoadIcon, which first replaces a local
        // icon path in the request with the uploaded URL.
        String imURL = new ArrowIMConfig(context).getAppSettingInfo().getImUrl();
        HttpProcessor.executeQueryString(context, imURL, "updateUserInfo 修改用户资料", request, BaseResBean.class, new
                ArrowHttpProcessListener<BaseResBean>() {
                    @Override
                    public void onStart() {
                        if (callBack != null) {
                            callBack.onStart();
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        if (callBack != null) {
                            callBack.onLoading(total, current, isDownloading);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResBean result) {
                        if (result.getCode() == 0) {
                            ArrowIMConfig arrowIMConfig = new ArrowIMConfig(context);
                            // Name and icon are copied into ArrowIMConfig only when non-empty. A
                            // request that changes just the name keeps the stored icon, and a
                            // request that changes just the icon keeps the stored name.
                            if (!StringUtil.isEmpty(request.getUserName())) {
                                arrowIMConfig.setUserName(request.getUserName());
                            }
                            if (!StringUtil.isEmpty(request.getUserIcon())) {
                                arrowIMConfig.setUserIcon(request.getUserIcon());
                            }
                            String userLoginName = arrowIMConfig.getLoginName();
                            // The database record is built from the values now in ArrowIMConfig
                            // rather than from the request, so fields the request left empty still
                            // carry the stored values. The current user id fills both id
                            // arguments, and the login name comes from the config.
                            UserDbInfo userDbInfo = new UserDbInfo(request.getCurrentUserId(), request.getCurrentUserId(),
                                    arrowIMConfig.getUserName(), arrowIMConfig.getUserIcon(), userLoginName);
                            // A MemoryParamException or ServiceNotBindException from the memory
                            // store is only printed; the caller still gets onSuccess below.
                            try {
                                UserMemoryManager.instance().upDateUserDbInfo(context, userDbInfo);
                            } catch (MemoryParamException e) {
                                e.printStackTrace();
                            } catch (ServiceNotBindException e) {
                                e.printStackTrace();
                            }
                        }
                        // onSuccess reaches the caller for every code, after the local update when
                        // the code was 0.
                        if (callBack != null) {
                            callBack.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(HttpException ex, String msg) {
                        if (callBack != null) {
                            callBack.onFailure(ex, msg);
                        }
                    }

                    @Override
                    public void onCancelled() {
                        if (callBack != null) {
                            callBack.onCancelled();
                        }
                    }
                });
    }

    public void updateUserName(final Context context, final UpdateUserNameIconHttpRequest request, ArrowHttpProcessListener<BaseResBean>
            callBack) {
        // Follows the same flow as updateUserInfo, but for an UpdateUserNameIconHttpRequest. It is
        // the second step of updateUserNameIcon.
        String imURL = new ArrowIMConfig(context).getAppSettingInfo().getImUrl();
        HttpProcessor.executeQueryString(context, imURL, "updateUserInfo 修改用户资料", request, BaseResBean.class, new
                ArrowHttpProcessListener<BaseResBean>() {
                    @Override
                    public void onStart() {
                        if (callBack != null) {
                            callBack.onStart();
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        if (callBack != null) {
                            callBack.onLoading(total, current, isDownloading);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResBean result) {
                        // On code 0 the name and icon go into ArrowIMConfig when non-empty. The
                        // merged values are then saved as the current user's UserDbInfo, exactly
                        // as in updateUserInfo.
                        if (result.getCode() == 0) {
                            ArrowIMConfig arrowIMConfig = new ArrowIMConfig(context);
                            if (!StringUtil.isEmpty(request.getUserName())) {
                                arrowIMConfig.setUserName(request.getUserName());
                            }
                            if (!StringUtil.isEmpty(request.getUserIcon())) {
                                arrowIMConfig.setUserIcon(request.getUserIcon());
                            }
                            String userLoginName = arrowIMConfig.getLoginName();
                            UserDbInfo userDbInfo = new UserDbInfo(request.getCurrentUserId(), request.getCurrentUserId(),
                                    arrowIMConfig.getUserName(), arrowIMConfig.getUserIcon(), userLoginName);
                            try {
                                UserMemoryManager.instance().upDateUserDbInfo(context, userDbInfo);
                            } catch (MemoryParamException e) {
                                e.printStackTrace();
                            } catch (ServiceNotBindException e) {
                                e.printStackTrace();
                            }
                        }
                        if (callBack != null) {
                            callBack.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(HttpException ex, String msg) {
                        if (callBack != null) {
                            callBack.onFailure(ex, msg);
                        }
                    }

                    @Override
                    public void onCancelled() {
                        if (callBack != null) {
                            callBack.onCancelled();
                        }
                    }
                });
    }


    public void getSingleChatHistoryChatRecord(Context context, GetSingleChatHistoryChatRecordRequest request, final
    ArrowHttpProcessListener<List<ChatInfo>> callBack) {
        // Each check returns early without calling the listener. A context or id that CheckData
        // rejects ends the call, with only what CheckData itself reports.
        if (!CheckData.checkContext("ArrowClient getSingleHistoryChatRecord", context)) {
            return;
        }
        if (!CheckData.checkInt("ArrowClient getSingleHistoryChatRecord", "userId", request.getCurrentUserId())) {
            return;
        }
        if (!CheckData.checkInt("ArrowClient getSingleHistoryChatRecord", "targetId", request.getTargetId())) {
            return;
        }

        // The raw SingleHistoryListRecordBean is converted in the inner listener, which is why the
        // caller's listener is typed for List<ChatInfo> instead.
        String imURL = new ArrowIMConfig(context).getAppSettingInfo().getImUrl();
        HttpProcessor.executeQueryString(context, imURL, "getGroupHistoryChatRecord 获取群历史聊天记录(网络)", request,
                SingleHistoryListRecordBean.class, new ArrowHttpProcessListener<SingleHistoryListRecordBean>() {
                    @Override
                    public void onStart() {
                        if (callBack != null) {
                            callBack.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(SingleHistoryListRecordBean result) {
                        // A list is always delivered. For a null result, a non-zero code or a
                        // missing message list, the caller gets an empty list through onSuccess
                        // rather than onFailure.
                        List<ChatInfo> chatList = new ArrayList<>();
                        if (result != null && result.getCode() == 0) {
                            ArrayList<SingleHistoryListRecordBean.SingleHistoryRecordBean> list = result.getMessageList();
                            if (list != null) {
                                for (SingleHistoryListRecordBean.SingleHistoryRecordBean single : list) {
                                    ChatInfo chatInfo = new ChatInfo();
                                    chatInfo.setCurrentUserId(request.getCurrentUserId());
                                    chatInfo.setServerMessageId(single.getMessageId());
                                    // Direction comes from comparing ids. With current user 5, a
                                    // record whose sourceId is 5 was sent by this user, so it is
                                    // outgoing with send status 1. A sourceId of 9 marks an
                                    // incoming message, whose send status is left unset.
                                    if (request.getCurrentUserId() == single.getSourceId()) {
                                        chatInfo.setComing(false);
                                        chatInfo.setSendStatus(1);
                                    } else {
                                        chatInfo.setComing(true);
                                    }
                                    // The friend id is always the request's target, whichever side
                                    // sent the record.
                                    chatInfo.setFriendId(request.getTargetId());
                                    chatInfo.setMillis(single.getSendTime());
                                    chatInfo.setContent(single.getMessageContent());
                                    chatInfo.setMessageFormat(single.getMessageFormat());
                                    // Records from the server history are all marked read, and
                                    // audio ones are also marked as downloaded.
                                    chatInfo.setReaded(true);
                                    if (chatInfo.getMessageFormat() == MessageFormat.AUDIO) {
                                        chatInfo.setDownLoaded(true);
                                    }

                                    chatList.add(chatInfo);
                                }
                            }
                        }
                        if (callBack != null) {
                            callBack.onSuccess(chatList);
                        }
                    }

                    @Override
                    public void onFailure(HttpException ex, String msg) {
                        if (callBack != null) {
                            callBack.onFailure(ex, msg);
                        }
                    }
                });

    }

    /**
     * Uploads a new icon first when one is given, then sends the profile update with the icon
     * field replaced by the uploaded URL. With no icon, the update is sent as is.
     */
    public void updateUserInfoAndUpLoadIcon(final Context context, final UpdateUserInfoHttpRequest request,
                                            final ArrowHttpProcessListener<BaseResBean>
                                                    callBack) {
        // At least one of name and icon must be set. When both are empty the call only logs an
        // error and the listener hears nothing.
        if (StringUtil.isEmpty(request.getUserName()) && StringUtil.isEmpty(request.getUserIcon())) {
            ArrowImLog.e("updateUserInfo", "userName、userIcon不能同时为空");
        } else {
            // A non-empty icon that CheckData.checkImgUrl accepts is treated as a local image file
            // to upload. If the icon is set but rejected there, neither branch runs and no request
            // is sent.
            if (CheckData.checkImgUrl("updateUserInfo", "userIcon", request.getUserIcon())) {
                upDateUserIcon(context, request.getCurrentUserId(), request.getUserIcon(), MessageFormat.FILE, new
                        ArrowHttpProcessListener<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // The upload's onSuccess gives the full download URL. Only a
                                // non-empty one is written into the same request object before
                                // updateUserInfo sends it, and from then on the caller's listener
                                // follows the profile update.
                                if (!StringUtil.isEmpty(result)) {
                                    request.setUserIcon(result);
                                    updateUserInfo(context, request, callBack);
                                }
                            }

                            // An upload failure is logged and reported to the caller, and the
                            // profile update does not run.
                            @Override
                            public void onFailure(HttpException ex, String msg) {
                                ArrowImLog.e("updateUserInfo", ex + "   " + msg);
                                if (callBack != null) {
                                    callBack.onFailure(ex, msg);
                                }
                            }
                        });
            } else if (StringUtil.isEmpty(request.getUserIcon())) {
                // Reached when only the name is set, so the profile update goes out directly.
                updateUserInfo(context, request, callBack);
            }
        }
    }

    /**
     * Mirrors updateUserInfoAndUpLoadIcon for an UpdateUserNameIconHttpRequest, ending in
     * updateUserName instead of updateUserInfo.
     */
    public void updateUserNameIcon(final Context context, final UpdateUserNameIconHttpRequest request,
                                            final ArrowHttpProcessListener<BaseResBean>
                                                    callBack) {
        if (StringUtil.isEmpty(request.getUserName()) && StringUtil.isEmpty(request.getUserIcon())) {
            ArrowImLog.e("updateUserInfo", "userName、userIcon不能同时为空");
        } else {
            // Same acceptance rule as above: an icon that is set but rejected sends nothing.
            if (CheckData.checkImgUrl("updateUserInfo", "userIcon", request.getUserIcon())) {
                upDateUserIcon(context, request.getCurrentUserId(), request.getUserIcon(), MessageFormat.FILE, new
                        ArrowHttpProcessListener<String>() {
                            @Override
                            public void onSuccess(String result) {
                                if (!StringUtil.isEmpty(result)) {
                                    request.setUserIcon(result);
                                    // The uploaded URL replaces the local path in the request
                                    // before the name-and-icon update is sent.
                                    updateUserName(context, request, callBack);
                                }
                            }

                            @Override
                            public void onFailure(HttpException ex, String msg) {
                                ArrowImLog.e("updateUserInfo", ex + "   " + msg);
                                if (callBack != null) {
                                    callBack.onFailure(ex, msg);
                                }
                            }
                        });
            } else if (StringUtil.isEmpty(request.getUserIcon())) {
                updateUserName(context, request, callBack);
            }
        }
    }


    /**
     * Uploads the local file at the icon path and reports a download URL string through onSuccess.
     */
    public void upDateUserIcon(final Context context, int userId, String icon, MessageFormat format, final
    ArrowHttpProcessListener<String> callBack) {
        // Only MessageFormat.FILE is accepted. Any other format, an empty path, or a path with no
        // file behind it is logged and returns without any listener call.
        if (format != MessageFormat.FILE) {
            ArrowImLog.e("ArrowIM", "upDateUserIcon format != FILE");
        } else {
            if (StringUtil.isEmpty(icon)) {
                ArrowImLog.e("ArrowIM", "upDateUserIcon icon 为空");
            } else {
                // icon is used here as a local file path, not as a URL.
                File file = new File(icon);
                if (!file.exists()) {
                    ArrowImLog.e("ArrowIM", "upDateGroupIcon 文件不存在");
                } else {
                    // The upload goes to the configured upload URL, not to the IM URL used by the
                    // other methods.
                    String upLoadUrl = new ArrowIMConfig(context).getAppSettingInfo().getUploadUrl();
                    ArrowImLog.i("ArrowIM", "upDateUserInfo upLoadUrl-- > " + upLoadUrl);
                    RequestParams params = new RequestParams(upLoadUrl);
                    // The body is multipart, with the file under "uploadedfile" and the user id as
                    // text under "userHeadIcon".
                    params.setMultipart(true);
                    params.addBodyParameter("uploadedfile", new File(icon));
                    params.addBodyParameter("userHeadIcon", userId + "");
                    // The inner listener uses the xUtils callbacks onCancelled(CancelledException)
                    // and onError, forwarding both to the caller; onFinished does nothing.
                    HttpProcessor.UpLoadFile(params, new ArrowHttpProcessListener<String>() {
                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                            if (callBack != null) {
                                callBack.onCancelled(cex);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                            if (callBack != null) {
                                callBack.onError(ex, isOnCallback);
                            }
                        }

                        @Override
                        public void onFinished() {
                        }

                        @Override
                        public void onSuccess(String result) {
                            // The returned path is the configured download URL joined with the
                            // relative path the server sends back.
                            String icoPath = new ArrowIMConfig(context).getAppSettingInfo().getDownLoadUrl();
                            // Emptiness is checked before the last character is read, since
                            // substring(length - 1) on an empty string would throw. A trailing "/"
                            // is added if missing.
                            if (!StringUtil.isEmpty(icoPath)) {
                                if (!icoPath.substring(icoPath.length() - 1).equals("/")) {
                                    icoPath = icoPath + "/";
                                }
                            }
                            try {

                                // The server may answer with a JSON object holding the relative path in "Url"
                                JSONObject jsonObject = new JSONObject(result);
                                // Without a "Url" key, the whole body stays as the path. A body
                                // that is not JSON throws JSONException, which is printed below,
                                // and the raw body is used as well.
                                if (jsonObject.has("Url")) {
                                    result = jsonObject.getString("Url");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // For example, a download URL of "files" becomes "files/", and an
                            // answer with Url "icons/7.png" gives "files/icons/7.png". With no
                            // download URL set, the relative path is returned alone.
                            icoPath = icoPath + result;
                            if (callBack != null) {
                                callBack.onSuccess(icoPath);
                            }
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isDownloading) {
                            if (callBack != null) {
                                callBack.onLoading(total, current, isDownloading);
                            }
                        }

                        @Override
                        public void onStart() {
                            if (callBack != null) {
                                callBack.onStart();
                            }
                        }
                    });
                }
            }
        }
    }
}
