/*
 * Holds the action strings that connect RefreshReceiverUtils senders and registrations to the
 * branches of RefreshReceiver.onReceive. Only some have a branch there: the with/without-data
 * pair, person info result and item update, group list, invite, clean record, group info item and
 * chat-choose. The rest are matched by no branch of onReceive.
 */
package com.belritia.xxjcy.common.broadcastreceiver;

public class RefreshReceiverConfig {

    /************** 刷新广播  *********************/

    public static final String ACTION_WITH_DATA = "refresh_receiver_action_with_data";  // 刷新时需要传数据  特别注意：在这个广播中第一个参数一定要是intent
    public static final String ACTION_WITHOUT_DATA = "refresh_receiver_action_without_data"; // 刷新时不需要传数据
    // 刷新联系人list列表的广播
    public static final String ACTION_REFRESH_CONTACT_LIST = "refresh_contact_list"; // 刷新好友列表
    // 刷新聊天界面的广播
    public static final String ACTION_REFRESH_CHAT_ACT = "refresh_chat_act";
    // 刷新新朋友界面列表
    public static final String ACTION_REFRESH_NEW_FRIEND_LIST = "refresh_new_friend_list";// 刷新添加好友界面
    // 刷新我关注的界面列表
    public static final String ACTION_REFRESH_RECOMMEND_LIST = "refresh_recommend_list";// 刷新我关注的列表
    // 退出聊天界面广播
    public static final String ACTION_EXIT_CHATACT = "exit_chat_act";
    // 耳机插入拔出的广播
    public static final String HEADSET_PLUG = "android.intent.action.HEADSET_PLUG";
    // 刷新聊天页
    public static final String REFRESH_CHAT = "refresh_chat";
    // 刷新会话页
    public static final String REFRESH_SESSION = "refresh_session";
    // 刷新备注名
    public static final String REFRESH_UPDATE_REMARKNAME = "refresh_update_remarkName";

    /**********************  个人信息相关的广播  *******************/
    public static final String ACTION_PERSON_INFO_UPDATE_RESULT = "action_person_info_update_result";// 个人信息更新结果广播


    /*******************  群列表更新的广播  **********************/
    public static final String ACTION_GROUP_LIST_UPDATE = "action_group_list_update";// 群列表更新广播


    /*******************  个人信息修改某一项内容的广播  **********************/
    public static final String ACTION_PERSON_INFO_ITEM_UPDATE = "action_person_info_item_update";// 个人信息修改某一项内容


    /*******************  邀请好友加群的广播  **********************/
    public static final String ACTION_INVITE_FRIEND_2_GROUP = "action_invite_friend_2_group";// 邀请好友加群


    /*******************  清空聊天记录的广播  **********************/
    public static final String ACTION_CLEAN_CHAT_RECORD = "action_clean_chat_record";// 清空聊天记录


    /*******************  修改群信息修改某一项的广播  **********************/
    public static final String ACTION_GROUP_INFO_ITEM_UPDATE = "action_group_info_item_update";// 修改群信息修改某一项的广播

    /*******************  选择信息之后发送的广播  **********************/
    public static final String ACTION_CHAT_CHOOSE_SEND_MSG = "action_chat_choose_send_msg";

}
