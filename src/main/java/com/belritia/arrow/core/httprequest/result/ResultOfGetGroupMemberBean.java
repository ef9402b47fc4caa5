/*
 * Models the group info reply: group id, name, icon, introduction, manager ids and
 * GroupMemberInfoResult member entries, plus a list of UserDbInfo attached on the client. Only
 * memberUserInfoList has a setter; every other field is read-only here.
 */
package com.belritia.arrow.core.httprequest.result;

import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;

import java.util.List;

/**
 * 获取群信息(群成员列表)的返回
 */
public class ResultOfGetGroupMemberBean extends BaseResBean {

    private static final long serialVersionUID = 1L;
    private int groupId;
    private String groupName;
    private String groupIcon;
    private String groupIntroduce;
    /**
     * managerIds and members default to null when they are not assigned.
     */
    private List<Integer> managerIds;
    private List<GroupMemberInfoResult> members;
    /**
     * Not sent by the server: GroupOperator.getGroupInfo fills it from the local user cache.
     */
    private List<UserDbInfo> memberUserInfoList;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public String getGroupIntroduce() {
        return groupIntroduce;
    }

    public List<Integer> getManagerIds() {
        return managerIds;
    }

    public List<GroupMemberInfoResult> getMembers() {
        return members;
    }

    public List<UserDbInfo> getMemberUserInfoList() {
        return memberUserInfoList;
    }

    /**
     * Stores the caller's list itself; nothing here builds it from members, so the two lists match
     * only as far as the caller makes them match.
     */
    public void setMemberUserInfoList(List<UserDbInfo> memberUserInfoList) {
        this.memberUserInfoList = memberUserInfoList;
    }
}
