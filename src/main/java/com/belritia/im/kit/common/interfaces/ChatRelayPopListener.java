/*
 * Callbacks from a ChatRelayPop dialog, one per action, each passing the dialog, the creatType
 * value and the chat bean; copy receives only text beans and recordPlay only audio beans.
 */
package com.belritia.im.kit.common.interfaces;

import com.belritia.im.kit.common.dialog.ChatRelayPop;
import com.belritia.im.kit.model.chat.AudioChatBean;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.TextChatBean;

public interface ChatRelayPopListener {
	void relayBack(ChatRelayPop dialog, int creatType, BaseChatBean chatBean);

	void copyBack(ChatRelayPop dialog, int creatType, TextChatBean chatBean);

	void deleteBack(ChatRelayPop dialog, int creatType, BaseChatBean chatBean);

	void collecBack(ChatRelayPop dialog, int creatType, BaseChatBean chatBean);

	void recordPlayBack(ChatRelayPop dialog, int creatType, AudioChatBean chatBean);
}
