/*
 * Plain text message row: it inflates a left or right text layout and shows the TextChatBean
 * content in an emoji-capable text view. The sender name above the bubble appears only for
 * incoming group messages.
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
import com.belritia.im.kit.model.chat.TextChatBean;
import com.belritia.im.kit.widget.emojicon.EmojiconTextView;

/**
 * 文字message
 */
public class ChatTxtRaw extends ChatRaw {

    private TextView contextTxt;
    /**
     * Hides the base userNameTxt; this one holds leftTextNameTxt and is assigned only for incoming
     * rows.
     */
    private TextView userNameTxt;

    public ChatTxtRaw(Context context, BaseChatBean chatInfo, int position, BaseAdapter adapter, ChatOptions options, ChatRawItemClickListener chatRawItemClickListener) {
        super(context, chatInfo, position, adapter, options, chatRawItemClickListener, null);
    }

    @Override
    protected void onInflatView() {
        boolean bool = chatBean.isComing();
        inflater.inflate(bool ? R.layout.chatting_left_txt_raw : R.layout.chatting_right_txt_raw, this);
    }

    @Override
    protected void onInitLeftRightView() {
        super.onInitLeftRightView();
        // The bubble is receiveEmojiRela for incoming and sendEmojiLinear for outgoing, and must
        // be set here, before initBaseListener attaches the bubble listeners.
        boolean bool = chatBean.isComing();
        /*群聊*/
        if (bool) {
            this.userNameTxt = (TextView) findViewById(R.id.leftTextNameTxt);
        }
        /*气泡view*/
        this.bubbleView = findViewById(bool ? R.id.receiveEmojiRela : R.id.sendEmojiLinear);
    }

    /**
     * Outgoing rows are untouched, since this userNameTxt is null for them.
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

    @Override
    protected void onInitSelfView() {

        boolean bool = chatBean.isComing();
        // The view is cast to EmojiconTextView, so both layouts must use that class for these ids.
        this.contextTxt = (EmojiconTextView) findViewById(bool ? R.id.receiveEmojiTxt : R.id.sendEmojiTxt);
        this.sendProgressRela = (RelativeLayout) findViewById(R.id.sendProgressRela);
    }

    @Override
    public void onDisplayChatView(BaseChatBean chatInfo, int position) {
        super.onDisplayChatView(chatInfo, position);
        if (chatInfo != null && contextTxt != null) {
            setPersonName(chatInfo);
            // Assumes the bean is a TextChatBean; any other type throws ClassCastException here.
            TextChatBean textChatInfo = (TextChatBean) chatInfo;

            contextTxt.setText(textChatInfo.getContent());
        }
    }



}
