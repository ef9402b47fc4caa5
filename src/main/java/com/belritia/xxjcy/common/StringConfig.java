/*
 * Holds the app's shared constants: string keys for values passed between screens and broadcasts,
 * integer request and result codes, server status codes, and small coded values for feedback type,
 * gender, approval state and manager role. A few static helpers turn some of these into text.
 * isStartWithHttp and getFullUrlPath turn a stored file path into a full address using
 * SystemConfig's download path. returnTyoe and returnGender map numeric codes to Chinese labels.
 * No state is kept; every field is a compile-time constant, so Java inlines it into callers, and
 * they keep an old value until they are recompiled.
 */
package com.belritia.xxjcy.common;

import com.belritia.xxjcy.utils.StringUtils;

/**
 * Every member is static, so the class is used through its name and holds no per-object data.
 */
public class StringConfig {

    public static final String APPLY_MODIFY_INFO = "apply_modify_info";
    public static final String CHEKCED_MODIFY_INFO = "checked_modify_info";
    public static final String CNKI_MODIFY_INFO = "cnki_modify_info";

    // 上传图片的url

    public static final String UPLOAD_IMAGE_URL = "http://images.example/upload.php";

    /**
     * The account status codes are not contiguous (4016 to 4073), so code that handles them must
     * name each value rather than test a numeric range.
     */
    public static final int MOBILE_BIND = 4032;// 已经绑定
    public static final int TOCKEN_BIND = 4031;// token验证
    public static final int TOCKEN_NOT_BIND = 4023;// token验证正常,账户不存在
    public static final int LOGIN_BIND = 4033;// 账户登录已跟手机号绑定
    public static final int LOGIN_MANAGER = 4047;
    public static final int TOCKEN_NOT_MATCH = 4034;// 已经绑定跟当前token不匹配

    /**
     * Codes 3606 and 3610 sit apart from the 40xx account codes, so a check on the 4000 block
     * alone would not catch them.
     */
    public static final int RESULT_SEND_PERSON_NULL = 3610;// 转发给组织或者个人后没有选择个人信息
    public static final int RESULT_DEPART_FALSE = 3606;// 未关联到该部门,请重新选择
    public static final int USER_ACCOUNT_LOSS = 4073;// 用户账号丢失
    public static final int USER_COUNT_FROZEN = 4016;// 用户账号已冻结
    public static final int ACCOUNT_EXIST = 4041;//账户已存在
    public static final int USER_NOT_EXIST = 4059;//用户不存在
    public static final int UPDATE_AUTHORITY = 4046;//权限更新
    public static final int USER_COUNT_DEACTIVATE = 4017;//账户未激活
    public static final String INVITE_FRIEND = "invite_friend";// 邀请好友相关字段
    public static final String CHECK_FILE_URL = "checkFileUrl";// 发送的文件
    public static final String CHECK_FILE_NAME = "checkFileName";
    public static final String CHECK_FILE_SIZE = "checkFileSize";
    public static final String CHECK_IS_SEND = "checkIsSend";

    public static final String INFO_ID = "info_id";// 系统消息id

    public static final String CHAT_SESSION_BEAN = "chatSessionBean";
    public static final String UPDATE_REMARK = "updateRemark";// 聊天对话呢列表头像栏更新备注姓名
    public static final String UPDATE_CHAT_REMARK_NAME = "updateRemarkName";

    public static final String CHECK_DETAIL_IS_READ = "check_detail_is_read";
    // 1:未读;2:未反馈;3:已反馈
    public static final String CHECK_DETAIL_TYPE = "check_detail_type";
    public static final String CHECK_DEATIL_STATE = "check_deatil_state";

    public static final String CHAT_ID = "chatId";

    public static final String IMAGE_SELECT_LIST = "imageSelectList";
    // 聊天模块
    public static final int UPDATE_CHATACT_RESULT = 33;
    public static final String UPDATE_CHATACT = "updateChatAct";

