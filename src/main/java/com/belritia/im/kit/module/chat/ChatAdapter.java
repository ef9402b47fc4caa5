/*
 * Backs a chat message list: each message bean is shown by a row view picked from its format and
 * whether it is incoming or outgoing, and the row's clicks come back here to open files, play
 * audio, show images, forward, copy, delete, save or resend messages. The caller owns the bean
 * list and must call notifyDataSetChanged after changing it, since that call also rebuilds the
 * image list used by the picture viewer. Most click handlers hand their result to the
 * ChatAdapterCallBack, IChatAdapterListener or other listeners set through the setters. The
 * adapter also keeps the speaker or earpiece route for voice playback and a cached volume level,
 * and onResume and onPause must be called from the host screen so the route is restored and
 * pending popup dismissals stop.
 */
package com.belritia.im.kit.module.chat;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.MessageManager;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.R;
import com.belritia.im.kit.common.config.FilePathConfig;
import com.belritia.im.kit.common.dialog.BottomItemDialog;
import com.belritia.im.kit.common.dialog.ChatHeadphoneModelPop;
import com.belritia.im.kit.common.dialog.ChatRecordPlayModelPop;
import com.belritia.im.kit.common.dialog.ChatRelayPop;
import com.belritia.im.kit.common.interfaces.AtMessageListener;
import com.belritia.im.kit.common.interfaces.ChatAdapterCallBack;
import com.belritia.im.kit.common.interfaces.ChatFileOperatingListener;
import com.belritia.im.kit.common.interfaces.ChatFileRawCallBack;
import com.belritia.im.kit.common.interfaces.ChatRawItemClickListener;
import com.belritia.im.kit.common.interfaces.ChatRelayPopListener;
import com.belritia.im.kit.common.interfaces.DownFileCallBack;
import com.belritia.im.kit.common.interfaces.IChatAdapterListener;
import com.belritia.im.kit.common.interfaces.IUploadFileProgCallBack;
import com.belritia.im.kit.model.chat.AudioChatBean;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.ChatOptions;
import com.belritia.im.kit.model.chat.FileChatBean;
import com.belritia.im.kit.model.chat.FileChatParentBean;
import com.belritia.im.kit.model.chat.ImageChatBean;
import com.belritia.im.kit.model.chat.ImagePagerBean;
import com.belritia.im.kit.model.chat.LocationBean;
import com.belritia.im.kit.model.chat.LocationChatBean;
import com.belritia.im.kit.model.chat.RedPacketChatBean;
import com.belritia.im.kit.model.chat.TextChatBean;
import com.belritia.im.kit.model.chat.TurnSendBean;
import com.belritia.im.kit.model.chat.VedioChatBean;
import com.belritia.im.kit.module.chat.module.raw.ChatAudioRaw;
import com.belritia.im.kit.module.chat.module.raw.ChatFileRaw;
import com.belritia.im.kit.module.chat.module.raw.ChatImageRaw;
import com.belritia.im.kit.module.chat.module.raw.ChatLocationRaw;
import com.belritia.im.kit.module.chat.module.raw.ChatRaw;
import com.belritia.im.kit.module.chat.module.raw.ChatRedPacketRaw;
import com.belritia.im.kit.module.chat.module.raw.ChatSystemNotifyRaw;
import com.belritia.im.kit.module.chat.module.raw.ChatTxtRaw;
import com.belritia.im.kit.module.chat.module.raw.ChatVideoRaw;
import com.belritia.im.kit.module.chat.other.SaveCallBack;
import com.belritia.im.kit.tools.media.audio.AudioPlayer;
import com.belritia.im.kit.utils.ClipboardManagerUtils;
import com.belritia.im.kit.utils.FileUtils;
import com.belritia.im.kit.utils.IntentOpenFile;
import com.belritia.im.kit.utils.LogUtils;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.utils.ToastUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter for chat messages that owns the popups, the resend dialog and the audio
 * routing state shared by all rows.
 */
public class ChatAdapter extends BaseAdapter {
    /**
     * Base folders for sent and received videos and received files. Each ends with the platform
     * separator, so a bare file name can be appended directly.
     */
    public static final String SEND_VIDEO_PATH = FilePathConfig.sendVideo + File.separator;
    public static final String RECEIVE_VIDEO_PATH = FilePathConfig.receiveVideo + File.separator;
    public static final String RECEIVE_FILE_PATH = FilePathConfig.receiveFile + File.separator;
    /**
     * Context used for every row view, popup, toast and store call.
     */
    private Context CTX;
    private IChatAdapterListener chatAdapterListener;
    /**
     * Image entries for the picture viewer, in list order. Rebuilt by addPic on every
     * notifyDataSetChanged and searched by message id in showBigPic.
     */
    private List<ImagePagerBean> imagePagerList = new ArrayList<>();

    private boolean isGroup;
    private int userId;
    private int targetId;
    private TextView titleTxt;
    private View aboveThisTxt;
    /**
     * True between onPause and onResume; the delayed popup dismissals in showPop skip their work
     * while it is set.
     */
    private boolean isActStop;

