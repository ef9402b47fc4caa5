package com.belritia.xxjcy.model.web;

/**
 * 修改密码  Bean
 */
public class CNKIModifybean {

    /**
     * Plain holder with no checks. Every field starts null, and the setters store whatever they
     * are given, including null or empty values.
     */
    private String zwUser;
    private String zwPwd;
    private String userNameKey;
    private String pwdKey;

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

    public String getUserNameKey() {
        return userNameKey;
    }

    public void setUserNameKey(String userNameKey) {
        this.userNameKey = userNameKey;
    }

    public String getPwdKey() {
        return pwdKey;
    }

    public void setPwdKey(String pwdKey) {
        this.pwdKey = pwdKey;
    }
}
