/*
 * Base row view for one chat message in an adapter-backed list. Construction runs a fixed
 * template: the subclass inflates its left or right layout and picks side-specific name, avatar
 * and bubble views. The base then finds the shared time, failure and progress views and attaches
 * click listeners, the subclass finds its own views, and the bubble background is set.
 * onDisplayChatView rebinds the same view to a bean and position, refreshing avatar, name, time
 * gap and, for outgoing messages, the sending spinner and failure marker. Taps on avatar, bubble
 * and failure marker go to the item click listener with this row, the bean and its position.
 */
package com.belritia.im.kit.module.chat.module.raw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.R;
import com.belritia.im.kit.common.interfaces.ChatFileRawCallBack;
import com.belritia.im.kit.common.interfaces.ChatRawItemClickListener;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.ChatOptions;
import com.belritia.im.kit.utils.DateUtil;
import com.belritia.im.kit.utils.ImageLoaderUtils;
import com.belritia.im.kit.widget.roundimageview.RoundedImageView;

import java.util.Date;

/**
 * 聊天中, view的基本类
 */
public abstract class ChatRaw extends LinearLayout implements ChatViewSendInterface {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Replaced on each rebind, but the side is fixed at construction, since the layout and views
     * chosen from isComing are never re-inflated.
     */
    protected BaseChatBean chatBean;
    /**
     * Adapter index of the bean; setTimeDisplay reads the item at position - 1 to compare
     * timestamps.
     */
    protected int position;
    /*基类， 没有气泡view*/
    protected View bubbleView;
    protected BaseAdapter adapter;
    private ChatOptions options;
    protected LinearLayout timeLinear;
    protected TextView timeTxt;
    protected TextView userNameTxt;
    protected RoundedImageView userImg;
    protected RelativeLayout sendFailRela;
    protected RelativeLayout sendProgressRela;
    protected ChatRawItemClickListener chatRawItemClickListener;
    protected ChatFileRawCallBack fileRawCallBack;

    /**
     * The abstract hooks run from here, before the subclass constructor body, so subclass fields
     * they assign must have no initializers, or Java would overwrite them once this super call
     * returns.
     */
    public ChatRaw(Context context, BaseChatBean chatBean, int position, BaseAdapter adapter, ChatOptions options, ChatRawItemClickListener chatRawItemClickListener, ChatFileRawCallBack chatFileRawCallBack) {
        super(context);
        this.context = context;
        this.chatBean = chatBean;
        this.position = position;
        this.adapter = adapter;
        this.options = options;
        this.chatRawItemClickListener = chatRawItemClickListener;
        this.fileRawCallBack = chatFileRawCallBack;
        // Must be set before initView, since onInflatView uses it.
        inflater = LayoutInflater.from(context);
        initView();
    }

    /**
     * The order matters: findViewById only finds children once the layout is inflated, and
     * initBaseListener only attaches to userImg and bubbleView if onInitLeftRightView has already
     * set them.
     */
    private void initView() {
        /*填充气泡view*/
        onInflatView();
        onInitLeftRightView();
        /*初始化时间和公共view*/
        initBaseView();
        initBaseListener();
        /*初始化子view*/
        onInitSelfView();
        // Image, video and system-notify rows keep their layout's own background; a null options
        // also skips this, and system-notify rows always pass null.
        if (!(this instanceof ChatImageRaw) && !(this instanceof ChatVideoRaw) && !(this instanceof ChatSystemNotifyRaw) && options != null) {
            setBubbleViewResouces(options.rightBubbleIcon, options.leftBubbleIcon);
        }
    }

    /***
     *  设置气泡背景
     * @param rightBubbleId 右边气泡id
     * @param leftBubbleId     左边气泡id
     */
    public void setBubbleViewResouces(int rightBubbleId, int leftBubbleId) {

        // Same exclusion as in initView, so a direct caller cannot restyle these rows either.
        if (this instanceof ChatImageRaw || this instanceof ChatVideoRaw || this instanceof ChatSystemNotifyRaw) {
            return;
        }
        // Incoming messages sit on the left and take leftBubbleId; outgoing ones take
        // rightBubbleId. bubbleView must already have been set by the subclass.
        boolean bool = chatBean.isComing();
        if (bool) {
            bubbleView.setBackgroundResource(leftBubbleId);
        } else {
            bubbleView.setBackgroundResource(rightBubbleId);

        }

    }

    /*抽象方法， 填充气泡布局*/
    protected abstract void onInflatView();

