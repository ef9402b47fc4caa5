/*
 * Centered system notice row: it empties the base display, so no avatar, name, time or bubble is
 * refreshed, and shows a notice line only for beans whose format is a chat notification. Three
 * join or invite formats have their content converted through StringUtils with the current user
 * id. Other notices show their content as stored.
 */
package com.belritia.im.kit.module.chat.module.raw;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.R;
import com.belritia.im.kit.common.interfaces.ChatFileRawCallBack;
import com.belritia.im.kit.common.interfaces.ChatRawItemClickListener;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.NotifyMessageChatBean;
import com.belritia.im.kit.utils.StringUtils;

/**
 * 系统通知消息
 */
public class ChatSystemNotifyRaw extends ChatRaw {
    protected LinearLayout systemNotifyLinear;
    protected TextView systemNotifyTxt;


    public ChatSystemNotifyRaw(Context context, BaseChatBean chatBean, int position, BaseAdapter adapter, ChatRawItemClickListener chatRawItemClickListener, ChatFileRawCallBack fileRawCallBack) {
        // Options are null, so no bubble background is applied.
        super(context, chatBean, position, adapter, null, chatRawItemClickListener, fileRawCallBack);

    }

    @Override
    protected void onInflatView() {
        this.inflater.inflate(R.layout.chatting_system_notify, this);
    }

    @Override
    /*初始化子view*/
    protected void onInitSelfView() {
        systemNotifyLinear = (LinearLayout) findViewById(R.id.notifyLinear);
        systemNotifyTxt = (TextView) findViewById(R.id.notifyTxt);
    }

    @Override
    public void onDisplayChatView(BaseChatBean chatInfo, int position) {
        // With setBaseDisplay emptied, the super call only runs the sending and failure display
        // for outgoing beans.
        super.onDisplayChatView(chatInfo, position);

        /*显示系统通知*/
        setSystemNotifyDislpay(chatInfo);
    }

    /*重写处理*/
    @Override
    protected void setBaseDisplay() {
    }


    /**
     * 按类型显示不同的通知消息
     */
    private void setSystemNotifyDislpay(BaseChatBean chatInfo) {
        if (chatInfo != null) {
            MessageFormat messageFormat = chatInfo.getMessageFormat();
            // messageFormat must be non-null here, as isChatNotify is called on it.
            if (messageFormat.isChatNotify() && chatInfo instanceof NotifyMessageChatBean) {
                NotifyMessageChatBean notifyChatInfo = (NotifyMessageChatBean) chatInfo;
                systemNotifyLinear.setVisibility(View.VISIBLE);
                // These three formats go through setContent; every other notification shows
                // getNotifyContent unchanged.
                if (messageFormat == MessageFormat.NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE || messageFormat == MessageFormat.NOTIFY_MANAGER_AGREE_JOIN_GROUP || messageFormat == MessageFormat.NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP) {
                    systemNotifyTxt.setText(setContent(messageFormat, notifyChatInfo));
                } else {
                    systemNotifyTxt.setText(notifyChatInfo.getNotifyContent());
                }
            } else {
                // 由于view是复用的，所以必须对不是通知消息的界面显示
                systemNotifyLinear.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 替换字符串显示
     */
    private String setContent(MessageFormat messageFormat, NotifyMessageChatBean notifyChatBean) {
        // The current user's id is read from ArrowIMConfig on each call and passed with the raw
        // content to StringUtils.getContentText.
        int userId = new ArrowIMConfig(context).getUserId();
        String tips = "你已经是群成员了，快和大家聊天吧";
        // If the conversion throws, the fixed welcome text set above is returned instead.
        try {
            tips = StringUtils.getContentText(notifyChatBean.getNotifyContent(), userId, context);
        } catch (Exception e) {
        }
        return tips;
    }


}
