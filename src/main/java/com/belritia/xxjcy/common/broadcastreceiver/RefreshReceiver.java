/*
 * Dispatches in-app refresh broadcasts to whichever listeners a screen has set. The no-argument
 * constructor is paired with RefreshReceiverUtils, which registers it through
 * LocalBroadcastManager for one action per call. The two Context constructors each set one
 * listener and register themselves on the Context for the with-data or without-data action.
 * onReceive picks the action, falling back to the constructor's one, and calls the with-data
 * listener for any broadcast and the without-data listener for its action. It then calls at most
 * one other listener, chosen by action, reading the extras keys that RefreshReceiverUtils writes.
 */
package com.belritia.xxjcy.common.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.belritia.im.kit.common.broadcast.interfac.IGroupListUpdateListener;
import com.belritia.xxjcy.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class RefreshReceiver extends BroadcastReceiver {

    /**
     * All listeners are optional and stay null until set; a broadcast whose listener is null is
     * ignored without error.
     */
    private IRefreshWithDataListener iRefreshWithDataListener;// 带数据回调接口
    private IRefreshWithoutDataListener iRefreshWithoutDataListener;// 无数据回调接口
    private IPersonInfoUpDateListener personInfoUpDateListener;// 个人信息跟新回调接口
    private IInviteFriend2GroupListener inviteFriend2GroupListener;// 邀请好友加群回调接口
    private IGroupListUpdateListener groupListUpdateListener;// 群列表跟新回调接口
    private IPersonInfoUpdateItemListener personInfoUpdateItemListener;// 修改个人信息某一项回调接口
    private ICleanChatMsgListener cleanChatMsgListener;// 清除聊天记录回调接口
    private IGroupInfoUpdateItemListener groupInfoUpdateItemListener;// 修改编辑群信息某一项回调接口
    private IChatChooseSendMsgListener chatChooseSendMsgListener; // 聊天更多Icon回调接口

    /**
     * Used with RefreshReceiverUtils. It leaves action null, so an intent without an action
     * reaches only the with-data listener.
     */
    public RefreshReceiver() {
    }

    // 设置带数据回调监听器
    public void setiRefreshDataWithParamsListener(IRefreshWithDataListener iRefreshWithDataListener) {
        this.iRefreshWithDataListener = iRefreshWithDataListener;
    }

    // 设置不带数据回调监听器
    public void setiRefreshDataListener(IRefreshWithoutDataListener iRefreshWithoutDataListener) {
        this.iRefreshWithoutDataListener = iRefreshWithoutDataListener;
    }

    // 设置个人信息修改回调接口
    public void setPersonInfoUpDateListener(IPersonInfoUpDateListener personInfoUpDateListener) {
        this.personInfoUpDateListener = personInfoUpDateListener;
    }

    public void setInviteFriend2GroupListener(IInviteFriend2GroupListener inviteFriend2GroupListener){
        this.inviteFriend2GroupListener = inviteFriend2GroupListener;
    }

    public void setGroupListUpdateListener(IGroupListUpdateListener groupListUpdateListener) {
        this.groupListUpdateListener = groupListUpdateListener;
    }

    public void setPersonInfoUpdateItemListener(IPersonInfoUpdateItemListener personInfoUpdateItemListener) {
        this.personInfoUpdateItemListener = personInfoUpdateItemListener;
    }

    public void setCleanChatMsgListener(ICleanChatMsgListener cleanChatMsgListener) {
        this.cleanChatMsgListener = cleanChatMsgListener;
    }

    public void setGroupInfoUpdateItemListener(IGroupInfoUpdateItemListener groupInfoUpdateItemListener) {
        this.groupInfoUpdateItemListener = groupInfoUpdateItemListener;
    }

    public void setChatChooseSendMsgListener(IChatChooseSendMsgListener chatChooseSendMsgListener) {
        this.chatChooseSendMsgListener = chatChooseSendMsgListener;
    }

    /**
     * Holds the action that a Context constructor registered for; it is used in place of a
     * received intent's action when that action is empty.
     */
    private String action;

    /**
     * 带数据刷新
     *
     * @param CTX                    上下文
     * @param iRefreshWithDataListener 回调接口
     */
    public RefreshReceiver(Context CTX, IRefreshWithDataListener iRefreshWithDataListener) {
        super();
        this.iRefreshWithDataListener = iRefreshWithDataListener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(RefreshReceiverConfig.ACTION_WITH_DATA);
        action = RefreshReceiverConfig.ACTION_WITH_DATA;
        // Registration is made with Context.registerReceiver, not LocalBroadcastManager. This
        // receiver therefore hears broadcasts sent via Context.sendBroadcast and must be released
        // with Context.unregisterReceiver.
        CTX.registerReceiver(this, filter);
    }

    /**
     * 无数据刷新
     *
     * @param CTX
     * @param iRefreshWithoutDataListener
     */
    public RefreshReceiver(Context CTX, IRefreshWithoutDataListener iRefreshWithoutDataListener) {
        // Works the same way as the data constructor, but registers for ACTION_WITHOUT_DATA.
        super();
        this.iRefreshWithoutDataListener = iRefreshWithoutDataListener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(RefreshReceiverConfig.ACTION_WITHOUT_DATA);
        action = RefreshReceiverConfig.ACTION_WITHOUT_DATA;
        CTX.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String intentAction = intent.getAction();
        if (StringUtils.isEmpty(intentAction)) {// 没有action时，取构造函数里面的action值
            intentAction = this.action;
        }
        // 取带数据的
        if (iRefreshWithDataListener != null) {
            iRefreshWithDataListener.refreshWithData(intent);
        }
        // 取不带数据的
        if (RefreshReceiverConfig.ACTION_WITHOUT_DATA.equals(intentAction) && iRefreshWithoutDataListener != null) {
            iRefreshWithoutDataListener.refreshWithoutData();
        }

        // From here on only one branch runs, chosen by action, and each branch checks its listener
        // for null.
        if (RefreshReceiverConfig.ACTION_PERSON_INFO_UPDATE_RESULT.equals(intentAction)) {// 监听个人信息更新的广播
            if (null != personInfoUpDateListener) {
                personInfoUpDateListener.onPersonInfoUpDateCallBack();
            }
        } else if (RefreshReceiverConfig.ACTION_INVITE_FRIEND_2_GROUP.equals(intentAction)) {// 监听联系人邀请好友加群
            // The hasExtra check means a broadcast lacking groupId calls nothing instead of
            // passing 0.
            if (null != inviteFriend2GroupListener && intent.hasExtra("groupId")) {
                int groupId = intent.getIntExtra("groupId", 0);
                inviteFriend2GroupListener.InviteFriend2GroupCallBack(groupId);
            }
        } else if (RefreshReceiverConfig.ACTION_PERSON_INFO_ITEM_UPDATE.equals(intentAction)) {// 监听个人信息某一项修改
            if (null != personInfoUpdateItemListener) {
                // Only the first present extra is delivered, in the order nickname, age,
                // signature. An intent carrying both updateNickName and ageUpdate triggers only
                // onNickNameUpdateCallBack.
                if (intent.hasExtra("updateNickName")) {
                    personInfoUpdateItemListener.onNickNameUpdateCallBack(intent.getStringExtra("updateNickName"));
                } else if (intent.hasExtra("ageUpdate")) {
                    personInfoUpdateItemListener.onAgeUpdateCallBack(intent.getIntExtra("ageUpdate", 0));
                } else if (intent.hasExtra("updateSignature")) {
                    personInfoUpdateItemListener.onSignatureUpdateCallBack(intent.getStringExtra("updateSignature"));
                }
            }
        } else if (RefreshReceiverConfig.ACTION_GROUP_INFO_ITEM_UPDATE.equals(intentAction)) {// 监听群信息某一项修改
            if (null != groupInfoUpdateItemListener) {
                // The name takes precedence over the introduction when both extras are present.
                if (intent.hasExtra("updateGroupName")) {
                    groupInfoUpdateItemListener.onGroupNameUpdateCallBack(intent.getStringExtra("updateGroupName"));
                } else if (intent.hasExtra("updateGroupIntroduce")) {
                    groupInfoUpdateItemListener.onGroupIntroduceUpdateCallBack(intent.getStringExtra("updateGroupIntroduce"));
                }
            }
        } else if (RefreshReceiverConfig.ACTION_CLEAN_CHAT_RECORD.equals(intentAction)) {// 监听聊天记录被清除
            if (null != cleanChatMsgListener) {
                cleanChatMsgListener.onCleanChatMsg();
            }
        } else if (RefreshReceiverConfig.ACTION_GROUP_LIST_UPDATE.equals(intentAction)) {// 监听群列表更新
            if (null != groupListUpdateListener) {
                groupListUpdateListener.onGroupListUpdateCallBack();
            }
        } else if (RefreshReceiverConfig.ACTION_CHAT_CHOOSE_SEND_MSG.equals(intentAction)) {// 选择图片、视频或文件后发送
            if (null != chatChooseSendMsgListener) {
                // Extras are checked in the order image, video, file; the first present one wins
                // and the rest are ignored.
                if (intent.hasExtra("chatChooseImageMutipule")) {
                    String imageUrls = intent.getStringExtra("chatChooseImageMutipule");
                    // The anonymous TypeToken subclass keeps the List<String> element type at
                    // runtime, so Gson can rebuild the list written by sendChatChooseImage. For
                    // example, ["a.jpg","b.jpg"] becomes a two-item list.
                    Type listType = new TypeToken<List<String>>() {
                    }.getType();
                    List<String> list = new Gson().fromJson(imageUrls, listType);
                    chatChooseSendMsgListener.onChatChooseImageCallBack(list);
                } else if (intent.hasExtra("chatChooseVideo")) {
                    String videoUrl = intent.getStringExtra("chatChooseVideo");
                    // The video path travels as a plain string, not as JSON.
                    chatChooseSendMsgListener.onChatChooseVideoCallBack(videoUrl);
                } else if (intent.hasExtra("chatChooseFileMutipule")) {
                    String fileUrls = intent.getStringExtra("chatChooseFileMutipule");
                    // Uses the same JSON decoding as the image branch, for the list written by
                    // sendChatChooseFile.
                    Type listType = new TypeToken<List<String>>() {
                    }.getType();
                    List<String> list = new Gson().fromJson(fileUrls, listType);
                    chatChooseSendMsgListener.onChatChooseFileCallBack(list);
                }
            }
        }
    }
}