    /*公共的初始化，只需要初始化一次*/
    private void initBaseView() {
        timeLinear = (LinearLayout) findViewById(R.id.timeLinear);
        timeTxt = (TextView) findViewById(R.id.timeTxt);
        sendFailRela = (RelativeLayout) findViewById(R.id.sendFailRela);
        sendProgressRela = (RelativeLayout) findViewById(R.id.sendProgressRela);
    }

    /*监听事件*/
    private void initBaseListener() {
        // Listeners are attached only if one was passed at construction; setting one later through
        // setChatRawItemClickListener attaches nothing to the views.
        if (chatRawItemClickListener == null) {
            return;
        }
        if (userImg != null) {
            this.userImg.setOnClickListener(getUserImageOnClickListener());
            this.userImg.setOnLongClickListener(getUserImageLongClickListener());
        }
        if (sendFailRela != null) {
            this.sendFailRela.setOnClickListener(getSendFailOnClickListener());
        }
        if (bubbleView != null) {
            this.bubbleView.setOnClickListener(getBubleViewOnClickListener());
            this.bubbleView.setOnLongClickListener(getBubleViewOnLongClickListener());
        }
    }

    /**
     * Returns true so the long press is consumed and no click follows it.
     */
    protected View.OnLongClickListener getBubleViewOnLongClickListener() {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatRawItemClickListener != null) {
                    // chatBean and position are read at tap time, so the callback gets whatever
                    // the latest rebind stored.
                    chatRawItemClickListener.onBubbleLongClick(v, ChatRaw.this, chatBean, position);
                }
                return true;
            }
        };
    }

    protected View.OnClickListener getSendFailOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chatRawItemClickListener != null) {
                    // Passes sendFailRela itself so the receiver can act on the failure marker it
                    // came from.
                    chatRawItemClickListener.onResendClick(view, ChatRaw.this, sendFailRela, chatBean, ChatRaw.this.position);
                }
            }
        };
    }

    @Override
    public void onDisplayChatView(BaseChatBean chatBean, int position) {
        // Views are reused across list positions, so bean and position are replaced on every bind
        // before anything is shown.
        this.chatBean = chatBean;
        this.position = position;
        /*设置公共显示内容*/
        setBaseDisplay();
        // Incoming rows have no sending state, so spinner and failure marker are left alone.
        if (!chatBean.isComing()) {
            /*显示菊花*/
            onSendingMessageDisplay(chatBean);
            /*显示失败*/
            onSendMessageFailDisplay(chatBean);
        }

    }

    protected void setBaseDisplay() {
        /* 显示气泡*/
        if (this.bubbleView != null && (this.bubbleView.getVisibility() == GONE || this.bubbleView.getVisibility() == GONE)) {
            this.bubbleView.setVisibility(VISIBLE);
        }
        // Cleared on each bind; onSendMessageFailDisplay shows it again only for an outgoing bean
        // with status 0.
        if (sendFailRela != null && sendFailRela.getVisibility() == VISIBLE) {
            sendFailRela.setVisibility(GONE);
        }
        /*左右头像显示*/
        setHeaderIconDisplay(this.userImg, this.chatBean.isComing() ? this.chatBean.getTargetIcon() : this.chatBean.getUserIcon());
        /*左边文字名称*/
        setPersonDisplay(this.chatBean);
        /*时间显示*/
        setTimeDisplay(this.chatBean);
    }

    /**
     * 设置time显示
     */
    private void setTimeDisplay(BaseChatBean entity) {

        try {
            // The first row has no predecessor, so previousMillis is 0 and the time row shows
            // whenever its millis exceed five minutes. Example: predecessor at 10:00:00 and this
            // at 10:04:59 gives 299000 ms, not above 300000, so the row is hidden; at 10:05:01 it
            // is shown, and exactly 300000 hides it.
            final long previousMillis = this.position > 0 ? ((BaseChatBean) this.adapter.getItem(this.position - 1)).getMillis() : 0;
            //与上一条消息间隔大于5分钟显示
            if (entity.getMillis() - previousMillis > 1000 * 60 * 5) {
                this.timeLinear.setVisibility(View.VISIBLE);
                this.timeTxt.setText(DateUtil.getSystemDateSet(context, new Date(entity.getMillis())));
            } else {
                this.timeLinear.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure, such as an adapter item that is not a BaseChatBean, leaves the time row
            // as it was.
            e.printStackTrace();
        }
    }

    /*左右/头像 显示*/
    private void setHeaderIconDisplay(ImageView img, String iconUrl) {
        ImageLoaderUtils.setHDImage(context, img, iconUrl, R.drawable.default_icon, R.drawable.default_icon);
    }

    /**
     * 设置左边人物/右边名称显示
     */
    private void setPersonDisplay(BaseChatBean entity) {
        // Only ever hides the name; incoming group messages keep their previous visibility, so
        // subclasses that show group names set it themselves.
        if (entity != null) {
            boolean bool = entity.isComing();

            if (bool) {
                // 单聊隐藏
                if (!entity.isGroup()) {
                    this.userNameTxt.setVisibility(View.GONE);
                }
            } else {
                this.userNameTxt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 正在发送消息
     * 文件/视频在上传， 不显示，其他显示
     */
    @Override
    public void onSendingMessageDisplay(BaseChatBean entity) {
        // Repeats the incoming check of onDisplayChatView so direct calls are covered too.
        if (entity == null || sendProgressRela == null || entity.isComing()) {
            return;
        }
        if (entity.isSending()) {

            MessageFormat messageFormat = entity.getMessageFormat();
            // File and video uploads show their own progress, so the spinner stays hidden for them
            // even while sending.
            if (messageFormat == MessageFormat.FILE
                    || messageFormat == MessageFormat.VEDIO) {
                /*上传， 不显示菊花， 统一用文件那里的进度条*/
                sendProgressRela.setVisibility(View.GONE);
            }
            /*显示*/
            else {
                sendProgressRela.setVisibility(View.VISIBLE);
            }

        } else {
            sendProgressRela.setVisibility(View.GONE);
        }
    }

    /**
     * 消息发送失败
     */
    @Override
    public void onSendMessageFailDisplay(BaseChatBean entity) {
        // Rows whose layout lacks the failure view skip this entirely.
        if (sendFailRela == null) {
            return;
        }
        if (entity != null) {
            int status = entity.getSendMessageStatus();
            boolean isResending = entity.isResending();
            boolean isSending = entity.isSending();
            boolean isComing = entity.isComing();
            if (!isComing) {
                // Resending or sending both hide the marker even if status still reads 0 from the
                // failed attempt. Otherwise status 0 shows it, 1 hides it, and any other value
                // leaves it as setBaseDisplay left it, which is hidden.
                if (isResending) {
                    this.sendFailRela.setVisibility(View.GONE);
                } else {
                    if (isSending) {
                        this.sendFailRela.setVisibility(View.GONE);
                    } else {
                        if (status == 0) {
                            this.sendFailRela.setVisibility(View.VISIBLE);
                        } else if (status == 1) {
                            this.sendFailRela.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    public void executeResendMessage(BaseChatBean chatInfo) {
        // Both flags are set before notifying, so when the row is redrawn through
        // onDisplayChatView the failure marker is hidden and, unless it is a file or video, the
        // spinner shows.
        chatInfo.setSending(true);
        chatInfo.setResending(true);
        this.adapter.notifyDataSetChanged();
    }

    /*子view 特殊的初始化操作， 每个message格式不同， 布局不一样*/
    protected abstract void onInitSelfView();

    /*获取左右view*/
    protected void onInitLeftRightView() {
        // Picks the left or right name and avatar from the inflated layout; subclasses override
        // this to also set bubbleView.
        final boolean bool = chatBean.isComing();
        this.userNameTxt = (TextView) findViewById(bool ? R.id.leftNameTxt : R.id.rightNameTxt);
        this.userImg = (RoundedImageView) findViewById(bool ? R.id.leftHeaderImg : R.id.rightHeaderImg);
    }

    public LinearLayout getTimeLinear() {
        return timeLinear;
    }

    public TextView getTimeTxt() {
        return timeTxt;
    }

    protected View.OnClickListener getUserImageOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatRawItemClickListener != null) {
                    chatRawItemClickListener.onPersonHeadClick(v, ChatRaw.this, chatBean, position);
                }
            }
        };
    }

    protected OnLongClickListener getUserImageLongClickListener() {
        return new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatRawItemClickListener != null) {
                    chatRawItemClickListener.onPersonHeadLongClick(v, ChatRaw.this, chatBean, position);
                }
                return true;
            }
        };

    }

    protected View.OnClickListener getBubleViewOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chatRawItemClickListener != null) {
                    chatRawItemClickListener.onBubbleClick(view, ChatRaw.this, chatBean, position);
                }
            }
        };
    }

    /**
     * Listeners attached at construction read this field at tap time, so replacing it redirects
     * them; null makes taps do nothing.
     */
    public void setChatRawItemClickListener(ChatRawItemClickListener chatRawItemClickListener) {
        this.chatRawItemClickListener = chatRawItemClickListener;
    }

    public ChatRawItemClickListener getChatRawItemClickListener() {
        return chatRawItemClickListener;
    }

    /**
     * Only swaps the bean; nothing on screen changes until onDisplayChatView runs.
     */
    public void setChatBean(BaseChatBean chatBean) {
        this.chatBean = chatBean;
    }

}
