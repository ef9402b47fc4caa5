package com.belritia.xxjcy.model.login.http;

/**
 * One user of the bulk-creation list in R.string.ceratejson (a JSON array of these objects). It
 * is only read, to fill a CreateUserRequest; role is 3, 4 or 5 and gender 1 male / 2 female.
 */
public class UserInfoRequest {
    private int role;
    private String loginName;
    private String realName;
    private String nickname;
    private int gender;
    private String work;
    private int unitId;
    private int departmentId;
    private int weight;

    public int getRole() {
        return role;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getRealName() {
        return realName;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGender() {
        return gender;
    }

    public String getWork() {
        return work;
    }

    public int getUnitId() {
        return unitId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public int getWeight() {
        return weight;
    }
}
