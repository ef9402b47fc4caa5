/*
 * A second table of Intent and Bundle keys. Most of its names and values repeat
 * ArrowIMStringConfig. It adds keys for moments, login and chat screen launch data, but has no
 * integer codes. Four shared names hold different strings here: GROUP_DATA, AGE_UPDATE,
 * GROUP_ACTTYPE and GROUP_CREATE_ACTTYPE. An extra written with one class's key therefore cannot
 * be read with the other class's key.
 */
package com.belritia.im.kit.common.config;

/**
 * 功能描述：封装应用中Intent或者Bundle涉及到的相关key常量
 */

public class StringConfig {
    /**
     * These four fields are static but not final, so any code may reassign them at runtime, and
     * readers get the current value rather than an inlined constant.
     */
    public static String dynamicId="dynamicId";
    /**
     * The value "detailDynamicId" differs from the field name, so search for the constant rather
     * than the string.
     */
    public static String broadDynamicId="detailDynamicId";
    public static String momentVideoPath="momentVideoPath";
    public static String momentVideoFirstBtimapPath="momentVideoFirstBtimapPath";

    /**
     * app配置项
     */
    //登陆号码
    public static final String LOGIN_NAME = "loginName";

    /**
     * 邀请好友传递已选中
     */
    public static final String CHOOSE_FRIEND_DATA = "chooseFriendData";
    public static final String CHOOSE_GROUP_DATA = "chooseGroupData";

    /**
     * 聊天选择图片和文件
     */
    public static final String CHAT_CHOOSE_IMAGE_MUTIPULE = "chatChooseImageMutipule";
    public static final String CHAT_CHOOSE_FILE_MUTIPULE = "chatChooseFileMutipule";
    public static final String CHAT_CHOOSE_VIDEO = "chatChooseVideo";
    public static final String CHAT_CHOOSE_LOCATION = "chatChooselocation";
    /**
     * 更改备注名称
     */
    public static final String MODIFY_FRIEND_MARKNAME = "modify_friend_markname";

    /**
     * 群聊设置中通知界面刷新数据
     */
    public static final String IS_CREATE_GROUP = "isCreateGroup";
    /**
     * The value is camel case "groupData" here, while ArrowIMStringConfig.GROUP_DATA is
     * "groupdata", and keys are case-sensitive.
     */
    public static final String GROUP_DATA = "groupData";
    public static final String GROUP_ID = "groupId";
    public static final String GROUP_NAME = "groupName";
    /**
     * 更新个人信息项
     */
    public static final String UPDATE_SIGNATURE = "updateSignature";
    public static final String UPDATE_REMARK = "updateRemark";
    /**
     * 更新群组信息项
     */
    public static final String UPDATE_GROUP_NAME = "updateGroupName";
    public static final String UPDATE_GROUP_INTRODUCE = "updateGroupIntroduce";
    /**
     * 基本信息
     */
    //更改个人年龄
    public static final String AGE_UPDATE = "updateAge";
    //更改个人昵称
    public static final String UPDATE_NICK_NAME = "updateNickName";
    //群聊介绍
    public static final String GROUP_INTRODUCE = "groupIntroduce";

    /**
     * 群聊查看类型
     */
    public static final String GROUP_INFO = "group_info";
    public static final String GROUP_NAV_SEL_INDEX = "groupNavSelIndex";
    /**
     * The values here and on the next line use mixed-case "actType", unlike the lowercase values
     * in ArrowIMStringConfig.
     */
    public static final String GROUP_ACTTYPE = "group_actType";
    public static final String GROUP_CREATE_ACTTYPE = "group_create_actType";
    /**
     * 消息id
     */
    public static final String MESSAGE_ID = "messageId";
    public static final String MESSAGE_CONTENT = "messageContent";
    /**
     * 转发消息
     */
    public static final String TURN_MESSAGE_BK = "turn_message_bk";
    /**
     * 好友信息
     */
    public static final String RESULT_INFO_BEAN = "resultInfoBean";
    public static final String RESULT_DEPART_BEAN = "resultDepartBean";

    public static final String PHOTO_WALL_TYPE = "photo_wall_type";
    public static final String PHOTO_SELETC_IMAGES = "photo_seletc_images";
    public static final String IMAGEPAGER_SHOW_TITLE = "imagepager_show_title";

    //消息通知参数
    public static final String TARGET_ID = "targetId";//目标id
    public static final String TARGET_ICON = "targetIcon";//目标头像
    public static final String TARGET_NAME = "targetName";//目标名字
    public static final String RECOMMEND_ID = "recommendId";//推荐id
    public static final String NOTIFY_ID = "notifyId";//通知场景id

    public static final String VIDEO_URL = "videoUrl";
    public static final String SESSION_ID = "sessionId";
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String USER_ICON = "userIcon";

    /**
     * Same value as ArrowIMStringConfig.GROUP_ISMANAGER, so the two classes agree on this key.
     */
    public static final String GROUP_ISMANAGER ="group_isManager";

    //收到消息时候是否进行通知，传递内容
    public static final String IS_BACKGROUND_NOTIFY = "isBackgroundNoftiy";
    public static final String BACKGROUND_NOTIFY_CONTENT = "backgroundContent";


    public static final String IS_MULTI_SELECT = "isMultiSelect";

    //聊天界面传递的数据
    public static final String CHAT_SESSION_BEAN = "chatSessionBean";
    public static final String CHAT_IS_GROUP = "isGroup";
    public static final String PUSH_REQUEST_ID = "pushRequestId";
    public static final String CHAT_INTENT_RED_PACKET = "chatIntentRedPacket";

    /**
     * Same strings as in ArrowIMStringConfig, so either class's constant matches.
     */
    public static final String BELRITIA_SINGLE = "belritiaSingle";
    public static final String BELRITIA_GROUP = "belritiaGroup";
}
