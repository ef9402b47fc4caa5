/*
 * Holds string keys for Intent extras and Bundles, plus four integer request and result codes. All
 * of them are compile-time constants that get inlined into callers, so changing a value means
 * recompiling every class that uses it. Many names also appear in StringConfig. For any one extra,
 * the writer and the reader must use keys holding the same string, because lookups are
 * case-sensitive.
 */
package com.belritia.im.kit.common.config;

/**
 * 功能描述：封装应用中Intent或者Bundle涉及到的相关key常量
 */

public class ArrowIMStringConfig {

    /**
     * 邀请好友传递已选中
     */
    public static final String CHOOSE_FRIEND_DATA = "chooseFriendData";
    /**
     * Key for groups that are already chosen; it is the group counterpart of CHOOSE_FRIEND_DATA.
     */
    public static final String CHOOSE_GROUP_DATA = "chooseGroupData";

    /**
     * 聊天选择图片和文件
     */
    public static final String CHAT_CHOOSE_IMAGE_MUTIPULE = "chatChooseImageMutipule";
    public static final String CHAT_CHOOSE_FILE_MUTIPULE = "chatChooseFileMutipule";
    public static final String CHAT_CHOOSE_VIDEO = "chatChooseVideo";
    /**
     * The value ends in a lowercase "location", so reference the constant instead of retyping the
     * string, since keys must match exactly.
     */
    public static final String CHAT_CHOOSE_LOCATION = "chatChooselocation";
    /**
     * 更改备注名称
     */
    public static final String MODIFY_FRIEND_MARKNAME = "modify_friend_markname";

    /**
     * 拒绝好友类型过滤类型通知
     */
    public static final String REFUSE_FRIENDLIST_NOTIFY = "refuse_friendlist_notify";

    /**
     * 群聊设置中通知界面刷新数据
     */
    public static final String IS_CREATE_GROUP = "isCreateGroup";
    /**
     * The value is all lowercase here, while StringConfig.GROUP_DATA is "groupData", so the two
     * keys cannot be swapped for each other.
     */
    public static final String GROUP_DATA = "groupdata";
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
    public static final String AGE_UPDATE = "ageUpdate";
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
     * The values here and on the next line use a lowercase "acttype", while StringConfig spells
     * both with "actType", so they do not match.
     */
    public static final String GROUP_ACTTYPE = "group_acttype";
    public static final String GROUP_CREATE_ACTTYPE = "group_create_acttype";
    /**
     * 消息id
     */
    public static final String MESSAGE_ID = "messageId";
    public static final String MESSAGE_CONTENT = "messageContent";
    /**
     * 邀请入群
     */
    public static final String GROUP_ISMANAGER = "group_isManager";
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

    //收到消息时候是否进行通知，传递内容
    public static final String IS_BACKGROUND_NOTIFY = "isBackgroundNoftiy";
    public static final String BACKGROUND_NOTIFY_CONTENT = "backgroundContent";

    public static final String IS_MULTI_SELECT = "isMultiSelect";

    public static final String BELRITIA_SINGLE = "belritiaSingle";
    public static final String BELRITIA_GROUP = "belritiaGroup";

    //返回的结果码
    public final static int GROUPSEETING_RESULTCODE = 101;
    public static final int MESSAGE_CONTENT_DETAIL_REQUEST = 11;
    public static final int MESSAGE_CONTENT_DETAIL_RESULT = 22;
    public static final int MOTIFY_GROUP_INTRODUCE_RESULTCODE = 203;
}
