/*
 * Mutable holder that the create-user screen fills field by field; the values are later copied
 * into a request. role has a setter but no getter.
 */
package com.belritia.xxjcy.model.usermanage;

/**
 * The new user being filled in on the create-user screen, before it is sent as a
 * CreateUserRequest. gender 1 male / 2 female; role is the chosen role label.
 */
public class UserInfoBean {
    private String loginName;
    private String realName;
    private String nickname;
    private int gender;
    private String work;
    /**
     * Holds the chosen role as label text rather than the numeric code that CreateUserRequest
     * takes, so it must be mapped to a number before sending.
     */
    private String role;
    /**
     * unitId and departmentId default to 0 until a unit and department are chosen.
     */
    private int unitId;
    private int departmentId;
    /**
     * A single phone string, whereas CreateUserRequest carries its numbers as a list.
     */
    private String phone;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public void setRole(String role) {
        this.role = role;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
