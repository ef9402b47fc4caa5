/*
 * Chat bean for voice messages whose text content has the form name###length, split into an audio
 * name and a duration string. Both loaders run initBaseProperties first and return false if it
 * fails or the content cannot be split. When loading from a ChatInfo, the URL is first taken from
 * the record's file URL field. For an incoming message, parsing then overwrites that URL with the
 * name part.
 */
package com.belritia.im.kit.model.chat;

import android.content.Context;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.base.ArrowMessage;

public class AudioChatBean extends BaseChatBean {

    private String audioUrlContent;

    private String audioLenth;

    private String audioName;

    public AudioChatBean() {
        setMessageFormat(MessageFormat.AUDIO);
    }

    public String getAudioLenth() {
        return audioLenth;
    }

    public void setAudioLenth(String audioLenth) {
        this.audioLenth = audioLenth;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioUrlContent() {
        return audioUrlContent;
    }

    public void setAudioUrlContent(String audioUrlContent) {
        this.audioUrlContent = audioUrlContent;
    }

    @Override
    public boolean fromArrowRequest(Context context, ArrowMessage request, String contentJson) {
        boolean flag = false;
        // 给基本属性赋值
        if (!initBaseProperties(context, request)) {
            return flag;
        }
        // 对消息内容进行解析
        flag = setContent(contentJson);
        return flag;
    }

    @Override
    public boolean fromChatInfo(Context context, ChatInfo info, String contentJson) {
        boolean flag = false;
        // 给基本属性赋值
        if (!initBaseProperties(context, info)) {
            return flag;
        }

        // Set before parsing, so for an incoming record the name part of contentJson replaces this
        // URL.
        setAudioUrlContent(info.getFileUrlContent());
        // 对消息内容进行解析
        flag = setContent(contentJson);
        return flag;
    }

    @Override
    public boolean setContent(String content) {
        boolean flag = false;
        if (content != null) {
            // "a###12" gives name "a" and length "12". Text without ### yields one part, so the
            // method returns false and changes nothing. Parts after the second are ignored.
            String[] contents = content.split("###");
            if (contents.length >= 2) {
                setAudioName(contents[0]);
                setAudioLenth(contents[1]);
                if (isComing()) {
                    setAudioUrlContent(contents[0]);
                }
                flag = true;
            }
        }
        return flag;
    }

}
