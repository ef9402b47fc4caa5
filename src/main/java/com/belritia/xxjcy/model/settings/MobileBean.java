package com.belritia.xxjcy.model.settings;

/**
 * One mobile number row of a profile screen.
 */
public class MobileBean {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
