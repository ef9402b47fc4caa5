/*
 * Models one group member for display and builds member lists by merging cached UserDbInfo records
 * with group data. Each factory returns a new list, empty when its inputs are missing; manager
 * status comes from a SparseIntArray lookup where a missing key reads as 0 and only values above
 * zero count. createGroupMemberBean adds in-group remark names and sorts by userId descending,
 * while the three-argument createGroupMember also marks the current user and friends, assigns
 * index initials and sorts by them.
 */
package com.belritia.im.kit.model.group.member;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.httprequest.result.GroupMemberInfoResult;
import com.belritia.arrow.utils.FirstLetterUtil;
import com.belritia.im.kit.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupMemberBean {
	private int userId;  /*用户userId*/
	private String userName;    /*用户名*/
	private String userIcon;  /*用户头像*/
	private String userLoginName;  /*用户登录名*/
	private String remarkName; /*备注名称*/
	private String inGroupRemarkName;/*该成员在群内备注名称*/
	private String userNameSpell;//用户昵称拼音
	private boolean isFrined;   //是否为好友
	private boolean isSelect;  //是否选中成员
	private String initial;    //检索显示的字母
	private boolean isManager; //是否是管理人员
	private boolean isMe; //是否是本人
	
	
	public GroupMemberBean(int userId, String userName, String userIcon, String userLoginName, String remarkName){
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
		this.userLoginName = userLoginName;
		this.remarkName = remarkName;
	}
	
	public GroupMemberBean(int userId, String userName, String userIcon, String userLoginName) {
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
		this.userLoginName = userLoginName;
	}
	public GroupMemberBean() {
		
	}
	public String getUserNameSpell() {
		return userNameSpell;
	}
	public void setUserNameSpell(String userNameSpell) {
		this.userNameSpell = userNameSpell;
	}
	public boolean isFrined() {
		return isFrined;
	}
	public void setIsFrined(boolean isFrined) {
		this.isFrined = isFrined;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public String getInitial() {
		return initial;
	}
	public void setInitial(String initial) {
		this.initial = initial;
	}
	public boolean getIsMe() {
		return isMe;
	}
	public void setIsMe(boolean isMe) {
		this.isMe = isMe;
	}
	public String getRemarkName() {
		return remarkName;
	}
	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}
	public String getInGroupRemarkName() {
		return inGroupRemarkName;
	}
	public void setInGroupRemarkName(String inGroupRemarkName) {
		this.inGroupRemarkName = inGroupRemarkName;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserIcon() {
		return userIcon;
	}
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
	public String getUserLoginName() {
		return userLoginName;
	}
	public void setUserLoginName(String userLoginName) {
		this.userLoginName = userLoginName;
	}
	public boolean isManager() {
		return isManager;
	}
	public void setManager(boolean isManager) {
		this.isManager = isManager;
	}
	
	/*参数分别为群成员信息(角色、群内备注名)以及成员列表*/
	public static List<GroupMemberBean> createGroupMemberBean(List<GroupMemberInfoResult> memberinfos , List<UserDbInfo> userList){
		
		List<GroupMemberBean> list;
		
		// Only userList is null-checked; memberinfos must be non-null whenever userList is, or the
		// loop below throws NullPointerException.
		if(userList != null){
			// Both maps are keyed by userId; if memberinfos lists a user twice, the later role and
			// remark win.
			final SparseIntArray array = new SparseIntArray();
			final SparseArray<String> renameArray = new SparseArray<>();
			list = new ArrayList<GroupMemberBean>();
			/*保存成员角色 根据userID*/
			for(GroupMemberInfoResult i : memberinfos){
				array.put(i.getUserId(), i.getRole());
				renameArray.put(i.getUserId(), i.getRemarkName());
			}
			for (UserDbInfo u: userList) {
				GroupMemberBean b = new GroupMemberBean(u.getUserId(), 
															u.getUserName(),
												 u.getUserIcon(),
												 u.getUserLoginName(),
												 u.getRemarkName());
				// Users absent from memberinfos read role 0 and are not managers; e.g., role 1
				// marks a manager, role 0 does not.
				b.setManager(array.get(b.getUserId())>0);
				String remarkName = renameArray.get(b.getUserId());
				
				// inGroupRemarkName is set only when StringUtils.isEmpty returns false for the
				// looked-up remark; otherwise it stays null, while the user's own remarkName is
				// kept either way.
				if(!StringUtils.isEmpty(remarkName)){
					b.setInGroupRemarkName(remarkName);
				}
				
				list.add(b);
			}
			/*按userId降序排序*/
			Collections.sort(list, new Comparator<GroupMemberBean>() {
				@Override
				public int compare(GroupMemberBean d1, GroupMemberBean d2) {
					// Widening to Long and comparing d2 against d1 gives descending order; e.g.,
					// ids 5, 12, 7 come out as 12, 7, 5.
					Long l1= (long) d1.getUserId();
					Long l2= (long) d2.getUserId();
					return (l2.compareTo(l1));
				}
			});
			

		}
		else{
			list = new ArrayList<GroupMemberBean>();

		}
		return list;
		
	}
	
	public static List<GroupMemberBean> createGroupMember(List<Integer> managerIds , List<UserDbInfo> userList){
		List<GroupMemberBean> list;
		
		// managerIds must be non-null whenever userList is; an empty managerIds simply leaves
		// everyone a non-manager, and the list keeps userList order.
		if(userList != null){
			SparseIntArray array = new SparseIntArray();
			list = new ArrayList<GroupMemberBean>();
			
			for(int id:managerIds){
				// Each id maps to itself, so the later get(...) > 0 test marks positive ids only;
				// an id of zero or below never reads as a manager.
				array.put(id, id);
			}
			
			for (UserDbInfo u: userList) {
				GroupMemberBean b = new GroupMemberBean(u.getUserId(), 
															u.getUserName(),
												 u.getUserIcon(),
												 u.getUserLoginName());
				b.setManager(array.get(b.getUserId())>0);
				list.add(b);
			}

		}
		else{
			list = new ArrayList<GroupMemberBean>();

		}
		return list;
	}
	
	
	public static List<GroupMemberBean> createGroupMember(int currentUserId,List<Integer> managerIds , List<UserDbInfo> userList){
		List<GroupMemberBean> list;
		
		// Unlike the two-argument overload, a null or empty managerIds returns an empty list even
		// when userList holds users.
		if(managerIds == null){
			list = new ArrayList<GroupMemberBean>();
		}
		else if(managerIds.size() == 0){
			list = new ArrayList<GroupMemberBean>();
		}
		else if(userList != null){
			SparseIntArray array = new SparseIntArray();
			list = new ArrayList<GroupMemberBean>();
			
			for(int id:managerIds){
				array.put(id, id);
			}
			
			for (UserDbInfo u: userList) {
				GroupMemberBean b = new GroupMemberBean(u.getUserId(), 
															u.getUserName(),
												 u.getUserIcon(),
												 u.getUserLoginName());
				if(currentUserId==u.getUserId()){
					b.setIsMe(true);/*本人显示*/
				}
				if(u.isFriend()){
					b.setIsFrined(true);	/*是好友显示*/
				}				
				
				boolean isManager = array.get(b.getUserId())>0;
				b.setManager(isManager);
				
				// An empty name gets "#", as getFirstChar gives for any name without a letter.
				b.setInitial(FirstLetterUtil.getFirstChar(u.getUserName()));
				if(isManager){
					// Under String.compareTo, "-" sorts after "#" and before ASCII letters, so
					// managers land between those groups in the sort below.
					b.setInitial("-");
				}
				list.add(b);
			}
			/*按姓名首字母升序排列*/
			Collections.sort(list, new Comparator<GroupMemberBean>() {

				@Override
				public int compare(GroupMemberBean a, GroupMemberBean b) {
					// Collections.sort is stable, so members sharing an initial keep their
					// userList order; e.g., two "-" managers stay in input order.
					String s1 = a.getInitial();
					String s2 = b.getInitial();
					return (s1.compareTo(s2));
				}

			});

		}
		else{
			list = new ArrayList<GroupMemberBean>();

		}
		return list;
	}
	
	

}
