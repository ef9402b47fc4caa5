/*
 * Holds the decoded answer to the member-list request: datas is the list of members, and each
 * member is a flat, read-only record of its ids, display fields and the unit and department it
 * belongs to, given both by name and by id.
 */
package com.belritia.xxjcy.model.common;

import com.belritia.xxjcy.http.base.ResultBase;

import java.util.List;

/**
 * Answer to GETMEMBERLIST.
 */
public class GetMemberListResult extends ResultBase {
	/**
	 * Has a getter but no setter, so it stays null unless decoding of the answer fills it.
	 */
	private List<GetMemberListInfo> datas;

	public List<GetMemberListInfo> getDatas() {
		return datas;
	}

	/**
	 * One member. role: 2 user manager, 3 unit manager, 4 department manager, 5 normal user.
	 * weight orders the members of a department.
	 */
	public static class GetMemberListInfo {
		private int userId;
		/**
		 * Separate from userId: the same member carries one id for the business server and another
		 * for chat.
		 */
		private int chatId;
		private String nickname;
		private int role;
		private String userIcon;
		private String unit;
		private String department;
		private String mobile;
		private int unitId;
		private int departmentId;
		private int weight;

		public int getUserId() {
			return userId;
		}

		public int getChatId() {
			return chatId;
		}

		public String getNickname() {
			return nickname;
		}

		public int getRole() {
			return role;
		}

		public String getUserIcon() {
			return userIcon;
		}

		public String getUnit() {
			return unit;
		}

		public String getDepartment() {
			return department;
		}

		public String getMobile() {
			return mobile;
		}

		public int getUnitId() {
			return unitId;
		}

		public int getDepartmentId() {
			return departmentId;
		}

		public int getWeight() {
			return weight;
		}
	}
}
