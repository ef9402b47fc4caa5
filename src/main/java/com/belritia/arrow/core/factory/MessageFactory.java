/*
 * Turns a raw inbound frame into a typed message object. createFromBytes reads the command id
 * through getCommandId and picks one concrete ArrowMessage class for that id in a single switch.
 * It then hands the whole array to the new object's processHeader and fromBytes, in that order. An
 * id with no case still yields an object, an UnknownMessage, while any exception during reading or
 * parsing is logged and turned into a null result. No fields are kept, so each call works only on
 * its argument and returns a fresh object.
 */
package com.belritia.arrow.core.factory;

import com.belritia.arrow.core.message.ClientSendCustomMessageRequest;
import com.belritia.arrow.core.message.ClientSendCustomMessageResponse;
import com.belritia.arrow.core.message.CustomGroupPushMessageRequest;
import com.belritia.arrow.core.message.CustomGroupPushMessageResponse;
import com.belritia.arrow.core.message.CustomMessagePushRequest;
import com.belritia.arrow.core.message.CustomMessagePushResponse;
import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendGroupMessageResponse;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.SendMessageResponse;
import com.belritia.arrow.core.message.ServerSendCustomMessageRequest;
import com.belritia.arrow.core.message.ServerSendCustomMessageResponse;
import com.belritia.arrow.core.message.UnknownMessage;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.arrow.core.message.conn.KeepAliveRequest;
import com.belritia.arrow.core.message.conn.KeepAliveResponse;
import com.belritia.arrow.core.message.conn.ServerErrorMessage;
import com.belritia.arrow.core.message.info.friend.ReceiveUserIdListRequest;
import com.belritia.arrow.core.message.info.friend.ReceiveUserIdListResponse;
import com.belritia.arrow.core.message.info.friend.SendGetFriendIdListRequest;
import com.belritia.arrow.core.message.info.friend.SendGetFriendIdListResponse;
import com.belritia.arrow.core.message.info.friend.SendGetUserInfoRequest;
import com.belritia.arrow.core.message.info.friend.SendGetUserInfoResponse;
import com.belritia.arrow.core.message.info.friend.remark.ReceiveUserRemarkRequest;
import com.belritia.arrow.core.message.info.friend.remark.ReceiveUserRemarkResponse;
import com.belritia.arrow.core.message.info.friend.remark.ReceiveUserUpdateRemarkRequest;
import com.belritia.arrow.core.message.info.friend.remark.ReceiveUserUpdateRemarkResponse;
import com.belritia.arrow.core.message.info.friend.remark.SendGetFriendRemarkRequest;
import com.belritia.arrow.core.message.info.friend.remark.SendGetFriendRemarkResponse;
import com.belritia.arrow.core.message.info.friend.shield.ReceiveFriendShieldRequest;
import com.belritia.arrow.core.message.info.friend.shield.ReceiveFriendShieldResponse;
import com.belritia.arrow.core.message.info.group.ReceiveGroupIdListRequest;
import com.belritia.arrow.core.message.info.group.ReceiveGroupIdListResponse;
import com.belritia.arrow.core.message.info.group.ReceiveGroupInfoRequest;
import com.belritia.arrow.core.message.info.group.ReceiveGroupInfoResponse;
import com.belritia.arrow.core.message.info.group.ReceiveGroupMemberListRequest;
import com.belritia.arrow.core.message.info.group.ReceiveGroupMemberListResponse;
import com.belritia.arrow.core.message.info.group.SendGetGroupInfoRequest;
import com.belritia.arrow.core.message.info.group.SendGetGroupInfoResponse;
import com.belritia.arrow.core.message.info.group.SendGetGroupMemberListRequest;
import com.belritia.arrow.core.message.info.group.SendGetGroupMemberListResponse;
import com.belritia.arrow.core.message.info.group.extra.ReceiveGroupInfoExtraListRequest;
import com.belritia.arrow.core.message.info.group.extra.ReceiveGroupInfoExtraListResponse;
import com.belritia.arrow.core.message.info.group.extra.ReceiveGroupInfoExtraRequest;
import com.belritia.arrow.core.message.info.group.extra.ReceiveGroupInfoExtraResponse;
import com.belritia.arrow.core.message.info.group.extra.SendGetGroupInfoExtraListRequest;
import com.belritia.arrow.core.message.info.group.extra.SendGetGroupInfoExtraListResponse;
import com.belritia.arrow.core.message.info.group.extra.SendGetGroupInfoExtraRequest;
import com.belritia.arrow.core.message.info.group.extra.SendGetGroupInfoExtraResponse;
import com.belritia.arrow.core.message.info.group.remark.ReceiveGroupMemberRemarkRequest;
import com.belritia.arrow.core.message.info.group.remark.ReceiveGroupMemberRemarkResponse;
import com.belritia.arrow.core.message.info.group.remark.ReceiveGroupMemberUpdateRemarkRequest;
import com.belritia.arrow.core.message.info.group.remark.ReceiveGroupMemberUpdateRemarkResponse;
import com.belritia.arrow.core.message.info.group.remark.SendGetGroupMemberRemarkRequest;
import com.belritia.arrow.core.message.info.group.remark.SendGetGroupMemberRemarkResponse;
import com.belritia.arrow.core.message.info.group.shield.ReceiveGroupShieldRequest;
import com.belritia.arrow.core.message.info.group.shield.ReceiveGroupShieldResponse;
import com.belritia.arrow.core.message.login.LogOutRequest;
import com.belritia.arrow.core.message.login.LogOutResponse;
import com.belritia.arrow.core.message.login.LoginWithOtherDeviceResponse;
import com.belritia.arrow.core.message.login.SecondLoginResponse;
import com.belritia.arrow.core.message.notify.friend.AddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.AddFriendsResponse;
import com.belritia.arrow.core.message.notify.friend.DeleteFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.DeleteFriendsResponse;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsResponse;
import com.belritia.arrow.core.message.notify.group.AddGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.AddGroupMemberResponse;
import com.belritia.arrow.core.message.notify.group.AddGroupRequest;
import com.belritia.arrow.core.message.notify.group.AddGroupResponse;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupResponse;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupResponse;
import com.belritia.arrow.core.message.notify.group.DeleteGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupResponse;
import com.belritia.arrow.core.message.notify.group.ModifyGroupInfoRequest;
import com.belritia.arrow.core.message.notify.group.ModifyGroupInfoResponse;
import com.belritia.arrow.core.message.user.DeleteUserRequest;
import com.belritia.arrow.core.message.user.DeleteUserResponse;
import com.belritia.arrow.core.message.user.ModifyPWDResponse;
import com.belritia.arrow.core.message.user.ModifyPwdRequest;
import com.belritia.arrow.core.message.user.UserInfoUpDateResponse;
import com.belritia.arrow.core.message.user.UserInfoUpdateRequest;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.BytesUtils;

