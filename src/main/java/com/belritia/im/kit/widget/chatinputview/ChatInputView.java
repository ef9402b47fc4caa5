/*
 * Chat input bar that switches between typed text with emoji and a hold-to-record voice mode, and
 * offers a grid of extras such as photo, camera, video, file, location, red packet and RTC.
 * Fields, the input box and the panel come from ChatInputViewParent; initView looks up its own
 * views in the hosting Activity and initClickListener wires them. Initialize must come after
 * initView, because it hands addTxt and recordButton to the keyboard/panel switcher and the
 * recorder. Toolbar taps change which row is visible, and grid taps go to
 * onStartActForResultJudge, which forwards them to the InputViewListener.
 */
package com.belritia.im.kit.widget.chatinputview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.im.kit.R;
import com.belritia.im.kit.model.chat.ChatOptions;
import com.belritia.im.kit.utils.LogUtils;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.widget.chatinputview.interfaces.AddIconClickListener;
import com.belritia.im.kit.widget.chatinputview.interfaces.InputViewListener;
import com.belritia.im.kit.widget.chatinputview.interfaces.SendBtnListener;
import com.belritia.im.kit.widget.chatinputview.record.AudioRecordButton;
import com.belritia.im.kit.widget.chatinputview.support.ChatPanelBean;
import com.belritia.im.kit.widget.chatinputview.support.ChatPanelContentAdapter;
import com.belritia.im.kit.widget.chatinputview.support.ChatPanelFormat;
import com.belritia.im.kit.widget.chatinputview.support.InputWatcher;
import com.belritia.im.kit.widget.keyboardswitch.util.KPSwitchConflictUtil;
import com.belritia.im.kit.widget.keyboardswitch.util.KeyboardUtil;
import com.belritia.im.kit.widget.keyboardswitch.widget.KPSwitchPanelLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 详细的聊天界面输入框
 */
public class ChatInputView extends ChatInputViewParent {
    private final String TAG = "ChatInputView";
    private TextView switchTxt, addTxt;
    private AudioRecordButton recordButton;
    private LinearLayout recordLinear;

    /**
     * The same list is passed to the adapter, so a grid position here indexes the same
     * ChatPanelBean the grid shows.
     */
    private List<ChatPanelBean> list = new ArrayList<ChatPanelBean>();
    private ChatPanelContentAdapter adapter;
    private ChatOptions options;

    /**
     * With this constructor the list stays empty and the adapter stays null, so the grid gets no
     * items.
     */
    public ChatInputView(Context context) {
        super(context);
        init();
    }

    public ChatInputView(Context context, ChatPanelFormat formate) {
        super(context);
        list.addAll(formate.getList());
        adapter = new ChatPanelContentAdapter(CTX, list);
        init();
    }

    /**
     * The adapter also receives the options object, unlike with the ChatPanelFormat constructor.
     */
    public ChatInputView(Context context, ChatOptions options) {
        super(context);
        this.options=options;
        list.addAll(options.chatPanelFormat.getList());
        adapter = new ChatPanelContentAdapter(CTX, list);
        adapter.setChatOptions(options);
        init();
    }

    @Override
    public KPSwitchPanelLinearLayout getPanelLinear() {
        return panelLinear;
    }

    @Override
    public void Initialize(boolean isGroup, InputViewListener inputViewListener, String voicePath) {
        // The watcher is given sendBtnListener, whose callbacks swap the add button and the send
        // button.
        inputWatcher = new InputWatcher(emojiconInput, isGroup, sendBtnListener);
        super.Initialize(isGroup, inputViewListener, voicePath);
        // The switch callback takes focus away from the input when a panel opens and brings it
        // back with the keyboard when returning to typing.
        KPSwitchConflictUtil.doubleattach(panelLinear, addTxt, emoticonTxt, addLinear, emojiconView, emojiconInput, new KPSwitchConflictUtil.SwitchClickListener() {
            public void onClickSwitch(boolean switchToPanel) {
                if (switchToPanel) {
                    emojiconInput.clearFocus();
                } else {
                    emojiconInput.requestFocus();
                    KeyboardUtil.showKeyboard(emojiconInput);
                }
            }
        },addClickListener);
        // recordButton comes from initView, so Initialize before initView would fail here.
        recordButton.initializeAudioButton(CTX, voicePath, inputViewListener);
    }

