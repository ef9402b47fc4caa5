/*
 * Wraps Android broadcast plumbing into paired register and send helpers, each keyed by fixed
 * action strings. Every sender builds an Intent with one action and optional extras and posts it
 * through LocalBroadcastManager, so delivery stays inside the app process. The matching register
 * helper builds an IntentFilter for the same action or actions and attaches the caller's
 * RefreshReceiver through that same manager. Senders and receivers are linked only by these
 * literal action and extra-key strings, so a change on one side must be mirrored on the other. The
 * headset pair is the exception: it registers with the Context itself for system audio actions and
 * needs its own unregister helper.
 */
package com.belritia.im.kit.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.belritia.im.kit.common.config.UpdateGroupInfoItemConfig;
import com.belritia.im.kit.common.config.UpdatePersonInfoItemConfig;
import com.belritia.im.kit.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and keeps no state, so all registration state lives in
 * LocalBroadcastManager or the Context.
 */
public class RefreshReceiverUtils {

    /**
     * 注册用户信息更新广播
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerPsersonInfoUpdateReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        // A null context or receiver turns the call into a silent no-op: nothing is registered and
        // no error is raised. Most public helpers below open with this same guard.
        if (CTX == null || refreshReceiver == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        // This is the same literal that sendPsersonInfoUpdate sets, so this receiver hears only
        // the whole-profile refresh, not the single-item updates.
        intentFilter.addAction("action_person_info_update_result");
        registerBroadCast(CTX, refreshReceiver, intentFilter);
    }

    /**
     * 发送用户信息更新广播
     *
     * @param CTX
     */
    public static void sendPsersonInfoUpdate(Context CTX) {

        if (CTX == null) {
            return;
        }
        Intent intent2Personinfo = new Intent();
        intent2Personinfo.setAction("action_person_info_update_result");
        sendBroadCast(CTX, intent2Personinfo);
    }

    /**
     * 注册用户信息单项更新广播
     *
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerPsersonInfoItemUpdateReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX == null || refreshReceiver == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        // All three person item senders use this action, so one receiver sees nickname, signature
        // and age changes and must tell them apart by extra key.
        intentFilter.addAction("action_person_info_item_update");
        registerBroadCast(CTX, refreshReceiver, intentFilter);
    }


    public static void registerChatActReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX == null || refreshReceiver == null) {
            return;
        }
        // Unlike the single-action helpers, this receiver hears three actions: chosen chat
        // content, history clearing and red packets. onReceive must branch on the action first and
        // then on which extra is present.
        IntentFilter intentFilter = getChatActFilter();
        registerBroadCast(CTX, refreshReceiver, intentFilter);
    }

    private static IntentFilter getChatActFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_chat_choose_send_msg");
        intentFilter.addAction("action_clean_chat_record");
        intentFilter.addAction("action_send_redPacket");
        return intentFilter;
    }


    public static void registerReplyRefreshChatReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX == null || refreshReceiver == null) {
            return;
        }
        // Uses the single-action overload of getFilter, which builds a filter for exactly one
        // action.
        IntentFilter intentFilter = getFilter("reply_refresh_chat");
        registerBroadCast(CTX, refreshReceiver, intentFilter);
    }


    public static void registerChatChooseMsgReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX == null || refreshReceiver == null) {
            return;
        }
        // Covers only the choose-send action, without the clear-history and red-packet actions
        // that registerChatActReceiver also adds.
        IntentFilter intentFilter = getFilter("action_chat_choose_send_msg");
        registerBroadCast(CTX, refreshReceiver, intentFilter);
    }


    public static void registerChatBGChooseMsgReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX == null || refreshReceiver == null) {
            return;
        }
        // Choosing a background image and setting it use separate actions, so a screen that needs
        // both must register both helpers.
        IntentFilter intentFilter = getFilter("action_chat_bg_choose_send_msg");
        registerBroadCast(CTX, refreshReceiver, intentFilter);
    }

    public static void registerChatSetBGMsgReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX == null || refreshReceiver == null) {
            return;
        }
        IntentFilter intentFilter = getFilter("action_chat_bg_set_send_msg");
        registerBroadCast(CTX, refreshReceiver, intentFilter);
    }


    public static void registerMomentsSendChooseReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX == null || refreshReceiver == null) {
            return;
        }
        IntentFilter intentFilter = getFilter("action_moments_send_choose");
        registerBroadCast(CTX, refreshReceiver, intentFilter);
    }

    public static void registerUpdateSessionReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX == null || refreshReceiver == null) {
            return;
        }
        IntentFilter intentFilter = getFilter("action_refresh_session_list");
        registerBroadCast(CTX, refreshReceiver, intentFilter);
    }

    public static void registerCleanChatMsgReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX == null || refreshReceiver == null) {
            return;
        }
        // This same action is also in the registerChatActReceiver filter.
        IntentFilter intentFilter = getFilter("action_clean_chat_record");
        registerBroadCast(CTX, refreshReceiver, intentFilter);
    }

    public static void registerGroupListUpdateReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX == null || refreshReceiver == null) {
            return;
        }
        IntentFilter intentFilter = getFilter("action_group_list_update");
        registerBroadCast(CTX, refreshReceiver, intentFilter);
    }

    public static void registerModifyMarkNameReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX == null || refreshReceiver == null) {
            return;
        }
        IntentFilter intentFilter = getFilter("modify_friend_markname");
        registerBroadCast(CTX, refreshReceiver, intentFilter);
    }


    public static void sendPsersonInfoItemUpdate(Context CTX, int index, String value) {
        if (CTX == null) {
            return;
        }
        Intent intent = new Intent();
        // updateKey stays null when index matches neither constant, and only a non-empty key leads
        // to putExtra. The nickname or signature text travels as a String extra under the chosen
        // key.
        String updateKey = null;
        // 1: nickname, 5: signature
        if (index == UpdatePersonInfoItemConfig.NICK_NAME_UPDATE)
            updateKey = "updateNickName";
        else if (index == UpdatePersonInfoItemConfig.SIGNATURE_UPDATE)
            updateKey = "updateSignature";
        if (!StringUtils.isEmpty(updateKey)) {
            intent.putExtra(updateKey, value);
        }

        // The Intent argument selects the private overload, which stamps the shared item-update
        // action before sending.
        sendPsersonInfoItemUpdate(CTX, intent);
    }


    /**
     * There is no null check here because the private overload it calls returns early on a null
     * context. The age travels as an int under "ageUpdate", so receivers read it with getIntExtra.
     */
    public static void sendPsersonInfoAgeUpdate(Context CTX, int index, int value) {
        Intent intent = new Intent();
        intent.putExtra("ageUpdate", value);
        sendPsersonInfoItemUpdate(CTX, intent);

    }


