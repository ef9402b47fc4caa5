/*
 * Renders one video message in a chat list, inflating a left or right layout depending on whether
 * the message is incoming, and reflects upload state through the ChatFileOperatingListener
 * callbacks. onDisplayChatView sets the sender name, then shows incoming rows as playable, while
 * outgoing rows are drawn from their local file and send status. The thumbnail comes from the
 * bean's first-frame path, else from a database cache keyed by user id and message id, else from a
 * background VideoThread. That thread saves the frame and posts the bean to the handler, which
 * refreshes the adapter so the row redraws with the new path.
 */
package com.belritia.im.kit.module.chat.module.raw;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.im.kit.R;
import com.belritia.im.kit.common.config.FilePathConfig;
import com.belritia.im.kit.common.interfaces.ChatFileOperatingListener;
import com.belritia.im.kit.common.interfaces.ChatFileRawCallBack;
import com.belritia.im.kit.common.interfaces.ChatRawItemClickListener;
import com.belritia.im.kit.db.VideoImageCacheDBManager;
import com.belritia.im.kit.db.bean.VideoCacheImageDbInfo;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.VedioChatBean;
import com.belritia.im.kit.utils.FileUtils;
import com.belritia.im.kit.utils.ImageLoaderUtils;
import com.belritia.im.kit.utils.ImageUtils;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.utils.ToastUtils;

import java.io.File;

public class ChatVideoRaw extends ChatRaw implements ChatFileOperatingListener {

    private ImageView videoImage;

    private TextView fileProgTxt;

    private ProgressBar progressBar;

    private TextView userNameTxt;

    /**
     * Built with the no-argument constructor, so messages run on the Looper of the thread that
     * created this row. Clearing the in-progress flag before notifyDataSetChanged lets the
     * redisplay pick up getVideoFirstFile instead of treating extraction as still running.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ((VedioChatBean) msg.obj).setGettingFirstVideo(false);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Last progress reported through onLoading, kept so a redisplay while sending can redraw the
     * bar without waiting for the next callback.
     */
    private long current;

    /**
     * Starts at 1 with current at 0, so progress before the first onLoading call computes as 0
     * percent.
     */
    private long total = 1;

    public ChatVideoRaw(Context context, BaseChatBean chatBean, int position,
                        BaseAdapter adapter, ChatRawItemClickListener chatRawItemClickListener,
                        ChatFileRawCallBack fileRawCallBack) {
        super(context, chatBean, position, adapter, null,
                chatRawItemClickListener, fileRawCallBack);
    }

    @Override
    protected void onInflatView() {
        boolean isComing = chatBean.isComing();
        // The layout is attached directly to this row, so the findViewById calls below search it.
        inflater.inflate(isComing ? R.layout.chatting_left_video_raw
                : R.layout.chatting_right_video_raw, this);
    }

    @Override
    protected void onInitLeftRightView() {
        super.onInitLeftRightView();
        boolean isComing = chatBean.isComing();
        // The name view is looked up only for incoming rows; setPersonName touches it only when
        // isComing, so it is never read on outgoing rows.
        if (isComing) {
            userNameTxt = (TextView) findViewById(R.id.leftTextNameTxt);
        }
        this.bubbleView = findViewById(isComing ? R.id.receiveVideoLayout
                : R.id.sendVideoLayout);
    }

    @Override
    protected void onInitSelfView() {
        boolean isComing = chatBean.isComing();
        videoImage = (ImageView) findViewById(isComing ? R.id.receiveFileImg
                : R.id.sendFileImg);
        fileProgTxt = (TextView) findViewById(isComing ? R.id.receivePlayTxt
                : R.id.sendPlayTxt);
        progressBar = (ProgressBar) findViewById(isComing ? R.id.roundProgressBar
                : R.id.roundProgressBar);
    }

    @Override
    public void onDisplayChatView(BaseChatBean chatBean, int position) {
        super.onDisplayChatView(chatBean, position);
        if (chatBean != null) {
            setPersonName(chatBean);
            // The cast requires every bean passed here to be a VedioChatBean.
            VedioChatBean fileBean = (VedioChatBean) chatBean;
            boolean bool = chatBean.isComing();
            if (bool) {
                setReceiveFileText(fileBean);
            } else {
                setSendFileText(fileBean);
            }
        }
    }

