/*
 * Forwards an earlier chat message to a chosen contact or group. The message arrives as a
 * TurnSendBean in the launching intent. initView reads that bean and creates a recipient list,
 * which it shares with a relay dialog. While the screen is visible, a MessageReceiver is
 * registered with this activity as its listener. Each confirmSend variant picks a send path from
 * the message format and stores the target id. sendSuccess then uses that id in a chat-list
 * refresh broadcast and closes the screen.
 */
package com.belritia.xxjcy.model.IM.relay;

import android.content.Intent;
import android.os.Bundle;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.ArrowIMMessageListener;
import com.belritia.arrow.core.MessageReceiver;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.client.MessageOperator;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendGroupMessageResponse;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.SendMessageResponse;
import com.belritia.im.kit.common.broadcast.RefreshReceiverUtils;
import com.belritia.im.kit.common.dialog.ChatRelayDialog;
import com.belritia.im.kit.model.chat.TurnSendBean;
import com.belritia.im.kit.model.friend.FriendListBean;
import com.belritia.im.kit.utils.ToastUtils;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.model.common.GetUnitAndDepAct;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;

/**
 * @decription 消息转发
 */
public abstract class ChatRelayParentAct extends GetUnitAndDepAct
        implements ArrowIMMessageListener {

    /**
     * Set in initView from the "turn_message_bk" extra; every send method reads it, so initView
     * must run before any confirmSend call.
     */
    protected TurnSendBean turnBean;
    /**
     * The same list instance is passed to the dialog, so both see one selection; confirmSend()
     * reads only index 0 and needs the list to be non-empty.
     */
    protected List<FriendListBean> chooseList;

    protected ChatRelayDialog dialog;

    /**
     * Rebuilt on each onResume so that onPause unregisters the same receiver object that was
     * registered.
     */
    protected MessageReceiver receiver;

    /**
     * Holds the recipient of the latest send call and starts at 0 until one runs; sendSuccess puts
     * this value into the refresh broadcast.
     */
    private int targetId = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        turnBean = (TurnSendBean) getIntent().getSerializableExtra("turn_message_bk");

        chooseList = new ArrayList<>();
        // The dialog gets chooseList itself, not a copy made here, so selections it changes are
        // seen by confirmSend().
        dialog = new ChatRelayDialog(CTX, R.style.dialog, chooseList, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // App id, user id and password are read from the config on every resume to build the
        // receiver's credentials.
        ArrowIMConfig imConfig = new ArrowIMConfig(CTX);
        receiver = new MessageReceiver(imConfig.getAppId(),
                imConfig.getUserId(),
                imConfig.getUserPassword(),
                null,
                null,
                null,
                this);
        // Send responses reach onSendMessageResponse and onSendGroupMessageResponse through this
        // receiver only between onResume and onPause.
        ArrowClient.registerListener(CTX, receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ArrowClient.unRegisteListener(CTX, receiver);
    }

    /**
     * Sends to the first chosen recipient by format: for example, IMAGE with chooseList [user 7]
     * calls turnSendImageMessage(7). VEDIO, FILE and any format not named go through
     * turnSendByteMessage. The dialog is dismissed after whichever branch runs.
     */
    protected void confirmSend() {
        MessageFormat format = turnBean.getFormat();
        if (format == MessageFormat.TEXT) {
            turnSendMessage(chooseList.get(0).getUserId());
        } else if (format == MessageFormat.IMAGE) {
            turnSendImageMessage(chooseList.get(0).getUserId());
        } else if (format == MessageFormat.VEDIO) {
            turnSendByteMessage(chooseList.get(0).getUserId());
        } else if (format == MessageFormat.FILE) {
            turnSendByteMessage(chooseList.get(0).getUserId());
        } else if (format.isChatNotify()) {

        } else if (format == MessageFormat.AT) {

        } else {
            turnSendByteMessage(chooseList.get(0).getUserId());
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Same format dispatch as confirmSend(), but for an explicit recipient; chooseList is not
     * read.
     */
    protected void confirmSend(FriendListBean friendListBean) {
        MessageFormat format = turnBean.getFormat();
        if (format == MessageFormat.TEXT) {
            turnSendMessage(friendListBean.getUserId());
        } else if (format == MessageFormat.IMAGE) {
            turnSendImageMessage(friendListBean.getUserId());
        } else if (format == MessageFormat.VEDIO) {
            turnSendByteMessage(friendListBean.getUserId());
        } else if (format == MessageFormat.FILE) {
            turnSendByteMessage(friendListBean.getUserId());
        } else if (format.isChatNotify()) {

        } else if (format == MessageFormat.AT) {

        } else {
            turnSendByteMessage(friendListBean.getUserId());
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Uses the byte-forward overload that takes a result listener; a failed request shows a retry
     * toast. If the service is not bound, the exception is only printed.
     */
    protected void turnSendImageMessage(int targetId) {
        this.targetId = targetId;
        try {
            MessageOperator.turnSendByteMessage(
                    CTX,
                    getCurrentUserId(),
                    targetId,
                    "",
                    "",
                    turnBean.getMessageId(),
                    turnBean.isGroup(),
                    turnBean.getContent(),
                    turnBean.getFormat(),
                    new ArrowHttpProcessListener<String>() {
                        @Override
                        public void onSuccess(String s) {

                        }

                        @Override
                        public void onFailure(HttpException error, String content) {
                            ToastUtils.showShort(CTX, "转发失败，请重试！");
                        }
                    });
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards by the original message id together with the bean's absolute file path and file
     * length. A not-bound service only prints the stack trace, with no user feedback.
     */
    protected void turnSendByteMessage(int targetId) {
        this.targetId = targetId;
        try {
            MessageOperator.turnSendByteMessage(CTX,
                    getCurrentUserId(),
                    targetId,
                    turnBean.getMessageId(),
                    turnBean.isGroup(),
                    turnBean.getFileAbsPath(),
                    turnBean.getFileLength(),
                    turnBean.getContent(),
                    turnBean.getFormat());
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
    }

    /**
     * Text is sent as a new message with the current time and the bean's content. The bean's group
     * flag, not the recipient, picks the group or one-to-one call.
     */
    protected void turnSendMessage(int targetId) {
        this.targetId = targetId;
        try {
            if (turnBean.isGroup()) {
                MessageOperator.sendGroupMessage(CTX,
                        getCurrentUserId(),
                        targetId,
                        null,
                        null,
                        System.currentTimeMillis(),
                        turnBean.getContent(),
                        MessageFormat.TEXT);
            } else {
                MessageOperator.sendMessage(CTX,
                        getCurrentUserId(),
                        targetId,
                        null,
                        null,
                        System.currentTimeMillis(),
                        turnBean.getContent(),
                        MessageFormat.TEXT);
            }
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
    }

    /**
     * A result of 0 means success: toast, broadcast a refresh, then finish. For example, a group
     * response with result 0 and targetId 12 puts the extra groupId=12. Any other result shows a
     * failure toast and dismisses the dialog, leaving the activity open for another try.
     */
    protected void sendSuccess(int result, boolean isGroup) {
        if (0 == result) {
            ToastUtils.showShort(CTX, "转发成功！");
            Intent intent = new Intent();
            intent.putExtra(isGroup ? "groupId" : "targetId",
                    targetId);
            RefreshReceiverUtils.sendRefreshChatList(CTX, intent);
            finish();
        } else {
            ToastUtils.showShort(CTX, "转发失败，请重试！");
            dialog.dismiss();
        }
    }

    @Override
    public void onReceiveMessage(SendMessageRequest sendMessageRequest) {

    }

    @Override
    public void onSendMessageResponse(SendMessageResponse sendMessageResponse) {
        // A one-to-one response, so the id goes under the "targetId" key.
        sendSuccess(sendMessageResponse.getResult(), false);
    }

    @Override
    public void onReceiveGroupMessage(SendGroupMessageRequest sendGroupMessageRequest) {

    }

    @Override
    public void onSendGroupMessageResponse(SendGroupMessageResponse sendGroupMessageResponse) {
        // A group response, so the id goes under the "groupId" key.
        sendSuccess(sendGroupMessageResponse.getResult(), true);
    }
}
