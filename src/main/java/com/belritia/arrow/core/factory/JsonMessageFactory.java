/*
 * Turns a JSON text into the matching ArrowMessage subclass. It reads the command id first, then
 * parses the same text again as the class chosen for that id. The static createMessage is the only
 * entry point; it keeps no state between calls and builds a new Gson for every parse, so
 * concurrent calls share nothing held by this class. The nested TempMessage serves only the first
 * parse, and ids with no case yield an UnknownMessage. The result is typed as ArrowMessage, so
 * code that needs the concrete fields has to check its runtime class.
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
import com.belritia.arrow.core.message.info.group.SendGetGroupIdListRequest;
import com.belritia.arrow.core.message.info.group.SendGetGroupIdListResponse;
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
import com.google.gson.Gson;

/**
 * Holds no fields or instance methods, so it is used only through the static createMessage. The
 * whole id-to-class table lives in that method's switch, and adding a message type means adding a
 * label there.
 */
public class JsonMessageFactory {

    /**
     * A minimal concrete ArrowMessage subtype that gives Gson a target for the first pass, when
     * the real message class is not yet known. Only the command id read from it is used, and the
     * object is dropped as soon as the switch has chosen a class.
     */
    public class TempMessage extends ArrowMessage {

        /**
         * Supplies the body this base type requires so that a plain instance can exist. Returning
         * null here is harmless only because createMessage never turns a TempMessage back into
         * bytes.
         */
        @Override
        protected byte[] toDetailBytes() {
            return null;
        }
    }

