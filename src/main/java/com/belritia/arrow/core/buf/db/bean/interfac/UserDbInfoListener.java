/*
 * Declares the contract for an object that carries a UserDbInfo row and exposes its user fields
 * under friend-oriented names such as getFriendId and getFriendName.
 */
package com.belritia.arrow.core.buf.db.bean.interfac;

import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;

public interface UserDbInfoListener {
    public void setUserDbInfo(UserDbInfo userDbInfo);

    public UserDbInfo getUserDbInfo();

    public int getFriendId();

    public void setFriendId(int friendId);

    public String getRemarkName();

    public void setRemarkName(String remarkName);

    public String getFriendName();

    public void setFriendName(String friendName);

    public String getFriendLoginName();

    /**
     * Unlike the other setters, this one and setInitial return a String, so every implementation
     * must supply a return value.
     */
    public String setFriendLoginName(String friendLoginName);

    public String getFriendIcon();

    public void setFriendIcon(String friendIcon);

    public boolean isFriend();

    public void setFriend(boolean friend);

    public String getInitial();

    public String setInitial(String initial);

    public short getShield();

    public void setShield(short shield);
}
