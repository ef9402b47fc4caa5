// Stand-in for the IM server, written for this project (not the original server).
package stubserver;

/**
 * Server-to-client frames, each laid out the way the SDK's reader (fromBytes) of that command
 * expects it. Pushes start with a positive, unique requestId the client de-duplicates on.
 */
final class Frames {

    private Frames() {
    }

    static final int LOGIN_RESPONSE = 0x0102;
    static final int USER_INFO_RESPONSE = 0x0104;
    static final int LOGOUT_RESPONSE = 0x0106;
    static final int OTHER_DEVICE = 0x0115;
    static final int KEEP_ALIVE_RESPONSE = 0x4002;

    /** 0x0102 {int result, int userId}: 0 ok, 1 already logged in, 2 wrong password. */
    static byte[] loginResponse(int result, int userId) {
        return new Wire.Out(LOGIN_RESPONSE).i32(result).i32(userId).frame();
    }

    /** 0x0115 {long requestId, int userId}: that user was logged in elsewhere. */
    static byte[] otherDevice(long requestId, int userId) {
        return new Wire.Out(OTHER_DEVICE).i64(requestId).i32(userId).frame();
    }

    /** 0x0601 {long requestId, int sourceId, int receiveUserId, short noticeType, String content, long time}. */
    static byte[] customPush(long requestId, int sourceId, int receiveUserId, short noticeType, String content,
            long time) {
        return new Wire.Out(0x0601).i64(requestId).i32(sourceId).i32(receiveUserId).s16(noticeType).str(content)
                .i64(time).frame();
    }

    /** 0x0603 {long, int sourceId, int receiveUserId, int groupId, short noticeType, String, long}. */
    static byte[] customGroupPush(long requestId, int sourceId, int receiveUserId, int groupId, short noticeType,
            String content, long time) {
        return new Wire.Out(0x0603).i64(requestId).i32(sourceId).i32(receiveUserId).i32(groupId).s16(noticeType)
                .str(content).i64(time).frame();
    }

    /** 0x0401 delivery {int receiver, int sender, long serverMessageId, short format, String content, long time}. */
    static byte[] singleMessage(int receiver, int sender, long serverMessageId, short format, String content,
            long time) {
        return new Wire.Out(0x0401).i32(receiver).i32(sender).i64(serverMessageId).s16(format).str(content)
                .i64(time).frame();
    }

    /** 0x0403 delivery {long serverMessageId, int groupId, int receiver, int sourceId, short format, String, long}. */
    static byte[] groupMessage(long serverMessageId, int groupId, int receiver, int sourceId, short format,
            String content, long time) {
        return new Wire.Out(0x0403).i64(serverMessageId).i32(groupId).i32(receiver).i32(sourceId).s16(format)
                .str(content).i64(time).frame();
    }

    // ------------------------------------------------------------ friend notifications

    /** 0x0201 AddFriendsRequest {long, int sourceId, int targetId, String content, long dateTime}. */
    static byte[] addFriend(long requestId, int sourceId, int targetId, String content, long time) {
        return new Wire.Out(0x0201).i64(requestId).i32(sourceId).i32(targetId).str(content).i64(time).frame();
    }

    /** 0x0203 DeleteFriendsRequest {long, int sourceId, int targetId, long dateTime}. */
    static byte[] deleteFriend(long requestId, int sourceId, int targetId, long time) {
        return new Wire.Out(0x0203).i64(requestId).i32(sourceId).i32(targetId).i64(time).frame();
    }

    /** 0x0205 ResultOfAddFriendsRequest {long, int status, int receiveUserId, int sourceId, String, long}. */
    static byte[] addFriendResult(long requestId, int status, int receiveUserId, int sourceId, String content,
            long time) {
        return new Wire.Out(0x0205).i64(requestId).i32(status).i32(receiveUserId).i32(sourceId).str(content)
                .i64(time).frame();
    }

    /** 0x0215 ReceiveUserUpdateRemarkRequest {long, int friendId, String remark}. */
    static byte[] friendRemark(long requestId, int friendId, String remark) {
        return new Wire.Out(0x0215).i64(requestId).i32(friendId).str(remark).frame();
    }

    /** 0x0217 ReceiveFriendShieldRequest {long, int friendId, short shield}. */
    static byte[] friendShield(long requestId, int friendId, short shield) {
        return new Wire.Out(0x0217).i64(requestId).i32(friendId).s16(shield).frame();
    }

