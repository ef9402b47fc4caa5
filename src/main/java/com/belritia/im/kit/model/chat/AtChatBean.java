/*
 * Chat bean for @-mention messages. Its content is a JSON object with the message text under
 * "content" and an int array of mentioned user ids under "beAtIds". setContent, fromArrowRequest
 * and fromChatInfo all feed the JSON to the same private parser. The last two parse only after the
 * matching initBaseProperties overload has succeeded, and return false when it gets null.
 */
package com.belritia.im.kit.model.chat;

import android.content.Context;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.im.kit.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtChatBean extends BaseChatBean {

    public static final String ContentKey = "content";

    public static final String AtIdKey = "beAtIds";

    private String content;

    private int[] beAtIds;// 被@人们的id


    public AtChatBean() {
        // The format is set to AT here, but either initBaseProperties overload may overwrite it
        // with the format carried by the request or record.
        setMessageFormat(MessageFormat.AT);
    }

    public String getContent() {
        return content;
    }

    @Override
    public boolean setContent(String content) {
        // Expects JSON, not plain text. It returns true even when the string is empty or cannot be
        // parsed.
        parser(content);
        return true;
    }

    public int[] getBeAtIds() {
        return beAtIds;
    }

    public void setBeAtIds(int[] beAtIds) {
        this.beAtIds = beAtIds;
    }

    @Override
    public boolean fromArrowRequest(Context context, ArrowMessage request, String contentJson) {
        boolean flag = false;
        // 给基本属性赋值
        if (!initBaseProperties(context, request)) {
            return flag;
        }

        parser(contentJson);
        return true;
    }

    @Override
    public boolean fromChatInfo(Context context, ChatInfo info, String contentJson) {
        boolean flag = false;
        // 给基本属性赋值
        if (!initBaseProperties(context, info)) {
            return flag;
        }

        parser(contentJson);
        return true;
    }

    /**
     * Each key is read only if present, so a missing key leaves the earlier value in place. A
     * malformed string or a non-integer array entry is printed and stops parsing, which can leave
     * beAtIds partly filled. For example, {"content":"hi","beAtIds":[3,7]} gives content "hi" and
     * ids [3, 7].
     */
    private void parser(String contentJson) {
        if (!StringUtils.isEmpty(contentJson)) {
            try {
                JSONObject obj = new JSONObject(contentJson);
                if (obj.has(ContentKey)) {// 消息内容
                    content = obj.getString(ContentKey);
                }

                if (obj.has(AtIdKey)) {
                    JSONArray array = obj.getJSONArray(AtIdKey);
                    int len = array.length();
                    beAtIds = new int[len];
                    for (int i = 0; i < len; i++) {
                        beAtIds[i] = array.getInt(i);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