    public static final String HAS_NOMSG_REFRESH_MAIN_ACT = "hasNoMsgRefreshMainAct";
    public static final String HAS_MSG_REFRESH_MAIN_ACT = "hasMsgRefreshMainAct";
    // 修改个人信息的请求码
    public static final int MODIFY_USERNAME_REQUSET = 110;
    public static final int MODIFY_NAME_REQUSET = 111;
    public static final int MODIFY_NICKNAME_REQUSET = 112;
    public static final int MODIFY_GENDER_REQUSET = 113;
    public static final int MODIFY_WORK_REQUEST = 114;
    public static final int MODIFY_UNIT_REQUEST = 115;
    public static final int MODIFY_DEPARTMENT_REQUEST = 116;
    public static final int MODIFY_GROUP_NAME_RESULT = 117;
    public static final int MODIFY_GROUP_INTRODUCE_RESULT = 118;
    public static final int MODIFY_ROLE_REQUEST = 119;

    public static final String MODIFY_TYPE_CONTENT = "modify_type_content";
    public static final String MODIFY_TYPE_CONTENT_UNIT = "modify_type_content_unit";
    public static final String MODIFY_TYPE_CONTENT_DEP = "modify_type_content_dep";
    public static final String MODIFY_TYPE = "modify_type";
    /**
     * These values are stored under MODIFY_TYPE and line up by name with the request codes above:
     * work 1 with 114, unit 2 with 115, department 3 with 116, role 4 with 119.
     */
    public static final int MODIFY_TYPE_WORK = 1;
    public static final int MODIFY_TYPE_UNIT = 2;
    public static final int MODIFY_TYPE_DEPARTMENT = 3;
    public static final int MODIFY_TYPE_ROLE = 4;

    public static final String GROUP_NAME = "groupName";
    public static final String GROUP_ID = "groupId";
    public static final String IS_LOADING = "isLoading";
    public static final String COMMUN_REQUEST = "communRequest";
    public static final String LOGIN_NAME = "login_name";
    public static final String CHOOSE_RECEIVER = "choose_receiver";
    public static final String REFRESH_MESSAGE_CENTER = "refreshMessageCenter";
    public static final String MODIFY_MINE_ICON = "modifyMineIcon";
    /**
     * Paired with the MODIFY_MINE_ICON key above, as REQUEST_MODIFY_ALL below is paired with
     * MODIFY_ALL.
     */
    public static final int REQUEST_MODIFY_ICON = 888;
    // 创建分组获取性别key
    public static final String CREATE_GENDER_KEY = "create_gender";
    public static final int CREATE_GENDER = 222;
    public static final String MEMBER_LIST = "memberlist";
    public static final String REFRESH_GROUP_LIST = "refresh_group_list";
    public static final String REFRESH_GROUP_SETTINGS = "refresh_group_settings";
    public static final String REFRESH_MODIFY_MESSAGE = "refreshmodifymessage";
    public static final String MODIFY_ALL = "modifyall";
    public static final int REQUEST_MODIFY_ALL = 777;
    public static final String REFRESH_MAIN_IM = "refresh_main_im";
    public static final String REFRESH_MESSAGE_LIST = "refreshMessageList";

    public static final String IS_MULTI_SELECT = "isMultiSelect";
    public static final String IS_BACKGROUND_NOTIFY = "isBackgroundNoftiy";

    public static final String GROUP_NAV_SEL_INDEX = "groupNavSelIndex";
    public static final String FEEDBACK_PERSON_ID = "feedbackpersonid";
    public static final String CHECK_TURN_RESULT = "check_turn_result";
    public static final String CHECK_TURN_INFO_TYPE = "check_turn_info_type";
    /**
     * The plain value 4 also appears as MODIFY_TYPE_ROLE and DEPART_MANAGER_INT, so the meaning
     * depends on which key or field carries it.
     */
    public static final int TURN_SEND_MSG = 4;
    // 发送情况：0成功，1失败，3，发送中
    public static final String IS_SEND = "is_send";
    public static final String REPLY_SEARCH = "ReplySearch";
    public static final String IS_CLEAN = "is_clean";
    public static final String CHECK_UNREAD = "check_unread";
    public static final String CHOOSE_INDEX = "choose_index";
    public static final String IS_MANAGER = "ismanager";
    public static final String USER_INFO = "userInfo";
    public static final String FILE_MANAGER = "file_manager";
    public static final String FILE_PATH = "file_path";
    public static final String FILE_SIZE = "file_size";
    public static final String SAVE_TITLE = "save_title";
    public static final String SAVE_IMG_PATH = "save_img_path";
    public static final int FILE_MANAGER_REQUEST = 322;
    public static final String SAVE_TITLE_TOSP = "save_title_tosp";
    public static final String SAVE_IMG_PATH_TOSP = "save_img_path_tosp";
    public static final String UPLOAD_FILE = "uploadedfile";
    public static final String SIM_TOKEN = "simToken";
    public static final String MOBILE_TOKEN = "mobileToken";
    public static final String CHECK_TURN_RECEIVER_RESULT = "check_turn_receiver_result";
    /**
     * Two different success values exist: REQUEST_SUCCESS is 0 and RESULT_SUCCESS is 1, so
     * comparing a status against the wrong one flips the outcome.
     */
    public static final int REQUEST_SUCCESS = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final String CHECK_TURN_UNIT = "check_turn_unit";
    public static final String CHECK_TURN_DEP = "check_turn_dep";
    public static final String REFRESH_CHECK_LIST = "refreshchecklist";
    public static final String REFRESH_FEEDBACK_LIST = "refreshfeedbacklist";
    public static final String REFRESH_CREATE_USER = "refreshcreateuser";
    public static final String REFRESH_GROUP_NOTIFY_LIST = "refresh_group_notify_list";// 刷新服务号相关的Activity
    public static final String GROUP_INTRODUCE = "groupIntroduce";
    public static final String TARGET_ICON = "targetIcon";
    public static final String SINGLE_ICON = "singleIcon";
    public static final String SINGLE_NAME = "singleName";

