/*
 * Dispatches app broadcasts and headset broadcasts to one listener given at construction, choosing
 * the callback by the Intent action string. onReceive compares the action with constants from
 * RefreshReceiverConfig and two platform actions, reads any extras, decodes JSON payloads with
 * Gson, and casts the stored listener to the interface that owns the callback for that action. The
 * listener is the only state, so whoever registers this receiver must pass a listener that
 * implements the interface for every action its filter lets through. At most one action branch
 * runs per broadcast.
 */
package com.belritia.im.kit.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.belritia.im.kit.common.broadcast.interfac.BroadcastBaseListener;
import com.belritia.im.kit.common.broadcast.interfac.IChatBgChangeListener;
import com.belritia.im.kit.common.broadcast.interfac.IChatChooseSendMsgListener;
import com.belritia.im.kit.common.broadcast.interfac.ICleanChatMsgListener;
import com.belritia.im.kit.common.broadcast.interfac.IFriendListUpdateListener;
import com.belritia.im.kit.common.broadcast.interfac.IGroupInfoUpdateItemListener;
import com.belritia.im.kit.common.broadcast.interfac.IGroupListUpdateListener;
import com.belritia.im.kit.common.broadcast.interfac.IInviteFriend2GroupListener;
import com.belritia.im.kit.common.broadcast.interfac.IMementsSendPicListener;
import com.belritia.im.kit.common.broadcast.interfac.IModifyFriendMarkNameListener;
import com.belritia.im.kit.common.broadcast.interfac.IPersonInfoUpDateListener;
import com.belritia.im.kit.common.broadcast.interfac.IPersonInfoUpdateItemListener;
import com.belritia.im.kit.common.broadcast.interfac.IRefreshChatActListener;
import com.belritia.im.kit.common.broadcast.interfac.IRefreshGroupSettingListener;
import com.belritia.im.kit.common.broadcast.interfac.IRefreshReplyChatActListener;
import com.belritia.im.kit.common.broadcast.interfac.IRefreshSessionListListener;
import com.belritia.im.kit.common.broadcast.interfac.IRefreshSessionRedPointListener;
import com.belritia.im.kit.common.broadcast.interfac.IUpdateSessionListener;
import com.belritia.im.kit.common.broadcast.interfac.MonitorHeadsetStateListener;
import com.belritia.im.kit.model.broadcast.redpacket.RedPacketIntentBean;
import com.belritia.im.kit.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 根据广播的Action，把收到的广播分发给对应的回调接口。
 */
public class RefreshReceiver extends BroadcastReceiver {

	/**
	 * Target of every callback; when it is null, each branch does nothing. It is declared as the
	 * base type, so each branch casts it, and a listener lacking the interface for a received
	 * action throws ClassCastException.
	 */
	private BroadcastBaseListener baseListener;
	private String action;

