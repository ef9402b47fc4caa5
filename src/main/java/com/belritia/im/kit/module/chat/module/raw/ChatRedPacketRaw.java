/*
 * Red packet message row: it inflates a left or right red packet layout and shows the envelope
 * text of a RedPacketChatBean. For incoming group messages it also shows the sender name above the
 * bubble.
 */
package com.belritia.im.kit.module.chat.module.raw;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.im.kit.R;
import com.belritia.im.kit.common.interfaces.ChatRawItemClickListener;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.ChatOptions;
import com.belritia.im.kit.model.chat.RedPacketChatBean;

/**
 * 红包message
 */
public class ChatRedPacketRaw extends ChatRaw {

    private TextView contentTxt;
    /**
     * Hides the base class's userNameTxt; this one holds the left layout's leftTextNameTxt and
     * stays null for outgoing rows, while the base field keeps the view found by leftNameTxt or
     * rightNameTxt.
     */
    private TextView userNameTxt;

    public ChatRedPacketRaw(Context context, BaseChatBean chatInfo, int position, BaseAdapter adapter, ChatOptions options, ChatRawItemClickListener chatRawItemClickListener) {
        super(context, chatInfo, position, adapter, options, chatRawItemClickListener, null);
    }

    @Override
    protected void onInflatView() {
        boolean bool = chatBean.isComing();
        inflater.inflate(bool ? R.layout.chatting_left_red_packet_raw : R.layout.chatting_right_red_packet_raw, this);
    }

    @Override
    protected void onInitLeftRightView() {
        // The super call sets avatar and base name view first; bubbleView must be set here so
        // initBaseListener and setBubbleViewResouces can use it.
        super.onInitLeftRightView();
        boolean bool = chatBean.isComing();
        /*群聊*/
        if (bool) {
            this.userNameTxt = (TextView) findViewById(R.id.leftTextNameTxt);
        }
        /*气泡view*/
        this.bubbleView = findViewById(bool ? R.id.receiveRedPacketRela : R.id.sendRedPacketLinear);
    }

    @Override
    protected void onInitSelfView() {

        boolean bool = chatBean.isComing();
        this.contentTxt = (TextView) findViewById(bool ? R.id.receiveRedPacketTxt : R.id.sendRedPacketTxt);
        // Looks up the same id initBaseView already stored in sendProgressRela.
        this.sendProgressRela = (RelativeLayout) findViewById(R.id.sendProgressRela);
    }

    @Override
    public void onDisplayChatView(BaseChatBean chatInfo, int position) {
        super.onDisplayChatView(chatInfo, position);
        if (chatInfo != null) {
            setPersonName(chatInfo);
            // Beans of another type leave the previous text in place.
            if (contentTxt != null && chatInfo instanceof RedPacketChatBean) {
                RedPacketChatBean textChatInfo = (RedPacketChatBean) chatInfo;
                contentTxt.setText(textChatInfo.getEnvelopeContent());
            }
        }
    }

    /**
     * Acts only on incoming beans, the one case in which this class's userNameTxt is assigned.
     */
    private void setPersonName(BaseChatBean entity) {
        if (entity != null) {
            boolean bool = entity.isComing();
            if (bool) {
                // 群聊显示
                if (entity.isGroup()) {
                    this.userNameTxt.setVisibility(View.VISIBLE);
                    this.userNameTxt.setText(entity.getTargetName());
                }
                // 单聊隐藏
                else {
                    this.userNameTxt.setVisibility(View.GONE);
                }
            }
        }
    }
}