    public static final String IS_BIND = "is_bind";
    public static final String FINISH_THIS_INTRODUCE = "finishThisIntroduce";

    public static final String REFRESH_UPDATE_OUTAGE = "refreshUpdateOutage";
    public static final String CHOOSE_SEARCH_BACK = "choose_search_back";
    public static final String CHOOSE_SEARCH_BACK_DATA = "choose_search_back_data";
    public static final String REFRESH_USERMANAGER_NUM = "refreshUsermanagerNum";
    // 接口返回的类型1、必须反馈 2、可以反馈 3、不必反馈
    public static final int MUST_FEEDBACK = 1;
    public static final int ALLOW__FEEDBACK = 2;
    public static final int MUST_NOT_FEEDBACK = 3;
    public static final String CHAT_CHOOSE_IMAGE_MUTIPULE = "chatChooseImageMutipule";
    public static final String CHAT_CHOOSE_FILE_MUTIPULE = "chatChooseFileMutipule";
    public static final String CHAT_CHOOSE_VIDEO = "chatChooseVideo";

    public static final String DYNAMIC_URL = "mainDynamicUrl";
    public static final String CASE_URL = "mainCaseUrl";
    public static final String HELP_POOR_URL = "helpPoorUrl";
    public static final String VIDEO_URL = "videoUrl";

    /**
     * returnGender switches on the literals 1 and 2, not on these constants, so both places must
     * change together.
     */
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    public static final String DEFAULT_PWD = "123456";

    // 审批信息的状态
    public static final int FEEDBACK_STATE_UNREADED = 1;
    /**
     * Uses the same 1/2/3 scale as the note above CHECK_DETAIL_TYPE.
     */
    public static final int FEEDBACK_STATE_READED_UNFEED = 2;
    public static final int FEEDBACK_STATE_READED_FEED = 3;

    public static boolean isStartWithHttp(String url) {
        boolean result = false;
        if (!StringUtils.isEmpty(url) && url.startsWith("http")) {
            result = true;
        }
        return result;
    }

    /**
     * Returns "" for empty input and returns an address starting with "http" unchanged, so
     * backslashes in it are kept. Any other input is treated as relative to the download path.
     */
    public static String getFullUrlPath(String url) {
        String result = "";
        if (!StringUtils.isEmpty(url)) {
            if (!isStartWithHttp(url)) {
                result = (SystemConfig.instance().getDownLoadPath() + "/" + url).replace("\\", "/");
            } else {
                result = url;
            }
        }
        return result;
    }

    public static final String TARGET_NAME = "targetName";
    public static final String TARGET_ID = "targetId";
    public static final String SESSION_ID = "sessionId";

    public static final String USER_ID = "userId";

    /**
     * This is separate from SystemConfig.getChatRecordPageSize, which also returns 10; changing
     * one does not change the other.
     */
    public static final int PAGE_SIZE = 10;

    public static final String CHAT_VOL = "chat_vol";
    public static final String IS_LOGIN = "is_login";

