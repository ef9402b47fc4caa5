package com.belritia.xxjcy.model.IM.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.utils.http.HttpProcessor;
import com.belritia.im.kit.common.interfaces.DownFileCallBack;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.ChatOptions;
import com.belritia.im.kit.model.chat.ImageChatBean;
import com.belritia.im.kit.model.chat.ImagePagerBean;
import com.belritia.im.kit.model.chat.LocationBean;
import com.belritia.im.kit.model.chat.RedPacketChatBean;
import com.belritia.im.kit.model.chat.TurnSendBean;
import com.belritia.im.kit.model.chat.VedioChatBean;
import com.belritia.im.kit.module.chat.ArrowIMChatAct;
import com.belritia.im.kit.module.chat.ChatAdapter;
import com.belritia.im.kit.module.chat.ChatFrag;
import com.belritia.im.kit.module.chat.module.raw.ChatVideoRaw;
import com.belritia.im.kit.module.chat.other.SaveCallBack;
import com.belritia.im.kit.module.common.PlayVideoAct;
import com.belritia.im.kit.tools.file.ChooseFileTypeAct;
import com.belritia.im.kit.utils.ToastUtils;
import com.belritia.im.kit.widget.chatinputview.support.ChatPanelFormat;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.common.FilePathConfig;
import com.belritia.xxjcy.common.NotificationUtil;
import com.belritia.xxjcy.model.IM.group.GroupSettingAct;
import com.belritia.xxjcy.model.IM.relay.NewChatRelayAct;
import com.belritia.xxjcy.model.IM.showpic.ChatImagePagerAct;
import com.belritia.xxjcy.model.IM.single.SingleSettingAct;
import com.belritia.xxjcy.model.settings.PersonSettingsInfoAct;
import com.belritia.xxjcy.utils.FileUtils;
import com.belritia.xxjcy.utils.SkipUtils;
import com.belritia.xxjcy.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import org.xutils.ex.HttpException;

/**
 * Base activity for chat screens. initView builds ChatOptions, creates a ChatFrag in group or
 * single mode from isGroupChat(), attaches it, gives it the handler and clears this chat's
 * notification. The remaining methods respond to chat events: opening pickers, profiles, image
 * pagers, video playback, relay and the settings screen. save comes from SaveCallBack and
 * downloads a video or image into FilePathConfig.downLoadChatPath unless a file with the same name
 * is already there. Subclasses provide isGroupChat and the top bar.
 */
public abstract class ChatParentAct extends ArrowIMChatAct implements SaveCallBack {
    /**
     * 内容布局
     */
    @Override
    protected int getContentViewID() {
        return R.layout.chat_parent_act;
    }

    /**
     * 初始化操作
     *
     * @param savedInstanceState
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The parent's setup runs first; handler, arrowChatBean and CTX used below are not
        // declared in this class.
        super.initView(savedInstanceState);


        /**
         * 聊天界面基本配置，按需修改
         */
        ChatOptions options = new ChatOptions.Builder()
                .chatPanelFormat(ChatPanelFormat.NORMAL_AND_FILE)
                .leftBubbleIcon(R.drawable.chat_left_bubble)
                .rightBubbleIcon(R.drawable.chat_right_bubble)
                .build();

        /**
         * 实例化聊天内容Frag，并添加到当前Activity
         */
        chatFrag = new ChatFrag(isGroupChat(), options);

        /**
         * 是否展示自定义消息
         */
        chatFrag.setShowCustomJson(false);

        /**
         * 加载到主界面
         */
        addFragment(R.id.chatFrame, chatFrag);

        /**
         * 设置Handler，接收后台各种信息通知来更新UI
         */
        chatFrag.setHandlerBG(handler);

