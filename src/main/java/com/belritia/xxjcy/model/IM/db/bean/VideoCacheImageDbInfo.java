/*
 * Maps one cached first-frame screenshot of a video to the ORMLite table VideoImage, keyed by
 * current user and target, together with the screenshot's file path. The constructor assigns a
 * random hyphen-free UUID as videoImageId, which ORMLite replaces with the stored value when it
 * loads a row. The column-name constants equal the field names.
 */
package com.belritia.xxjcy.model.IM.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

/**
 * 
 * @Description: 视频首帧截图缓存的数据库类
 * 
 */
@DatabaseTable(tableName = "VideoImage")
public class VideoCacheImageDbInfo {
	// 视频截图记录的ID
	public static final String VIDEO_IMAGEID = "videoImageId";
	// 当前用户Id
	public static final String CURRENT_USERID = "currentUserId";
	// 目标Id
	public static final String TARGET_ID = "targetId";
	// 视频第一帧截图的路径
	public static final String VIDEO_IMAGE_PATH = "videoImagePath";

	public VideoCacheImageDbInfo() {
		UUID uid = UUID.randomUUID();
		videoImageId = uid.toString().replace("-", "");
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getTargetId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public int getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(int currentUserId) {
		this.currentUserId = currentUserId;
	}

	/**
	 * 获取图片的ID
	 * 
	 * @return
	 */
	public String getVideoImageId() {
		return videoImageId;
	}

	public void setVideoImageId(String videoImageId) {
		this.videoImageId = videoImageId;
	}

	/**
	 * 获取第一帧截图
	 * 
	 * @return
	 */
	public String getVideoImagePath() {
		return videoImagePath;
	}

	public void setVideoImagePath(String videoImagePath) {
		this.videoImagePath = videoImagePath;
	}

	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * This is a long column, while currentUserId is an int column.
	 */
	@DatabaseField
	private long targetId;
	@DatabaseField
	private String videoImagePath;
	@DatabaseField
	private int currentUserId;
	@DatabaseField
	private String videoImageId;

}