    /**
     * This is a string key, not to be confused with the numeric status USER_ACCOUNT_LOSS (4073)
     * above.
     */
    public static final String IS_USER_ACCOUNT_LOSS = "user_account_loss";

    /**
     * These keys label the kinds of notification content; the stored text, not the constant name,
     * is what must match when the key is written and read.
     */
    public static final String JISHOU_NOTIFY_CONTENT = "jishou_notify_content";
    public static final String JISHOU_NOTIFY_CHECK_FEEDBACK = "jishou_notify_check_feedback";// 待办任务
    public static final String JISHOU_NOTIFY_CHECK = "jishou_notify_check";// 审批回复
    public static final String JISHOU_NOTIFY_NEW_CHECK = "jishou_notify_new_check";// 新申请审批
    public static final String JISHOU_NOTIFY_CANCEL_NEW_CHECK = "jishou_notify_cancel_new_check";// 取消申请审批
    public static final String JISHOU_NOTIFY_MODIFYCHECK = "jishou_notify_modifycheck";// 修改审批结果
    public static final String JISHOU_NOTIFY_OUTAGE_LOGOUT = "jishou_notify_outtage_logout";// 踢出
    public static final String JISHOU_NOTIFY_MANAGER_ID = "jishou_notify_manager_id";//管理员id
    public static final String JISHOU_NOTIFY_IS_SERVICE = "jishou_notify_is_service";//是否是服务号
    public static final String JISHOU_NOTIFY_MODIFYPWD_LOGOUT = "jishou_notify_modifypwd_logout";//修改密码提出
    public static final String JISHOU_NOTIFY_MODIFYINFO_MANAGER = "jishou_notify_modifyinfo_manager";//修改管理员信息

    /**
     * Maps MUST_FEEDBACK to "必须反馈", ALLOW__FEEDBACK to "允许反馈" and MUST_NOT_FEEDBACK to "仅供查阅" (for
     * reference only). Any other code, including 0, falls to default and yields "".
     */
    public static String returnTyoe(int type) {
        String str = "";
        switch (type) {
            case MUST_FEEDBACK:
                str = "必须反馈";
                break;
            case ALLOW__FEEDBACK:
                str = "允许反馈";
                break;
            case MUST_NOT_FEEDBACK:
                str = "仅供查阅";
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * For example, 1 gives "男", 2 gives "女", and 0 or 3 gives "". The switch uses literals, so it
     * does not follow later changes to GENDER_MALE or GENDER_FEMALE.
     */
    public static String returnGender(int num) {
        String str = "";
        switch (num) {
            case 1:
                str = "男";
                break;
            case 2:
                str = "女";
                break;
            default:
                break;
        }
        return str;
    }

    public static final String USER_MANAGER_STRING = "用户管理员";
    public static final String UNIT_MANAGER_STRING = "单位检务管理员";
    public static final String DEPART_MANAGER_STRING = "部门检务管理员";
    /**
     * The role numbers pair with the labels above by order: user manager 2, unit manager 3,
     * department manager 4. No helper here converts between them, so callers must keep the pairs
     * in step.
     */
    public static final int USER_MANAGER_INT = 2;
    public static final int UNIT_MANAGER_INT = 3;
    public static final int DEPART_MANAGER_INT = 4;

    public static final String REFRESH_MAIN_NUM_IM = "refreshMainNumIM";// 刷新首页消息数

    public static final String CHOOSE_FEEDBACK_TYPE = "choose_feedback_type";
    /**
     * Request codes 343 and 345 are close together, and neighbouring codes 333 and 335 appear
     * below, so new codes in the 33x to 34x range need checking against all of them.
     */
    public static final int CHOOSE_FEEDBACK_TYPE_REQUEST = 343;

    public static final int CHOOSE_SEARCH_REQUEST = 345;

    public static final String CLOUD_COMMUNICATION_GROUP_NAME = "检务云";

    public static final int EDIT_PERSON_CODE = 311;
    public static final String EDIT_PERSON = "edit_person";

    public static final int CHOOSE_RECEIVER_REQUEST = 333;

    public static final String GROUP_ACT_TYPE = "groupacttype";
    public static final String PERSON_ACT_TYPE = "personacttype";

    public static final int CHOOSE_GROUP_REQUEST = 335;

    // 邀请好友
    public static final int INVITE_FRIEND_REQUEST = 525;
}
