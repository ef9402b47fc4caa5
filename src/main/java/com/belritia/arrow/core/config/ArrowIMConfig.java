/*
 * Keeps the IM client's login and user state in shared preferences through SharePrefUtil, using
 * the constants and literal keys below. Each accessor opens a fresh SharePrefUtil on the stored
 * Context, so that Context is the only state the object holds and nothing is cached between calls.
 * Plain values are stored directly, and the app-setting and login objects are round-tripped as
 * Gson JSON. The password is stored as Base64 of a Triple DES encryption, which getUserPassword
 * reverses, and per-group shield flags use keys built from the group and user ids.
 */
package com.belritia.arrow.core.config;

import android.content.Context;
import android.util.Base64;

import com.belritia.arrow.core.service.AppSettingInfo;
import com.belritia.arrow.core.service.LoginInfo;
import com.belritia.arrow.utils.SharePrefUtil;
import com.belritia.arrow.utils.StringUtil;
import com.belritia.arrow.utils.encrypt.Des3Coder;
import com.belritia.arrow.utils.encrypt.MD5Util;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

public class ArrowIMConfig {
	private Context context;
	public static final String SERVER_INFO = "SERVER_INFO";
	public static final String USER_ID = "ArrowIMUserId";
	public static final String USER_NAME = "ArrowIMUserName";
	public static final String LOGIN_NAME = "ArrowIMLoginName";
	public static final String USER_ICON = "ArrowIMUserIcon";
	public static final String USER_PASSWORD = "ArrowIMUserPassword";
	
	public ArrowIMConfig(Context context){
		this.context = context;
	}
	
	/**
	 * The id is saved widened to int and narrowed back here, so any short passed to setAppId reads
	 * back unchanged, and 0 is returned when none was saved.
	 */
	public short getAppId() {
		SharePrefUtil spu = new SharePrefUtil(context);
		return (short) spu.getInt("APP_ID", 0);
	}

	public void setAppId(short appId) {
		SharePrefUtil spu = new SharePrefUtil(context);
		spu.saveInt("APP_ID", appId);
	}

	public int getUserId() {
		SharePrefUtil spu = new SharePrefUtil(context);
		return spu.getInt(USER_ID, 0);
	}

	public void setUserId(int userId) {
		SharePrefUtil spu = new SharePrefUtil(context);
		spu.saveInt(USER_ID, userId);
	}

	public String getUserName() {
		SharePrefUtil spu = new SharePrefUtil(context);
		return spu.getString(USER_NAME, "");
	}

	public void setUserName(String userName) {
		SharePrefUtil spu = new SharePrefUtil(context);
		spu.saveString(USER_NAME, userName);
	}
	
	public String getLoginName() {
		SharePrefUtil spu = new SharePrefUtil(context);
		return spu.getString(LOGIN_NAME, "");
	}

	public void setLoginName(String loginName) {
		SharePrefUtil spu = new SharePrefUtil(context);
		spu.saveString(LOGIN_NAME, loginName);
	}
	
	public String getUserIcon() {
		SharePrefUtil spu = new SharePrefUtil(context);
		return spu.getString(USER_ICON, "");
	}

	public void setUserIcon(String userIcon) {
		SharePrefUtil spu = new SharePrefUtil(context);
		spu.saveString(USER_ICON, userIcon);
	}
	
	public String getUserPassword() {
		SharePrefUtil spu = new SharePrefUtil(context);
		// A null default, rather than "", lets a missing key skip decryption and return "".
		String pass = spu.getString(USER_PASSWORD, null);
		if(pass==null){
			pass = "";
		}else{
			byte[] pwd = Base64.decode(pass.getBytes(), Base64.DEFAULT);
			try {
				// The key is the MD5 code of the same fixed string that setUserPassword uses, so
				// the two must change together, and any decoding or decryption failure yields ""
				// instead of throwing.
				byte[] userPass = Des3Coder.des3DecodeECB(MD5Util.getMD5Code("arrowim"), pwd);
				pass = new String(userPass,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				pass = "";
			} catch (Exception e) {
				e.printStackTrace();
				pass = "";
			}
		}
		return pass;
	}

	public void setAppInfo(AppSettingInfo info) {
		SharePrefUtil spu = new SharePrefUtil(context);
		Gson gson = new Gson();
		String appinfo = gson.toJson(info);
		spu.saveString("appSetting", appinfo);
	}
	
	public AppSettingInfo getAppSettingInfo() {
		SharePrefUtil spu = new SharePrefUtil(context);
		String appinfo = spu.getString("appSetting", "");
		Gson gson = new Gson();
		// With nothing saved, the empty default string makes Gson return null, so callers must
		// handle a null result, and getLoginInfo behaves the same way.
		return gson.fromJson(appinfo, AppSettingInfo.class);
	}
	
	public LoginInfo getLoginInfo() {
		SharePrefUtil spu = new SharePrefUtil(context);
		String loginInfo = spu.getString("loginInfo", "");
		Gson gson = new Gson();
		return gson.fromJson(loginInfo, LoginInfo.class);
	}
	
	public void setLoginInfo(LoginInfo info) {
		SharePrefUtil spu = new SharePrefUtil(context);
		Gson gson = new Gson();
		spu.saveString("loginInfo", gson.toJson(info));
	}

	public void setUserPassword(String userPassword) {
		SharePrefUtil spu = new SharePrefUtil(context);
		// Empty input is saved unencrypted. Otherwise the UTF-8 bytes are encrypted and
		// Base64-encoded, and on failure nothing is written, so the previous value stays.
		if(StringUtil.isEmpty(userPassword)){
			spu.saveString(USER_PASSWORD, userPassword);
		}else{
			try {
				byte[] userPass = Des3Coder.des3EncodeECB(MD5Util.getMD5Code("arrowim"), userPassword.getBytes("UTF-8"));
				String pass = Base64.encodeToString(userPass, Base64.DEFAULT);
				spu.saveString(USER_PASSWORD, pass);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getToken() {
		SharePrefUtil spu = new SharePrefUtil(context);
		return spu.getString("arror_im_login_token", "");
	}

	public void setToken(String token) {
		SharePrefUtil spu = new SharePrefUtil(context);
		spu.saveString("arror_im_login_token", token);
	}

	
	/**
	 * Shield keys join the group id, this prefix and the user id, so group 42 and user 7 give
	 * "42-groupId-7".
	 */
	private String groupShieldPrefix = "-groupId-";
	public int getGroupShield(int userId,int groupId){
		SharePrefUtil spu = new SharePrefUtil(context);
		// -1 means no flag has been saved for this user and group pair.
		return spu.getInt(groupId+groupShieldPrefix+userId, -1);
	}
	
	public void setGroupShield(int userId,int groupId,int isShield){
		SharePrefUtil spu = new SharePrefUtil(context);
		spu.saveInt(groupId+groupShieldPrefix+userId, isShield);
	}
	
	public void removeGroupShield(int userId,int groupId){
		SharePrefUtil spu = new SharePrefUtil(context);
		// Once the key is removed, getGroupShield returns -1 again.
		spu.remove(groupId+groupShieldPrefix+userId);
	}
}
