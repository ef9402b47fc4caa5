/*
 * Holds the action strings that RefreshReceiver compares, using equals, against each incoming
 * Intent action to pick a listener callback. A sender and a receiver agree on an event only
 * through these shared values, so each value must stay distinct from the others.
 */
package com.belritia.im.kit.common.broadcast;

public class RefreshReceiverConfig {

    /*监听动作分成2类：一类是不带参数的，一类是带参数的*/

   //不带参数的action
    public static final String ACTION_WITHOUT_DATA = "refresh_receiver_action_without_data";
   //带参数的action
    public static final String ACTION_WITH_DATA = "refresh_receiver_action_with_data";

    /**
     * Dispatched to IFriendListUpdateListener.onFriendListUpdateCallBack, the same interface that
     * handles the remark-name update below.
     */
    public static final String ACTION_REFRESH_CONTACT_LIST = "refresh_contact_list";
    /**
     * 更新本地通讯录中的好友备注名
     */
    public static final String ACTION_FRIEND_UPDATE_REMARKNAME = "action_friend_update_remarkname";
    public static final String ACTION_REFRESH_NEW_FRIEND_LIST = "refresh_new_friend_list";

    public static final String ACTION_REFRESH_RECOMMEND_LIST = "refresh_recommend_list";


    /**刷新聊天界面*/
    public static final String ACTION_REFRESH_CHAT_ACT = "refresh_chat_act";
    /*退出聊天界面*/
    public static final String ACTION_EXIT_CHATACT = "exit_chat_act";

    /**
     * One action with two possible callbacks: the receiver calls onRefreshSessionList when the
     * listener implements IRefreshSessionListListener, and otherwise calls
     * onRefreshGroupSettingCallback.
     */
    public static final String ACTION_REFRESH_GROUP_SETTING = "refresh_group_setting";

    /*修改朋友备注*/
    public static final String ACTION_MODIFY_FRIEND_MARKNAME = "modify_friend_markname";

    /*个人资料更新*/
    public static final String ACTION_PERSON_INFO_UPDATE_RESULT = "action_person_info_update_result";

    /*群组资料更新则表现群组列表更新*/
    public static final String  ACTION_GROUP_LIST_UPDATE= "action_group_list_update";

    /*刷新会话列表*/
    public static final String ACTION_REFRESH_SESSION_LIST = "action_refresh_session_list";

    /*邀请好友到群组*/
    public static final String  ACTION_INVITE_FRIEND_2_GROUP= "action_invite_friend_2_group";
    /*清理聊天记录*/
    public static final String  ACTION_CLEAN_CHAT_RECORD= "action_clean_chat_record";
    /*个人资料更新*/
    public static final String  ACTION_PERSON_INFO_ITEM_UPDATE= "action_person_info_item_update";

    /*群组资料更新*/
    public static final String  ACTION_GROUP_INFO_ITEM_UPDATE= "action_group_info_item_update";
    /*聊天界面发送消息*/
    public static final String  ACTION_CHAT_CHOOSE_SEND_MSG= "action_chat_choose_send_msg";
    /*聊天界面切换背景图*/
    public static final String  ACTION_CHAT_BG_CHOOSE_SEND_MSG= "action_chat_bg_choose_send_msg";
    /*聊天界面设置背景图*/
    public static final String  ACTION_CHAT_BG_SET_SEND_MSG= "action_chat_bg_set_send_msg";

    /*朋友圈发送图片消息*/
    public static final String ACTION_MOMENTS_SEND_CHOOSE = "action_moments_send_choose";
    /*刷新会话界面的消息提醒*/
    public static final String ACTION_REFRESH_RED_POINT = "action_refresh_red_point";
    /*发送红包*/
    public static final String ACTION_SEND_RED_PACKET = "action_send_redPacket";


    //刷新聊天界面回复引用的消息
    public static final String ACTION_REPLY_REFRESH_CHAT_ACT = "reply_refresh_chat";
}
