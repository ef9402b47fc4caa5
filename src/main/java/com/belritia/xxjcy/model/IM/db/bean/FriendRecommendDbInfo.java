package com.belritia.xxjcy.model.IM.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

/**
 * ORMLite row of a friend recommendation for user currentUserId: friendId is the recommended user,
 * recommendId the row's own key, source where the recommendation came from and content its text.
 * Column names are the field names, which FriendRecommendManager queries by.
 */
@DatabaseTable(tableName = "FriendRecommend")
public class FriendRecommendDbInfo {

	/**
	 * State of a recommendation: only recommended, a friend request was sent, or already a friend.
	 */
	public enum RecommendStatus {
		RECOMMEND, REQUESTED, IS_FRIEND
	}

	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField(index = true)
	private String recommendId;

	@DatabaseField(index = true)
	private int currentUserId;

	@DatabaseField(index = true)
	private int friendId;

	@DatabaseField
	private RecommendStatus status = RecommendStatus.RECOMMEND;

	@DatabaseField
	private String content;

	@DatabaseField
	private String friendIcon;

	@DatabaseField
	private String friendName;

	@DatabaseField
	private String source;

	/**
	 * A new row gets a fresh recommendId (32 hex characters); ORMLite overwrites it when loading.
	 */
	public FriendRecommendDbInfo() {
		recommendId = UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * Only a set status may be stored.
	 */
	public static boolean isRightStatus(RecommendStatus status) {
		return status != null;
	}

	public int getCurrentUserId() {
		return currentUserId;
	}

	public int getFriendId() {
		return friendId;
	}

	public RecommendStatus getStatus() {
		return status;
	}

	public void setStatus(RecommendStatus status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFriendIcon() {
		return friendIcon;
	}

	public void setFriendIcon(String friendIcon) {
		this.friendIcon = friendIcon;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
