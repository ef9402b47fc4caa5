/*
 * Static helpers that register a RefreshReceiver and send broadcasts through
 * LocalBroadcastManager, so the traffic stays inside this process. Each register method adds one
 * filter with one action. Calling several of them on the same receiver gives it several actions,
 * and unRegisterRefreshReceiver removes them all at once. Each send method builds an Intent with
 * an action and the extras keys that RefreshReceiver.onReceive reads, so the key strings here and
 * there must match. A null Context or receiver makes any call a silent no-op, and delivery happens
 * later on the main thread, not during sendBroadcast.
 */
package com.belritia.xxjcy.common.broadcastreceiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;

import java.util.List;

public class RefreshReceiverUtils {

    /**
     * Matches every broadcast sent with ACTION_WITH_DATA; the receiver then hands the Intent to
     * its with-data listener.
     */
    public static void registerRefreshReceiverWithData(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            // 动态注册广播接收器
            IntentFilter filter = new IntentFilter();
            filter.addAction(RefreshReceiverConfig.ACTION_WITH_DATA);
            LocalBroadcastManager.getInstance(CTX).registerReceiver(refreshReceiver, filter);
        }
    }

    /**
     * Registers for ACTION_WITHOUT_DATA; the receiver needs a without-data listener set by
     * delivery time, or the broadcast is dropped.
     */
    public static void registerRefreshReceiverWithoutData(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            // 动态注册广播接收器
            IntentFilter filter = new IntentFilter();
            filter.addAction(RefreshReceiverConfig.ACTION_WITHOUT_DATA);
            LocalBroadcastManager.getInstance(CTX).registerReceiver(refreshReceiver, filter);
        }
    }

    /**
     * 对个人信息的更新注册广播
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerPsersonInfoUpdateReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            // 动态注册广播接收器
            IntentFilter filter = new IntentFilter();
            filter.addAction(RefreshReceiverConfig.ACTION_PERSON_INFO_UPDATE_RESULT);
            LocalBroadcastManager.getInstance(CTX).registerReceiver(refreshReceiver, filter);
        }
    }

    /**
     * 注册群列表更新广播
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerGroupListUpdateReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            // 动态注册广播接收器
            IntentFilter filter = new IntentFilter();
            filter.addAction(RefreshReceiverConfig.ACTION_GROUP_LIST_UPDATE);
            LocalBroadcastManager.getInstance(CTX).registerReceiver(refreshReceiver, filter);
        }
    }

    /**
     * 发送群列表更新广播
     *
     * @param CTX
     */
    public static void sendGroupListUpdate(Context CTX) {
        if (CTX != null) {
            Intent intent = new Intent();
            intent.setAction(RefreshReceiverConfig.ACTION_GROUP_LIST_UPDATE);
            LocalBroadcastManager.getInstance(CTX).sendBroadcast(intent);
        }
    }

    /**
     * 发送个人信息更新的广播
     *
     * @param CTX
     */
    public static void sendPsersonInfoUpdate(Context CTX) {
        if (CTX != null) {
            Intent intent = new Intent();
            intent.setAction(RefreshReceiverConfig.ACTION_PERSON_INFO_UPDATE_RESULT);
            LocalBroadcastManager.getInstance(CTX).sendBroadcast(intent);
        }
    }

    /**
     * 注册个人信息修改某一项广播
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerPsersonInfoItemUpdateReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            // 动态注册广播接收器
            IntentFilter filter = new IntentFilter();
            filter.addAction(RefreshReceiverConfig.ACTION_PERSON_INFO_ITEM_UPDATE);
            LocalBroadcastManager.getInstance(CTX).registerReceiver(refreshReceiver, filter);
        }
    }

    /**
     * 注册清除聊天记录广播
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerCleanChatMsgReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            LocalBroadcastManager.getInstance(CTX).registerReceiver(refreshReceiver, getFilter(RefreshReceiverConfig.ACTION_CLEAN_CHAT_RECORD));
        }
    }

    /**
     * 注册聊天选择发送信息广播
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerChatChooseMsgReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            LocalBroadcastManager.getInstance(CTX).registerReceiver(refreshReceiver, getFilter(RefreshReceiverConfig.ACTION_CHAT_CHOOSE_SEND_MSG));
        }
    }

    /**
     * Creates a fresh filter on each call, holding just the given action.
     */
    private static IntentFilter getFilter(String action) {
        // 动态注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        return filter;
    }

    /**
     * 发送个人信息修改某一项广播
     *
     * @param CTX
     * @param intent
     */
    private static void sendPsersonInfoItemUpdate(Context CTX, Intent intent) {
        if (CTX != null && intent != null) {
            intent.setAction(RefreshReceiverConfig.ACTION_PERSON_INFO_ITEM_UPDATE);
            LocalBroadcastManager.getInstance(CTX).sendBroadcast(intent);
        }
    }

    /**
     * 注册群信息修改某一项广播
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerGroupInfoItemUpdateReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            LocalBroadcastManager.getInstance(CTX).registerReceiver(refreshReceiver, getFilter(RefreshReceiverConfig.ACTION_GROUP_INFO_ITEM_UPDATE));
        }
    }

    /**
     * 注册邀请好友加群广播
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerInviteFriend2GroupReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            // 动态注册广播接收器
            IntentFilter filter = new IntentFilter();
            filter.addAction(RefreshReceiverConfig.ACTION_INVITE_FRIEND_2_GROUP);
            LocalBroadcastManager.getInstance(CTX).registerReceiver(refreshReceiver, filter);
        }
    }

    /**
     * 发送邀请好友加群更新广播
     *
     * @param CTX
     * @param groupId
     */
    public static void sendInviteFriend2Group(Context CTX, int groupId) {
        if (CTX != null) {
            Intent intent = new Intent();
            intent.putExtra("groupId", groupId);
            intent.setAction(RefreshReceiverConfig.ACTION_INVITE_FRIEND_2_GROUP);
            LocalBroadcastManager.getInstance(CTX).sendBroadcast(intent);
        }
    }

    /**
     * 发送广播通知发送选照片的信息
     *
     * @param CTX
     * @param imageList
     */
    public static void sendChatChooseImage(Context CTX, List<String> imageList) {
        if (CTX != null) {
            Intent intent = new Intent();
            intent.setAction(RefreshReceiverConfig.ACTION_CHAT_CHOOSE_SEND_MSG);
            intent.putExtra("chatChooseImageMutipule", new Gson().toJson(imageList));
            LocalBroadcastManager.getInstance(CTX).sendBroadcast(intent);
        }
    }

    /**
     * 发送广播通知发送选文件的信息
     *
     * @param CTX
     * @param fileList
     */
    public static void sendChatChooseFile(Context CTX, List<String> fileList) {
        if (CTX != null) {
            Intent intent = new Intent();
            intent.setAction(RefreshReceiverConfig.ACTION_CHAT_CHOOSE_SEND_MSG);
            intent.putExtra("chatChooseFileMutipule", new Gson().toJson(fileList));
            LocalBroadcastManager.getInstance(CTX).sendBroadcast(intent);
        }
    }

    /**
     * 发送清空聊天记录的广播
     *
     * @param CTX
     */
    public static void sendCleanChatMsg(Context CTX) {
        if (CTX != null) {
            Intent intent = new Intent();
            intent.setAction(RefreshReceiverConfig.ACTION_CLEAN_CHAT_RECORD);
            LocalBroadcastManager.getInstance(CTX).sendBroadcast(intent);
        }
    }

    /**
     * 发送广播通知选择视频
     *
     * @param CTX
     * @param videoPath
     */
    public static void sendChatChooseVideo(Context CTX, String videoPath) {
        if (CTX != null) {
            Intent intent = new Intent();
            intent.setAction(RefreshReceiverConfig.ACTION_CHAT_CHOOSE_SEND_MSG);
            intent.putExtra("chatChooseVideo", videoPath);
            LocalBroadcastManager.getInstance(CTX).sendBroadcast(intent);
        }
    }

    /**
     * 注销广播接收器
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void unRegisterRefreshReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX != null && refreshReceiver != null) {
            // 销毁广播
            LocalBroadcastManager.getInstance(CTX).unregisterReceiver(refreshReceiver);
        }
    }

}
