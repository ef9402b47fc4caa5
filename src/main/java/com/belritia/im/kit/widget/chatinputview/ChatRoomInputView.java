/*
 * Chat-room variant of the input bar that sends typed text through the listener and wires the
 * emoji panel switch. The constructor runs init() after super(), so this class's listener fields
 * already exist when initClickListener attaches them. Initialize creates the text watcher and then
 * runs the parent setup. It then hands the panel, buttons and input to KPSwitchConflictUtil,
 * together with a focus callback and addClickListener, which records the type code used by the
 * emoji icon logic.
 */
package com.belritia.im.kit.widget.chatinputview;

import android.content.Context;
import android.view.View;

import com.belritia.im.kit.R;
import com.belritia.im.kit.widget.chatinputview.interfaces.AddIconClickListener;
import com.belritia.im.kit.widget.chatinputview.interfaces.InputViewListener;
import com.belritia.im.kit.widget.chatinputview.support.InputWatcher;
import com.belritia.im.kit.widget.keyboardswitch.util.KPSwitchConflictUtil;
import com.belritia.im.kit.widget.keyboardswitch.util.KeyboardUtil;

/**
 * @Description: 聊天室发消息的view
 */
public class ChatRoomInputView extends ChatInputViewParent {
	private final String TAG = "ChatRoomInputView";

	public ChatRoomInputView(Context context) {
		super(context);
		init();
	}

	@Override
	public void Initialize(boolean isGroup, InputViewListener inputViewListener, String voicePath) {
		// 监听输入框
		inputWatcher = new InputWatcher(emojiconInput, isGroup, null);

		super.Initialize(isGroup, inputViewListener, voicePath);

		// 绑定面板、表情按钮、附加按钮与输入框的切换
		KPSwitchConflictUtil.doubleattach(panelLinear, null, emoticonTxt, addLinear, emojiconView, emojiconInput,
				new KPSwitchConflictUtil.SwitchClickListener() {

					@Override
					public void onClickSwitch(boolean switchToPanel) {
						// Switching to the panel drops input focus; switching back refocuses the
						// field and opens the soft keyboard.
						if (switchToPanel) {
							// 切换到面板
							emojiconInput.clearFocus();
						} else {
							// 切换到编辑框
							emojiconInput.requestFocus();
							KeyboardUtil.showKeyboard(emojiconInput);
						}
					}
				}, addClickListener);
	}

	@Override
	protected void initClickListener() {
		super.initClickListener();
		// 发送文字消息
		sendWordsTxt.setOnClickListener(clickListener);
		// 表情
		emoticonTxt.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 发送文字消息, 只有输入文字
			if (v.getId() == R.id.sendWordsTxt && inputViewListener != null) {
				String message = emojiconInput.getText().toString();
				inputViewListener.onSendTextMsg(message);
				emojiconInput.getEditableText().clear();
			}
		}
	};

	// 附加图标显示监听器
	private AddIconClickListener addClickListener = new AddIconClickListener() {
		@Override
		public void addClick(int type) {
			// The stored type code drives the icon choice in the parent's onViewVisible.
			hideEmojiconType = type;
			emoticonTxt.setImageResource(R.drawable.chat_emoji_icon_normal);
		}
	};
}
