/*
 * Holds one user record as an ORMLite table row. Each row has a generated id and is scoped by the
 * owning currentUserId and the described userId, both indexed. Setting a non-empty userName also
 * refreshes the stored initial through FirstLetterUtil. Both non-default constructors go through
 * the setters, so initial stays in step with the name. Most of the string constants repeat field
 * names as plain strings.
 */
package com.belritia.arrow.core.buf.db.bean.friend;

import com.belritia.arrow.utils.FirstLetterUtil;
import com.belritia.arrow.utils.StringUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UserDbInfo")
public class UserDbInfo {
    public static final String CURRENT_USER_ID = "currentUserId";
    public static final String USER_LOGIN_NAME = "userLoginName";
    public static final String USER_ID = "userId";
    public static final String IS_FRIEND = "isFriend";
    public static final String USER_NAME = "userName";
    public static final String REMARK_NAME = "remarkName";
    public static final String USER_ICON = "userIcon";
    public static final String INITIAL = "initial";
    public static final String GET_INITIAL = "getInitial";

    @DatabaseField(generatedId = true)
    private int id;// 自增长ID

    @DatabaseField(index = true)
    private int currentUserId;// 当前这条记录所属的用户ID

    @DatabaseField(index = true)
    private int userId;// 这条记录的用户ID

    @DatabaseField
    private boolean isFriend;// 是否为好友

    @DatabaseField
    private String userName;// 昵称

    @DatabaseField
    private String remarkName;

    @DatabaseField
    private String userLoginName;// 登录名

    @DatabaseField
    private String userIcon;// 头像

    @DatabaseField
    private String initial;// 首字母

    /**
     * Compared against SHIELD (1); the default 0 leaves the flag unset.
     */
    @DatabaseField
    private short shield;
    public static final short SHIELD = 1;

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads back from the table.
     */
    public UserDbInfo() {

    }

    /**
     * Goes through setUserName so initial is derived from the name; isFriend, remarkName and
     * shield stay at false, null and 0.
     */
    public UserDbInfo(int currentUserId, int userId, String userName, String userIcon, String userLoginName) {
        super();
        this.setCurrentUserId(currentUserId);
        this.setUserId(userId);
        this.setUserName(userName);
        this.setUserIcon(userIcon);
        this.setUserLoginName(userLoginName);
    }

    /**
     * @return the currentUserId
     */
    public int getCurrentUserId() {
        return currentUserId;
    }

    /**
     * @param currentUserId the currentUserId to set
     */
    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }

    /**
     * @return the userId
     */
    public int getUserId() {
        return userId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * @return the isFriend
     */
    public boolean isFriend() {
        return isFriend;
    }

    /**
     * @param isFriend the isFriend to set
     */
    public void setFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @return the remarkName
     */
    public String getRemarkName() {
        return remarkName;
    }

    /**
     * @param remarkName the remarkName to set
     */
    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;

        // A name that StringUtil.isEmpty rejects leaves the earlier initial unchanged. For
        // example, setUserName("Tom") followed by setUserName("") keeps the initial computed for
        // Tom.
        if (!StringUtil.isEmpty(userName)) {
            this.initial = FirstLetterUtil.getFirstChar(userName);
        }
    }

    /**
     * @return the userLoginName
     */
    public String getUserLoginName() {
        return userLoginName;
    }

    /**
     * @param userLoginName the userLoginName to set
     */
    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    /**
     * @return the userIcon
     */
    public String getUserIcon() {
        return userIcon;
    }

    /**
     * @param userIcon the userIcon to set
     */
    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    /**
     * @return the initial
     */
    public String getInitial() {
        return initial;
    }

    /**
     * @param initial the initial to set
     */
    public void setInitial(String initial) {
        // The next setUserName call with a non-empty name overwrites this, so set the initial
        // after the name if it must differ from the derived letter.
        this.initial = initial;
    }

    /**
     * @return the shield
     */
    public short getShield() {
        return shield;
    }

    /**
     * @param shield the shield to set
     */
    public void setShield(short shield) {
        this.shield = shield;
    }

    @Override
    public String toString() {
        // Leaves out currentUserId, isFriend, remarkName, userLoginName and shield.
        return "FriendDbInfo [id=" + id + ", friendId=" + userId + ", friendName=" + userName + ", friendIcon=" + userIcon + ", initial=" + initial
                + "]";
    }

    /**
     * Copies every persisted field except id, which stays 0. initial is not copied: setUserName
     * recomputes it from the name, so it can differ from a source whose initial was set through
     * setInitial. A null source gives an all-default object.
     */
    public UserDbInfo(UserDbInfo userDbInfo) {
        super();
        if (userDbInfo != null) {
            this.setCurrentUserId(userDbInfo.getCurrentUserId());
            this.setFriend(userDbInfo.isFriend());
            this.setRemarkName(userDbInfo.getRemarkName());
            this.setShield(userDbInfo.getShield());
            this.setUserIcon(userDbInfo.getUserIcon());
            this.setUserId(userDbInfo.getUserId());
            this.setUserLoginName(userDbInfo.getUserLoginName());
            this.setUserName(userDbInfo.getUserName());
        }
    }

}