    private static void sendPsersonInfoItemUpdate(Context CTX, Intent intent) {
        if (CTX == null || intent == null) {
            return;
        }
        // The action is set only after the public callers have filled in extras, so every
        // item-update intent carries the same action whichever field changed.
        intent.setAction("action_person_info_item_update");
        sendBroadCast(CTX, intent);
    }


    public static void registerGroupInfoItemUpdateReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX == null || refreshReceiver == null) {
            return;
        }
        IntentFilter intentFilter = getFilter("action_group_info_item_update");
        registerBroadCast(CTX, refreshReceiver, intentFilter);

    }

    /**
     * Works like the person item sender, but for groups: index picks the extra key and content is
     * the new text.
     */
    public static void sendGroupInfoItemUpdate(Context CTX, int index, String content) {
        if (CTX == null) {
            return;
        }
        Intent intent = new Intent();

        // updateKey stays null for any index other than the two group constants, and in that case
        // no extra is written.
        String updateKey = null;

        // 1: group name, 2: group introduction
        if (index == UpdateGroupInfoItemConfig.GROUP_NAME_UPDATE)
            updateKey = "updateGroupName";
        else if (index == UpdateGroupInfoItemConfig.GROUP_INTRODUCE_UPDATE)
            updateKey = "updateGroupIntroduce";
        if (!StringUtils.isEmpty(updateKey)) {
            intent.putExtra(updateKey, content);
        }

        intent.setAction("action_group_info_item_update");
        sendBroadCast(CTX, intent);
    }


    public static void registerInviteFriend2GroupReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX == null || refreshReceiver == null) {
            return;
        }
        IntentFilter intentFilter = getFilter("action_invite_friend_2_group");
        registerBroadCast(CTX, refreshReceiver, intentFilter);
    }


    public static void registerFriendListReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX == null || refreshReceiver == null) {
            return;
        }
        List<String> actionLists = new ArrayList<>();
        actionLists.add("refresh_contact_list");
        actionLists.add("action_friend_update_remarkname");
        // The filter matches both actions, so a receiver hears the contact refresh from
        // sendFriendListUpdate and the remark-name action alike.
        IntentFilter intentFilter = getFilter(actionLists);
        registerBroadCast(CTX, refreshReceiver, intentFilter);
    }


    public static void registerGroupSettingReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX == null || refreshReceiver == null) {
            return;
        }
        List<String> actions = new ArrayList<>();
        actions.add("refresh_group_setting");
        IntentFilter intentFilter = getFilter(actions);
        registerBroadCast(CTX, refreshReceiver, intentFilter);
    }


    public static void registerRefreshRedPoint(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX == null || refreshReceiver == null) {
            return;
        }
        List<String> actions = new ArrayList<>();
        actions.add("action_refresh_red_point");
        // Pairs with sendRefreshRedPoint, which sends a bare action with no extras.
        IntentFilter intentFilter = getFilter(actions);
        registerBroadCast(CTX, refreshReceiver, intentFilter);
    }

    public static void sendRefreshRedPoint(Context CTX) {
        if (CTX == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("action_refresh_red_point");
        sendBroadCast(CTX, intent);
    }


    public static void sendInviteFriend2Group(Context CTX, int groupId) {
        if (CTX == null) {
            return;
        }
        Intent intentInvite2Group = new Intent();
        // groupId is an int extra, so receivers must read it with getIntExtra under the same key.
        intentInvite2Group.putExtra("groupId", groupId);
        intentInvite2Group.setAction("action_invite_friend_2_group");
        sendBroadCast(CTX, intentInvite2Group);
    }

    public static void sendChatChooseImage(Context CTX, List<String> chooseLists) {
        if (CTX == null) {
            return;
        }
        Intent chatImageIntent = new Intent();
        chatImageIntent.setAction("action_chat_choose_send_msg");
        // Gson turns the list into one JSON array string, for example ["a.jpg","b.jpg"], so the
        // receiver gets a single String extra and must parse it back into a list.
        String toJson = new Gson().toJson(chooseLists);
        chatImageIntent.putExtra("chatChooseImageMutipule", toJson);
        sendBroadCast(CTX, chatImageIntent);
    }


    public static void sendChatLocation(Context CTX, String locationString) {
        if (CTX == null) {
            return;
        }
        Intent chatchooselocaiontInent = new Intent();
        chatchooselocaiontInent.setAction("action_chat_choose_send_msg");
        // The location goes out as a plain string on the shared choose-send action. Receivers tell
        // it apart from images, files and video only by this extra key.
        chatchooselocaiontInent.putExtra("chatChooselocation", locationString);
        sendBroadCast(CTX, chatchooselocaiontInent);
    }


    public static void sendChatBGChooseImage(Context CTX, List<String> chooseLists) {
        if (CTX == null) {
            return;
        }
        Intent chatImageIntent = new Intent();
        chatImageIntent.setAction("action_chat_bg_choose_send_msg");
        // The extra key is the same as for chat images, but the action differs, so only
        // background-choose receivers see this broadcast.
        String toJson = new Gson().toJson(chooseLists);
        chatImageIntent.putExtra("chatChooseImageMutipule", toJson);
        sendBroadCast(CTX, chatImageIntent);
    }

    public static void sendChatBGSetImage(Context CTX) {
        if (CTX == null) {
            return;
        }
        Intent chatImageIntent = new Intent();
        chatImageIntent.setAction("action_chat_bg_set_send_msg");
        // This is a bare signal with no extras, unlike the background-choose send.
        sendBroadCast(CTX, chatImageIntent);
    }


    public static void sendMomentsSendChooseImage(Context CTX, List<String> chooseLists) {
        if (CTX == null) {
            return;
        }
        Intent momentSendIntent = new Intent();
        momentSendIntent.setAction("action_moments_send_choose");
        // This reuses the image extra key under the moments action, so the moments receiver parses
        // it the same way as a chat receiver would.
        String toJson = new Gson().toJson(chooseLists);
        momentSendIntent.putExtra("chatChooseImageMutipule", toJson);
        sendBroadCast(CTX, momentSendIntent);
    }


    public static void sendUpdateSessionList(Context CTX) {
        if (CTX == null) {
            return;
        }
        Intent intent = new Intent();
        // This is a bare signal, and receivers from registerUpdateSessionReceiver reload on their
        // own.
        intent.setAction("action_refresh_session_list");
        sendBroadCast(CTX, intent);
    }


    public static void sendCleanChatMsg(Context CTX) {
        if (CTX == null) {
            return;
        }
        Intent cleanIntent = new Intent();
        cleanIntent.setAction("action_clean_chat_record");
        sendBroadCast(CTX, cleanIntent);
    }


    public static void sendChatChooseFile(Context CTX, List<String> chooseLists) {
        if (CTX == null) {
            return;
        }
        Intent chatImageIntent = new Intent();
        chatImageIntent.setAction("action_chat_choose_send_msg");
        String toJson = new Gson().toJson(chooseLists);
        // The action is the same as for an image send, but the key differs, so the extra key alone
        // separates files from images.
        chatImageIntent.putExtra("chatChooseFileMutipule", toJson);
        sendBroadCast(CTX, chatImageIntent);
    }

    public static void sendChatChooseVideo(Context CTX, String videoPath) {
        if (CTX == null) {
            return;
        }
        Intent cIntent = new Intent();
        cIntent.setAction("action_chat_choose_send_msg");

        // A single path is sent as a plain string rather than a JSON list, unlike the image and
        // file senders.
        cIntent.putExtra("chatChooseVideo", videoPath);
        sendBroadCast(CTX, cIntent);
    }


    public static void sendGroupListUpdate(Context CTX) {
        if (CTX == null) {
            return;
        }
        Intent iIntent = new Intent();
        iIntent.setAction("action_group_list_update");
        sendBroadCast(CTX, iIntent);
    }


    public static void sendFriendListUpdate(Context CTX) {
        if (CTX == null) {
            return;
        }
        Intent contactIntent = new Intent();
        // Sends the first of the two actions in the registerFriendListReceiver filter.
        contactIntent.setAction("refresh_contact_list");
        sendBroadCast(CTX, contactIntent);
    }


    public static void sendRefreshChatList(Context ctx, Intent parentIntent) {
        if (ctx == null) {
            return;
        }
        Intent sIntent = new Intent();
        // This is a bare action with no extras, so receivers from registerReplyRefreshChatReceiver
        // get only the signal.
        sIntent.setAction("reply_refresh_chat");
        sendBroadCast(ctx, sIntent);
    }

    public static void sendModifyMarkNameBroadCast(Context ctx, int targetId, String remarkName) {
        if (ctx == null) {
            return;
        }
        Intent mIntent = new Intent();
        mIntent.setAction("modify_friend_markname");
        // targetId is an int and remarkName is a String, so receivers must read each with the
        // matching getter and key.
        mIntent.putExtra("targetId", targetId);
        mIntent.putExtra("remarkName", remarkName);
        sendBroadCast(ctx, mIntent);
    }


    public static void sendRedPacketBroadCast(Context CTX, String json) {
        if (CTX == null) {
            return;
        }
        Intent redIntent = new Intent();
        redIntent.setAction("action_send_redPacket");
        // The JSON is passed on unchanged, because here the caller serialises it instead of Gson
        // in this class.
        redIntent.putExtra("chatIntentRedPacket", json);
        sendBroadCast(CTX, redIntent);
    }


    /**
     * 监听耳机状态广播
     * @param CTX
     * @param refreshReceiver
     */
    public static void registerMonitorHeadsetStateBroadCast(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX == null || refreshReceiver == null) {
            return;
        }
        List<String> actions = new ArrayList<>();
        // These are system actions sent by the platform, not through LocalBroadcastManager, so the
        // registration below goes straight to the Context.
        actions.add("android.intent.action.HEADSET_PLUG");
        actions.add("android.media.AUDIO_BECOMING_NOISY");
        IntentFilter intentFilter = getFilter(actions);
        // Because this goes through the Context rather than the local manager,
        // unRegisterRefreshReceiver cannot undo it. Release it with
        // unRegisterMonitorHeadsetStateReceiver on the same Context.
        CTX.registerReceiver(refreshReceiver,intentFilter);
    }

    /**
     * 解除耳机状态广播监听
     * @param CTX
     * @param refreshReceiver
     */
    public static void unRegisterMonitorHeadsetStateReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX == null || refreshReceiver == null) {
            return;
        }
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so call this once per headset registration.
        CTX.unregisterReceiver(refreshReceiver);
    }


    /**
     * Adds the actions in list order. An empty list gives a filter with no actions, which matches
     * no broadcast.
     */
    private static IntentFilter getFilter(List<String> action) {
        IntentFilter intentFilter = new IntentFilter();
        for (String string : action) {
            intentFilter.addAction(string);
        }
        return intentFilter;
    }

    private static IntentFilter getFilter(String action) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        return intentFilter;
    }

    private static void registerBroadCast(Context CTX, BroadcastReceiver refreshReceiver, IntentFilter intentFilter) {
        // LocalBroadcastManager.getInstance returns one manager per application, so registrations
        // here and sends in sendBroadCast reach each other whichever Context was passed.
        LocalBroadcastManager.getInstance(CTX).registerReceiver(refreshReceiver, intentFilter);
    }

    private static void sendBroadCast(Context CTX, Intent intent2Intent) {
        // Delivery is asynchronous: onReceive runs later on the main thread, not inside this call.
        LocalBroadcastManager.getInstance(CTX).sendBroadcast(intent2Intent);
    }


    public static void unRegisterRefreshReceiver(Context CTX, RefreshReceiver refreshReceiver) {
        if (CTX == null || refreshReceiver == null) {
            return;
        }
        // Removes the receiver from every local action it was registered for, whichever register
        // helper added it. Headset registrations on the Context are not affected.
        LocalBroadcastManager.getInstance(CTX).unregisterReceiver(refreshReceiver);

    }

}
