/*
 * Static helpers for chat UI text: null-or-empty checks, readable file sizes, preview strings for
 * sessions and notification items, display names for users, and substring cuts around a marker.
 * The preview and notice builders read a message format or a JSON type tag, then pick a fixed
 * label or a phrase that starts with a user name. Names come from the value already given first,
 * and otherwise from UserMemoryManager lookups keyed by the current user's id. No state is kept
 * between calls.
 */
package com.belritia.im.kit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.belritia.arrow.core.buf.db.UserMemoryManager;
import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupRequest;
import com.belritia.arrow.core.service.MessageReceiverJsonContent;
import com.belritia.im.kit.model.chat.NotifyMessageChatBean;
import com.belritia.im.kit.model.chat.SessionBean;
import com.google.gson.Gson;

import java.io.File;
import java.math.BigDecimal;

public class StringUtils {
    /**
     * Null and zero-length strings count as empty, but a whitespace-only string does not.
     */
    public static boolean isEmpty(String string) {
        return string == null || string.length() <= 0;
    }

    public static boolean isStartWithHttp(String path) {
        if (isEmpty(path)) {
            return false;
        }
        // This is a plain case-sensitive prefix test, so both http and https paths match while an
        // uppercase HTTP prefix does not.
        return path.startsWith("http");
    }