    @Override
    protected void initView() {
        super.initView();

        // Casting CTX requires the context to be an Activity, and lookups search the whole
        // Activity window, not just this view.
        recordButton = (AudioRecordButton) ((Activity) CTX).findViewById(R.id.recordButton);
        recordLinear = (LinearLayout) ((Activity) CTX).findViewById(R.id.recordLinear);
        switchTxt = (TextView) ((Activity) CTX).findViewById(R.id.switchTxt);
        addTxt = (TextView) ((Activity) CTX).findViewById(R.id.addTxt);
        GridView gridView = (GridView) ((Activity) CTX).findViewById(R.id.arrow_im_chatinput_gridView);

        gridView.setOnItemClickListener(itemClickListener);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void initClickListener() {
        super.initClickListener();

        switchTxt.setOnClickListener(clickListener);
        sendWordsTxt.setOnClickListener(clickListener);
        emoticonTxt.setOnClickListener(clickListener);
        addTxt.setOnClickListener(clickListener);
    }

    /**
     * 切换显示，隐藏语音输入
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the send and switch ids have branches, so taps on the emoji and add buttons do
            // nothing in this handler.
            int ViewId = view.getId();
            if (ViewId == R.id.sendWordsTxt) {
                // Without a listener nothing is sent, and the typed text stays in the box.
                if (inputViewListener != null) {
                    String input = emojiconInput.getText().toString();
                    inputViewListener.onSendTextMsg(input);
                    // Cleared only after the listener gets the text, so the message string is read
                    // first.
                    emojiconInput.getEditableText().clear();
                }
            } else if (ViewId == R.id.switchTxt) {
                // A visible text row means text mode, so this tap enters voice mode, and otherwise
                // it returns to text mode.
                if (emoticonInputLinear.getVisibility() == View.VISIBLE) {
                    emoticonInputLinear.setVisibility(View.GONE);
                    recordLinear.setVisibility(View.VISIBLE);
                    KeyboardUtil.hideKeyboard(emojiconInput);
                    switchTxt.setBackgroundResource(R.drawable.chatting_setmode_keyboard_btn);

                    // An open emoji or extras panel is closed as well, and the emoji icon is reset
                    // so it does not look active.
                    if (panelLinear.getVisibility() == View.VISIBLE) {
                        panelLinear.setVisibility(View.GONE);
                        emoticonTxt.setImageResource(R.drawable.chat_emoji_icon_normal);
                    }
                }else{
                    switchTxt.setBackgroundResource(R.drawable.chat_input_voice);
                    emoticonInputLinear.setVisibility(View.VISIBLE);
                    recordLinear.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE keeps the panel's layout space while the keyboard
                    // comes up.
                    panelLinear.setVisibility(View.INVISIBLE);
                    KeyboardUtil.showKeyboard(emojiconInput);
                }
            }
        }
    };

    /**
     * 进入图库选择，拍照，拍视频，位置等
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Grid position maps directly into list, which also backs the adapter.
            onStartActForResultJudge(list.get(position));
        }
    };

    /**
     * 软键盘显示隐藏回调
     *
     * @param isShowing
     */
    @Override
    public void onKeyboardShowing(boolean isShowing) {
    }

    private SendBtnListener sendBtnListener = new SendBtnListener() {
        public void showSendBtn() {
            addTxt.setVisibility(View.GONE);
            sendWordsTxt.setVisibility(View.VISIBLE);
        }

        public void hideSendBtn() {
            addTxt.setVisibility(View.VISIBLE);
            sendWordsTxt.setVisibility(View.GONE);
        }
    };

    /**
     * Without a listener the tap is only logged. Values with no case fall to default and are
     * ignored.
     */
    private void onStartActForResultJudge(ChatPanelBean bean) {
        if (inputViewListener == null) {
            LogUtils.e(TAG, "-------------------inputViewListener == null-------------------");
            return;
        }
        switch (bean) {
            case PHOTO:
                inputViewListener.onStartActForResultPic();
                break;
            case CAMERA:
                inputViewListener.onStartActForResultCamera();
                break;
            case VIDEO:
                inputViewListener.onStartActForResultVideo();
                break;
            case FILE:
                inputViewListener.onStartActForResultFile();
                break;
            case LOCATION:
                inputViewListener.onStartActForResultLocation();
                break;
            case RED_PACKET:
                inputViewListener.onStartActForResultRedPacket();
                break;
            case RTC:
                inputViewListener.onStartActForResultRTC();
                break;
            default:
                break;
        }
    }

    /**
     * 设置聊天输入框显示问题
     *
     * @param at
     */
    @Override
    public void setAt(String at) {
        super.setAt(at);
        // Forces text mode after the parent handles the mention: voice icon, record row hidden,
        // keyboard shown.
        switchTxt.setBackgroundResource(R.drawable.chat_input_voice);
        recordLinear.setVisibility(View.GONE);
        KeyboardUtil.showKeyboard(emojiconInput);
    }

    @Override
    public void setInputTxt(String draft) {
        // An empty draft leaves the current text and buttons as they are. A non-empty one shows
        // send in place of add, just as typing would.
        if (!StringUtils.isEmpty(draft)) {
            emojiconInput.setText(draft);
            addTxt.setVisibility(View.GONE);
            sendWordsTxt.setVisibility(View.VISIBLE);
        }
    }

    private AddIconClickListener addClickListener = new AddIconClickListener() {
        @Override
        public void addClick(int type) {
            // Stores which panel the add/emoji switcher reports so the parent can read it.
            hideEmojiconType = type;
            emoticonTxt.setImageResource(R.drawable.chat_emoji_icon_normal);
            // A visible record button means voice mode, so opening a panel switches the bar back
            // to the text row.
            if(recordButton.getVisibility()==View.VISIBLE){
                switchTxt.setBackgroundResource(R.drawable.chat_input_voice);
                emoticonInputLinear.setVisibility(View.VISIBLE);
                recordLinear.setVisibility(View.GONE);
            }
        }
    };
}
