package com.belritia.xxjcy.model.login.http;

import com.belritia.xxjcy.http.base.ResultBase;

/**
 * Answer to LOGIN. firstLogin asks for a password change; bindState 4000 means the device is
 * bound (the login is remembered) and 4023 that it still has to be bound (BINDTOKEN).
 */
public class LoginJSResult extends ResultBase {
    private LoginInfo data;
    private boolean firstLogin;
    private int bindState;

    public LoginInfo getData() {
        return data;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public int getBindState() {
        return bindState;
    }

    /**
     * The logged-in user. isManager: 2 user manager, 3 unit manager, 4 department manager, 5
     * normal user, -1 no rights.
     */
    public static class LoginInfo {
        private int userId;
        private int chatId;
        private String realName;
        private String nickName;
        private String userIcon;
        private int isManager;
        private String work;
        private int unitId;
        private int departmentId;
        private String unit;
        private String department;

        public int getUserId() {
            return userId;
        }

        public int getChatId() {
            return chatId;
        }

        public String getRealName() {
            return realName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public int getIsManager() {
            return isManager;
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

        public String getUnit() {
            return unit;
        }

        public String getDepartment() {
            return department;
        }
    }
}