    private AudioManager audioManager;
    private ChatHeadphoneModelPop headSpeakerPop;//耳机外放切换提示
    private ChatRecordPlayModelPop playModelPop;
    //多布局
    private static final int SEND_TEXT = 1;
    private static final int REC_TEXT = 0;
    private static final int SEND_AUDIO = 3;
    private static final int REC_AUDIO = 2;
    private static final int SEND_IMAGE = 5;
    private static final int REC_IMAGE = 4;
    private static final int SEND_FILE = 7;
    private static final int REC_FILE = 6;
    private static final int SEND_VIDEO = 9;
    private static final int REC_VIDEO = 8;
    private static final int SEND_LOCATION = 12;
    private static final int REC_LOCATION = 11;
    private static final int SEND_RED_PACKET = 14;
    private static final int REC_RED_PACKET = 13;
    private static final int SYSTEM_NOTIFY = 10;
    /**
     * Cached music stream volume, read once in init and then moved only by volumeUp and
     * volumeDown; voiceCallVolume scales it onto the voice call stream.
     */
    private int currVolume;// 当前音量
    /**
     * Step for volumeUp and volumeDown. With a music stream maximum of 15 this is 15 / 10 = 1,
     * because of integer division.
     */
    private int volumePer; // 音量单位=最大音量/10
    // 是否是外放
    private boolean isSpeaker = true;

    /**
     * The message beans shown, shared by reference with the caller; deleteBack removes from it
     * directly.
     */
    private List<BaseChatBean> list;
    private SaveCallBack saveCallBack;
    private IUploadFileProgCallBack uploadFileProgCallBack;
    private BottomItemDialog sendFaileDialog;//消息发送失败（转发、重发）

    private ChatOptions options;
    private ChatRelayPop itemPopWindow;//消息转发
    private ChatAdapterCallBack chatAdapterCallBack;
    //@消息监听
    private AtMessageListener atMessageListener;

    public void setAtMessageListener(AtMessageListener atMessageListener) {
        this.atMessageListener = atMessageListener;
    }

    /**
     * The list is kept by reference, not copied, so the caller's later changes appear after
     * notifyDataSetChanged.
     */
    public ChatAdapter(Context CTX, List<BaseChatBean> list) {
        this.list = list;
        init(CTX);
    }

    public void setSaveCallBack(SaveCallBack saveCallBack) {
        this.saveCallBack = saveCallBack;
    }

    public void setChatAdapterCallBack(ChatAdapterCallBack chatAdapterCallBack) {
        this.chatAdapterCallBack = chatAdapterCallBack;
    }

    public void setChatOptions(ChatOptions options) {
        this.options = options;
    }

    /**
     * Builds the popups and the resend dialog once for the adapter's lifetime. sendFailListener
     * can be passed here even though it is declared lower down, because field initializers run
     * before the constructor body calls init. The current user id is read from the IM config and
     * used when deleting messages.
     */
    private void init(Context CTX) {
        this.CTX = CTX;
        audioManager = (AudioManager) CTX.getSystemService(Context.AUDIO_SERVICE);
        ArrowIMConfig config = new ArrowIMConfig(CTX);
        userId = config.getUserId();
        //（消息转发）
        itemPopWindow = new ChatRelayPop(CTX);
        ChatRelayPopCallBack popListener = new ChatRelayPopCallBack();
        itemPopWindow.setChatRelayPopListener(popListener);
        headSpeakerPop = new ChatHeadphoneModelPop(CTX);
        sendFaileDialog = new BottomItemDialog(CTX, sendFailListener);
        playModelPop = new ChatRecordPlayModelPop(CTX, new OnClick());

        // The music stream's current level is the starting value for currVolume; its maximum sets
        // the step size used by the volume buttons.
        currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // 获取最大音量
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumePer = max / 10;
    }

    public void setChatAdapterListener(IChatAdapterListener chatAdapterListener) {
        this.chatAdapterListener = chatAdapterListener;
    }

    /**
     * 修改列表后刷新adapter
     */
    @Override
    public void notifyDataSetChanged() {
        // The image list is rebuilt before the views are refreshed, so a tap on an image row
        // always searches the list that matches the current messages.
        addPic();
        super.notifyDataSetChanged();
    }

