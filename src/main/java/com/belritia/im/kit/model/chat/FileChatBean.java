/*
 * Concrete file message bean whose fields and parsing all come from FileChatParentBean.
 */
package com.belritia.im.kit.model.chat;

public class FileChatBean extends FileChatParentBean {
}