    /**
     * Parses data twice: once into TempMessage to read the command id, then, for a known id, once
     * more into the concrete class so that every field that class declares is filled from the same
     * JSON. Fields absent from the JSON keep their Java defaults, and JSON members the class lacks
     * are ignored, as is usual for Gson. Malformed JSON makes Gson throw JsonSyntaxException from
     * the first parse, before any case runs.
     */
    public static ArrowMessage createMessage(String data) {
        // Gson returns null for a null or empty string, and then the getCommandId call below
        // throws NullPointerException, so data has to be a non-empty JSON text.
        ArrowMessage msg = new Gson().fromJson(data, TempMessage.class);
        // Every branch of the switch, default included, assigns this before its break, which is
        // what lets the compiler accept the return below. A new case that forgets the assignment
        // will not compile.
        ArrowMessage result;
        // The order of labels does not matter: the switch jumps straight to the matching label,
        // and duplicate labels are rejected at compile time. The ids fall into ranges 258–277,
        // 513–536, 769–836, 1025–1032 and 1537–1540, plus 1793 and 16385–16386. For example, JSON
        // whose command id reads 1026 is parsed a second time as SendMessageResponse.
        switch (msg.getCommandId()) {
            // The 258–277 range covers login and user-account messages. Ids inside it without a
            // case, such as 265 through 272, drop through to default and become UnknownMessage.
            case 258: {
                result = new Gson().fromJson(data, SecondLoginResponse.class);
            }
            break;

            case 259: {
                result = new Gson().fromJson(data, SendGetUserInfoRequest.class);
            }
            break;

            case 260: {
                result = new Gson().fromJson(data, SendGetUserInfoResponse.class);
            }
            break;

            case 261: {
                result = new Gson().fromJson(data, LogOutRequest.class);
            }
            break;

            case 262: {
                result = new Gson().fromJson(data, LogOutResponse.class);
            }
            break;

            case 263: {
                result = new Gson().fromJson(data, UserInfoUpdateRequest.class);
            }
            break;

            case 264: {
                result = new Gson().fromJson(data, UserInfoUpDateResponse.class);
            }
            break;

            case 273: {
                result = new Gson().fromJson(data, ModifyPwdRequest.class);
            }
            break;

            case 274: {
                result = new Gson().fromJson(data, ModifyPWDResponse.class);
            }
            break;

            case 275: {
                result = new Gson().fromJson(data, DeleteUserRequest.class);
            }
            break;

            case 276: {
                result = new Gson().fromJson(data, DeleteUserResponse.class);
            }
            break;

            case 277: {
                result = new Gson().fromJson(data, LoginWithOtherDeviceResponse.class);
            }
            break;


            // The 513–536 range holds friend notifications and friend info queries. An id from 522
            // through 527 has no case and yields UnknownMessage.
            case 513: {
                result = new Gson().fromJson(data, AddFriendsRequest.class);
            }
            break;

            case 514: {
                result = new Gson().fromJson(data, AddFriendsResponse.class);
            }
            break;

            case 515: {
                result = new Gson().fromJson(data, DeleteFriendsRequest.class);
            }
            break;

            case 516: {
                result = new Gson().fromJson(data, DeleteFriendsResponse.class);
            }
            break;

            case 517: {
                result = new Gson().fromJson(data, ResultOfAddFriendsRequest.class);
            }
            break;

            case 518: {
                result = new Gson().fromJson(data, ResultOfAddFriendsResponse.class);
            }
            break;

            case 519: {
                result = new Gson().fromJson(data, SendGetFriendIdListRequest.class);
            }
            break;
            case 520: {
                result = new Gson().fromJson(data, SendGetFriendIdListResponse.class);
            }
            break;

            case 521: {
                result = new Gson().fromJson(data, ReceiveUserIdListRequest.class);
            }
            break;

            // The response to 521 sits on 528, not 522, so a Request and its Response are not
            // always on adjacent ids. The class for an id has to be read from this table rather
            // than derived by adding one.
            case 528: {
                result = new Gson().fromJson(data, ReceiveUserIdListResponse.class);
            }
            break;
            case 529: {
                result = new Gson().fromJson(data, SendGetFriendRemarkRequest.class);
            }
            break;
            case 530: {
                result = new Gson().fromJson(data, SendGetFriendRemarkResponse.class);
            }
            break;
            case 531: {
                result = new Gson().fromJson(data, ReceiveUserRemarkRequest.class);
            }
            break;
            case 532: {
                result = new Gson().fromJson(data, ReceiveUserRemarkResponse.class);
            }
            break;
            case 533: {
                result = new Gson().fromJson(data, ReceiveUserUpdateRemarkRequest.class);
            }
            break;
            case 534: {
                result = new Gson().fromJson(data, ReceiveUserUpdateRemarkResponse.class);
            }
            break;
            case 535: {
                result = new Gson().fromJson(data, ReceiveFriendShieldRequest.class);
            }
            break;
            case 536: {
                result = new Gson().fromJson(data, ReceiveFriendShieldResponse.class);
            }
            break;

            // The 769–836 range covers group notifications and group info queries. Its labels are
            // not in numeric order; for instance, 777 and 784 appear after 790.
            case 769: {
                result = new Gson().fromJson(data, AddGroupRequest.class);
            }
            break;

            case 770: {
                result = new Gson().fromJson(data, AddGroupResponse.class);
            }
            break;

            case 771: {
                result = new Gson().fromJson(data, DeleteGroupRequest.class);
            }
            break;

            case 772: {
                result = new Gson().fromJson(data, DeleteGroupResponse.class);
            }
            break;

            case 773: {
                result = new Gson().fromJson(data, AddGroupMemberRequest.class);
            }
            break;

            case 774: {
                result = new Gson().fromJson(data, AddGroupMemberResponse.class);
            }
            break;

            // 775 maps only to a request. No case handles 776, so that id falls to default.
            case 775: {
                result = new Gson().fromJson(data, DeleteGroupMemberRequest.class);
            }
            break;

            case 785: {
                result = new Gson().fromJson(data, AllowOrDisallowInvitedToGroupRequest.class);
            }
            break;

            case 786: {
                result = new Gson().fromJson(data, AllowOrDisallowInvitedToGroupResponse.class);
            }
            break;

            case 787: {
                result = new Gson().fromJson(data, AllowOrDisallowUserAddedToGroupRequest.class);
            }
            break;

            case 788: {
                result = new Gson().fromJson(data, AllowOrDisallowUserAddedToGroupResponse.class);
            }
            break;

            case 789: {
                result = new Gson().fromJson(data, ModifyGroupInfoRequest.class);
            }
            break;

            case 790: {
                result = new Gson().fromJson(data, ModifyGroupInfoResponse.class);
            }
            break;

            // Placed after 790, but it is reached exactly as if it were listed in numeric order.
            case 777: {
                result = new Gson().fromJson(data, SendGetGroupInfoRequest.class);
            }
            break;

            case 784: {
                result = new Gson().fromJson(data, SendGetGroupInfoResponse.class);
            }
            break;

            case 791: {
                result = new Gson().fromJson(data, ReceiveGroupInfoRequest.class);
            }
            break;
            case 792: {
                result = new Gson().fromJson(data, ReceiveGroupInfoResponse.class);
            }
            break;
            case 793: {
                result = new Gson().fromJson(data, SendGetGroupIdListRequest.class);
            }
            break;
            case 800: {
                result = new Gson().fromJson(data, SendGetGroupIdListResponse.class);
            }
            break;
            case 801: {
                result = new Gson().fromJson(data, SendGetGroupMemberListRequest.class);
            }
            break;
            case 802: {
                result = new Gson().fromJson(data, SendGetGroupMemberListResponse.class);
            }
            break;
            // 803 through 806 are the receive-side group id list and member list pairs, each
            // request followed directly by its response.
            case 803: {
                result = new Gson().fromJson(data, ReceiveGroupIdListRequest.class);
            }
            break;
            case 804: {
                result = new Gson().fromJson(data, ReceiveGroupIdListResponse.class);
            }
            break;

            case 805: {
                result = new Gson().fromJson(data, ReceiveGroupMemberListRequest.class);
            }
            break;
            case 806: {
                result = new Gson().fromJson(data, ReceiveGroupMemberListResponse.class);
            }
            break;

            case 807: {
                result = new Gson().fromJson(data, SendGetGroupMemberRemarkRequest.class);
            }
            break;

            case 808: {
                result = new Gson().fromJson(data, SendGetGroupMemberRemarkResponse.class);
            }
            break;

            case 809: {
                result = new Gson().fromJson(data, ReceiveGroupMemberRemarkRequest.class);
            }
            break;

            // 816 answers 809, with nothing on 810 through 815. Ids 817 and 818 have no case, so
            // the update-remark pair starts at 819.
            case 816: {
                result = new Gson().fromJson(data, ReceiveGroupMemberRemarkResponse.class);
            }
            break;

            case 819: {
                result = new Gson().fromJson(data, ReceiveGroupMemberUpdateRemarkRequest.class);
            }
            break;

            case 820: {
                result = new Gson().fromJson(data, ReceiveGroupMemberUpdateRemarkResponse.class);
            }
            break;

            // 821 through 824 are the list forms of the extra-info messages, and 833 through 836
            // are the single forms. The shield pair on 825 and 832 sits between them.
            case 821: {
                result = new Gson().fromJson(data, ReceiveGroupInfoExtraListRequest.class);
            }
            break;

            case 822: {
                result = new Gson().fromJson(data, ReceiveGroupInfoExtraListResponse.class);
            }
            break;

            case 823: {
                result = new Gson().fromJson(data, SendGetGroupInfoExtraListRequest.class);
            }
            break;

            case 824: {
                result = new Gson().fromJson(data, SendGetGroupInfoExtraListResponse.class);
            }
            break;

            case 825: {
                result = new Gson().fromJson(data, ReceiveGroupShieldRequest.class);
            }
            break;

            // 832 answers 825; ids 826 through 831 have no case and reach default.
            case 832: {
                result = new Gson().fromJson(data, ReceiveGroupShieldResponse.class);
            }
            break;

            case 833: {
                result = new Gson().fromJson(data, SendGetGroupInfoExtraRequest.class);
            }
            break;

            case 834: {
                result = new Gson().fromJson(data, SendGetGroupInfoExtraResponse.class);
            }
            break;

            case 835:{
                result = new Gson().fromJson(data, ReceiveGroupInfoExtraRequest.class);
            }
            break;
            case 836:{
                result = new Gson().fromJson(data, ReceiveGroupInfoExtraResponse.class);
            }
            break;
            // The 1025–1032 range covers direct, group and custom message sending. Each Request is
            // on an odd id and its Response is on the next even one, e.g. 1027 and 1028 for group
            // messages.
            case 1025: {
                result = new Gson().fromJson(data, SendMessageRequest.class);
            }
            break;

            case 1026: {
                result = new Gson().fromJson(data, SendMessageResponse.class);
            }
            break;

            case 1027: {
                result = new Gson().fromJson(data, SendGroupMessageRequest.class);
            }
            break;

            case 1028: {
                result = new Gson().fromJson(data, SendGroupMessageResponse.class);
            }
            break;
            case 1029: {
                result = new Gson().fromJson(data, ClientSendCustomMessageRequest.class);
            }
            break;
            case 1030: {
                result = new Gson().fromJson(data, ClientSendCustomMessageResponse.class);
            }
            break;
            case 1031: {
                result = new Gson().fromJson(data, ServerSendCustomMessageRequest.class);
            }
            break;
            case 1032: {
                result = new Gson().fromJson(data, ServerSendCustomMessageResponse.class);
            }
            break;
            // The 1537–1540 range holds custom push messages, paired the same way: requests on
            // 1537 and 1539, responses on 1538 and 1540.
            case 1537: {
                result = new Gson().fromJson(data, CustomMessagePushRequest.class);
            }
            break;
            case 1538: {
                result = new Gson().fromJson(data, CustomMessagePushResponse.class);
            }
            break;
            case 1539: {
                result = new Gson().fromJson(data, CustomGroupPushMessageRequest.class);
            }
            break;
            case 1540: {
                result = new Gson().fromJson(data, CustomGroupPushMessageResponse.class);
            }
            break;

            // The keep-alive pair uses the highest ids in the table, 16385 and 16386, so any id
            // above them reaches default.
            case 16385: {
                result = new Gson().fromJson(data, KeepAliveRequest.class);
            }
            break;

            case 16386: {
                result = new Gson().fromJson(data, KeepAliveResponse.class);
            }
            break;

            // Listed last but matched like any other label. The server error message has no paired
            // request anywhere in this table.
            case 1793: {
                result = new Gson().fromJson(data, ServerErrorMessage.class);
            }
            break;

            // Any id without a label lands here, including zero and negative values. The
            // UnknownMessage is built with its no-argument constructor, so nothing from data, not
            // even the id read earlier, is passed to it.
            default: {
                result = new UnknownMessage();
            }
            break;
        }
        // By this point result is non-null. The text already parsed to a non-null object once, so
        // parsing it again cannot yield null, and the default branch builds a fresh object.
        return result;
    }
}
