/*
 * Lists the entries of the chat input's extra panel, each pairing a string resource for its label
 * with a drawable resource for its icon; the icon can be changed at run time, and the change holds
 * for every holder of that constant.
 */
package com.belritia.im.kit.widget.chatinputview.support;

import com.belritia.im.kit.R;

public enum ChatPanelBean {
	PHOTO(R.string.arrowim_ui_picture, R.drawable.arrowim_ui_dian_add_picture), 
	CAMERA(R.string.arrowim_ui_camera, R.drawable.arrowim_ui_dian_add_camera),
	VIDEO(R.string.arrowim_ui_video, R.drawable.arrowim_ui_dian_add_video),
	FILE(R.string.arrowim_ui_file, R.drawable.arrowim_ui_dian_add_file), 
	LOCATION(R.string.arrowim_ui_location,R.drawable.arrowim_ui_dian_add_location), 
	RTC(R.string.arrowim_ui_rtc, R.drawable.arrowim_ui_dian_add_video),
	RED_PACKET(R.string.arrowim_ui_red_packet, R.drawable.arrowim_ui_dian_add_red_packet);

	private int name;
	private int icon;
	
	
	
	public int getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}

	/**
	 * Each enum constant exists once, so a new icon here shows in every list and adapter that
	 * holds this constant, not just one panel.
	 */
	public void setIcon(int icon) {
		this.icon = icon;
	}

	private ChatPanelBean(int name, int icon) {
		this.name = name;
		this.icon = icon;
	}
}
