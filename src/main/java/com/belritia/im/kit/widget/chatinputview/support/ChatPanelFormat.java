/*
 * Named presets that choose which panel entries appear. Every preset starts with PHOTO, CAMERA and
 * VIDEO, and each keeps the order the entries are declared in ChatPanelBean. Each getList call
 * builds a new ArrayList, so a caller can change its list without affecting other callers, though
 * the entries inside are the shared enum constants.
 */
package com.belritia.im.kit.widget.chatinputview.support;

import java.util.ArrayList;
import java.util.List;

public enum ChatPanelFormat {
	/**
	 * All seven entries.
	 */
	ALL {
		@Override
		public List<ChatPanelBean> getList() {
			List<ChatPanelBean> list = new ArrayList<ChatPanelBean>();
			list.add(ChatPanelBean.PHOTO);
			list.add(ChatPanelBean.CAMERA);
			list.add(ChatPanelBean.VIDEO);
			list.add(ChatPanelBean.FILE);
			list.add(ChatPanelBean.LOCATION);
			list.add(ChatPanelBean.RTC);
			list.add(ChatPanelBean.RED_PACKET);

			return list;
		}
	},
	
	/**
	 * Same as ALL without RED_PACKET, six entries.
	 */
	ALL_NO_RED_PACKET {
		@Override
		public List<ChatPanelBean> getList() {
			List<ChatPanelBean> list = new ArrayList<ChatPanelBean>();
			list.add(ChatPanelBean.PHOTO);
			list.add(ChatPanelBean.CAMERA);
			list.add(ChatPanelBean.VIDEO);
			list.add(ChatPanelBean.FILE);
			list.add(ChatPanelBean.LOCATION);
			list.add(ChatPanelBean.RTC);
			return list;
		}
	},
	
	/**
	 * Only the three media entries.
	 */
	NORMAL {
		@Override
		public List<ChatPanelBean> getList() {
			List<ChatPanelBean> list = new ArrayList<ChatPanelBean>();
			list.add(ChatPanelBean.PHOTO);
			list.add(ChatPanelBean.CAMERA);
			list.add(ChatPanelBean.VIDEO);
			return list;
		}
	},
	
	/**
	 * The media entries plus FILE.
	 */
	NORMAL_AND_FILE {
		@Override
		public List<ChatPanelBean> getList() {
			List<ChatPanelBean> list = new ArrayList<ChatPanelBean>();
			list.add(ChatPanelBean.PHOTO);
			list.add(ChatPanelBean.CAMERA);
			list.add(ChatPanelBean.VIDEO);
			list.add(ChatPanelBean.FILE);
			return list;
		}
	},
	
	/**
	 * The media entries plus LOCATION.
	 */
	NORMAL_AND_LOCATION {
		@Override
		public List<ChatPanelBean> getList() {
			List<ChatPanelBean> list = new ArrayList<ChatPanelBean>();
			list.add(ChatPanelBean.PHOTO);
			list.add(ChatPanelBean.CAMERA);
			list.add(ChatPanelBean.VIDEO);
			list.add(ChatPanelBean.LOCATION);
			return list;
		}
	},
	
	/**
	 * Five entries, leaving out both RTC and RED_PACKET.
	 */
	ALL_NO_RED_PACKET_RTC {
		@Override
		public List<ChatPanelBean> getList() {
			List<ChatPanelBean> list = new ArrayList<ChatPanelBean>();
			list.add(ChatPanelBean.PHOTO);
			list.add(ChatPanelBean.CAMERA);
			list.add(ChatPanelBean.VIDEO);
			list.add(ChatPanelBean.FILE);
			list.add(ChatPanelBean.LOCATION);
			return list;
		}
	},
	
	/**
	 * Six entries: everything in ALL except LOCATION.
	 */
	ALL_AND_RED_PACKET{
		@Override
		public List<ChatPanelBean> getList() {
			List<ChatPanelBean> list = new ArrayList<ChatPanelBean>();
			list.add(ChatPanelBean.PHOTO);
			list.add(ChatPanelBean.CAMERA);
			list.add(ChatPanelBean.VIDEO);
			list.add(ChatPanelBean.FILE);
			list.add(ChatPanelBean.RTC);
			list.add(ChatPanelBean.RED_PACKET);
			return list;
		}
	},
	//所有的Chat bean除视频外的bean
	ALL_WITH_OUT_RTC{
		// Of the seven entries only RTC is left out, while VIDEO stays.
		@Override
		public List<ChatPanelBean> getList() {
			List<ChatPanelBean> list = new ArrayList<ChatPanelBean>();
			list.add(ChatPanelBean.PHOTO);
			list.add(ChatPanelBean.CAMERA);
			list.add(ChatPanelBean.VIDEO);
			list.add(ChatPanelBean.FILE);
			list.add(ChatPanelBean.LOCATION);
			list.add(ChatPanelBean.RED_PACKET);
			return list;
		}
	};

	/**
	 * Every constant must supply its own body, so a new preset needs its own list.
	 */
	public abstract List<ChatPanelBean> getList();
}
