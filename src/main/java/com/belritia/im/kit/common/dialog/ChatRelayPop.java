/*
 * Shows a long-press action popup for a chat message with copy, relay, collect, delete and
 * playback-mode entries, and forwards each tap to a ChatRelayPopListener together with the stored
 * position and message bean. Callers set the bean, position and listener first, then call showPop.
 * showPop picks the visible entries from the message format, picks a background from isComing and
 * places the popup over the anchor view. The popup is focusable and sized to its content.
 */
package com.belritia.im.kit.common.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.R;
import com.belritia.im.kit.common.interfaces.ChatRelayPopListener;
import com.belritia.im.kit.model.chat.AudioChatBean;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.TextChatBean;
import com.belritia.im.kit.utils.DensityUtils;

public class ChatRelayPop extends PopupWindow {

    private LinearLayout rootLinear;
    private TextView copyTxt, relayTxt, collectTxt, deleteTxt, recordTxt;
    private Context context;
    /**
     * Row index passed back to every listener callback; the click handler reads it at tap time, so
     * setPosition may be called any time before a tap.
     */
    private int position;
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position;}
    /**
     * Message the popup acts on; showPop and isVideo dereference it, so it must be set before
     * showPop.
     */
    private BaseChatBean baseChatBean;
    public BaseChatBean getBaseChatBean() { return baseChatBean; }
    public void setBaseChatBean(BaseChatBean baseChatBean) { this.baseChatBean = baseChatBean; }
    /**
     * Receives the tap callbacks; while it is null every tap does nothing, and copy does not even
     * log.
     */
    private ChatRelayPopListener chatRelayPopListener;
    public void setChatRelayPopListener(ChatRelayPopListener chatRelayPopListener) {
        this.chatRelayPopListener = chatRelayPopListener;
    }
    
    public ChatRelayPop() {
        init();
    }

    public ChatRelayPop(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ChatRelayPop(Context context, Boolean isLeft, View.OnClickListener clickListener) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // Because a non-null root is passed, inflate attaches the layout to that new LinearLayout
        // and returns the wrapper, so findViewById searches beneath it and the wrapper becomes the
        // content view.
        View view = LayoutInflater.from(context).inflate(R.layout.chat_relay_message_pop, new LinearLayout(context));

        rootLinear = (LinearLayout) view.findViewById(R.id.rootLinear);
        copyTxt = (TextView) view.findViewById(R.id.copyTxt);
        relayTxt = (TextView) view.findViewById(R.id.relayTxt);
        collectTxt = (TextView) view.findViewById(R.id.collectTxt);
        deleteTxt = (TextView) view.findViewById(R.id.deleteTxt);
        recordTxt = (TextView) view.findViewById(R.id.recordTxt);

        // One shared instance dispatches on view id, so all five entries route through
        // Listener.onClick.
        Listener listener = new Listener();
        copyTxt.setOnClickListener(listener);
        relayTxt.setOnClickListener(listener);
        collectTxt.setOnClickListener(listener);
        deleteTxt.setOnClickListener(listener);
        recordTxt.setOnClickListener(listener);

        copyTxt.setTag(position);
        relayTxt.setTag(position);
        collectTxt.setTag(position);
        deleteTxt.setTag(position);
        
        //设置contentView
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events such as back while it is shown.
        setFocusable(true);
        // Color 0x0000 has zero alpha, so the window background is fully transparent and only
        // rootLinear's drawable shows.
        ColorDrawable cd = new ColorDrawable(0x0000);
        setBackgroundDrawable(cd);
    }

    private class Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int ID = v.getId();
            // Copy is reported only for text messages; any other bean type, or a null bean, is
            // logged and goes no further.
            if (ID == R.id.copyTxt) {
                if (chatRelayPopListener != null) {
                    if (baseChatBean != null) {
                        if (baseChatBean instanceof TextChatBean) {
                            TextChatBean textChatBean = (TextChatBean) baseChatBean;
                            chatRelayPopListener.copyBack(ChatRelayPop.this, position, textChatBean);
                        } else {
                            Log.e(getClass().getSimpleName(), "baseChatBean 类型不是 TextChatBean 无法转换");
                        }
                    } else {
                        Log.e(getClass().getSimpleName(), "baseChatBean == null");
                    }
                }
            } else if (ID == R.id.relayTxt) {
                // Relay, collect and delete pass the bean as it is, null included, without a type
                // check.
                if (chatRelayPopListener != null) {
                    chatRelayPopListener.relayBack(ChatRelayPop.this, position, baseChatBean);
                }
            } else if (ID == R.id.collectTxt) {
                if (chatRelayPopListener != null) {
                    chatRelayPopListener.collecBack(ChatRelayPop.this, position, baseChatBean);
                }
            } else if (ID == R.id.deleteTxt) {
                if (chatRelayPopListener != null) {
                    chatRelayPopListener.deleteBack(ChatRelayPop.this, position, baseChatBean);
                }
            } else if (ID == R.id.recordTxt) {
                if (chatRelayPopListener != null) {
                    // The cast expects an audio bean; recordTxt is made visible only when the
                    // format is AUDIO, which ties this entry to audio messages.
                    chatRelayPopListener.recordPlayBack(ChatRelayPop.this, position, (AudioChatBean) baseChatBean);
                }
            }
        }
    }

    //隐藏是录音还是复制
    private void isRecord(boolean isAudio, boolean isSpeaker) {
        // Audio messages get the playback-mode entry instead of copy and relay; isSpeaker true
        // labels it "play through earpiece", false labels it "play through speaker".
        if (isAudio) {
            recordTxt.setVisibility(View.VISIBLE);
            copyTxt.setVisibility(View.GONE);
            if (isSpeaker) {
                recordTxt.setText("听筒播放");
            } else {
                recordTxt.setText("扬声器播放");
            }
            relayTxt.setVisibility(View.GONE);
        } else {
            // Every other non-video format shows copy and relay; delete and collect keep whatever
            // visibility the layout gave them, since no branch here changes them.
            recordTxt.setVisibility(View.GONE);
            copyTxt.setVisibility(View.VISIBLE);
            relayTxt.setVisibility(View.VISIBLE);
        }
    }

    //判断是否是语音或者视频
    private void isVideo(boolean isSpeaker) {
        // Video messages hide copy and playback among the toggled entries and keep relay visible.
        if (baseChatBean.getMessageFormat() == MessageFormat.VEDIO) {
            recordTxt.setVisibility(View.GONE);
            copyTxt.setVisibility(View.GONE);
            relayTxt.setVisibility(View.VISIBLE);
        } else {
            isRecord(baseChatBean.getMessageFormat() == MessageFormat.AUDIO, isSpeaker);
        }
    }

    /**
     * 转发消息
     */
    public void showPop(View v, boolean isSpeaker) {
        isVideo(isSpeaker);
        // isComing true selects chat_relay_left_bg, false selects chat_relay_right_bg.
        rootLinear.setBackgroundResource(baseChatBean.isComing() ? R.drawable.chat_relay_left_bg : R.drawable.chat_relay_right_bg);
        int fivedp = context.getResources().getDimensionPixelSize(R.dimen.chat_longClickPopToLeft);
        int chatLongClickPopHeight = context.getResources().getDimensionPixelSize(R.dimen.chat_longClickPopHeight);
        // 获取某个位置的高
        int offSetY = -v.getHeight() - (chatLongClickPopHeight/2 - 75);
        // The x offset shifts left by half the chat_longClickPopToLeft dimension, e.g. 20px gives
        // -10.
        this.showAsDropDown(v, -(fivedp/2), offSetY);
    }
    /**
     * 消失弹框
     */
    public void dismissPop() {
        dismiss();
    }
}