/**
 * Holds only static methods and no fields, so calls need no instance and share no state. Every
 * call that gets past the id read creates a new message object.
 */
public class MessageFactory {
    // The command id is the short stored at byte offset 2 of the header.
    public static short getCommandId(byte[] message) {
        // No length or null check happens here. Whatever BytesUtils does with a short or null
        // array reaches the caller directly, and in createFromBytes any exception it throws ends
        // in a null return.
        return BytesUtils.byteArray2Short(message, 2);
    }

    /**
     * Returns a parsed message, or null when any step throws, so callers need a null check. An
     * unrecognised id is not treated as an error and comes back as an UnknownMessage. For example,
     * a frame whose id reads as 1025 becomes a SendMessageRequest that has already parsed its
     * header and body.
     */
    public static ArrowMessage createFromBytes(byte[] bytes) {
        // Every switch branch, default included, assigns msg, which is why the compiler accepts
        // its use after the switch. The catch block sets it to null, so the single return covers
        // both outcomes.
        ArrowMessage msg;
        try {
            // The id is read inside the try, so a failure while reading it is handled by the same
            // catch as a parse failure instead of escaping the method.
            short commandID = getCommandId(bytes);
            // Case labels are int constants that must fit the short range, -32768 to 32767, or the
            // switch will not compile. The order of the cases has no effect, because each label is
            // unique and every branch ends with break.
            switch (commandID) {
                // The first run of ids goes from 258 to 277. Unlisted ids inside it, such as 265
                // to 272, fall to the default branch and produce an UnknownMessage.
                case 258: {
                    msg = new SecondLoginResponse();
                    break;
                }
                case 259: {
                    msg = new SendGetUserInfoRequest();
                    break;
                }
                case 260: {
                    msg = new SendGetUserInfoResponse();
                    break;
                }
                // Most types whose names end in Request sit one id below a type ending in
                // Response, as 261 and 262 do here. Keeping that layout makes the table easy to
                // scan by id.
                case 261: {
                    msg = new LogOutRequest();
                    break;
                }
                case 262: {
                    msg = new LogOutResponse();
                    break;
                }
                case 263: {
                    msg = new UserInfoUpdateRequest();
                    break;
                }
                case 264: {
                    msg = new UserInfoUpDateResponse();
                    break;
                }
                case 273: {
                    msg = new ModifyPwdRequest();
                    break;
                }
                // ModifyPWDResponse and ModifyPwdRequest differ in capitalisation, and each case
                // must use the exact class name imported above.
                case 274: {
                    msg = new ModifyPWDResponse();
                    break;
                }
                case 275: {
                    msg = new DeleteUserRequest();
                    break;
                }
                case 276: {
                    msg = new DeleteUserResponse();
                    break;
                }
                case 277: {
                    msg = new LoginWithOtherDeviceResponse();
                    break;
                }
                // The second run covers 513 to 536. After 521 the next case is 528, so ids 522 to
                // 527 reach the default branch.
                case 513: {
                    msg = new AddFriendsRequest();
                    break;
                }
                case 514: {
                    msg = new AddFriendsResponse();
                    break;
                }
                case 515: {
                    msg = new DeleteFriendsRequest();
                    break;
                }
                case 516: {
                    msg = new DeleteFriendsResponse();
                    break;
                }
                case 517: {
                    msg = new ResultOfAddFriendsRequest();
                    break;
                }
                case 518: {
                    msg = new ResultOfAddFriendsResponse();
                    break;
                }
                case 519: {
                    msg = new SendGetFriendIdListRequest();
                    break;
                }
                case 520: {
                    msg = new SendGetFriendIdListResponse();
                    break;
                }
                case 521: {
                    msg = new ReceiveUserIdListRequest();
                    break;
                }
                case 528: {
                    msg = new ReceiveUserIdListResponse();
                    break;
                }
                case 529: {
                    msg = new SendGetFriendRemarkRequest();
                    break;
                }
                case 530: {
                    msg = new SendGetFriendRemarkResponse();
                    break;
                }
                case 531: {
                    msg = new ReceiveUserRemarkRequest();
                    break;
                }
                case 532: {
                    msg = new ReceiveUserRemarkResponse();
                    break;
                }
                case 533: {
                    msg = new ReceiveUserUpdateRemarkRequest();
                    break;
                }
                case 534: {
                    msg = new ReceiveUserUpdateRemarkResponse();
                    break;
                }
                case 535: {
                    msg = new ReceiveFriendShieldRequest();
                    break;
                }
                case 536: {
                    msg = new ReceiveFriendShieldResponse();
                    break;
                }
                // The third run covers 769 to 836 with gaps, for example 776 and 778 to 783. Any
                // id in a gap produces an UnknownMessage.
                case 769: {
                    msg = new AddGroupRequest();
                    break;
                }
                case 770: {
                    msg = new AddGroupResponse();
                    break;
                }
                case 771: {
                    msg = new DeleteGroupRequest();
                    break;
                }
                case 772: {
                    msg = new DeleteGroupResponse();
                    break;
                }
                case 773: {
                    msg = new AddGroupMemberRequest();
                    break;
                }
                case 774: {
                    msg = new AddGroupMemberResponse();
                    break;
                }
                case 775: {
                    msg = new DeleteGroupMemberRequest();
                    break;
                }
                // Ids 777 and 793 both build a SendGetGroupInfoRequest, and 784 and 800 both build
                // a SendGetGroupInfoResponse. So the type of the returned object alone does not
                // show which of the two ids arrived.
                case 777: {
                    msg = new SendGetGroupInfoRequest();
                    break;
                }
                case 784: {
                    msg = new SendGetGroupInfoResponse();
                    break;
                }
                case 785: {
                    msg = new AllowOrDisallowInvitedToGroupRequest();
                    break;
                }
                case 786: {
                    msg = new AllowOrDisallowInvitedToGroupResponse();
                    break;
                }
                case 787: {
                    msg = new AllowOrDisallowUserAddedToGroupRequest();
                    break;
                }
                case 788: {
                    msg = new AllowOrDisallowUserAddedToGroupResponse();
                    break;
                }
                case 789: {
                    msg = new ModifyGroupInfoRequest();
                    break;
                }
                case 790: {
                    msg = new ModifyGroupInfoResponse();
                    break;
                }
                case 791: {
                    msg = new ReceiveGroupInfoRequest();
                    break;
                }
                case 792: {
                    msg = new ReceiveGroupInfoResponse();
                    break;
                }
                // This case shares its class with 777, just as 800 below shares
                // SendGetGroupInfoResponse with 784. Anything that must tell these ids apart has
                // to look beyond the object type.
                case 793: {
                    msg = new SendGetGroupInfoRequest();
                    break;
                }
                case 800: {
                    msg = new SendGetGroupInfoResponse();
                    break;
                }
                case 801: {
                    msg = new SendGetGroupMemberListRequest();
                    break;
                }
                case 802: {
                    msg = new SendGetGroupMemberListResponse();
                    break;
                }
                case 803: {
                    msg = new ReceiveGroupIdListRequest();
                    break;
                }
                case 804: {
                    msg = new ReceiveGroupIdListResponse();
                    break;
                }
                case 805: {
                    msg = new ReceiveGroupMemberListRequest();
                    break;
                }
                case 806: {
                    msg = new ReceiveGroupMemberListResponse();
                    break;
                }
                case 807: {
                    msg = new SendGetGroupMemberRemarkRequest();
                    break;
                }
                case 808: {
                    msg = new SendGetGroupMemberRemarkResponse();
                    break;
                }
                case 809: {
                    msg = new ReceiveGroupMemberRemarkRequest();
                    break;
                }
                case 816: {
                    msg = new ReceiveGroupMemberRemarkResponse();
                    break;
                }
                // After 816 the table resumes at 819, so 817 and 818 produce an UnknownMessage.
                case 819: {
                    msg = new ReceiveGroupMemberUpdateRemarkRequest();
                    break;
                }
                case 820: {
                    msg = new ReceiveGroupMemberUpdateRemarkResponse();
                    break;
                }
                case 821: {
                    msg = new ReceiveGroupInfoExtraListRequest();
                    break;
                }
                case 822: {
                    msg = new ReceiveGroupInfoExtraListResponse();
                    break;
                }
                case 823: {
                    msg = new SendGetGroupInfoExtraListRequest();
                    break;
                }
                case 824: {
                    msg = new SendGetGroupInfoExtraListResponse();
                    break;
                }
                case 825: {
                    msg = new ReceiveGroupShieldRequest();
                    break;
                }
                // Here 832 follows 825, so ids 826 to 831 have no case and reach the default
                // branch.
                case 832: {
                    msg = new ReceiveGroupShieldResponse();
                    break;
                }
                case 833: {
                    msg = new SendGetGroupInfoExtraRequest();
                    break;
                }
                case 834: {
                    msg = new SendGetGroupInfoExtraResponse();
                    break;
                }
                case 835: {
                    msg = new ReceiveGroupInfoExtraRequest();
                    break;
                }
                case 836: {
                    msg = new ReceiveGroupInfoExtraResponse();
                    break;
                }
                // Ids 1025 to 1032 are contiguous, so each id in that span has its own case.
                case 1025:{
                    msg = new SendMessageRequest();
                    break;
                }
                case 1026:{
                    msg = new SendMessageResponse();
                    break;
                }
                case 1027:{
                    msg = new SendGroupMessageRequest();
                    break;
                }
                case 1028:{
                    msg = new SendGroupMessageResponse();
                    break;
                }
                case 1029:{
                    msg = new ClientSendCustomMessageRequest();
                    break;
                }
                case 1030:{
                    msg = new ClientSendCustomMessageResponse();
                    break;
                }
                case 1031:{
                    msg = new ServerSendCustomMessageRequest();
                    break;
                }
                case 1032:{
                    msg = new ServerSendCustomMessageResponse();
                    break;
                }
                // Ids 1537 to 1540 form another contiguous run of four cases.
                case 1537: {
                    msg = new CustomMessagePushRequest();
                    break;
                }
                case 1538: {
                    msg = new CustomMessagePushResponse();
                    break;
                }
                case 1539: {
                    msg = new CustomGroupPushMessageRequest();
                    break;
                }
                case 1540: {
                    msg = new CustomGroupPushMessageResponse();
                    break;
                }
                // Ids 16385 and 16386 are the largest in the table. Both still fit in a short, so
                // the labels compile and can match a header value read as a short.
                case 16385: {
                    msg = new KeepAliveRequest();
                    break;
                }
                case 16386: {
                    msg = new KeepAliveResponse();
                    break;
                }
                // This case comes after the keep-alive cases even though 1793 is the smaller id.
                // Because labels are unique, a case's position in the switch does not change which
                // branch runs.
                case 1793: {
                    msg = new ServerErrorMessage();
                    break;
                }
                // An unmatched id is not rejected: the frame is still parsed as an UnknownMessage
                // and returned. Apart from the returned type, the log line is the only signal that
                // this happened. No case label is negative, so any negative value read from the
                // header always ends here.
                default: {
                    msg = new UnknownMessage();
                    // This uses the same "ArrowIM" tag as the parse-error log below, so both
                    // outcomes appear under one tag.
                    ArrowImLog.e("ArrowIM","---------------MessageFactory UnknownMessage ---------------");
                    break;
                }
            }
            // Both calls receive the full array, header included, not a slice of the body. The
            // header step runs first, and an exception from either call discards the half-built
            // object through the catch below.
            msg.processHeader(bytes);
            // The body is parsed by whichever class the switch picked, so each id's layout is
            // decided by that class's fromBytes.
            msg.fromBytes(bytes);
        } catch (Exception e) {
            ArrowImLog.e("ArrowIM","MessageFactory ---------------协议解析错误!---------------");
            // printStackTrace writes to standard error, separately from the ArrowImLog call just
            // above.
            e.printStackTrace();
            // Setting msg to null drops any object built before the failure, so callers never get
            // a message whose header was read but whose body was not.
            msg = null;
        }
        // This is the single exit point, returning a parsed message, an UnknownMessage, or null.
        return msg;
    }
}
