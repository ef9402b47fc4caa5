/*
 * Serializable friend-list row: a user id, name, icon URL and remark name, plus flags for an
 * existing friend and for selection. The overloaded constructors fill different subsets of these
 * fields and leave the rest at Java defaults, and the copy constructor duplicates all six, so a
 * copy's flags can change without touching the source.
 */
package com.belritia.im.kit.model.friend;

import com.belritia.arrow.core.httprequest.result.ResultOfGetFriends;

import java.io.Serializable;

public class FriendListBean implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int userId;     /*用户ID*/
	private String userName;/*用户姓名*/
	private String userIcon;/*用户头像url*/
	private String remarkName;
	private boolean isAlreadyHave; /*判断是否是已有好友 默认为false */ 
	private boolean isChecked;    /*判断是否已被选中*/
	
	/**
	 * Every field starts at its default: 0, null or false.
	 */
	public FriendListBean(){
		
	}
	
	/**
	 * Only id, name and icon are copied; remark name stays null and both flags false. A null bean
	 * throws NullPointerException.
	 */
	public FriendListBean(ResultOfGetFriends.FriendInfo  bean){
		this.userId = bean.getUserId();
		this.userName = bean.getUserName();
		this.userIcon = bean.getUserIcon();
	}
	public FriendListBean(int userId, String userName, String userIcon) {
		super();
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
	}
	/**
	 * Same as the three-argument form plus a remark name; both flags stay false.
	 */
	public FriendListBean(int userId, String userName, String userIcon,String remarkName) {
		super();
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
		this.remarkName = remarkName;
	}
	/**
	 * Flags are set here but remarkName stays null; use the six-argument form to set all fields.
	 */
	public FriendListBean(int userId, String userName, String userIcon,
			boolean isAlreadyHave, boolean isChecked) {
		super();
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
		this.isAlreadyHave = isAlreadyHave;
		this.isChecked = isChecked;
	}

	public FriendListBean(int userId, String userName, String userIcon,
			boolean isAlreadyHave, boolean isChecked,String remarkName) {
		super();
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
		this.isAlreadyHave = isAlreadyHave;
		this.isChecked = isChecked;
		this.remarkName = remarkName;
	}

	/*copy构造方法*/
	public FriendListBean(FriendListBean bean){
		this.userId = bean.getUserId();
		this.userName = bean.getUserName();
		this.userIcon = bean.getUserIcon();
		this.isAlreadyHave = bean.isAlreadyHave();
		this.isChecked = bean.isChecked();
		this.remarkName = bean.getRemarkName();
	}
	
	public boolean isAlreadyHave() {
		return isAlreadyHave;
	}
	public void setAlreadyHave(boolean isAlreadyHave) {
		this.isAlreadyHave = isAlreadyHave;
	}
	public String getUserIcon() {
		return userIcon;
	}
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getRemarkName() {
		return remarkName;
	}
	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	
}
