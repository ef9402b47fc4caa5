package com.belritia.xxjcy.model.IM.group.notify;

import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Turns the stored group notifications into list rows.
 */
public class GroupNotifyInfoCover {

	/**
	 * One row per notification, in the given order; a null list gives an empty one. The other
	 * user of a notification (applicant, inviter, answering or leaving member, manager) is its
	 * friend; the action text says what happened and the note carries the user's own words.
	 */
	public static List<GroupNotifyNode> getGroupNotify(List<NotifyInfo> infos) {
		List<GroupNotifyNode> nodes = new ArrayList<GroupNotifyNode>();
		if (infos == null) {
			return nodes;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		for (NotifyInfo info : infos) {
			if (info == null) {
				continue;
			}
			boolean isRequest = false;
			boolean isUserAddRequest = false;
			String action;
			String note = null;
			NotifyType type = info.getNotifyType();
			if (type == NotifyType.ADDGROUP_MEMBER_USER) {
				// A user applies to join; the content is the applicant's message.
				isRequest = true;
				isUserAddRequest = true;
				action = "申请加入该群";
				note = info.getContent();
			} else if (type == NotifyType.ADDGROUP_MEMBER_ADMIN) {
				// The current user is invited; the content only repeats "X邀请你加入该群".
				isRequest = true;
				action = "邀请你加入该群";
			} else if (type == NotifyType.RESULTOF_ADDGROUP_MEMBER_ADMIN) {
				// An invited user has answered; the stored answer tells an agreement from a refusal,
				// and the content is the user's message.
				action = ((AllowOrDisallowInvitedToGroupRequest) info.getMessage()).getStatus()
						== AllowOrDisallowInvitedToGroupRequest.DIS_ALLOW ? "已拒绝加入该群" : "已同意加入该群";
				note = info.getContent();
			} else {
				// The other kinds carry their description as content, e.g. "管理员已解散该群".
				action = info.getContent();
			}
			String userName = info.getFriendName();
			if (userName == null || userName.length() == 0) {
				userName = info.getFriendLoginName();
			}
			if ((userName == null || userName.length() == 0) && info.getFriendId() > 0) {
				userName = String.valueOf(info.getFriendId());
			}
			nodes.add(new GroupNotifyNode(info.getNotifyId(), isRequest, isUserAddRequest, info.getGroupIcon(),
					info.getGroupName(), userName, action, note, format.format(new Date(info.getMillis())),
					info.getNotifyStatus()));
		}
		return nodes;
	}
}
