/*
 * Plain holder for a zwUser and zwPwd string pair with getters and setters; it does no checking of
 * either value.
 */
package com.belritia.xxjcy.model.common.modifyIcon.bean;

public class KnowLedgeUserBean {
	private String zwUser;
	private String zwPwd;
	public String getZwUser() {
		return zwUser;
	}

	public void setZwUser(String zwUser) {
		this.zwUser = zwUser;
	}

	public String getZwPwd() {
		return zwPwd;
	}

	public void setZwPwd(String zwPwd) {
		this.zwPwd = zwPwd;
	}
}
