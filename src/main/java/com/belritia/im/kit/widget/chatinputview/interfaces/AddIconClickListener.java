/*
 * Single-method callback passing an int type code; ChatRoomInputView stores it as
 * hideEmojiconType.
 */
package com.belritia.im.kit.widget.chatinputview.interfaces;

/**
 * @ClassName: AddIconClickListener 附件图标的view的显示状态记录
 */
public interface AddIconClickListener {
	void addClick(int type);
}
