/*
 * Models a group-search response: an isMembers string and a groupInfo object of type GroupBean,
 * both filled by Gson from matching field names. The main method parses a sample response and
 * prints it.
 */
package com.belritia.arrow.core.httprequest.result;

import com.google.gson.Gson;

import java.io.Serializable;

public class SearchGroupResBean extends BaseResBean {

	private static final long serialVersionUID = 1L;
	/**
	 * In the sample in main, isMembers sits inside groupInfo rather than at the top level, and
	 * GroupBean has no such field, so this stays null after that parse.
	 */
	private String isMembers;
	/**
	 * Gson matches the JSON key groupInfo to this field name, not to the getGroupinfo accessor
	 * spelling.
	 */
	private GroupBean groupInfo;
	public String getIsMembers() {
		return isMembers;
	}
	public void setIsMembers(String isMembers) {
		this.isMembers = isMembers;
	}
	public GroupBean getGroupinfo() {
		return groupInfo;
	}
	public void setGroupinfo(GroupBean groupinfo) {
		this.groupInfo = groupinfo;
	}
	public class GroupBean implements Serializable {

		private static final long serialVersionUID = 1L;
		private int groupId;
		private String groupName;
		private String groupIcon;
		private String groupIntroduce;
		public int getGroupId() {
			return groupId;
		}
		public void setGroupId(int groupId) {
			this.groupId = groupId;
		}
		public String getGroupName() {
			return groupName;
		}
		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}
		public String getGroupIcon() {
			return groupIcon;
		}
		public void setGroupIcon(String groupIcon) {
			this.groupIcon = groupIcon;
		}
		public String getGroupIntroduce() {
			return groupIntroduce;
		}
		public void setGroupIntroduce(String groupIntroduce) {
			this.groupIntroduce = groupIntroduce;
		}
	}
	public static void main(String[] args) {
		// The keys managerIds, appId and isGroup have no field in GroupBean and are dropped, while
		// groupId 3 and groupName qun are kept.
		String test = "{\"code\":0,\"groupInfo\":{\"groupId\":3,\"groupName\":\"qun\",\"groupIcon\":\"\",\"groupIntroduce\":\"\",\"managerIds\":null,\"appId\":520,\"isGroup\":2,\"isMembers\":false}}";

		Gson mGson = new Gson();
		SearchGroupResBean gson2 = mGson.fromJson(test, SearchGroupResBean.class);
		System.out.println(gson2);

	}
}