    /** 0x0107 UserInfoUpdateRequest {long, int sourceId, String name, String icon, int receiveUserId, long}. */
    static byte[] userInfoUpdate(long requestId, int sourceId, String name, String icon, int receiveUserId,
            long time) {
        return new Wire.Out(0x0107).i64(requestId).i32(sourceId).str(name).str(icon).i32(receiveUserId).i64(time)
                .frame();
    }

    // ------------------------------------------------------------ group notifications

    /** 0x0303 DeleteGroupRequest {long, int sourceId, int groupId, int receiveUserId, long dateTime}. */
    static byte[] deleteGroup(long requestId, int sourceId, int groupId, int receiveUserId, long time) {
        return new Wire.Out(0x0303).i64(requestId).i32(sourceId).i32(groupId).i32(receiveUserId).i64(time).frame();
    }

    /**
     * 0x0305 AddGroupMemberRequest {long, int requestType (1 invited, 2 applied), int groupId, int sourceId,
     * int targetId, String content, long dateTime}.
     */
    static byte[] addGroupMember(long requestId, int requestType, int groupId, int sourceId, int targetId,
            String content, long time) {
        return new Wire.Out(0x0305).i64(requestId).i32(requestType).i32(groupId).i32(sourceId).i32(targetId)
                .str(content).i64(time).frame();
    }

    /**
     * 0x0307 DeleteGroupMemberRequest {long, int requestType (1 removed, 2 quit), int groupId, int sourceId,
     * int deleteMemberId, long dateTime}.
     */
    static byte[] deleteGroupMember(long requestId, int requestType, int groupId, int sourceId, int deleteMemberId,
            long time) {
        return new Wire.Out(0x0307).i64(requestId).i32(requestType).i32(groupId).i32(sourceId).i32(deleteMemberId)
                .i64(time).frame();
    }

    /**
     * 0x0311 AllowOrDisallowInvitedToGroupRequest {long, int groupId, int userId, int managerId, int status,
     * int targetId, String content, long dateTime, int isGroup}.
     */
    static byte[] invitedDecision(long requestId, int groupId, int userId, int managerId, int status, int targetId,
            String content, long time, int isGroup) {
        return new Wire.Out(0x0311).i64(requestId).i32(groupId).i32(userId).i32(managerId).i32(status)
                .i32(targetId).str(content).i64(time).i32(isGroup).frame();
    }

    /** 0x0313 AllowOrDisallowUserAddedToGroupRequest: as 0x0311 without isGroup. */
    static byte[] appliedDecision(long requestId, int groupId, int userId, int managerId, int status, int targetId,
            String content, long time) {
        return new Wire.Out(0x0313).i64(requestId).i32(groupId).i32(userId).i32(managerId).i32(status)
                .i32(targetId).str(content).i64(time).frame();
    }

    /** 0x0315 ModifyGroupInfoRequest {long, int sourceId, int receiveUserId, int groupId, String, String, long}. */
    static byte[] modifyGroup(long requestId, int sourceId, int receiveUserId, int groupId, String name, String icon,
            long time) {
        return new Wire.Out(0x0315).i64(requestId).i32(sourceId).i32(receiveUserId).i32(groupId).str(name).str(icon)
                .i64(time).frame();
    }

    /** 0x0333 ReceiveGroupMemberUpdateRemarkRequest {long, int groupId, int memberUserId, String remark}. */
    static byte[] groupMemberRemark(long requestId, int groupId, int memberUserId, String remark) {
        return new Wire.Out(0x0333).i64(requestId).i32(groupId).i32(memberUserId).str(remark).frame();
    }

    /** 0x0339 ReceiveGroupShieldRequest {long, int groupId, short shield}. */
    static byte[] groupShield(long requestId, int groupId, short shield) {
        return new Wire.Out(0x0339).i64(requestId).i32(groupId).s16(shield).frame();
    }

    /** 0x0343 ReceiveGroupInfoExtraRequest {long, int groupId, int groupType, short shield, String name, String icon}. */
    static byte[] groupInfoExtra(long requestId, int groupId, int groupType, short shield, String name, String icon) {
        return new Wire.Out(0x0343).i64(requestId).i32(groupId).i32(groupType).s16(shield).str(name).str(icon)
                .frame();
    }
}
