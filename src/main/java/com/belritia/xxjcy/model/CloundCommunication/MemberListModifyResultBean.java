/*
 * Holds one address-book member as plain mutable state: a builder creates it with the no-argument
 * constructor, fills it through the setters, and the lists read it back through the getters. It
 * has no behaviour, validation or equality of its own.
 */
package com.belritia.xxjcy.model.CloundCommunication;

/**
 * A member of the address book as the lists show it, built from a GETMEMBERLIST entry: userName
 * is the nickname with the role text, userLoginName "unit department", weight the order inside
 * the department.
 */
public class MemberListModifyResultBean {
    private int userId;
    private int otherId;
    private String userIcon;
    private String userName;
    private String userLoginName;
    private String initial;
    private String nickname;
    private String mobile;
    /**
     * unitId and depId stay 0 unless set, and here that cannot be told apart from a real id of 0.
     */
    private int unitId;
    private int depId;
    private String unit;
    private String dep;
    /**
     * Only stored; nothing here sorts by it, so any order inside a department depends on the code
     * that reads getWeight.
     */
    private int weight;

    /**
     * Leaves every int field at 0 and every String field null, so a reader of an entry whose
     * setters were not all called must cope with a zero id or a null text.
     */
    public MemberListModifyResultBean() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getOtherId() {
        return otherId;
    }

    public void setOtherId(int otherId) {
        this.otherId = otherId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getDepId() {
        return depId;
    }

    public void setDepId(int depId) {
        this.depId = depId;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setDep(String dep) {
        this.dep = dep;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
