/*
 * Models a user-search response: a datas list of UserBean entries on top of BaseResBean, filled by
 * Gson from JSON. Gson matches JSON keys to field names, so keys such as userId or isFriend land
 * in the fields with the same names. Keys missing from the input leave their fields at null, 0 or
 * false. The main method parses a sample response and prints the result as a quick check of that
 * mapping.
 */
package com.belritia.arrow.core.httprequest.result;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class ResultOfSearchUserResBean extends BaseResBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays null when the JSON has no datas key; an empty JSON array gives an empty list instead.
	 */
	private List<UserBean> datas;
	public List<UserBean> getDatas() {
		return datas;
	}
	public void setDatas(List<UserBean> datas) {
		this.datas = datas;
	}
	/**
	 * Static, so it can be created without an enclosing ResultOfSearchUserResBean, and the empty
	 * public constructor gives Gson a no-argument constructor to call.
	 */
	public static class UserBean implements Serializable{

		private static final long serialVersionUID = 1L;
		private String loginName;
		private int otherId;
		private int userId;
		private String userName;
		private String userIcon;
		/**
		 * The getter is named getIsFriend rather than isFriend; Gson reads the field directly, so
		 * the JSON key isFriend fills it regardless of the accessor name.
		 */
		private boolean isFriend;
		/**
		 * age, sex, loginName, remarkName and signature are absent from the sample in main, so
		 * after that parse they hold 0 or null.
		 */
		private int age;
		private int sex;
		private String remarkName;
		private String signature;

		public UserBean(){

		}

		public String getLoginName() {
			return loginName;
		}

		public void setLoginName(String loginName) {
			this.loginName = loginName;
		}

		public int getOtherId() {
			return otherId;
		}

		public void setOtherId(int otherId) {
			this.otherId = otherId;
		}

		public int getUserId() {
			return userId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getUserIcon() {
			return userIcon;
		}

		public void setUserIcon(String userIcon) {
			this.userIcon = userIcon;
		}

		public boolean getIsFriend() {
			return isFriend;
		}

		public void setIsFriend(boolean isFriend) {
			this.isFriend = isFriend;
		}

		public int getAge() {
			return age;
		}

		public void setAge(int age) {
			this.age = age;
		}

		public int getSex() {
			return sex;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public String getRemarkName() {
			return remarkName;
		}

		public void setRemarkName(String remarkName) {
			this.remarkName = remarkName;
		}

		public String getSignature() {
			return signature;
		}

		public void setSignature(String signature) {
			this.signature = signature;
		}
	}
	public static void main(String[] args) {
		// Ten user entries, each with userId, userIcon, userName, otherId and isFriend; for the
		// first, userId 100530 and otherId 0 go into the matching UserBean fields and isFriend is
		// false.
		String test = "{\"datas\":[{\"userId\":100530,\"userIcon\":\"http://files.example:8006/files/65d2ea03425887a717c435081cfc5dbb/7e823b37564da492ca1629b4732289a8/45c48cce2e2d7fbdea1afc51c7c6ad26/11/png/1447039955433833976.png\",\"userName\":\"用户一\",\"otherId\":0,\"isFriend\":false},{\"userId\":100508,\"userIcon\":\"https://gateway.example/media/shrink/shrink_80_80/2014/07/30/4qg48vs.jpg\",\"userName\":\"用户二\",\"otherId\":0,\"isFriend\":false},{\"userId\":100506,\"userIcon\":\"https://gateway.example/media/shrink/shrink_80_80/2014/07/30/m0zmdv9.jpg\",\"userName\":\"用户三\",\"otherId\":0,\"isFriend\":false},{\"userId\":100504,\"userIcon\":\"https://gateway.example/media/shrink/shrink_80_80/2014/07/30/ym1tyrx.jpg\",\"userName\":\"用户四\",\"otherId\":0,\"isFriend\":false},{\"userId\":100502,\"userIcon\":\"http://files.example:8006/files/65d2ea03425887a717c435081cfc5dbb/1b539f6f34e8503c97f6d3421346b63c/70efdf2ec9b086079795c442636b55fb/12/png/1437107359790124366.png\",\"userName\":\"测试\",\"otherId\":0,\"isFriend\":false},{\"userId\":10002,\"userIcon\":\"http://y0.ifengimg.com/2014/02/07/08482232.gif\",\"userName\":\"用户五\",\"otherId\":0,\"isFriend\":false},{\"userId\":100501,\"userIcon\":\"https://gateway.example/media/shrink/shrink_80_80/2014/07/30/j9syzpi.jpg\",\"userName\":\"用户六\",\"otherId\":0,\"isFriend\":false},{\"userId\":100507,\"userIcon\":\"http://d.hiphotos.baidu.com/image/pic/item/574e9258d109b3dec7c39976cfbf6c81800a4cab.jpg\",\"userName\":\"用户七\",\"otherId\":0,\"isFriend\":false},{\"userId\":100529,\"userIcon\":\"http://files.example:8006/files/65d2ea03425887a717c435081cfc5dbb/1b539f6f34e8503c97f6d3421346b63c/aab3238922bcc25a6f606eb525ffdc56/16/png/1436861449421019995.png\",\"userName\":\"hahah\",\"otherId\":0,\"isFriend\":false},{\"userId\":100500,\"userIcon\":\"https://gateway.example/media/shrink/shrink_80_80/2014/07/30/hssgrqu.jpg\",\"userName\":\"用户八\",\"otherId\":0,\"isFriend\":false}]}";
		Gson mGson = new Gson();
		ResultOfSearchUserResBean gson2 = mGson.fromJson(test, ResultOfSearchUserResBean.class);
		// This class defines no toString, so what gets printed comes from BaseResBean or Object.
		System.out.println(gson2.toString());
	}
}
