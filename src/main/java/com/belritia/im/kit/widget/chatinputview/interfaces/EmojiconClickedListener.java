package com.belritia.im.kit.widget.chatinputview.interfaces;

import android.text.Editable;
import android.view.View;

import com.belritia.im.kit.widget.emojicon.EmojiconEditText;
import com.belritia.im.kit.widget.emojicon.view.EmojiconView;

/**
 * Connects the emoji panel to the input box: an emoji replaces the selection (or goes in at the
 * cursor), and the delete key removes the selection or the one character before the cursor
 * (a whole emoji, not half of its surrogate pair).
 */
public class EmojiconClickedListener implements EmojiconView.OnEmojiconBackspaceClickedListener {
	private EmojiconEditText emojiconInput;

	public EmojiconClickedListener(EmojiconEditText emojiconInput) {
		this.emojiconInput = emojiconInput;
	}

	@Override
	public void onEmojiconClicked(String emojicon) {
		if (emojiconInput == null || emojicon == null) {
			return;
		}
		Editable text = emojiconInput.getText();
		int start = Math.max(emojiconInput.getSelectionStart(), 0);
		int end = Math.max(emojiconInput.getSelectionEnd(), 0);
		text.replace(Math.min(start, end), Math.max(start, end), emojicon);
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		if (emojiconInput == null) {
			return;
		}
		Editable text = emojiconInput.getText();
		int start = emojiconInput.getSelectionStart();
		int end = emojiconInput.getSelectionEnd();
		if (start < 0 || end < 0) {
			// no cursor: delete from the end
			start = end = text.length();
		}
		if (start != end) {
			text.delete(Math.min(start, end), Math.max(start, end));
		} else if (start > 0) {
			int cp = Character.codePointBefore(text, start);
			text.delete(start - Character.charCount(cp), start);
		}
	}
}