    /**
     * Returns null when the path is null, empty or does not exist on disk; otherwise it returns
     * the getFormatSize text for file.length().
     */
    public static String getFileLength(String path) {
        String length = null;
        if (!isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                length = getFormatSize(file.length());
            }
        }
        return length;
    }

    /**
     * 根据文件大小计算出对应的大小
     */
    public static String getFormatSize(double size) {
        String result;
        // Zero and negative sizes both report 0B.
        if (size <= 0) {
            result = "0B";
        } else {
            double kiloByte = size / 1024;
            // Sizes up to and including 1024 stay in bytes and print as a double, so 1024 gives
            // 1024.0B and 500 gives 500.0B.
            if (kiloByte <= 1) {
                result = size + "B";
            } else {
                double megaByte = kiloByte / 1024;
                if (megaByte < 1) {
                    // Each unit step divides by 1024 and rounds half-up to two places; for example
                    // 1536 gives kiloByte 1.5 and megaByte below 1, so the result is 1.50K.
                    // Building the BigDecimal from Double.toString keeps the short decimal form
                    // rather than the full binary expansion of the double.
                    BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
                    result = result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
                } else {
                    double gigaByte = megaByte / 1024;
                    if (gigaByte < 1) {
                        BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
                        // Example: 5,242,880 bytes gives kiloByte 5120 and megaByte 5.0, so the
                        // result is 5.00M.
                        result = result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
                    } else {
                        double teraBytes = gigaByte / 1024;
                        if (teraBytes < 1) {
                            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
                            result = result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
                        } else {
                            // Terabytes is the largest unit, so anything of 1024 gigabytes or more
                            // ends in T with no further scaling.
                            BigDecimal result4 = new BigDecimal(teraBytes);
                            result = result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
                        }
                    }
                }
            }
        }
        return result;
    }

    //    获取session 展示文字
    public static String getMessageFormatText(SessionInfo sessionInfo) {
        // A missing session or a missing format yields an empty string instead of null.
        String messageText = "";
        if (sessionInfo == null) {
            return messageText;
        }

        MessageFormat messageFormat = sessionInfo.getMessageFormat();
        if (messageFormat == null) {
            return messageText;
        }

        // The stored content is the default and stays as it is for TEXT and for any format not
        // matched below; media formats replace it with a fixed bracketed label.
        messageText = sessionInfo.getContent();
        if (messageFormat == MessageFormat.TEXT) {


        } else if (messageFormat == MessageFormat.AUDIO) {
            messageText = "[语音]";
        } else if (messageFormat == MessageFormat.IMAGE) {
            messageText = "[图片]";
        } else if (messageFormat == MessageFormat.FILE) {
            messageText = "[文件]";
        } else if (messageFormat == MessageFormat.VEDIO) {
            messageText = "[视频]";
        } else if (messageFormat == MessageFormat.LOCATION) {
            messageText = "[位置]";
        } else if (messageFormat == MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME) {
            StringBuilder stringBuilder = new StringBuilder();

            // A null friend name becomes empty, so the phrase starts with the action instead of
            // the word null that StringBuilder would append.
            String userName = sessionInfo.getFriendName() == null ? "" : sessionInfo.getFriendName();

            // In this case the content is the new group name, placed after the action phrase.
            messageText = stringBuilder.append(userName).append("修改群名称为").append(sessionInfo.getContent()).toString();
        } else if (messageFormat == MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_ICON) {
            StringBuilder stringBuilder = new StringBuilder();

            String userName = sessionInfo.getFriendName() == null ? "" : sessionInfo.getFriendName();

            // The icon change carries no content, so only the name and the fixed phrase are shown.
            messageText = stringBuilder.append(userName).append("修改了群头像").toString();

        } else if (messageFormat == MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON) {
            StringBuilder stringBuilder = new StringBuilder();
            String userName = sessionInfo.getFriendName() == null ? "" : sessionInfo.getFriendName();
            messageText = stringBuilder.append(userName).append("修改了群信息").toString();
        }

        return messageText;
    }

    /**
     * Counterpart for notification chat items: it starts from getNotifyContent and rewrites it
     * only for the three group-update formats, adding getTargetName in front. Every other listed
     * format, like any format not listed, returns the notify content unchanged.
     */
    public static String getMessageFormatText(NotifyMessageChatBean chatBean) {
        String messageText = "";
        if (chatBean == null) {
            return messageText;
        }

        MessageFormat messageFormat = chatBean.getMessageFormat();
        if (messageFormat == null) {
            return messageText;
        }

        messageText = chatBean.getNotifyContent();
        if (messageFormat == MessageFormat.TEXT) {


        } else if (messageFormat == MessageFormat.AUDIO) {
        } else if (messageFormat == MessageFormat.IMAGE) {
        } else if (messageFormat == MessageFormat.FILE) {
        } else if (messageFormat == MessageFormat.VEDIO) {
        } else if (messageFormat == MessageFormat.LOCATION) {
        } else if (messageFormat == MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME) {
            StringBuilder stringBuilder = new StringBuilder();

            String userName = chatBean.getTargetName() == null ? "" : chatBean.getTargetName();

            messageText = stringBuilder.append(userName).append("修改群名称为").append(chatBean.getNotifyContent()).toString();
        } else if (messageFormat == MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_ICON) {
            StringBuilder stringBuilder = new StringBuilder();

            String userName = chatBean.getTargetName() == null ? "" : chatBean.getTargetName();

            messageText = stringBuilder.append(userName).append("修改了群头像").toString();

        } else if (messageFormat == MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON) {
            StringBuilder stringBuilder = new StringBuilder();
            String userName = chatBean.getTargetName() == null ? "" : chatBean.getTargetName();
            messageText = stringBuilder.append(userName).append("修改了群信息").toString();
        } else if (messageFormat == MessageFormat.AT) {

        } else if (messageFormat == MessageFormat.NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS) {

        } else if (messageFormat == MessageFormat.NOTIFY_SOME_ONE_ADD_FRIENDS) {

        } else if (messageFormat == MessageFormat.NOTIFY_I_AGREE_ADD_FRIENDS) {
        } else if (messageFormat == MessageFormat.NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS) {

        } else if (messageFormat == MessageFormat.NOTIFY_USER_REQUEST_JOIN_GROUP) {
        } else if (messageFormat == MessageFormat.NOTIFY_MANAGER_AGREE_JOIN_GROUP) {
        } else if (messageFormat == MessageFormat.NOTIFY_MANAGER_CREATE_GROUP) {

        } else if (messageFormat == MessageFormat.NOTIFY_USER_CANCEL_GROUP) {
        } else if (messageFormat == MessageFormat.NOTIFY_MANAGER_DISSOLVE_GROUP) {
        } else if (messageFormat == MessageFormat.NOTIFY_MANAGER_FORCE_CANCEL_GROUP) {
        } else if (messageFormat == MessageFormat.NOTIFY_MANAGER_INVITE_JOIN_GROUP) {
        } else if (messageFormat == MessageFormat.NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE) {
        } else if (messageFormat == MessageFormat.NOTIFY_USER_AGREE_INVITE) {
        } else if (messageFormat == MessageFormat.NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP) {
        } else if (messageFormat == MessageFormat.NOTIFY_USER_REFUSE_INVITE) {
        } else if (messageFormat == MessageFormat.ERROR_FORMAT) {
        } else if (messageFormat == MessageFormat.CUSTOM_JSON) {
        } else if (messageFormat == MessageFormat.NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY) {
        } else if (messageFormat == MessageFormat.NOTIFY_MANAGER_REFUSE_JOIN_GROUP) {
        }

        return messageText;
    }

    /**
     * Builds a group-join notice from a JSON envelope. Gson reads the outer object, and its
     * messageType tag chooses which request class the nested request string is parsed into; any
     * other tag returns an empty string. Exceptions from the name lookup pass up to the caller.
     */
    public static String getContentText(String notify_content, int myUserId, Context context) throws Exception {
        MessageReceiverJsonContent messageContent = new Gson().fromJson(notify_content, MessageReceiverJsonContent.class);
        String messageType = messageContent.getMessageType();
        String request = messageContent.getRequest();
        String msg = "";
        if (messageType.equals("AllowOrDisallowInvitedToGroupRequest")) {
            AllowOrDisallowInvitedToGroupRequest allowOrDisallowUserAddedToGroupRequest = new Gson().fromJson(request, AllowOrDisallowInvitedToGroupRequest.class);

            // The wording depends on whether the current user is the manager in the request: the
            // manager sees only who joined, and anyone else sees who invited whom.
            if (myUserId == allowOrDisallowUserAddedToGroupRequest.getManagerId()) {
//                同意邀请入群 自己是管理员
                msg = getUserName(context, myUserId, allowOrDisallowUserAddedToGroupRequest.getUserId(), allowOrDisallowUserAddedToGroupRequest.getUserName()) + "已加入群";

            } else {
//                同意邀请入群     自己是普通群员
                msg = getUserName(context, myUserId, allowOrDisallowUserAddedToGroupRequest.getManagerId(), allowOrDisallowUserAddedToGroupRequest.getManagerName()) + "邀请" + getUserName(context, myUserId, allowOrDisallowUserAddedToGroupRequest.getUserId(), allowOrDisallowUserAddedToGroupRequest.getUserName()) + "加入群";
            }
        } else if (messageType.equals("AllowOrDisallowUserAddedToGroupRequest")) {
            AllowOrDisallowUserAddedToGroupRequest allowOrDisallowUserAddedToGroupRequest = new Gson().fromJson(request, AllowOrDisallowUserAddedToGroupRequest.class);
            // This request type gives the joined-user wording no matter who the current user is.
            msg = getUserName(context, myUserId, allowOrDisallowUserAddedToGroupRequest.getUserId(), allowOrDisallowUserAddedToGroupRequest.getUserName()) + "已加入群";

        }
        return msg;
    }

    /**
     * 获取用户姓名
     */
    private static String getUserName(Context context, int myUserId, int userId, String userName) throws Exception {
        String userMame;
        // Names are resolved in this order: the supplied name, then the cached user record for
        // this viewer, then the numeric id as text. For example, user 42 with no name and no
        // record shows as 42.
        if (TextUtils.isEmpty(userName)) {
            UserDbInfo userDbInfo = UserMemoryManager.instance().loadUserInfo(context, myUserId, userId);
            if (userDbInfo == null) {
                userMame = userId + "";
            } else {
                userMame = userDbInfo.getUserName();
            }
        } else {
            userMame = userName;
        }
        return userMame;
    }

    /**
     * 从flag开始截取
     */
    public static String subStringFromFlag(String filePath, String flag) {
        // Cuts after the first match by skipping one character past its start, so a one-character
        // flag is dropped completely: ("dir/a/b.txt", "/") gives "a/b.txt". Returns null when the
        // flag is absent; the path must not be null.
        int index = filePath.indexOf(flag);
        String temp = null;
        if (index >= 0) {
            temp = filePath.substring(index + 1, filePath.length());
        }
        return temp;
    }

    /**
     * Fills in the session's friend name only when it is empty, using the same lookup-then-id
     * fallback as getUserName; userId is the current user's id passed as the owner of the lookup.
     * The bean is changed in place, and only its name field is written.
     */
    public static void setUserNameIcon(Context context, int userId, SessionBean sessionBean) throws Exception {

        if (TextUtils.isEmpty(sessionBean.getFriendName())) {
            UserDbInfo userDbInfo = UserMemoryManager.instance().loadUserInfo(context, userId, sessionBean.getFriendId());
            if (userDbInfo == null) {
                sessionBean.setFriendName(sessionBean.getFriendId() + "");
            } else {
                sessionBean.setFriendName(userDbInfo.getUserName());
            }
        }

    }

    /**
     * Returns the part before the first match of flag, so ("photo.jpg.tmp", ".") gives "photo";
     * returns null when the flag is absent.
     */
    public static String subStringToFlag(String filePath, String flag) {
        int index = filePath.indexOf(flag);
        String temp = null;
        if (index >= 0) {
            temp = filePath.substring(0, index);
        }
        return temp;
    }
}