        /**
         * 清除此聊天对应通知栏的内容
         */
        cleanNotify();
    }

    /**
     * 关闭对应通知
     */
    private void cleanNotify() {
        // The notification for arrowChatBean's target id is cleared on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NotificationUtil.clearNotifycation(arrowChatBean.getTargetId(), CTX);
            }
        });
    }

    @Override
    public void onStartActForResultLocation() {

    }

    @Override
    public void onStartActForResultPic() {
        // The photo wall is opened with plain startActivity, not for a result, with multi-select
        // enabled and photo_wall_type 1.
        Intent intent = new Intent(CTX, PhotoWallAct.class);
        intent.putExtra("isMultiSelect", true);
        intent.putExtra("photo_wall_type", 1);
        startActivity(intent);
    }

    @Override
    public void onStartActForResultFile() {
        Intent intent = new Intent(CTX, ChooseFileTypeAct.class);
        startActivity(intent);
    }

    @Override
    public void onStartActForResultRedPacket() {

    }


    @Override
    public void onStartActForResultRTC() {

    }

    @Override
    public void personHeadClickCallBack(BaseChatBean baseChatBean) {
        Intent intent = new Intent();
        if (!baseChatBean.isComing()) {
            intent.setClass(CTX, PersonSettingsInfoAct.class);
        } else {
            intent.setClass(CTX, PersonSettingsInfoAct.class);
        }
        // For an incoming message, the profile gets personacttype 0 and the sender's target id;
        // for one's own message, it gets 1 and the user id.
        intent.putExtra("personacttype", baseChatBean.isComing() ? 0 : 1);
        intent.putExtra("chatId", baseChatBean.isComing() ? baseChatBean.getTargetId() : baseChatBean.getUserId());
        SkipUtils.skip(CTX, intent, false);
    }

    @Override
    public void locationClickCallBack(LocationBean bean) {

    }

    @Override
    public void showBigPicCallBack(List<ImagePagerBean> imagePagerList, int position) {
        Intent intent = new Intent(CTX, ChatImagePagerAct.class);
        intent.putExtra("image_index", position);
        // The image list travels as a Gson JSON string, since the pager reads it from a string
        // extra.
        String data = new Gson().toJson(imagePagerList);
        intent.putExtra("image_bean", data);
        CTX.startActivity(intent);
    }

    @Override
    public void onChatRedPacketCallBack(RedPacketChatBean entity, int position) {

    }

    @Override
    public void videoClickCallBack(ChatVideoRaw chatFileRaw, VedioChatBean bean) {
        // Only the last path segment is kept, so "dir/clip.mp4" becomes "clip.mp4" under
        // RECEIVE_VIDEO_PATH.
        String fileName = baseFileName(bean.getFileName());
        String saveAbsPath = ChatAdapter.RECEIVE_VIDEO_PATH + fileName;
        // An incoming video is played locally only when the file exists and the bean is marked
        // downloaded; otherwise DownFileCallBack downloads it to saveAbsPath. An outgoing video
        // plays from the sender's own absolute path.
        if (bean.isComing()) {
            File file = new File(saveAbsPath);
            if (file.exists() && bean.isDownLoaded()) {
                Intent intent = new Intent(CTX, PlayVideoAct.class);
                intent.putExtra("videoUrl", saveAbsPath);
                CTX.startActivity(intent);
            } else {
                DownFileCallBack downFileCallBack = new DownFileCallBack(CTX, chatFileRaw, bean, saveAbsPath);
                downFileCallBack.downLoad();
            }
        } else {
            Intent intent = new Intent(CTX, PlayVideoAct.class);
            intent.putExtra("videoUrl", bean.getFileAbsolutePath());
            CTX.startActivity(intent);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        Intent intent = new Intent();

        // Group chats open GroupSettingAct and single chats open SingleSettingAct; both receive
        // the target's icon, name and id.
        intent.setClass(CTX, isGroupChat() ? GroupSettingAct.class : SingleSettingAct.class);

        intent.putExtra("targetIcon", targetIcon);
        intent.putExtra("targetName", targetName);
        intent.putExtra("targetId", targetId);
        SkipUtils.skip(CTX, intent, false);
    }

    @Override
    public void relayCallBack(TurnSendBean turnBean) {
        Intent intent = new Intent(CTX, NewChatRelayAct.class);
        intent.putExtra("turn_message_bk", turnBean);
        CTX.startActivity(intent);
    }

    /**
     * 保存文件
     *
     * @param bean
     */
    @Override
    public void save(BaseChatBean bean) {
        ToastUtil.showShort(CTX, "保存中，请稍后");
        String url = "";
        String name = "";
        // Only video and image beans set url and name; any other bean type leaves both as empty
        // strings.
        if (bean instanceof VedioChatBean) {
            url = ((VedioChatBean) bean).getFileUrl();
            name = baseFileName(((VedioChatBean) bean).getFileName());
        } else if (bean instanceof ImageChatBean) {
            url = ((ImageChatBean) bean).getImageUrlContent();
            int index = ((ImageChatBean) bean).getImageAbsolutePath().lastIndexOf("/");
            // The branch is taken only when '/' is the last character: "/a/" keeps "/". For
            // "/x/pic.jpg", index 2 is not above 8, so the name is "pic.jpg"; a path with no '/'
            // gives index -1 and keeps the whole string.
            if (index > ((ImageChatBean) bean).getImageAbsolutePath().length() - 2) {
                name = ((ImageChatBean) bean).getImageAbsolutePath().substring(index);
            } else {
                name = ((ImageChatBean) bean).getImageAbsolutePath().substring(index + 1);
            }
        }

        // If a file with the same name already exists, the download is skipped and the user is
        // told.
        if (judgeFlag(FilePathConfig.downLoadChatPath, name)) {
            ToastUtil.showShort(CTX, "文件已经存在");
        } else {
            // Downloads to downLoadChatPath plus the name; the success and failure callbacks only
            // show a toast.
            HttpProcessor.downLoadFile(CTX, url, FilePathConfig.downLoadChatPath + name, new ArrowHttpProcessListener<Object>() {
                @Override
                public void onSuccess(Object bean) {
                    super.onSuccess(bean);
                    ToastUtil.showShort(CTX, "保存成功，文件保存在" + FilePathConfig.downLoadChatPath);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    super.onFailure(error, msg);
                    ToastUtils.showShort(CTX, "下载失败");
                }
            });
        }
    }

    /**
     * 取文件名中的最后一段，去掉目录部分
     */
    private static String baseFileName(String name) {
        // Null stays null; File.getName drops directories, so "a/b/v.mp4" gives "v.mp4", and "."
        // or ".." give an empty string.
        if (name == null) {
            return null;
        }
        String base = new File(name).getName();
        if ("..".equals(base) || ".".equals(base)) {
            return "";
        }
        return base;
    }

    private boolean judgeFlag(String path, String name) {
        boolean flag = false;
        File file = new File(path);
        // The download directory is created first when it is missing.
        if (!file.exists()) {
            FileUtils.mkdirs(path);
        }

        // flag is reset on each non-matching entry, but the loop breaks on the first exact name
        // match, so the result is true exactly when some entry has that name.
        for (File f : file.listFiles()) {
            if (name.equals(f.getName())) {
                flag = true;
                break;
            } else {
                flag = false;
            }
        }

        return flag;
    }
}
