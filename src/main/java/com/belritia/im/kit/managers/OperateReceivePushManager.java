/*
 * Static entry points over ReceivePushDBManager for received push notices: saving one by
 * requestId, reading a user's notices whole or page by page, and deleting one or all. The integer
 * results are the row counts the DAO reports, or 0 when the manager rejects or fails the call.
 */
package com.belritia.im.kit.managers;

import android.content.Context;

import com.belritia.im.kit.db.bean.ReceivePushDBInfo;

import java.util.ArrayList;
import java.util.List;

public class OperateReceivePushManager {


    /**
     * 保存一条推送消息
     *
     * @param CTX
     * @param currentUserId
     * @param noticeType
     * @param requestId
     * @param sourceId
     * @param noticeContent
     * @param noticeTime
     * @return
     */
    public static int savePushBean(Context CTX, int currentUserId, short noticeType, long requestId, int sourceId, String noticeContent, long noticeTime) {
        // A notice already stored under this requestId is reused as loaded and the other arguments
        // are ignored, so a repeated push does not add a second row.
        ReceivePushDBInfo info = ReceivePushDBManager.instance().queryReceivePush(CTX,
                requestId);
        if (info == null) {
            info = new ReceivePushDBInfo();
            info.setCurrentUserId(currentUserId);
            info.setNoticeType(noticeType);
            info.setRequestId(requestId);
            info.setSourceId(sourceId);
            info.setNoticeContent(noticeContent);
            info.setNoticeTime(noticeTime);
        }

        // Creates the row when the lookup found nothing, otherwise updates the loaded one; 0 comes
        // back when currentUserId is 0 or less.
        return ReceivePushDBManager.instance().saveReceivePush(CTX, info);
    }

    /**
     * 取出当前账号的推送数据
     *
     * @param CTX
     * @param currentId
     * @return
     */
    public static List<ReceivePushDBInfo> queryData(Context CTX, int currentId) {
        List<ReceivePushDBInfo> list = new ArrayList<>();
        list.addAll(ReceivePushDBManager.instance().queryAllReceivePush(
                CTX, currentId));
        return list;
    }

    /**
     * 根据分页状态来显示对应的数据
     *
     * @param CTX
     * @param currentId
     * @param page
     * @return
     */
    public static List<ReceivePushDBInfo> queryData(Context CTX, int currentId, int page) {
        List<ReceivePushDBInfo> list = new ArrayList<>();
        // page is cumulative, not an offset: page 2 returns up to the first 20 rows of this user.
        list.addAll(ReceivePushDBManager.instance().queryAllReceivePush(
                CTX, currentId, page));
        return list;
    }

    /**
     * 清空该账号下面的消息数据库
     *
     * @param CTX
     * @param currentId
     */
    public static int deleteAllData(Context CTX, int currentId) {
        return ReceivePushDBManager.instance().dropAllReceivePush(CTX, currentId);
    }

    /**
     * 删除该条消息记录
     */
    public static int deleteData(Context CTX, long requestId) {
        return ReceivePushDBManager.instance().deleteReceivePush(CTX, requestId);
    }
}
