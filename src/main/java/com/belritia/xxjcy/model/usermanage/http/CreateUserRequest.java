package com.belritia.xxjcy.model.usermanage.http;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

import java.util.List;

/**
 * Creates a user (command CREATEUSER); sent by a user manager (userId). loginName is a mobile
 * number, role 3 unit manager / 4 department manager / 5 normal user, gender 1 male / 2 female,
 * mobile the user's numbers (the login number first). Answer code 4041: the user exists.
 */
public class CreateUserRequest extends RequestBase {
    private String userIcon;
    private String loginName;
    private String realName;
    private String nickName;
    private int gender;
    private String work;
    private int unitId;
    private int departmentId;
    private String tel;
    private List<String> mobile;
    private int weight;
    private int role;

    public CreateUserRequest(Context context) {
        super(context);
        setCommand("CREATEUSER");
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setMobile(List<String> mobile) {
        this.mobile = mobile;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