    /**
     * 添加图片集合到bean
     */
    private void addPic() {
        // Walks the messages in order and adds one pager entry for each image message. The entry's
        // url is the local file when it exists, otherwise the remote url. A bean with no format
        // ends the scan.
        imagePagerList.clear();
        for (BaseChatBean entity : list) {
            MessageFormat fomat = entity.getMessageFormat();
            if (fomat == null) {
                break;
            }
            if (fomat == MessageFormat.IMAGE) {
                ImageChatBean imageentity = (ImageChatBean) entity;
                ImagePagerBean temp = new ImagePagerBean();
                temp.setMessageId(imageentity.getChatMessageId());
                temp.setSingle(!isGroup);
                String trueurl = null;
                try {
                    String url = imageentity.getImageAbsolutePath();
                    if (!FileUtils.fileIsExists(url)) {
                        url = imageentity.getImageUrlContent();
                        if (!StringUtils.isEmpty(url)) {
                            //缩略图特殊处理
                            if (url.contains("@0@100")) {
                                trueurl = url.substring(0, url.indexOf("@")) + url.substring(url.lastIndexOf("."), url.length());
                            } else {
                                trueurl = url;
                            }
                        }
                    } else {
                        trueurl = url;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                temp.setUrl(trueurl);
                temp.setTarget(targetId);
                imagePagerList.add(temp);
            }
        }
    }

    /**
     * The type depends on both the format and the direction, so ListView only recycles a row into
     * a position with the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        BaseChatBean tmp = list.get(position);
        return getFormatValue(tmp.isComing(), tmp.getMessageFormat());
    }

    @Override
    public int getViewTypeCount() {
        return 15;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps a direction and format to a view type constant. For example, an incoming AUDIO message
     * gives REC_AUDIO (2) and an outgoing one SEND_AUDIO (3). A format not listed here leaves -1.
     * Any format reporting isChatNotify is turned into SYSTEM_NOTIFY after the pairs are checked,
     * whatever its direction.
     */
    private int getFormatValue(boolean isComing, MessageFormat format) {
        int value = -1;
        if (format == MessageFormat.TEXT) {
            if (isComing) {
                value = REC_TEXT;
            } else {
                value = SEND_TEXT;
            }
        } else if (format == MessageFormat.AUDIO) {
            if (isComing) {
                value = REC_AUDIO;
            } else {
                value = SEND_AUDIO;
            }
        } else if (format == MessageFormat.LOCATION) {
            if (isComing) {
                value = REC_LOCATION;
            } else {
                value = SEND_LOCATION;
            }
        } else if (format == MessageFormat.IMAGE) {
            if (isComing) {
                value = REC_IMAGE;
            } else {
                value = SEND_IMAGE;
            }
        } else if (format == MessageFormat.FILE) {
            if (isComing) {
                value = REC_FILE;
            } else {
                value = SEND_FILE;
            }
        } else if (format == MessageFormat.VEDIO) {
            if (isComing) {
                value = REC_VIDEO;
            } else {
                value = SEND_VIDEO;
            }
        } else if (format == MessageFormat.CUSTOM_JSON) {
            if (isComing) {
                value = REC_RED_PACKET;
            } else {
                value = SEND_RED_PACKET;
            }
        }
        if (format.isChatNotify()) {
            value = SYSTEM_NOTIFY;
        }
        return value;
    }

    /**
     * Reverses getFormatValue without the direction: both values of a pair give the same format.
     * SYSTEM_NOTIFY and any unmatched value give null, which createChatRawView treats as a system
     * notice row.
     */
    private MessageFormat getMessageFormat(int value) {
        MessageFormat format = null;

        if (value == SEND_TEXT || value == REC_TEXT) {
            format = MessageFormat.TEXT;
        } else if (value == SEND_AUDIO || value == REC_AUDIO) {
            format = MessageFormat.AUDIO;
        } else if (value == SEND_IMAGE || value == REC_IMAGE) {
            format = MessageFormat.IMAGE;
        } else if (value == SEND_FILE || value == REC_FILE) {
            format = MessageFormat.FILE;
        } else if (value == SEND_VIDEO || value == REC_VIDEO) {
            format = MessageFormat.VEDIO;
        } else if (value == SEND_LOCATION || value == REC_LOCATION) {
            format = MessageFormat.LOCATION;
        } else if (value == SYSTEM_NOTIFY) {
            format = null;
        } else if (value == SEND_RED_PACKET || value == REC_RED_PACKET) {
            format = MessageFormat.CUSTOM_JSON;
        }
        return format;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row view is itself a ChatRaw. A new row gets its own click listener and file
        // callback, stored as view tags keyed by the ids of the row's time text and time layout.
        // setTag with a key needs a resource id, which is why these view ids are used. A recycled
        // row has the same view type, so the cast is valid and its stored listener is reused.
        // Either way onDisplayChatView rebinds the current bean and position.
        BaseChatBean chatBean = list.get(position);
        int viewType = getItemViewType(position);
        ChatRawListener listener;
        ChatRaw chatRawView;
        if (convertView == null) {
            listener = new ChatRawListener();
            ChatFileCallBack fileCallBack = new ChatFileCallBack();
            chatRawView = createChatRawView(CTX, chatBean, viewType, position, this, options, listener, fileCallBack);
            convertView = chatRawView;
            convertView.setTag(chatRawView.getTimeTxt().getId(), listener);
            convertView.setTag(chatRawView.getTimeLinear().getId(), fileCallBack);
        } else {
            listener = (ChatRawListener) convertView.getTag(((ChatRaw) convertView).getTimeTxt().getId());
            ChatFileCallBack tag = (ChatFileCallBack) convertView.getTag(((ChatRaw) convertView).getTimeLinear().getId());
        }
        ((ChatRaw) convertView).onDisplayChatView(chatBean, position);
        ((ChatRaw) convertView).setChatRawItemClickListener(listener);
        return convertView;
    }

    /**
     * 监听消息listener
     */
    private class ChatRawListener implements ChatRawItemClickListener {
        @Override
        public void onPersonHeadClick(View v, ChatRaw chatRaw, BaseChatBean baseChatBean, int position) {
            // chatAdapterCallBack is not null-checked here, so it must be set before rows can be
            // clicked.
            chatAdapterCallBack.personHeadClickCallBack(baseChatBean);
        }

        @Override
        public void onPersonHeadLongClick(View v, ChatRaw chatRaw, BaseChatBean baseChatBean, int position) {
            // A long press on an avatar adds an "@name" mention only in group chats and only when
            // the bean has a non-zero target id.
            if (atMessageListener != null && isGroup && baseChatBean.getTargetId() != 0) {
                atMessageListener.setAt("@" + baseChatBean.getTargetName());
            }
        }

        @Override
        public void onResendClick(View v, ChatRaw chatRaw, View sendFailView, BaseChatBean baseChatBean, int position) {
            // The resend dialog is a single shared instance, so the tapped row's position, fail
            // marker, bean and view are stored on its listener first. The dialog's buttons then
            // act on the most recent row that asked.
            sendFailListener.setPosition(position);
            sendFailListener.setSendFailView(sendFailView);
            sendFailListener.setBaseChatBean(baseChatBean);
            sendFailListener.setChatRaw(chatRaw);
            sendFaileDialog.showDialog();
        }

        @Override
        public boolean onBubbleClick(View view, ChatRaw chatRaw, BaseChatBean baseChatBean, int position) {
            // Dispatches on the bean's class to the matching handler and casts the row to the
            // matching view class. File beans are opened only when their format is FILE. The
            // return value is false on every path.
            if (baseChatBean != null) {
                if (baseChatBean instanceof AudioChatBean) {
                    executeAudioClick((ChatAudioRaw) chatRaw, (AudioChatBean) baseChatBean, position);
                } else if (baseChatBean instanceof ImageChatBean) {
                    executeImageClick((ImageChatBean) baseChatBean, position);
                } else if (baseChatBean instanceof FileChatBean) {
                    if (baseChatBean.getMessageFormat() == MessageFormat.FILE) {
                        executeFileClick((ChatFileRaw) chatRaw, (FileChatBean) baseChatBean, position);
                    }
                } else if (baseChatBean instanceof VedioChatBean) {
                    executeVideoClick((ChatVideoRaw) chatRaw, (VedioChatBean) baseChatBean, position);
                } else if (baseChatBean instanceof LocationChatBean) {
                    executeLocationClick((ChatLocationRaw) chatRaw, (LocationChatBean) baseChatBean, position);
                } else if (baseChatBean instanceof RedPacketChatBean) {
                    executeRedPacketClick((ChatRedPacketRaw) chatRaw, (RedPacketChatBean) baseChatBean, position);
                }
            }
            return false;
        }

        @Override
        public void onBubbleLongClick(View view, ChatRaw chatRaw, BaseChatBean baseChatBean, int position) {
            processItemDialog(chatRaw, view, position, baseChatBean);
        }
    }

    /**
     * 文件回调
     */
    private class ChatFileCallBack implements ChatFileRawCallBack {
        @Override
        public void onFileUpLoad(ChatFileOperatingListener chatRaw, FileChatParentBean fileChatParentBean) {
            if (uploadFileProgCallBack != null) {
                uploadFileProgCallBack.upLoadFileProgress(chatRaw, fileChatParentBean);
            }
        }
    }

    /**
     * 创建不同的布局
     *
     * @param context
     * @param bean
     * @param viewType
     * @param position
     * @param adapter
     * @param options
     * @param chatRawItemClickListener
     * @param fileRawCallBack
     * @return
     */
    private ChatRaw createChatRawView(Context context, BaseChatBean bean, int viewType, int position, BaseAdapter adapter, ChatOptions options,
                                      ChatRawItemClickListener chatRawItemClickListener, ChatFileRawCallBack fileRawCallBack) {
        // The view type is first mapped back to a format, so both directions of a format build the
        // same row class; the row itself reads the bean to choose its side. Image and video rows
        // are built without the options. A null format builds a system notice row.
        MessageFormat format = getMessageFormat(viewType);
        ChatRaw chatRaw = null;

        if (format != null) {
            if (format == MessageFormat.TEXT) {
                chatRaw = new ChatTxtRaw(CTX, bean, position, this, options, chatRawItemClickListener);
            } else if (format == MessageFormat.AUDIO) {
                chatRaw = new ChatAudioRaw(CTX, bean, position, this, options, chatRawItemClickListener);
            } else if (format == MessageFormat.IMAGE) {
                chatRaw = new ChatImageRaw(CTX, bean, position, this, chatRawItemClickListener);
            } else if (format == MessageFormat.FILE) {
                chatRaw = new ChatFileRaw(CTX, bean, position, this, options, chatRawItemClickListener, fileRawCallBack);
            } else if (format == MessageFormat.VEDIO) {
                chatRaw = new ChatVideoRaw(CTX, bean, position, this, chatRawItemClickListener, fileRawCallBack);
            } else if (format == MessageFormat.LOCATION) {
                chatRaw = new ChatLocationRaw(CTX, bean, position, this, options, chatRawItemClickListener);
            } else if (format == MessageFormat.CUSTOM_JSON) {//红包
                chatRaw = new ChatRedPacketRaw(CTX, bean, position, this, options, chatRawItemClickListener);
            }
        } else {//群系统通知
            chatRaw = new ChatSystemNotifyRaw(CTX, bean, position, this, chatRawItemClickListener, fileRawCallBack);
        }
        return chatRaw;
    }

    /**
     * 消息转发（处理）
     */
    private class ChatRelayPopCallBack implements ChatRelayPopListener {
        @Override
        public void relayBack(ChatRelayPop relayPop, int position, BaseChatBean baseChatBean) {
            relayPop.dismissPop();
            relayMessage(baseChatBean);
        }

        @Override
        public void recordPlayBack(ChatRelayPop relayPop, int position, AudioChatBean baseChatBean) {
            // Flips the route and applies it at once through setSpeakerphoneOn, which also stores
            // the new value in isSpeaker.
            isSpeaker = !isSpeaker;
            setSpeakerphoneOn(isSpeaker);
            relayPop.dismissPop();
        }

        @Override
        public void deleteBack(ChatRelayPop relayPop, int position, BaseChatBean baseChatBean) {
            relayPop.dismissPop();
            // The message is removed from the store by the id of the bean at the popup's position,
            // then from the list, then the views and image list are refreshed. If the store call
            // throws, a toast is shown and the row stays.
            try {
                MessageManager.instance().deleteMessage(CTX, userId, list.get(position).getChatMessageId());
                list.remove(position);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort(CTX, "删除失败！");
            }
        }

        @Override
        public void copyBack(ChatRelayPop relayPop, int position, TextChatBean baseChatBean) {
            ClipboardManagerUtils.copy(baseChatBean.getContent(), CTX);
            relayPop.dismissPop();
        }

        @Override
        public void collecBack(ChatRelayPop relayPop, int position, BaseChatBean baseChatBean) {
            // saveCallBack is called without a null check, so it must be set before the save
            // action can be used.
            saveCallBack.save(baseChatBean);
            relayPop.dismissPop();
        }
    }


    /**
     * 消息转发（弹框处理）
     *
     * @param chatRaw
     * @param view
     * @param position
     * @param baseChatBean
     */
    private void processItemDialog(ChatRaw chatRaw, View view, int position, BaseChatBean baseChatBean) {
        // The popup keeps the position and bean for its action callbacks; isSpeaker is passed so
        // it can label the playback mode item for the current route.
        if (baseChatBean != null) {
            itemPopWindow.setPosition(position);
            itemPopWindow.setBaseChatBean(baseChatBean);
            itemPopWindow.showPop(view, isSpeaker);
        }
    }

    /**
     * 视频播放事件
     *
     * @param chatFileRaw
     * @param entity
     * @param position
     */
    private void executeVideoClick(ChatVideoRaw chatFileRaw, VedioChatBean entity, int position) {
        // Only beans whose format is VEDIO are passed to the host callback, which handles
        // playback.
        if (entity != null && entity.getMessageFormat() == MessageFormat.VEDIO) {
            chatAdapterCallBack.videoClickCallBack(chatFileRaw, entity);
        }
    }

    /**
     * 位置跳转事件
     *
     * @param chatFileRaw
     * @param entity
     * @param position
     */
    private void executeLocationClick(ChatLocationRaw chatFileRaw, LocationChatBean entity, int position) {
        // The location is stored as JSON in the message content and parsed with Gson into a
        // LocationBean before it is handed to the host.
        String jsonLocation = entity.getContent();
        LocationBean bean = new Gson().fromJson(jsonLocation, LocationBean.class);
        chatAdapterCallBack.locationClickCallBack(bean);
    }

    /**
     * 红包详情处理事件
     *
     * @param chatRedPacketRaw
     * @param entity
     * @param position
     */
    private void executeRedPacketClick(ChatRedPacketRaw chatRedPacketRaw, RedPacketChatBean entity, int position) {
        if (chatAdapterCallBack != null) {
            chatAdapterCallBack.onChatRedPacketCallBack(entity, position);
        }
    }


    /**
     * 文件类型处理事件
     *
     * @param chatFileRaw
     * @param entity
     * @param position
     */
    private void executeFileClick(ChatFileRaw chatFileRaw, FileChatBean entity, int position) {
        // For an incoming file the local copy lives in the received files folder under the last
        // segment of the sender's name; "docs/report.pdf" becomes RECEIVE_FILE_PATH +
        // "report.pdf". It is opened only when that file exists and the bean is marked downloaded.
        // Otherwise a download to that path is started, so a partial file with no downloaded flag
        // is fetched again. An outgoing file is opened from the sender's own path.
        if (entity != null && entity.getMessageFormat() == MessageFormat.FILE) {
            String fileName = localFileName(entity.getFileName());
            String saveAbsPath = RECEIVE_FILE_PATH + fileName;
            if (entity.isComing()) {//接收
                File file = new File(saveAbsPath);
                if (file.exists() && entity.isDownLoaded()) {
                    openLocalFile(saveAbsPath);
                } else {
                    DownFileCallBack downFileCallBack = new DownFileCallBack(CTX, chatFileRaw, entity, saveAbsPath);
                    downFileCallBack.downLoad();
                }
            } else {//发送
                String fileAbs = entity.getFileAbsolutePath();
                openLocalFile(fileAbs);
            }
        }
    }

    /**
     * 音频处理事件
     *
     * @param chatAudioRaw
     * @param entity
     * @param position
     */
    private void executeAudioClick(ChatAudioRaw chatAudioRaw, AudioChatBean entity, int position) {
        if (entity != null && MessageFormat.AUDIO == entity.getMessageFormat()) {
            AudioChatBean audioChatBean = entity;
            // An incoming clip is marked read on the bean and in the store before it plays. The
            // current route is applied before the player starts, so playback begins on the chosen
            // output.
            if (entity.isComing()) {//接收
                audioChatBean.setReaded(true);

                upDateAudioChatState(audioChatBean.getChatMessageId(), position, true);
            }
            //处理音频点击
            setSpeakerphoneOn(isSpeaker);
            AudioPlayer.getInstance().startPlay(CTX, chatAudioRaw, audioChatBean.getAudioName(), audioChatBean);
        }
    }

    /**
     * 图片点击事件
     */
    private void executeImageClick(ImageChatBean entity, int position) {
        // Opens the picture viewer at this image; the matching entry is found in showBigPic.
        if (entity != null) {
            //放大显示图片
            ImageChatBean imageBean = entity;
            showBigPic(imageBean);
        }
    }


    private class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int ID = v.getId();
            // The header icon toggles the route: the hint popup is closed, the mode popup and the
            // header popup show the new mode, and then the route is applied.
            if (ID == R.id.iconTxt) {// 切换
                headSpeakerPop.dismissPop();
                isSpeaker = !isSpeaker;
                playModelPop.show(isSpeaker, aboveThisTxt);
                showPop(isSpeaker);
                setSpeakerphoneOn(isSpeaker);
            }
        }
    }

