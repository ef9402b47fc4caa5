/*
 * Binds the chat input bar's views, looked up by id in the hosting Activity, and manages the emoji
 * button icon and @-mention insertion. A subclass constructor calls init(), which finds the views
 * and then attaches listeners. The host then calls Initialize() to store the listener, attach the
 * keyboard panel and add the text watcher. The Context is cast to Activity in each of these steps,
 * so it must be one. hideEmojiconType is set by subclasses and read by the emoji visibility
 * listener to pick the button icon.
 */
package com.belritia.im.kit.widget.chatinputview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.im.kit.R;
import com.belritia.im.kit.common.interfaces.AtMessageListener;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.widget.chatinputview.interfaces.EmojiconClickedListener;
import com.belritia.im.kit.widget.chatinputview.interfaces.InputViewListener;
import com.belritia.im.kit.widget.chatinputview.support.InputWatcher;
import com.belritia.im.kit.widget.emojicon.EmojiconEditText;
import com.belritia.im.kit.widget.emojicon.view.EmojiconView;
import com.belritia.im.kit.widget.keyboardswitch.util.KeyboardUtil;
import com.belritia.im.kit.widget.keyboardswitch.widget.KPSwitchPanelLinearLayout;

/**
 * @Description: 聊天底部菜单父类
 */
public class ChatInputViewParent implements KeyboardUtil.OnKeyboardShowingListener,
		AtMessageListener
{
	private final String TAG = "ChatInputViewParent";
	// 显示面板
	protected KPSwitchPanelLinearLayout panelLinear;
	// 文字输入框
	protected EmojiconEditText emojiconInput;

	protected Context CTX;
	// 表情、键盘父布局
	protected RelativeLayout emoticonInputLinear;
	// 发送文字
	protected TextView sendWordsTxt;
	// 附加图标
	protected LinearLayout addLinear;
	// 添加表情
	protected ImageView emoticonTxt;
	// 表情view
	protected EmojiconView emojiconView;

	// 监听器
	protected InputViewListener inputViewListener;

	// 监听输入内容
	protected InputWatcher inputWatcher;

	/**
	 * Last type code reported by a subclass; it is 0 until set, and only the values 1 and 2 change
	 * the icon in onViewVisible.
	 */
	protected int hideEmojiconType = 0;

	public KPSwitchPanelLinearLayout getPanelLinear()
	{
		return panelLinear;
	}

	public ChatInputViewParent(Context context)
	{
		CTX = context;
	}

	/**
	 * Needs init() to have run first, because it uses panelLinear, emojiconInput and emoticonTxt.
	 * Subclasses assign inputWatcher before calling this, so the watcher registered here is their
	 * instance.
	 */
	public void Initialize(boolean isGroup, InputViewListener inputViewListener, String voicePath)
	{
		// 设置监听器
		this.inputViewListener = inputViewListener;

		KeyboardUtil.attach((Activity) CTX, panelLinear, null);

		emojiconInput.addTextChangedListener(inputWatcher);
		emoticonTxt.setImageResource(R.drawable.chat_emoji_icon_normal);
	} 

	/**
	 * initView must run first, because initClickListener reads the view fields it fills.
	 */
	protected void init()
	{
		// 初始化控件
		initView();
		// 初始化监听
		initClickListener();
	}

	protected void initView()
	{
		// 键盘、表情菜单
		panelLinear = (KPSwitchPanelLinearLayout) ((Activity) CTX).findViewById(R.id.panelLinear);
		// 输入框
		emojiconInput = (EmojiconEditText) ((Activity) CTX).findViewById(R.id.emojiconInput);
		// 添加按钮
		addLinear = (LinearLayout) ((Activity) CTX).findViewById(R.id.addLinear);
		// 键盘和表情父布局
		emoticonInputLinear = (RelativeLayout) ((Activity) CTX).findViewById(R.id.emoticonInputLinear);
		// 发送文字按钮
		sendWordsTxt = (TextView) ((Activity) CTX).findViewById(R.id.sendWordsTxt);
		// 表情
		emojiconView = (EmojiconView) ((Activity) CTX).findViewById(R.id.emoticonView);
		// 添加表情按钮
		emoticonTxt = (ImageView) ((Activity) CTX).findViewById(R.id.emoticonTxt);

		// 聊天界面,表情菜单隐藏时将焦点转移到外部布局上
		emoticonInputLinear.setFocusable(true);
		emoticonInputLinear.setFocusableInTouchMode(true);// 如果不设置，父布局将无法获得焦点
		// Focus goes to the wrapper layout rather than the input field once the views are bound.
		emoticonInputLinear.requestFocus();
		emoticonInputLinear.findFocus();
	}

	protected void initClickListener()
	{
		// 表情删除
		emojiconView.setmOnEmojiconBackspaceClickedListener(new EmojiconClickedListener(emojiconInput));
		emojiconView.setViewVisibleChangeListener(viewVisibleListener);
	}

	// 表情可视变化监听
	protected EmojiconView.OnViewVisibleChangeListener viewVisibleListener = new EmojiconView.OnViewVisibleChangeListener()
	{
		// 需要保存上一次隐藏状态为普通键盘还是表情面板
		// 在显示普通键盘时隐藏表情，不设置表情按钮图标
		// 否则设置普通键盘和表情图标切换，已达到相应的显示图标
		@Override
		public void onViewVisible()
		{
			// Type 1 always restores the normal icon. Type 2 shows the checked icon only while the
			// panel is visible. Any other value leaves the icon unchanged.
			if (hideEmojiconType == 1)
			{
				emoticonTxt.setImageResource(R.drawable.chat_emoji_icon_normal);
			} else if (hideEmojiconType == 2)
			{
				if (panelLinear.getVisibility() == View.VISIBLE)
				{
					emoticonTxt.setImageResource(R.drawable.chat_emoji_icon_checked);
				}
			}
		}

		// 表情不可见时恢复普通图标
		@Override
		public void onViewDisVisible()
		{
			emoticonTxt.setImageResource(R.drawable.chat_emoji_icon_normal);
		}
	};

	// 软键盘状态
	@Override
	public void onKeyboardShowing(boolean isShowing)
	{

	}

	// @某个群成员时设置
	@Override
	public void setAt(String at)
	{
		// The text is trimmed before the check, so outer spaces are dropped when the mention is
		// appended: " hi " plus "@x" becomes "hi@x". If the text already contains the mention,
		// nothing changes and the keyboard is not shown.
		String messageStr = emojiconInput.getText().toString().trim();
		if (!messageStr.contains(at))
		{
			messageStr = messageStr + at;
			emojiconInput.setText(messageStr);
			// 键盘、隐藏表情
			emoticonTxt.setImageResource(R.drawable.chat_emoji_icon_normal);
			emoticonInputLinear.setVisibility(View.VISIBLE);
			panelLinear.setVisibility(View.INVISIBLE);

			KeyboardUtil.showKeyboard(emojiconInput);
		}
	}
	
	public void setInputTxt(String draft) {
		// An empty draft keeps whatever text the field already holds.
		if (!StringUtils.isEmpty(draft))
			emojiconInput.setText(draft);
	}
	
	public String getInputTxt() {
		return emojiconInput.getText().toString();
	}
}
