/*
 * Holds string keys and integer request codes shared by the settings screens. The strings mark
 * which field is being modified, which mismatch applies, or the unregistered state.
 */
package com.belritia.xxjcy.model.settings;

/**
 * 设置类常量
 *
 */
public class SettingsConfig {
    public static final String MODIFY_NAME = "modify_name"; //1 姓名
    public static final String MODIFY_NICKNAME = "modify_nickname"; //2 昵称
    public static final String MODIFY_USERNAME = "modify_username"; //3 用户名
    public static final String MODIFY_PWD = "modify_pwd"; //4 密码
    public static final String MODIFY_CHOOSE = "modify_choose"; //修改return
    public static final String MODIFY_GENDER = "modify_gender"; //性别
    public static final String MODIFY_WORK_ROW = "modify_workRow";
    public static final String DIF_NAME_ADN_NICK = "different"; //姓名与用户名不一致
    public static final String DIF_USERNAME = "username"; //用户名不一致
    public static final String DIF_NICKNAME = "nickName"; //昵称不一致
    public static final String DIF_DUTY = "difDuty";
    public static final String UNREGEISTR = "unregeister"; //未注册

    /**
     * The three request codes are distinct (8, 28 and 18), so none of them can be mistaken for
     * another.
     */
    public static final int MODIFY_NAME_REQUEST_CODE = 8;
    public static final int MODIFY_WORK_REQUEST_CODE = 28;
    public static final int MODIFY_GENDER_REQUEST_CODE = 18;

}