    private void setReceiveFileText(VedioChatBean fileBean) {
        if (fileBean != null) {
            // Received videos show the play label, hide the progress bar, and load a thumbnail.
            fileProgTxt.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            saveVideoDisply(fileBean);
        }
    }

    private void setPersonName(BaseChatBean chatBean) {
        if (chatBean != null) {
            boolean bool = chatBean.isComing();
            if (bool) {
                if (chatBean.isGroup()) {
                    userNameTxt.setVisibility(View.VISIBLE);
                    userNameTxt.setText(chatBean.getTargetName());
                } else {
                    userNameTxt.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setSendFileText(VedioChatBean fileBean) {
        if (fileBean != null) {
            if (!StringUtils.isEmpty(fileBean.getFileAbsolutePath())) {
                File file = new File(fileBean.getFileAbsolutePath());
                if (file.exists()) {
                    // The flag is cleared before the upload callback, so later redisplays of this
                    // row do not start the same upload again.
                    if (fileBean.isReaded()) {
                        fileBean.setReaded(false);
                        if (fileRawCallBack != null) {
                            fileRawCallBack.onFileUpLoad(this, fileBean);
                        }
                    } else if (fileBean.isSending() || fileBean.isResending()) {
                        // Redraws with the last stored values rather than fresh ones.
                        setLoadingDisplay(total, current);
                    } else {
                        if (fileBean.getSendMessageStatus() == BaseChatBean.SEND_MESSAGE_SUCCESS) {
                            onSuccessView(fileBean);
                        } else {
                            onSendFailView(fileBean);
                        }
                    }
                    // The thumbnail is loaded for every outgoing row whose file still exists,
                    // whatever its send state.
                    saveVideoDisply(fileBean);
                } else {
                    // With the local file gone, the row shows only the play label and never
                    // uploads.
                    fileBean.setReaded(false);
                    fileProgTxt.setVisibility(View.VISIBLE);
                }
            } else if (!StringUtils.isEmpty(fileBean.getFileUrl())) {
                setReceiveFileText(fileBean);
            }
        }
    }

    private void saveVideoDisply(VedioChatBean fileChatBean) {
        // Lookup order is the bean's own path, then the cached database entry if its file still
        // exists, then extraction.
        if (!StringUtils.isEmpty(fileChatBean.getVideoFirstFile())) {
            ImageLoaderUtils.setNormalImage(context, videoImage,
                    fileChatBean.getVideoFirstFile(),
                    R.drawable.pictures_no, R.drawable.pictures_no);
        } else {
            VideoCacheImageDbInfo info = VideoImageCacheDBManager.instance().loadVideoCacheImage(
                    context, new ArrowIMConfig(context).getUserId(),
                    fileChatBean.getChatMessageId());
            // A cache row whose file was deleted falls through to extraction, which writes a new
            // row.
            if (info != null && !StringUtils.isEmpty(info.getVideoImagePath()) && FileUtils.fileIsExists(info.getVideoImagePath())) {
                ImageLoaderUtils.setNormalImage(
                        context,
                        videoImage,
                        info.getVideoImagePath(),
                        R.drawable.pictures_no,
                        R.drawable.pictures_no);
            } else {
                // This flag stops repeated redisplays of the same bean from starting more than one
                // extraction thread.
                if (!fileChatBean.isGettingFirstVideo()) {
                    fileChatBean.setGettingFirstVideo(true);
                    VideoThread thread = new VideoThread();
                    thread.setFileChatBean(fileChatBean);
                    thread.start();
                }
            }
        }
    }

    class VideoThread extends Thread {

        private VedioChatBean fileChatBean;

        public void setFileChatBean(VedioChatBean fileChatBean) {
            this.fileChatBean = fileChatBean;
        }

        @Override
        public void run() {
            super.run();
            Bitmap bitmap = null;
            // A local file is read directly; otherwise the remote URL is used, with the second
            // argument set to true.
            if (!StringUtils.isEmpty(fileChatBean.getFileAbsolutePath())) {
                bitmap = ImageLoaderUtils.getFirstBitmap(
                        fileChatBean.getFileAbsolutePath(), false);
            } else {
                bitmap = ImageLoaderUtils.getFirstBitmap(
                        fileChatBean.getFileUrl(), true);
            }
            // The JPEG is named after the message id, matching the key used for the database
            // lookup in saveVideoDisply.
            String temp = ImageUtils.savePhotoToSDCard(bitmap,
                    FilePathConfig.videoImageCache, fileChatBean.getChatMessageId() + ".jpg");
            // The cache row is written and the bean handed back only when a non-empty path is
            // returned; otherwise the bean keeps its in-progress flag.
            if (!StringUtils.isEmpty(temp)) {
                VideoCacheImageDbInfo saveinfo = new VideoCacheImageDbInfo();
                saveinfo.setVideoImagePath(temp);
                saveinfo.setTargetId(fileChatBean.getChatMessageId());
                saveinfo.setCurrentUserId(new ArrowIMConfig(context).getUserId());
                VideoImageCacheDBManager.instance().saveVideoImageCache(context,
                        saveinfo);
                if(bitmap != null && !bitmap.isRecycled()){
                    bitmap.recycle();
                }
                // The bitmap is recycled once written to disk, since only the saved path is needed
                // from here on.
                System.gc();
                Message msg = new Message();
                fileChatBean.setVideoFirstFile(temp);
                msg.obj = fileChatBean;
                handler.sendMessage(msg);
            }
        }

    }

    @Override
    public void onStart() {
        onStartView();
    }

    @Override
    public void onLoading(long total, long current) {
        // Stores the values first so setSendFileText can redraw them if the row is rebound.
        this.total = total;
        this.current = current;
        setLoadingDisplay(total, current);
    }

    @Override
    public void onSuccess() {
        VedioChatBean videoChatBean = (VedioChatBean) chatBean;
        onSuccessView(videoChatBean);
    }

    @Override
    public void onFailure(String error) {
        // Outgoing failures show the send-failed view and a toast; incoming failures go to the
        // download-failure view.
        VedioChatBean videoChatBean = (VedioChatBean) chatBean;
        if (!videoChatBean.isComing()) {
            onSendFailView(videoChatBean);
            ToastUtils.showShort(context, "上传失败");
            System.out.println("上传失败" + " " + error);
        } else {
            onDownLoadFailView(videoChatBean);
        }
        // Re-enables the bubble that onStartView and setLoadingDisplay disabled during the
        // transfer.
        bubbleView.setClickable(true);
    }

    /**
     * 开始加载时执行的操作
     */
    private void onStartView() {
        bubbleView.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        fileProgTxt.setVisibility(View.GONE);
    }

    /**
     * 显示加载
     */
    private void setLoadingDisplay(long total, long current) {
        bubbleView.setClickable(false);
        // Only acts while sending or resending; if the status already reads success, it switches
        // straight to the finished view instead of drawing progress.
        if (chatBean.isSending() || chatBean.isResending()) {
            if (chatBean.getSendMessageStatus() != BaseChatBean.SEND_MESSAGE_SUCCESS) {
                onLoadingView(total, current);
            } else {
                onSuccess();
            }
        }
    }

    /**
     * 显示加载时执行的操作
     *
     * @param total
     * @param current
     */
    private void onLoadingView(long total, long current) {
        int progress = getProgressValue(current, total);
        if (!chatBean.isComing()) {
            progressBar.setProgress(progress);
        } else {
            progressBar.setProgress(progress);
        }
    }

    /**
     * 成功后执行的操作
     */
    private void onSuccessView(VedioChatBean bean) {
        // Hides the bar, shows the play label and makes the bubble clickable again.
        progressBar.setVisibility(View.GONE);
        fileProgTxt.setVisibility(View.VISIBLE);
        bubbleView.setClickable(true);
    }

    private void onSendFailView(VedioChatBean videoChatBean) {
        fileProgTxt.setVisibility(View.GONE);
    }

    private void onDownLoadFailView(VedioChatBean videoChatBean) {

    }

    /**
     * Percentage clamped to 100, e.g. current 512 of total 2048 gives 25. current * 100 is
     * computed as a long before the cast. A total of 0 or less gives 0.
     */
    private int getProgressValue(long current, long total) {
        int progress = 100;
        if (total <= 0) {
            progress = 0;
        } else {
            progress = ((int) (current * 100 / total)) < 100 ? ((int) (current * 100 / total)) : 100;
        }
        return progress;
    }
}
