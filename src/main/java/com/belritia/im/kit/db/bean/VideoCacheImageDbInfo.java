/*
 * Maps one cached video thumbnail for ORMLite's VideoImage table, tying an image file path to a
 * logged-in user and a target id. A random videoImageId is made at construction, and the constants
 * name the columns for queries.
 */
package com.belritia.im.kit.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

@DatabaseTable(tableName = "VideoImage")
public class VideoCacheImageDbInfo {
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Held as a long, unlike the int user ids in this class, so setters and query values for it
     * take long.
     */
    @DatabaseField
    private long targetId;
    @DatabaseField
    private int currentUserId;
    @DatabaseField
    private String videoImageId;// 用于唯一标识，防止重复
    @DatabaseField
    private String videoImagePath;// 视频截图的路径

    /**
     * Drops the hyphens from a random UUID, giving a 32-character hex id for each new instance.
     */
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

    public String getVideoImageId() {
        return videoImageId;
    }

    public void setVideoImageId(String videoImageId) {
        this.videoImageId = videoImageId;
    }

    public String getVideoImagePath() {
        return videoImagePath;
    }

    public void setVideoImagePath(String videoImagePath) {
        this.videoImagePath = videoImagePath;
    }

    /************************************************************
     * 字段名
     ************************************************************/

    public static final String TARGET_ID = "targetId";
    public static final String CURRENT_USERID = "currentUserId";
    public static final String VIDEO_IMAGE_PATH = "videoImagePath";
    public static final String VIDEO_IMAGEID = "videoImageId";
}
