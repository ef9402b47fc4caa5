package com.belritia.xxjcy.model.common;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

import java.util.List;

/**
 * Profile change of user targetId (command UPDATEUSERINFO). type 0 is the user's own profile, 1 a
 * user manager editing another user. A field left null (or 0 for gender, weight and
 * departmentId) is not changed; mobile always carries the three number fields as typed.
 */
public class UpdatePersonInfoRequest extends RequestBase {
	private int type;
	private int targetId;
	private String userIcon;
	private int gender;
	private String nickName;
	private String work;
	private int weight;
	private String tel;
	private List<String> mobile;
	private int departmentId;

	public UpdatePersonInfoRequest(Context act) {
		super(act);
		setCommand("UPDATEUSERINFO");
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getWork() {
		return work;
	}

	public void setWork(String work) {
		this.work = work;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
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

	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}
}