    /**
     * Stores the listener as given; no shown code replaces it later.
     */
    public RefreshReceiver(final BroadcastBaseListener baseListener) {
		this.baseListener = baseListener;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		// A null context or intent ends handling before any callback runs.
		if (context == null || intent == null) {
			return;
		}
		String actionName = intent.getAction();
        // When StringUtils reports the action as empty, no action branch below is checked and no
        // callback runs.
        if (StringUtils.isEmpty(actionName)) {
            String currentAction = action;
        } else {
            if (RefreshReceiverConfig.ACTION_PERSON_INFO_UPDATE_RESULT.equals(actionName)) {
                // Actions without extras just invoke a no-argument callback on the matching
                // interface.
                if (baseListener != null) {
                    ((IPersonInfoUpDateListener) baseListener).onPersonInfoUpDateCallBack();
                }
            } else if (RefreshReceiverConfig.ACTION_INVITE_FRIEND_2_GROUP.equals(actionName)) {
                // The groupId is forwarded only when the extra is present, so the 0 default is
                // never reported for a missing extra.
                if (baseListener != null && intent.hasExtra("groupId")) {
                    int groupId = intent.getIntExtra("groupId",0);
                    ((IInviteFriend2GroupListener) baseListener).InviteFriend2GroupCallBack(groupId);
                }
            }else if (RefreshReceiverConfig.ACTION_CLEAN_CHAT_RECORD.equals(actionName)) {
                if (baseListener != null) {
                    ((ICleanChatMsgListener) baseListener).onCleanChatMsg();
                }
            }else if (RefreshReceiverConfig.ACTION_PERSON_INFO_ITEM_UPDATE.equals(actionName)) {
                if (baseListener != null) {
                    // Extras are tried in the order nickname, age, signature, and only the first
                    // present one is reported; for example an intent carrying both updateNickName
                    // and ageUpdate triggers only onNickNameUpdateCallBack.
                    if (intent.hasExtra("updateNickName")) {
                        String nickName = intent.getStringExtra("updateNickName");
                        ((IPersonInfoUpdateItemListener) baseListener).onNickNameUpdateCallBack(nickName);
                    }else if (intent.hasExtra("ageUpdate")) {
                        int age = intent.getIntExtra("ageUpdate",0);
                        ((IPersonInfoUpdateItemListener) baseListener).onAgeUpdateCallBack(age);
                    }else if (intent.hasExtra("updateSignature")) {
                        String sig = intent.getStringExtra("updateSignature");
                        ((IPersonInfoUpdateItemListener) baseListener).onSignatureUpdateCallBack(sig);
                    }
                }
            }else if (RefreshReceiverConfig.ACTION_GROUP_INFO_ITEM_UPDATE.equals(actionName)) {
                if (baseListener != null) {
                    // The group name is checked before the introduction, so an intent with both
                    // extras reports only the name.
                    if (intent.hasExtra("updateGroupName")) {
                        String groupName = intent.getStringExtra("updateGroupName");
                        ((IGroupInfoUpdateItemListener) baseListener).onGroupNameUpdateCallBack(groupName);
                    }else if (intent.hasExtra("updateGroupIntroduce")) {
                        String inter = intent.getStringExtra("updateGroupIntroduce");
                        ((IGroupInfoUpdateItemListener) baseListener).onGroupIntroduceUpdateCallBack(inter);
                    }
                }
            }else if (RefreshReceiverConfig.ACTION_CHAT_CHOOSE_SEND_MSG.equals(actionName)) {
                if (baseListener != null) {
                    // The image-list check is a separate if, so an intent with both
                    // chatChooseImageMutipule and chatChooseVideo fires the image callback first
                    // and then the video callback.
                    if (intent.hasExtra("chatChooseImageMutipule")) {
                        String json = intent.getStringExtra("chatChooseImageMutipule");
                        // The TypeToken keeps the List<String> element type for Gson, so the JSON
                        // ["a.jpg","b.jpg"] becomes a two-element list; a null string gives a null
                        // list, which is passed on unchanged.
                        Type type = new TypeToken<List<String>>() {}.getType();
                        List<String> list = new Gson().fromJson(json, type);
                        ((IChatChooseSendMsgListener) baseListener).onChatChooseImageCallBack(list);
                    }
                    // Location, video and file list exclude each other: only the first one
                    // present, in that order, is handled.
                    if (intent.hasExtra("chatChooselocation")) {
                        String json = intent.getStringExtra("chatChooselocation");
                        ((IChatChooseSendMsgListener) baseListener).onChatChooseLocationCallBack(json);
                    }else if(intent.hasExtra("chatChooseVideo")){
                        String json = intent.getStringExtra("chatChooseVideo");
                        ((IChatChooseSendMsgListener) baseListener).onChatChooseVideoCallBack(json);
                    }else if (intent.hasExtra("chatChooseFileMutipule")) {
                        String json = intent.getStringExtra("chatChooseFileMutipule");
                        Type type = new TypeToken<List<String>>() {}.getType();
                        List<String> list = new Gson().fromJson(json, type);
                        ((IChatChooseSendMsgListener) baseListener).onChatChooseFileCallBack(list);
                    }
                }
            }else if (RefreshReceiverConfig.ACTION_CHAT_BG_CHOOSE_SEND_MSG.equals(actionName)) {
                // Background choice reuses the image-list extra key and the decoding of the
                // chat-send branch, but reports to IChatBgChangeListener.
                if (baseListener != null && intent.hasExtra("chatChooseImageMutipule")) {
                        String json = intent.getStringExtra("chatChooseImageMutipule");
                        Type type = new TypeToken<List<String>>() {}.getType();
                        List<String> list = new Gson().fromJson(json, type);
                        ((IChatBgChangeListener) baseListener).onChatBgCallBack(list);
                }
            }else if (RefreshReceiverConfig.ACTION_CHAT_BG_SET_SEND_MSG.equals(actionName)) {
                if (baseListener != null) {
                    ((IChatBgChangeListener) baseListener).onChatBgSetCallBack();
                }
            }else if (RefreshReceiverConfig.ACTION_GROUP_LIST_UPDATE.equals(actionName)) {
                if (baseListener != null) {
                    ((IGroupListUpdateListener) baseListener).onGroupListUpdateCallBack();
                }
            }else if (RefreshReceiverConfig.ACTION_REFRESH_SESSION_LIST.equals(actionName)) {
                if (baseListener != null) {
                    ((IUpdateSessionListener) baseListener).onSessionUpdateFromChatCallBack();
                }
            }else if (RefreshReceiverConfig.ACTION_REFRESH_CONTACT_LIST.equals(actionName)) {
                if (baseListener != null) {
                    ((IFriendListUpdateListener) baseListener).onFriendListUpdateCallBack();
                }
            }else if (RefreshReceiverConfig.ACTION_FRIEND_UPDATE_REMARKNAME.equals(actionName)) {
                if (baseListener != null) {
                    ((IFriendListUpdateListener) baseListener).onFriendRemarkUpdateCallBack();
                }
            } else if (RefreshReceiverConfig.ACTION_REFRESH_CHAT_ACT.equals(actionName)) {
                if (baseListener != null) {
                    ((IRefreshChatActListener) baseListener).onRefreshChatCallback();
                }
            } else if (RefreshReceiverConfig.ACTION_REFRESH_GROUP_SETTING.equals(actionName) && baseListener instanceof IRefreshSessionListListener) {
                if (baseListener != null) {
                    ((IRefreshSessionListListener) baseListener).onRefreshSessionList();
                }
            } else if (RefreshReceiverConfig.ACTION_REFRESH_GROUP_SETTING.equals(actionName)) {
                if (baseListener != null) {
                    ((IRefreshGroupSettingListener) baseListener).onRefreshGroupSettingCallback();
                }
            } else if (RefreshReceiverConfig.ACTION_MODIFY_FRIEND_MARKNAME.equals(actionName)) {
                if (baseListener != null) {
                    ((IModifyFriendMarkNameListener) baseListener).onFriendMarkNameCallback();
                }
            } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(actionName)) {
                if (baseListener != null) {
                    ((MonitorHeadsetStateListener) baseListener).onMonitorHeadsetExtractCallBack();
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(actionName)) {
                // The state extra is 1 for a plugged headset; 0 and a missing extra (read as -1)
                // produce no callback.
                if (baseListener != null && intent.getIntExtra("state", -1) == 1) {
                    ((MonitorHeadsetStateListener) baseListener).onMonitorHeadsetInsertCallBack();
                }
            } else if (RefreshReceiverConfig.ACTION_MOMENTS_SEND_CHOOSE.equals(actionName)) {
                // Moments image choice uses the same chatChooseImageMutipule key and the same list
                // decoding as the chat branches.
                if (baseListener != null&&intent.hasExtra("chatChooseImageMutipule")) {
                    String json = intent.getStringExtra("chatChooseImageMutipule");
                    Type type = new TypeToken<List<String>>() {}.getType();
                    List<String> list = new Gson().fromJson(json, type);
                    ((IMementsSendPicListener) baseListener).onMomentsChooseImageCallBack(list);
                }
            }else if(RefreshReceiverConfig.ACTION_REFRESH_RED_POINT.equals(actionName)){
                if (baseListener != null) {
                    ((IRefreshSessionRedPointListener) baseListener).onRefreshRedPoint();
                }
            }else if (RefreshReceiverConfig.ACTION_SEND_RED_PACKET.equals(actionName)) {
                // Red packets are reported to IRefreshChatActListener, the same interface that
                // handles ACTION_REFRESH_CHAT_ACT.
                if (baseListener != null && intent.hasExtra("chatIntentRedPacket")) {
                    String json = intent.getStringExtra("chatIntentRedPacket");
                    // This is the only branch that catches exceptions: malformed JSON or a failure
                    // inside onSendRedPacket is caught and printed. A null bean, for example from
                    // a null json string, skips the callback.
                    try{
                        RedPacketIntentBean bean = new Gson().fromJson(json,RedPacketIntentBean.class);
                        if(bean != null){
                            ((IRefreshChatActListener) baseListener).onSendRedPacket(bean.getTargetId(),bean.isGroup(),bean.getMoney(),bean.getContent());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }else if (RefreshReceiverConfig.ACTION_REPLY_REFRESH_CHAT_ACT.equals(actionName)) {
                if (baseListener != null) {
                    ((IRefreshReplyChatActListener) baseListener).onRefreshReplyChatCallback();
                }
            }

        }
    }

}
