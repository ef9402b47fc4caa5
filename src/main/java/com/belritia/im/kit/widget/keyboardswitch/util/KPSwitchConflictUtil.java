package com.belritia.im.kit.widget.keyboardswitch.util;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.belritia.im.kit.widget.chatinputview.interfaces.AddIconClickListener;
import com.belritia.im.kit.widget.emojicon.EmojiconEditText;
import com.belritia.im.kit.widget.emojicon.view.EmojiconView;

/**
 * Switching between the soft keyboard and the panel under the chat input bar. The panel holds
 * two pages: the attachment grid (opened by the "+" button) and the emoji view (opened by the
 * emoji button).
 */
public class KPSwitchConflictUtil {

	/**
	 * Told after each switch: true when the panel took over, false when the keyboard should.
	 */
	public interface SwitchClickListener {
		void onClickSwitch(boolean switchToPanel);
	}

	/** addClick type for the "+" button */
	public static final int TYPE_ADD = 1;
	/** addClick type for the emoji button */
	public static final int TYPE_EMOJICON = 2;

	/**
	 * Hides the panel and the keyboard.
	 */
	public static void hidePanelAndKeyboard(View panel) {
		if (panel == null) {
			return;
		}
		panel.setVisibility(View.GONE);
		KeyboardUtil.hideKeyboard(panel);
	}

	/**
	 * Wires the two buttons to the panel's two pages. A button opens its page (hiding the
	 * keyboard); pressed again while its page shows, it hands back to the keyboard. Touching the
	 * input box while the panel is open hands back to the keyboard too.
	 *
	 * @param panel           the panel holding addLinear and emojiconView
	 * @param addTxt          the "+" button, or null when there is no attachment page
	 * @param emoticonTxt     the emoji button
	 * @param addLinear       the attachment page
	 * @param emojiconView    the emoji page
	 * @param emojiconInput   the input box
	 * @param switchListener  told of each switch
	 * @param addIconListener told which button opened the panel ({@link #TYPE_ADD} or
	 *                        {@link #TYPE_EMOJICON}), before the panel opens
	 */
	@SuppressLint("ClickableViewAccessibility")
	public static void doubleattach(final View panel, View addTxt, View emoticonTxt, final View addLinear,
			final EmojiconView emojiconView, final EmojiconEditText emojiconInput,
			final SwitchClickListener switchListener, final AddIconClickListener addIconListener) {
		if (addTxt != null) {
			addTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switchPage(panel, addLinear, emojiconView, addLinear, emojiconInput, TYPE_ADD,
							switchListener, addIconListener);
				}
			});
		}
		if (emoticonTxt != null) {
			emoticonTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switchPage(panel, emojiconView, addLinear, emojiconView, emojiconInput, TYPE_EMOJICON,
							switchListener, addIconListener);
				}
			});
		}
		if (emojiconInput != null) {
			emojiconInput.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP && panel.getVisibility() == View.VISIBLE) {
						// keeps the panel's space until the keyboard is up
						panel.setVisibility(View.INVISIBLE);
						if (switchListener != null) {
							switchListener.onClickSwitch(false);
						}
					}
					return false;
				}
			});
		}
	}

	private static void switchPage(View panel, View page, View otherPage, View target, EmojiconEditText input,
			int type, SwitchClickListener switchListener, AddIconClickListener addIconListener) {
		boolean pageShowing = panel.getVisibility() == View.VISIBLE && page != null
				&& page.getVisibility() == View.VISIBLE;
		if (pageShowing) {
			// back to the keyboard; the panel keeps its space until the keyboard is up
			panel.setVisibility(View.INVISIBLE);
			if (switchListener != null) {
				switchListener.onClickSwitch(false);
			}
			return;
		}
		if (addIconListener != null) {
			addIconListener.addClick(type);
		}
		KeyboardUtil.hideKeyboard(input != null ? input : panel);
		if (otherPage != null) {
			otherPage.setVisibility(View.GONE);
		}
		panel.setVisibility(View.VISIBLE);
		if (page != null) {
			page.setVisibility(View.VISIBLE);
		}
		if (switchListener != null) {
			switchListener.onClickSwitch(true);
		}
	}
}
