/*
 * Holds the drawable resource ids and the input panel format that a chat screen is configured
 * with. A Builder starts from default drawables in the kit's resources and ChatPanelFormat.ALL.
 * Each setter replaces one value and returns the builder for chaining, and build copies every
 * value into the public fields of a new ChatOptions.
 */
package com.belritia.im.kit.model.chat;

import com.belritia.im.kit.R;
import com.belritia.im.kit.widget.chatinputview.support.ChatPanelFormat;

/**
 * 聊天 配置项
 * 
 */
public class ChatOptions {

	// 气泡背景
	public int rightBubbleIcon;
	public int leftBubbleIcon;

	/**
	 * Icons for the input panel's add entries, all drawable resource ids.
	 */
	public int camreaIcon;
	public int photoIcon;
	public int fileIcon;
	public int videoIcon;
	public int locationIcon;
	public int videoChatIcon;
	public int redPacketIcon;

	// 聊天界面显示输入框格式
	public ChatPanelFormat chatPanelFormat;

	/**
	 * Copies the builder's values once, so later builder calls do not change this instance; the
	 * public fields can still be reassigned directly.
	 */
	public ChatOptions(Builder builder) {
		chatPanelFormat = builder.chatPanelFormat;
		rightBubbleIcon = builder.rightBubbleIcon;
		leftBubbleIcon = builder.leftBubbleIcon;

		photoIcon = builder.photoIcon;
		camreaIcon = builder.camreaIcon;
		fileIcon = builder.fileIcon;
		videoIcon = builder.videoIcon;
		locationIcon = builder.locationIcon;
		videoChatIcon = builder.videoChatIcon;
		redPacketIcon = builder.redPacketIcon;
	}

	public static class Builder {

		/**
		 * Defaults used for any value whose setter is never called.
		 */
		private ChatPanelFormat chatPanelFormat = ChatPanelFormat.ALL;
		private int rightBubbleIcon = R.drawable.chat_right_pink_fill_bubble;
		private int leftBubbleIcon = R.drawable.chat_other_msg_bg;

		private int photoIcon = R.drawable.arrowim_ui_dian_add_picture;
		private int camreaIcon = R.drawable.arrowim_ui_dian_add_camera;
		private int videoIcon = R.drawable.arrowim_ui_dian_add_video;
		private int fileIcon = R.drawable.arrowim_ui_dian_add_file;
		private int locationIcon = R.drawable.arrowim_ui_dian_add_location;

		/**
		 * Defaults to the same drawable as videoIcon.
		 */
		private int videoChatIcon = R.drawable.arrowim_ui_dian_add_video;
		private int redPacketIcon = R.drawable.arrowim_ui_dian_add_red_packet;

		public Builder() {
		}

		public Builder chatPanelFormat(ChatPanelFormat format) {
			// A null format is accepted and stored as is.
			this.chatPanelFormat = format;
			return this;
		}

		/**
		 * 我发出去的消息的气泡
		 */
		public Builder rightBubbleIcon(int icon) {
			this.rightBubbleIcon = icon;
			return this;
		}

		/**
		 * 收到的消息的气泡
		 */
		public Builder leftBubbleIcon(int icon) {
			this.leftBubbleIcon = icon;
			return this;
		}

		public Builder photoIcon(int icon) {
			this.photoIcon = icon;
			return this;
		}

		public Builder camreaIcon(int icon) {
			this.camreaIcon = icon;
			return this;
		}

		public Builder videoIcon(int icon) {
			this.videoIcon = icon;
			return this;
		}

		public Builder locationIcon(int icon) {
			this.locationIcon = icon;
			return this;
		}

		public Builder fileIcon(int icon) {
			this.fileIcon = icon;
			return this;
		}

		public Builder videoChatIcon(int icon) {
			this.videoChatIcon = icon;
			return this;
		}

		public Builder redPacketIcon(int icon) {
			this.redPacketIcon = icon;
			return this;
		}
		public ChatOptions build() {
			return new ChatOptions(this);
		}
	}
}
