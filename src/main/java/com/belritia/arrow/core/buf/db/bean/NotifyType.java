/*
 * Lists the kinds of friend and group notifications a NotifyInfo row can carry in its notifyType
 * column.
 */
package com.belritia.arrow.core.buf.db.bean;

public enum NotifyType{
	
	/**同意添加好友通知*/
	ADDFRIEND,
	/**回复加好友消息添加结果*/
	RESOUTOF_ADDFRIEND,
	
	DELETE_FRIEND,
	
	/** 管理员打开添加群成员操作权限时：（通知群内用户）有一个新成员可以通过邀请人加入群*/
	ADDGROUP,
	/**被添加进群时： （通知被邀请人）再打开新成员可以通过邀请人加入群权限后 加群 需要同意此消息的通知 */
	ADDGROUP_MEMBER_ADMIN,
	/**被添加进群时： （通知被邀请人）申请加群*/
	ADDGROUP_MEMBER_USER,
	/** 回复给通知放进群成员 通过加群*/
	RESULTOF_ADDGROUP_MEMBER_ADMIN,
	RESULTOF_ADDGROUP_MEMBER_USER,
	
	/**删除群成员消息(通知群内成员、通知被删除成员：此群不在群列表中)*/
	DELETE_GROUP,
	/**被群主、管理剔除群通知(可能通过多次请求才成功此删除此用户，所以请观察最近的一条通知处理即可)*/
	DELETEGROUP_MEMBER_ADMIN,
	/**群成员自己退出群通知*/
	DELETEGROUP_MEMBER_USER,
	
	CREATEGROUP,
	
	/** 通知群内所有成员，更新xx群数据*/
	MODIFY_GROUP_INFO_NOTIFY_ALL_GROUP_MEMBERS,
	
	CUSTOM_NOTIFY ;
	
	private NotifyType() {}

	/**
	 * Every constant declared above has a case in the switch, so this returns true for all of
	 * them; a newly added constant returns false unless a case is added for it.
	 */
	public boolean isNotify() {
		boolean result = false;
		switch (this) {
			case ADDFRIEND:
			case RESOUTOF_ADDFRIEND:
			case DELETE_FRIEND:
			
			case ADDGROUP:
			case ADDGROUP_MEMBER_ADMIN:
			case ADDGROUP_MEMBER_USER:
			case RESULTOF_ADDGROUP_MEMBER_ADMIN:
			case RESULTOF_ADDGROUP_MEMBER_USER:
			case DELETE_GROUP:
			case DELETEGROUP_MEMBER_ADMIN:
			case DELETEGROUP_MEMBER_USER:
			case CREATEGROUP:
			case MODIFY_GROUP_INFO_NOTIFY_ALL_GROUP_MEMBERS:
			case CUSTOM_NOTIFY :
				result = true;
				break;
			default:
				break;
		}
		return result;
	}
	
}