    /**
     * 使用扬声器播放
     */
    public void setSpeakerphoneOn(boolean on) {
        // Both branches set the voice call stream to currVolume scaled to its range. The earpiece
        // branch switches the audio mode to communication and the speaker branch restores the
        // normal mode. isSpeaker is kept in step with the route.
        if (on) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, voiceCallVolume(), 0);
            isSpeaker = true;
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, voiceCallVolume(), 0);
            isSpeaker = false;
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    /**
     * 转发消息（做转发）
     *
     * @param baseChatBean
     */
    private void relayMessage(BaseChatBean baseChatBean) {
        // Builds the forward request from the message. The id is the server id, not the local one,
        // and each copied field depends on the format. Incoming videos and files point at the path
        // where executeFileClick or the download would have saved them, while outgoing ones keep
        // the sender's own path. Other formats carry only the group flag, format and id.
        if (baseChatBean != null) {
            MessageFormat format = baseChatBean.getMessageFormat();
            long chatMessageId = baseChatBean.getChatServerMessageId();//转发从服务器取数据
            TurnSendBean turnBean = new TurnSendBean();
            BaseChatBean baseBean = baseChatBean;
            if (format == MessageFormat.IMAGE) {
                ImageChatBean imageChatBean = (ImageChatBean) baseBean;
                turnBean.setFileAbsPath(imageChatBean.getImageAbsolutePath());
                turnBean.setContent(imageChatBean.getImageUrlContent());
            } else if (format == MessageFormat.TEXT) {
                TextChatBean textChatBean = (TextChatBean) baseBean;
                turnBean.setContent(textChatBean.getContent());
            } else if (format == MessageFormat.VEDIO) {
                VedioChatBean vedioChatBean = (VedioChatBean) baseBean;
                if (!baseChatBean.isComing()) {
                    turnBean.setFileAbsPath(vedioChatBean.getFileAbsolutePath());
                } else {
                    String fileAbsolutePath = FilePathConfig.receiveVideo + "/" + localFileName(vedioChatBean.getFileName());
                    turnBean.setFileAbsPath(fileAbsolutePath);
                }
                turnBean.setContent(vedioChatBean.getFileUrl());
                turnBean.setFileLength(vedioChatBean.getFileLongLength());
            } else if (format == MessageFormat.FILE) {
                FileChatBean fileChatBean = (FileChatBean) baseBean;
                if (!baseChatBean.isComing()) {
                    turnBean.setFileAbsPath(fileChatBean.getFileAbsolutePath());
                } else {
                    String fileAbsolutePath = FilePathConfig.receiveFile + "/" + localFileName(fileChatBean.getFileName());
                    turnBean.setFileAbsPath(fileAbsolutePath);
                }
                turnBean.setContent(fileChatBean.getFileUrl());
                turnBean.setFileLength(fileChatBean.getFileLongLength());
            }
            turnBean.setGroup(isGroup);
            turnBean.setFormat(format);
            turnBean.setChatMessageId(chatMessageId);
            chatAdapterCallBack.relayCallBack(turnBean);
        }
    }

    /**
     * 发送失败对话框消息点击事件（重发消息回调）
     */
    private class DialogListener implements View.OnClickListener {
        private int position;
        private View sendFailView;
        private BaseChatBean baseChatBean;
        private ChatRaw chatRaw;

        public void setPosition(int position) {
            this.position = position;
        }

        public void setBaseChatBean(BaseChatBean baseChatBean) {
            this.baseChatBean = baseChatBean;
        }

        public void setChatRaw(ChatRaw chatRaw) {
            this.chatRaw = chatRaw;
        }

        public void setSendFailView(View sendFailView) {
            this.sendFailView = sendFailView;
        }

        @Override
        public void onClick(View view) {
            int ID = view.getId();
            if (chatAdapterListener != null) {
                // Resend: the fail marker is hidden and the row resets its sending state before
                // the send is started. Files and videos are resent through the upload callback,
                // which casts the stored row to the matching row class. Text, audio and image go
                // to chatAdapterListener with the stored position. The dialog is dismissed either
                // way.
                if (ID == R.id.itemTwoRela) {
                    BaseChatBean bean = baseChatBean;
                    if (bean != null) {
                        if (sendFailView != null) {
                            sendFailView.setVisibility(View.INVISIBLE);
                        }
                        chatRaw.executeResendMessage(bean);//控制发送初始化
                        MessageFormat format = bean.getMessageFormat();
                        if (format == MessageFormat.FILE || format == MessageFormat.VEDIO) {//视频重发
                            if (format == MessageFormat.VEDIO) {
                                VedioChatBean video = (VedioChatBean) bean;
                                if (uploadFileProgCallBack != null) {
                                    uploadFileProgCallBack.upLoadFileProgress((ChatVideoRaw) chatRaw, video);
                                }
                            } else if (format == MessageFormat.FILE) {
                                FileChatBean fileBean = (FileChatBean) bean;
                                if (uploadFileProgCallBack != null) {
                                    if (fileBean.getMessageFormat() == MessageFormat.FILE) {
                                        uploadFileProgCallBack.upLoadFileProgress((ChatFileRaw) chatRaw, fileBean);
                                    }
                                }
                            }
                            sendFaileDialog.dismissDialog();
                        } else {//文本、音频、图片
                            if (format == MessageFormat.TEXT) {
                                chatAdapterListener.reSendTextMessage(position, (TextChatBean) baseChatBean);
                            } else if (format == MessageFormat.AUDIO) {
                                chatAdapterListener.reSendAudioMessage(position, (AudioChatBean) baseChatBean);
                            } else if (format == MessageFormat.IMAGE) {
                                chatAdapterListener.reSendImageMessage(position, (ImageChatBean) baseChatBean);
                            }
                            sendFaileDialog.dismissDialog();
                        }
                    }
                } else if (ID == R.id.itemThreeRela) {
                    // Cancel: the dialog closes and the fail marker is shown again.
                    sendFaileDialog.dismissDialog();
                    if (sendFailView != null) {
                        sendFailView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * One listener shared by the resend dialog and every row; see onResendClick.
     */
    private DialogListener sendFailListener = new DialogListener();

    /**
     * Shows the mode popup under the title view and closes it after 3000 ms unless the screen has
     * been paused. The no-argument Handler binds to the calling thread's Looper, so this must run
     * on the main thread.
     */
    private void showPop(boolean isSpeaker) {
        headSpeakerPop.show(titleTxt, isSpeaker);
        if (isSpeaker) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isActStop) {
                        headSpeakerPop.dismissPop();
                    }
                }
            }, 3000);
        } else {
            /**
             * 弹窗三秒后消失
             */
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isActStop) {
                        headSpeakerPop.dismissPop();
                    }
                }
            }, 3000);
        }
    }

    /**
     * 文件界面跳转（打开本地文件）
     *
     * @param fileAbsPath
     */
    private void openLocalFile(String fileAbsPath) {
        // An empty path is only logged. A missing file shows a toast. If no installed app can open
        // the file type, the exception from startActivity is caught and a toast tells the user.
        if (StringUtils.isEmpty(fileAbsPath)) {
            LogUtils.e(ChatAdapter.class.getSimpleName(), "-----------------fileAbsPath is empty-------------------");
        } else {
            File file = new File(fileAbsPath);
            if (file.exists()) {
                try {
                    CTX.startActivity(IntentOpenFile.openFile(fileAbsPath));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort(CTX, "您的手机上没有安装打开此类文档的软件"
                    );
                }
            } else {
                ToastUtils.showShort(CTX, "文件不存在!"
                );
            }
        }
    }

    /**
     * 取文件名的最后一段（去掉目录部分）
     *
     * @param fileName
     */
    private static String localFileName(String fileName) {
        // Keeps only the last path segment, so a name with folders cannot point outside the save
        // folder; "a/b/c.txt" gives "c.txt". Null stays null.
        return fileName == null ? null : new File(fileName).getName();
    }

    /**
     * 语音已读并且更新状态
     *
     * @param chatMessageId
     */
    private void upDateAudioChatState(long chatMessageId, int position, boolean isDownLoaded) {
        // Ids of zero or less are skipped. A store that is not bound only prints the exception;
        // the bean has already been changed in memory.
        if (chatMessageId > 0) {
            try {
                MessageManager.instance().upDateDownLoadedStatus(CTX, chatMessageId, isDownLoaded);
            } catch (ServiceNotBindException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 展示大图片(传imagepageBean)
     *
     * @param imageBean
     */
    private void showBigPic(ImageChatBean imageBean) {
        // Finds the tapped image by message id in the list built by addPic. If it is not found,
        // the viewer opens at index 0.
        int position = 0;
        for (int i = 0; i < imagePagerList.size(); i++) {
            if (imageBean.getChatMessageId() == imagePagerList.get(i).getMessageId()) {
                position = i;
                break;
            }
        }
        chatAdapterCallBack.showBigPicCallBack(imagePagerList, position);
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public int getCurrVolume() {
        return currVolume;
    }

    /**
     * Private so that currVolume only changes through volumeUp and volumeDown.
     */
    private void setCurrVolume(int currVolume) {
        this.currVolume = currVolume;
    }

    public boolean isSpeaker() {
        return isSpeaker;
    }

    /**
     * Sets the flag only; the audio route changes the next time setSpeakerphoneOn runs, for
     * example when a clip is played.
     */
    public void setSpeaker(boolean isSpeaker) {
        this.isSpeaker = isSpeaker;
    }

    /**
     * True while the host screen is paused.
     */
    public boolean isOutAct() {
        return isActStop;
    }

    /**
     * Clears the paused flag so pending popup dismissals run again, and puts earpiece routing back
     * when that is the chosen mode, undoing onPause.
     */
    public void onResume() {
        isActStop = false;
        // 如果不是外放的话
        if (!isSpeaker()) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
        }
    }

    public void onPause() {
        // While in earpiece mode the speakerphone is switched back on and the normal audio mode
        // restored when leaving the screen, and both are undone in onResume. isSpeaker itself is
        // not changed.
        isActStop = true;
        // 如果不是外放的话
        if (!isSpeaker()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
        // Stops any clip that is still playing so audio does not continue after the screen is
        // left.
        if (AudioPlayer.getInstance().getmMediaPlayer() != null && AudioPlayer.getInstance().getmMediaPlayer().isPlaying()) {
            AudioPlayer.getInstance().getmMediaPlayer().stop();
        }
    }

    /**
     * Target id copied into every image pager entry by addPic; call it before notifyDataSetChanged
     * for the entries to carry it.
     */
    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    /**
     * currVolume rises by one step but never above the music stream maximum.
     */
    public void volumeUp() {
        // The music stream moves one system step with the volume panel shown, and the voice call
        // stream is set to the new currVolume scaled to its range.
        setCurrVolume(Math.min(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), getCurrVolume() + volumePer));
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, voiceCallVolume(), 0);
    }

    /**
     * Scales currVolume from the music range to the voice call range and clamps the result. With
     * currVolume 10, a music maximum of 15 and a call maximum of 5, 10 * 5 / 15 = 3 after integer
     * division. A music maximum of 0 gives 0 and avoids dividing by zero.
     */
    private int voiceCallVolume() {
        int musicMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int callMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int value = musicMax > 0 ? getCurrVolume() * callMax / musicMax : 0;
        return Math.max(0, Math.min(callMax, value));
    }

    public void volumeDown() {
        // Mirrors volumeUp in the other direction; currVolume stays within the music stream range.
        setCurrVolume(Math.max(0, getCurrVolume() - volumePer));
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, voiceCallVolume(), 0);
    }

    /**
     * Receives upload requests from file and video rows and from file and video resends; if it is
     * not set, those requests are dropped.
     */
    public void setUploadFileProgCallBack(IUploadFileProgCallBack uploadFileProgCallBack) {
        this.uploadFileProgCallBack = uploadFileProgCallBack;
    }
}
