/*
 * Holds the decoded profile of one user. The profile screen reads it through getters and can write
 * back only the editable fields, those with setters: nickname, gender, work, department,
 * telephone, mobiles and weight. Ids, names, unit, status and manager level have getters only.
 */
package com.belritia.xxjcy.model.common;

import com.belritia.xxjcy.http.base.ResultBase;

import java.util.List;

/**
 * Answer to USERINFO_QUERY: the profile of one user.
 */
public class PersonInfoResult extends ResultBase {
	/**
	 * Stays null unless decoding of the answer fills it.
	 */
	private PersonInfo data;

	public PersonInfo getData() {
		return data;
	}

	public void setData(PersonInfo data) {
		this.data = data;
	}

	/**
	 * gender 1 male / 2 female; userStatus 1 normal, 2 stopped, 4 reported lost; isBindToken 1
	 * when a device is bound; isManager as in the login answer; mobile holds up to three numbers.
	 */
	public class PersonInfo {
		private int userId;
		private int chatId;
		private String userIcon;
		private String realName;
		private String nickName;
		private int gender;
		private String work;
		private String unit;
		private int unitId;
		/**
		 * The department is kept twice, as a display name and as departmentDepartmentId below, and
		 * the two setters are separate, so a change of department has to set both to stay
		 * consistent.
		 */
		private String department;
		private int departmentId;
		private String tel;
		/**
		 * A list rather than one string; the screen edits each entry as its own row.
		 */
		private List<String> mobile;
		private int weight;
		private int userStatus;
		/**
		 * An int flag, not a boolean: compare it with 1 rather than treating any non-zero value as
		 * bound.
		 */
		private int isBindToken;
		private int isManager;

		public int getUserId() {
			return userId;
		}

		public int getChatId() {
			return chatId;
		}

		public String getUserIcon() {
			return userIcon;
		}

		public String getRealName() {
			return realName;
		}

		public String getNickName() {
			return nickName;
		}

		/**
		 * The setters let the screen change a copy of the profile in place before sending the
		 * changed fields in an update request.
		 */
		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public int getGender() {
			return gender;
		}

		public void setGender(int gender) {
			this.gender = gender;
		}

		public String getWork() {
			return work;
		}

		public void setWork(String work) {
			this.work = work;
		}

		public String getUnit() {
			return unit;
		}

		public int getUnitId() {
			return unitId;
		}

		public String getDepartment() {
			return department;
		}

		public void setDepartment(String department) {
			this.department = department;
		}

		public int getDepartmentId() {
			return departmentId;
		}

		public void setDepartmentId(int departmentId) {
			this.departmentId = departmentId;
		}

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public List<String> getMobile() {
			return mobile;
		}

		public void setMobile(List<String> mobile) {
			this.mobile = mobile;
		}

		public int getWeight() {
			return weight;
		}

		public void setWeight(int weight) {
			this.weight = weight;
		}

		public int getUserStatus() {
			return userStatus;
		}

		public int getIsBindToken() {
			return isBindToken;
		}

		public int getIsManager() {
			return isManager;
		}
	}
}
