/*
 * Runs one chat screen, either one-to-one or group. It binds to the messaging service, loads pages
 * of stored records into the shared `list`, and shows them through ChatAdapter in a
 * pull-to-refresh list. Outgoing text, location, red-packet, image, audio, file and video messages
 * are built as beans, sent through SendMessageManager, and tracked by ChatMessageHandler, which
 * works on the same `list` and applies send responses. Incoming messages, group changes and local
 * broadcasts append to or reload `list` and then notify the adapter. Setup runs in a fixed order:
 * intent data first, then views, adapter, handler and receivers, and the first page of history
 * only in the bind-success callback.
 */
package com.belritia.im.kit.module.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.ArrowIMFriendListener;
import com.belritia.arrow.core.ArrowIMGroupListener;
import com.belritia.arrow.core.ArrowIMInfoListener;
import com.belritia.arrow.core.ArrowIMMessageListener;
import com.belritia.arrow.core.MessageReceiver;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.MessageManager;
import com.belritia.arrow.core.buf.db.SessionManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.interfac.SendCustomMessageCallBack;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendGroupMessageResponse;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.SendMessageResponse;
import com.belritia.arrow.core.message.info.friend.SendGetUserInfoResponse;
import com.belritia.arrow.core.message.info.group.ReceiveGroupInfoRequest;
import com.belritia.arrow.core.message.info.group.SendGetGroupInfoResponse;
import com.belritia.arrow.core.message.notify.friend.AddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.AddFriendsResponse;
import com.belritia.arrow.core.message.notify.friend.DeleteFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsResponse;
import com.belritia.arrow.core.message.notify.group.AddGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupResponse;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupResponse;
import com.belritia.arrow.core.message.notify.group.DeleteGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupRequest;
import com.belritia.arrow.core.message.notify.group.ModifyGroupInfoRequest;
import com.belritia.arrow.core.message.user.UserInfoUpdateRequest;
import com.belritia.im.kit.R;
import com.belritia.im.kit.base.ArrowIMBaseFragment;
import com.belritia.im.kit.common.broadcast.RefreshReceiver;
import com.belritia.im.kit.common.broadcast.RefreshReceiverUtils;
import com.belritia.im.kit.common.broadcast.interfac.IChatBgChangeListener;
import com.belritia.im.kit.common.broadcast.interfac.IChatChooseSendMsgListener;
import com.belritia.im.kit.common.broadcast.interfac.ICleanChatMsgListener;
import com.belritia.im.kit.common.broadcast.interfac.IModifyFriendMarkNameListener;
import com.belritia.im.kit.common.broadcast.interfac.IRefreshChatActListener;
import com.belritia.im.kit.common.broadcast.interfac.IRefreshReplyChatActListener;
import com.belritia.im.kit.common.broadcast.interfac.MonitorHeadsetStateListener;
import com.belritia.im.kit.common.config.ArrowIMSystemConfig;
import com.belritia.im.kit.common.config.FilePathConfig;
import com.belritia.im.kit.common.interfaces.ChatAdapterCallBack;
import com.belritia.im.kit.common.interfaces.ChatFileOperatingListener;
import com.belritia.im.kit.common.interfaces.IChatAdapterListener;
import com.belritia.im.kit.common.interfaces.IUploadFileProgCallBack;
import com.belritia.im.kit.common.interfaces.UploadAudioImageCallBack;
import com.belritia.im.kit.common.interfaces.UploadFileCallBack;
import com.belritia.im.kit.common.other.ArrowIMCommonMethods;
import com.belritia.im.kit.db.ChatBGImageDBManager;
import com.belritia.im.kit.db.bean.ChatBGImageDbInfo;
import com.belritia.im.kit.managers.ChatDraftManager;
import com.belritia.im.kit.managers.GroupLoadManager;
import com.belritia.im.kit.managers.SendMessageManager;
import com.belritia.im.kit.managers.UserLoadManager;
import com.belritia.im.kit.model.chat.ArrowChatBean;
import com.belritia.im.kit.model.chat.AudioChatBean;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.ChatBeanFactory;
import com.belritia.im.kit.model.chat.ChatOptions;
import com.belritia.im.kit.model.chat.FileChatBean;
import com.belritia.im.kit.model.chat.FileChatParentBean;
import com.belritia.im.kit.model.chat.ImageChatBean;
import com.belritia.im.kit.model.chat.LocationChatBean;
import com.belritia.im.kit.model.chat.RedPacketChatBean;
import com.belritia.im.kit.model.chat.SendImageBean;
import com.belritia.im.kit.model.chat.SessionBean;
import com.belritia.im.kit.model.chat.TextChatBean;
import com.belritia.im.kit.model.chat.VedioChatBean;
import com.belritia.im.kit.module.chat.module.handler.ChatMessageHandler;
import com.belritia.im.kit.module.chat.module.handler.MessageHandlerCallBack;
import com.belritia.im.kit.module.chat.other.SaveCallBack;
import com.belritia.im.kit.module.chat.other.SendImageHelp;
import com.belritia.im.kit.tools.media.audio.AudioPlayer;
import com.belritia.im.kit.utils.CaptureScreenUtils;
import com.belritia.im.kit.utils.CollectionUtils;
import com.belritia.im.kit.utils.CompressPicUtils;
import com.belritia.im.kit.utils.FileSizeUtils;
import com.belritia.im.kit.utils.FileUtils;
import com.belritia.im.kit.utils.LogUtils;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.utils.ToastUtils;
import com.belritia.im.kit.widget.chatinputview.ChatInputView;
import com.belritia.im.kit.widget.chatinputview.interfaces.InputViewListener;
import com.belritia.im.kit.widget.keyboardswitch.util.KPSwitchConflictUtil;
import com.belritia.im.kit.widget.keyboardswitch.widget.KPSwitchPanelLinearLayout;
import com.belritia.im.kit.widget.pulltorefreshswipemenulistView.chatpulltorefresh.ChatPullToRefreshListview;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 会话模块
 */
@SuppressLint("ValidFragment")
public class ChatFrag extends ArrowIMBaseFragment implements ArrowIMMessageListener, ArrowIMGroupListener, ArrowIMFriendListener, ArrowIMInfoListener, IChatChooseSendMsgListener, IUploadFileProgCallBack, IChatAdapterListener, ICleanChatMsgListener, IRefreshChatActListener, IModifyFriendMarkNameListener, MonitorHeadsetStateListener,IRefreshReplyChatActListener,IChatBgChangeListener {

    /**
     * Pulling down calls refreshListView through XListViewCallBack, which puts older records in
     * front of the shown ones.
     */
    private ChatPullToRefreshListview listView;

    /**
     * Renders `list`. It is created in initListViewAdapter, which runs before bindService, so the
     * bind callback can already notify it.
     */
    private ChatAdapter adapter;

    /**
     * Built in init with `options`. It also receives @-mention events from the adapter and
     * supplies the draft text that onDestroy saves.
     */
    private ChatInputView chatInputView;

    /**
     * Panel taken from the input view. A touch on the list or a back key-up hides it together with
     * the soft keyboard.
     */
    private KPSwitchPanelLinearLayout panelRoot;

    /**
     * Stays 0 until the first pull-to-refresh. After that it holds the time of the oldest shown
     * message, and later loadChatInfo calls use that value, including the one in
     * onUpdateGroupInfoRequest. onRefreshChatCallback and onRefreshReplyChatCallback reset it to 0.
     */
    private long startRecordTime = 0;

    /**
     * Data source shared with the adapter and ChatMessageHandler, so it is only changed in place
     * (clear, add, addAll) and never reassigned. Older pages are inserted at index 0 and live
     * messages are appended, so index 0 holds the oldest shown row.
     */
    private List<BaseChatBean> list = new ArrayList<>();

    /**
     * Folder for compressed image copies. Resends and camera sends write here under a random JPG
     * name, and initFilePath creates it first.
     */
    private final static String TEMP_COMMPRESS_PATH = FilePathConfig.compressImgCache + File.separator;// 压缩路径

    /**
     * Read once when the class loads. refreshListView passes the negative of this value to load
     * older records.
     */
    private static final int PAGE_SIZE = ArrowIMSystemConfig.getChatRecordPageSize();

    /**
     * Created once after the bind succeeds, with this fragment filling each listener slot.
     * onDestroy unregisters it.
     */
    private MessageReceiver receiver;

    /**
     * Folder where the camera picture named localTempImageFileName is expected. onActResult joins
     * the two with "/".
     */
    public final static String SEND_IMAGE_PATH = "/sdcard/im/imageCache/sendImgcache";

    /**
     * Queues outgoing beans, runs the send timer tasks and applies send responses. Its callback
     * refreshes the adapter and scrolls to the last row.
     */
    private ChatMessageHandler handler;

    /**
     * Set by the host before the camera result arrives. It locates the shot under SEND_IMAGE_PATH
     * and is also the title used when the shot is inserted into the media store.
     */
    private String localTempImageFileName;

    /**
     * Peer user id, or group id when isGroupChat is true. Copied from the chat bean in initIntent.
     */
    private int targetId;

    /**
     * Current user's icon, read from ArrowIMConfig in initIntent and put on every outgoing bean.
     */
    private String userIcon;

    private String userName;

    /**
     * Filled in the bind callback from the user or group lookup.
     */
    private String targetIcon;

    /**
     * Starts as the name in the chat bean. After the bind it becomes the remark name, the user
     * name or the group name, and it is then sent to the host's top bar.
     */
    protected String targetName;

    /**
     * Registered for both chat-refresh and headset-state broadcasts, so onDestroy unregisters it
     * through two helpers.
     */
    private RefreshReceiver refreshReceiver;
    //刷新回复的广播
    private RefreshReceiver refreshReplyReceiver;

    /**
     * Read from the "arrow_chat_bean" intent extra. initIntent logs an error when it is null or
     * its session id is not positive, and reads the target id and name from it.
     */
    private ArrowChatBean arrowChatBean;

    /**
     * Set by the constructor. It selects user or group lookups, the filter for incoming messages,
     * and the key used for the background row.
     */
    protected boolean isGroupChat;

    /**
     * Id of the logged-in user, read from ArrowIMConfig in initIntent.
     */
    private int userId;

    /**
     * Read from the "chatSessionBean" extra; only its draft is used here.
     */
    private SessionBean sessionBean;

    /**
     * When not empty, init passes it through StringUtils.subStringFromFlag with a full-width colon
     * and prefills the input with the result.
     */
    private String draft;

    /**
     * When true, both receive callbacks ignore every incoming message.
     */
    private boolean isShowCustomJson;

    /**
     * Read from the "isBackgroundNoftiy" extra. When true, onLeftClick broadcasts a session-list
     * update before leaving.
     */
    private boolean isBackgroundNotify = false;

    /**
     * Assigned on an ImageThread worker and then handed to the upload callback in
     * executeSendImage.
     */
    private SendImageHelp sendImageHelp;

    /**
     * Left null by the no-argument constructor. The one-argument constructor builds default
     * options.
     */
    private ChatOptions options;

    public void setShowCustomJson(boolean isShowCustomJson) {
        this.isShowCustomJson = isShowCustomJson;
    }

    public String getTargetName() {
        return this.targetName;
    }

    /**
     * Leaves isGroupChat false and options null, so the screen works as a one-to-one chat and the
     * input view and adapter receive null options.
     */
    public ChatFrag() {

    }

    public ChatFrag(boolean isGroupChat) {
        this.isGroupChat = isGroupChat;
        options = new ChatOptions.Builder().build();
    }

    public ChatFrag(boolean isGroupChat, ChatOptions options) {
        this.isGroupChat = isGroupChat;
        this.options = options;
    }

    /**
     * Handler supplied by the host. It receives INIT_BG carrying a Drawable and INIT_TOP_BAR_NAME
     * carrying the target name. initBgImg posts to it from a worker thread during initView, so
     * setHandlerBG must be called before then.
     */
    private Handler initHandler;
    public static final int INIT_BG = 98;
    public static final int INIT_TOP_BAR_NAME = 108;

    /**
     * Listens for chat-background broadcasts, which reach onChatBgSetCallBack and reload the
     * background.
     */
    private RefreshReceiver refreshBGReceiver;

    public void setHandlerBG(Handler mHandler) {
        this.initHandler = mHandler;
    }

    public void setLocalTempImageFileName(String localTempImageFileName) {
        this.localTempImageFileName = localTempImageFileName;
    }

    @Override
    protected int getContentViewID() {
        return R.layout.chat_frag;
    }

    @Override
    protected void initView(View view) {
        // Local setup completes before the bind starts, because the bind callback uses the
        // adapter, the handler and the ids.
        initAll();
        bindService();
    }

    private void initAll() {
        // initIntent fills the draft and ids that init and the adapter read. init creates listView
        // and chatInputView, which initListViewAdapter needs. initBgImg reads targetId and posts
        // to initHandler.
        initFilePath();
        initIntent();
        init();
        initListViewAdapter();
        initHandler();
        initRefreshReceiver();
        initBgImg();
    }

    private void initTopBarName() {
        // Hands the current targetName to the host's handler under INIT_TOP_BAR_NAME.
        Message msg = new Message();
        msg.what = INIT_TOP_BAR_NAME;
        msg.obj = targetName;
        initHandler.sendMessage(msg);
    }

    private void initFilePath() {
        // Both folders must exist before a camera shot or a compressed copy is written into them.
        FileUtils.mkdirs(SEND_IMAGE_PATH);
        FileUtils.mkdirs(TEMP_COMMPRESS_PATH);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initHandler() {
        // Receives the same `list` instance the adapter renders. Both callbacks redraw and jump to
        // the last row, so a queued send or an applied response scrolls the list to the bottom.
        handler = new ChatMessageHandler(CTX, this.list, new MessageHandlerCallBack() {

            @Override
            public void notifyData() {
                adapter.notifyDataSetChanged();
                listView.setSelection(adapter.getCount());
            }

            @Override
            public void addSendMessageToDataSource(BaseChatBean bean) {
                adapter.notifyDataSetChanged();
                listView.setSelection(adapter.getCount());

            }
        });
    }

    private void bindService() {
        // Everything that needs the service runs in onSuccess. A failed bind does nothing, so no
        // history, names or service listener are set up.
        ArrowClient.bindService(CTX, new ProcessListener() {

            @Override
            public void onFaild() {

            }

            @Override
            public void onSuccess() {
                // Marks every received message of this conversation as read before the first page
                // is loaded.
                updateAllMessageToRead(userId, targetId, isGroupChat);
                // startRecordTime is still 0 here. The page goes in at index 0, so it stays ahead
                // of any sends queued before the bind finished.
                list.addAll(0, loadChatInfo(PAGE_SIZE));
                adapter.notifyDataSetChanged();
                if (!isGroupChat) {
                    UserDbInfo userDbInfo;
                    try {
                        userDbInfo = UserLoadManager.getInstance().getUserInfo(CTX, getCurrentUserId(), arrowChatBean.getTargetId());
                        if (userDbInfo != null) {
                            // A non-empty remark name is shown in place of the user's own name.
                            if (StringUtils.isEmpty(userDbInfo.getRemarkName())) {
                                targetName = userDbInfo.getUserName();
                            } else {
                                targetName = userDbInfo.getRemarkName();
                            }
                            targetIcon = userDbInfo.getUserIcon();
                        }
                    } catch (ServiceNotBindException e) {
                        e.printStackTrace();
                    }
                } else {
                    GroupDbInfo groupDbInfo;
                    try {
                        groupDbInfo = GroupLoadManager.getInstance().getGroupInfo(CTX, arrowChatBean.getTargetId());
                        if (groupDbInfo != null) {
                            targetName = groupDbInfo.getGroupName();
                            targetIcon = groupDbInfo.getGroupIcon();
                        }
                    } catch (ServiceNotBindException e) {
                        e.printStackTrace();
                    }
                }
                // The service listener is registered only after the first page is in place, so
                // live messages are appended after the history.
                initIMBroadCast();
                // Sent after the lookup so the title shows the remark name or group name where one
                // was found.
                initTopBarName();
            }
        });
    }

    private void initIntent() {
        // Extras come from the host activity's intent, not from fragment arguments.
        Intent intent = initContext().getIntent();
        arrowChatBean = (ArrowChatBean) intent.getSerializableExtra("arrow_chat_bean");
        if (arrowChatBean == null || arrowChatBean.getSessionId() <= 0) {
            Log.e(getClass().getName(), "参数错误 arrowChatBean.getSessionId() <= 0");
        }
        // The session is marked read only when a "sessionId" extra is present and positive.
        if (intent.hasExtra("sessionId")) {
            long sessionId = intent.getLongExtra("sessionId", 0);
            updateSessionReaded(sessionId);
        }

        if (intent.hasExtra("isBackgroundNoftiy")) {
            isBackgroundNotify = intent.getBooleanExtra("isBackgroundNoftiy", false);
        }

        if (intent.hasExtra("chatSessionBean")) {
            sessionBean = (SessionBean) intent.getSerializableExtra("chatSessionBean");
            draft = sessionBean.getDraft();
        }
        this.targetId = arrowChatBean.getTargetId();
        this.targetName = arrowChatBean.getTargetName();
        // The current user's identity is read from local config, not from the intent.
        ArrowIMConfig config = new ArrowIMConfig(CTX);
        userIcon = config.getUserIcon();
        userName = config.getUserName();
        userId = config.getUserId();
    }

    protected void updateSessionReaded(long sessionId) {
        try {
            // A session id of 0 or below is skipped without calling the service.
            if (sessionId > 0) {
                SessionManager.instance().updateSessionReaded(CTX, getCurrentUserId(), sessionId, true);
            }
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        // Created with `options`, which are null when the no-argument constructor was used.
        chatInputView = new ChatInputView(initContext(), options);
        if (!StringUtils.isEmpty(draft)) {
            chatInputView.setInputTxt(StringUtils.subStringFromFlag(draft, "："));
        }
        panelRoot = chatInputView.getPanelLinear();
        // Looked up in the activity's view tree, so the activity layout must contain
        // R.id.listview.
        listView = (ChatPullToRefreshListview) initContext().findViewById(R.id.listview);
        // The host activity must implement InputViewListener; otherwise the cast throws
        // ClassCastException.
        chatInputView.Initialize(isGroupChat, (InputViewListener) initContext(), FilePathConfig.sendAudio);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListViewAdapter() {
        // Loading more is enabled, but onLoadMore only stops the loader, so only a pull-down adds
        // records.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListViewCallBack());
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the list still scrolls; a touch-down only hides the panel and
                // keyboard.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
                }
                return false;
            }
        });

        adapter = new ChatAdapter(CTX, list);
        adapter.setChatOptions(options);
        adapter.setUploadFileProgCallBack(this);
        adapter.setChatAdapterListener(this);
        // The host activity must also implement ChatAdapterCallBack and SaveCallBack for these
        // casts to succeed.
        adapter.setChatAdapterCallBack((ChatAdapterCallBack) initContext());
        adapter.setSaveCallBack((SaveCallBack) initContext());
        adapter.setAtMessageListener(chatInputView);
        adapter.setIsGroup(isGroupChat);
        adapter.setTargetId(arrowChatBean.getTargetId());
        listView.setAdapter(adapter);
    }

    private void initIMBroadCast() {
        // The null check keeps the listener registered only once if the bind callback runs again.
        if (receiver == null) {
            ArrowIMConfig arrowIMConfig = new ArrowIMConfig(initContext());
            receiver = new MessageReceiver(arrowIMConfig.getAppId(), arrowIMConfig.getUserId(), arrowIMConfig.getUserPassword(), this, this, this, this, this, null);
            ArrowClient.registerListener(initContext(), receiver);
        }
    }

    private void initRefreshReceiver() {
        // Guarded so repeated calls do not register duplicate receivers.
        if (refreshReceiver == null) {
            refreshReceiver = new RefreshReceiver(this);
            RefreshReceiverUtils.registerChatActReceiver(CTX, refreshReceiver);
            RefreshReceiverUtils.registerMonitorHeadsetStateBroadCast(CTX, refreshReceiver);

            refreshReplyReceiver = new RefreshReceiver(this);
            RefreshReceiverUtils.registerReplyRefreshChatReceiver(CTX,refreshReplyReceiver);
        }
        if (refreshBGReceiver == null) {
            refreshBGReceiver = new RefreshReceiver(this);
            RefreshReceiverUtils.registerChatSetBGMsgReceiver(CTX, refreshBGReceiver);
        }
    }

    /**
     * Queries records around startRecordTime; the sign of pageSize picks the direction. Any
     * exception is printed, and the still-empty list is converted by ChatBeanFactory.
     */
    private List<BaseChatBean> loadChatInfo(int pageSize) {
        List<ChatInfo> chatList = new ArrayList<>();
        try {
            MessageManager messageManager = MessageManager.instance();
            chatList = messageManager.LoadMessageWithLastRecord(CTX, userId, targetId, null, startRecordTime, pageSize, false, isGroupChat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ChatBeanFactory.createMessage(CTX, chatList);
    }

    private void refreshListView() {
        // With fromTop set to true, pageSize becomes -PAGE_SIZE (for example -20 when the page
        // size is 20), and the anchor is the time of the first, oldest row.
        int pageSize = 0;
        boolean fromTop = true;
        pageSize = fromTop ? -PAGE_SIZE : PAGE_SIZE;
        if (fromTop) {
            if (list.size() > 0) {
                this.startRecordTime = list.get(0).getMillis();
            }
        } else {
            if (list.size() > 0) {
                startRecordTime = list.get(list.size() - 1).getMillis();
            }
        }
        List<BaseChatBean> chatList = loadChatInfo(pageSize);
        // Older rows go in front. Selecting chatList.size() - 1 keeps the view near the old top:
        // with 20 rows loaded, row 19 is the last new row, just above the previous first row.
        if (chatList != null && chatList.size() > 0) {
            list.addAll(0, chatList);
            listView.setSelection(chatList.size() - 1);
            adapter.notifyDataSetInvalidated();
        }

        // Bound to the calling thread's looper. The refresh indicator stops 500 ms later, even
        // when nothing was loaded.
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.stopRefresh();
            }
        }, 500);
    }

    private void deleteGroupByManager(DeleteGroupMemberRequest request) {
        // Ignored unless this screen is a group chat for the same group.
        if (isGroupChat && request.getGroupId() == targetId) {
            int requestType = request.getRequestType();
            // Request type 1 that names the current user as the removed member closes the screen.
            // Any other case appends the request's chat notice when one is present.
            if (requestType == 1 && (request.getDeleteMemberId() == userId && request.getGroupId() == targetId)) {
                initContext().finish();
            } else {
                ChatInfo chatInfo = request.getChatInfo();
                if (chatInfo != null) {
                    list.add(ChatBeanFactory.createMessage(CTX, chatInfo));
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void updateAllMessageToRead(int userId, int targetId, boolean isGroup) {
        try {
            // Passes true for every received message between userId and targetId in the given chat
            // kind.
            MessageManager.instance().upDateRecvMsgReadedStatus(CTX, userId, targetId, isGroup, true);
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
    }

    public void executeSendTextMsg(int userId, int targetId, String message) {
        // An empty message is ignored. The bean is not added to `list` here; it goes to the
        // handler's text timer task with the id returned by sendMessage.
        if (!StringUtils.isEmpty(message)) {
            TextChatBean bean = new TextChatBean();
            bean.setSending(true);
            bean.setUserId(userId);
            bean.setUserName(userName);
            bean.setComing(false);
            bean.setTargetName(targetName);
            bean.setUserIcon(userIcon);
            bean.setContent(message);
            long id = SendMessageManager.sendMessage(CTX, userId, targetId, message, isGroupChat, MessageFormat.TEXT);
            bean.setChatMessageId(id);
            // 执行发送定时任务
            handler.executSendTxtTimerTask(bean);
        }
    }

    private void executeSendRedPacketMsg(int userId, int targetId, double money, String message, boolean isGroup) {
        // An empty leave-message skips the whole send, even when money is given.
        if (!StringUtils.isEmpty(message)) {
            RedPacketChatBean bean = new RedPacketChatBean();
            bean.setSending(true);
            bean.setUserId(userId);
            bean.setUserName(userName);
            bean.setComing(false);
            bean.setTargetName(targetName);
            bean.setUserIcon(userIcon);
            RedPacketChatBean.RedPacketJsonBean jsonBean = new RedPacketChatBean.RedPacketJsonBean();
            jsonBean.setMoney(money);
            jsonBean.setEnvelopeContent(message);
            // Money and text are serialized with Gson and sent as a custom message, while the bean
            // keeps the JSON object for display.
            Gson gson = new Gson();
            String json = gson.toJson(jsonBean);
            bean.setJsonBean(jsonBean);
            long id = SendMessageManager.sendCustomMessage(CTX, userId, targetId, json, isGroup, new SendCustomMessageCallBack() {

                @Override
                public void onSendCusTomMessageCallBack(long chatMessageId, ChatInfo info) {
                    // When the send reports back, the returned ChatInfo is stored through
                    // SendMessageManager.
                    SendMessageManager.saveSendCustomChatInfo(CTX, info);
                }
            });
            bean.setChatMessageId(id);
            // 执行发送定时任务
            handler.executSendTxtTimerTask(bean);
        }
    }

    public void executeSendLocationMsg(int userId, int targetId, String locationAddress) {
        if (!StringUtils.isEmpty(locationAddress)) {
            LocationChatBean bean = new LocationChatBean();
            bean.setSending(true);
            bean.setUserId(userId);
            bean.setUserName(userName);
            bean.setComing(false);
            bean.setTargetName(targetName);
            bean.setUserIcon(userIcon);
            bean.setContent(locationAddress);
            long id = SendMessageManager.sendMessage(CTX, userId, targetId, locationAddress, isGroupChat, MessageFormat.LOCATION);
            bean.setChatMessageId(id);
            handler.executSendTxtTimerTask(bean);
        }
    }

    /**
     * Uses the passed isGroup flag, not the field. The bean is queued before the upload starts, so
     * it shows at once, and its message id is filled in after sendByteMessage returns.
     */
    private void executeSendImage(int userId, int targetId, String compressPath, String imageAbsPath, boolean isGroup) {
        ImageChatBean bean = new ImageChatBean();
        bean.setSending(true);
        bean.setMessageFormat(MessageFormat.IMAGE);
        bean.setUserId(userId);
        String imageUrl;
        // The compressed copy is uploaded only when the size reported for unit argument 2 is above
        // 1000; otherwise the original file is sent.
        if (FileSizeUtils.getFileOrFilesSize(imageAbsPath, 2) > 1000) {
            bean.setIamgeCompressPath(compressPath);
            imageUrl = compressPath;
        } else {
            imageUrl = imageAbsPath;
        }
        bean.setImageAbsolutePath(imageAbsPath);
        bean.setComing(false);
        bean.setTargetName(targetName);
        bean.setUserName(userName);
        bean.setUserIcon(userIcon);
        handler.addMessageToQueue(bean);
        UploadAudioImageCallBack callBack = new UploadAudioImageCallBack(handler, CTX);
        callBack.setBaseChatBean(bean);
        callBack.setSendImageCallBack(sendImageHelp);
        long id = SendMessageManager.sendByteMessage(CTX, userId, targetId, MessageFormat.IMAGE, imageUrl, isGroup, callBack);
        bean.setChatMessageId(id);
    }

    public void executeSendAudio(int userId, int targetId, String audioNamePath, int audioLength) {
        AudioChatBean bean = new AudioChatBean();
        bean.setUserId(userId);
        bean.setTargetName(targetName);
        bean.setUserName(userName);
        bean.setComing(false);
        bean.setMessageFormat(MessageFormat.AUDIO);
        bean.setAudioLenth(String.valueOf(audioLength));
        bean.setAudioName(audioNamePath);
        bean.setUserIcon(userIcon);
        bean.setSending(true);
        // The upload content is the path and the length joined by "###"; a 7-length recording at
        // rec.amr becomes "rec.amr###7".
        String audioPath = bean.getAudioName() + "###" + audioLength;
        handler.addMessageToQueue(bean);
        UploadAudioImageCallBack callBack = new UploadAudioImageCallBack(bean, handler);
        long id = SendMessageManager.sendByteMessage(CTX, userId, targetId, MessageFormat.AUDIO, audioPath, isGroupChat, callBack);
        bean.setChatMessageId(id);
    }

    /**
     * Handles only FILE and VEDIO formats. It returns false for an empty list or any other format.
     * A missing file shows a toast and stops the loop, but files before it are still queued and
     * true is returned. Uploads start later in upLoadFileProgress, the callback given to the
     * adapter.
     */
    private boolean executeSendMutipleFile(int userId, int targetId, List<String> fileAbsList, MessageFormat messageFormat) {
        if (CollectionUtils.isEmpty(fileAbsList)) {
            return false;
        }
        if (messageFormat == MessageFormat.FILE || messageFormat == MessageFormat.VEDIO) {
            List<BaseChatBean> sendList = new ArrayList<BaseChatBean>();
            for (String filePath : fileAbsList) {
                File file = new File(filePath);
                if (!file.exists()) {
                    ToastUtils.showLong(initContext(), "文件不存在!");
                    break;
                }
                FileChatParentBean bean = null;
                if (messageFormat == MessageFormat.FILE) {
                    bean = new FileChatBean();
                } else if (messageFormat == MessageFormat.VEDIO) {
                    bean = new VedioChatBean();
                }
                // The format check above ensures bean is a FileChatBean or VedioChatBean here.
                bean.setSending(true);
                bean.setReaded(true);
                bean.setMessageFormat(messageFormat);
                bean.setFileAbsolutePath(filePath);
                bean.setFileName(file.getName());
                // The raw length goes into the upload content; the formatted size is for display.
                long fileLen = file.length();
                bean.setFileLongLength(fileLen);
                bean.setFileLength(StringUtils.getFormatSize(fileLen));
                bean.setComing(false);
                bean.setTargetId(targetId);
                bean.setTargetName(targetName);
                bean.setUserId(userId);
                bean.setUserName(userName);
                bean.setUserIcon(userIcon);
                sendList.add(bean);
            }
            handler.addMessageToQueue(sendList);
            return true;
        }
        return false;
    }

    /**
     * Reuses the bean's existing message id and marks it resending. The retry is then timed by the
     * handler's file timer task, where a first text send uses the text timer.
     */
    private void executeResendTxtMessage(TextChatBean baseBean) {
        if (baseBean != null) {
            baseBean.setResending(true);
            TextChatBean chatBean = baseBean;
            SendMessageManager.reSendMessage(CTX, chatBean.getChatMessageId(), userId, targetId, chatBean.getContent(), isGroupChat);
            handler.executSendFileTimerTask(chatBean);
        }
    }

    private void executeResendAudioMessage(AudioChatBean currentBean) {
        if (currentBean != null) {
            currentBean.setResending(true);
            UploadAudioImageCallBack callBack = new UploadAudioImageCallBack(handler);
            AudioChatBean audioBean = currentBean;
            callBack.setBaseChatBean(audioBean);
            // Rebuilds the same "###" content from the stored name and length string.
            String path = audioBean.getAudioName() + "###" + audioBean.getAudioLenth();
            SendMessageManager.reSendByteMessage(CTX, userId, targetId, audioBean.getChatMessageId(), path, currentBean.getMessageFormat(), isGroupChat, callBack);
        }
    }

    private void executeResendImageMessage(ImageChatBean currentBean) {
        if (currentBean != null) {
            currentBean.setResending(true);
            UploadAudioImageCallBack callBack = new UploadAudioImageCallBack(handler, CTX);
            callBack.setBaseChatBean(currentBean);
            // The original image is compressed again into a new random JPG. If compression returns
            // an empty path, nothing is resent, though the bean stays marked resending.
            String compresspic = CompressPicUtils.compressAndSave(currentBean.getImageAbsolutePath(), TEMP_COMMPRESS_PATH + FileUtils.getRandomJPG());
            if (!StringUtils.isEmpty(compresspic)) {
                SendMessageManager.reSendByteMessage(CTX, userId, targetId, currentBean.getChatMessageId(), compresspic, currentBean.getMessageFormat(), isGroupChat, callBack);
            }
        }
    }

    @Override
    public void onResume() {
        // The adapter is resumed here and paused in onStop, not in onPause.
        adapter.onResume();
        super.onResume();
    }

    @Override
    public void onStop() {
        adapter.onPause();
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // 处理系统相机拍照的结果
    public void onActResult(int requestCode, int resultCode, Intent data) {
        // Only request code 7001 with RESULT_OK is handled. The bean is queued at once, and
        // compression and upload run on CameraImageThread.
        if (requestCode == 7001) {
            initContext();
            if (resultCode == Activity.RESULT_OK) {
                // For a temp name "a.jpg" this gives SEND_IMAGE_PATH + "/a.jpg".
                String fileAbs = SEND_IMAGE_PATH + "/" + localTempImageFileName;
                ImageChatBean bean = new ImageChatBean();
                bean.setSending(true);
                bean.setMessageFormat(MessageFormat.IMAGE);
                bean.setUserId(userId);
                bean.setImageAbsolutePath(fileAbs);
                bean.setComing(false);
                bean.setTargetName(targetName);
                bean.setUserName(userName);
                bean.setUserIcon(userIcon);
                handler.addMessageToQueue(bean);
                UploadAudioImageCallBack callBack = new UploadAudioImageCallBack(handler, CTX);
                callBack.setBaseChatBean(bean);
                CameraImageThread imageThread = new CameraImageThread();
                List<String> images = new ArrayList<String>();
                images.add(fileAbs);
                imageThread.setImages(images);
                imageThread.setCallBack(callBack);
                imageThread.start();
            }
        }
    }

    public boolean ondispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Consumes only a back key-up while the panel is not GONE, so the next back press reaches
        // the activity.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && panelRoot.getVisibility() != View.GONE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
            return true;
        }
        return false;
    }

    public boolean onActKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the adapter's playback volume and return true to consume the event;
        // any other key returns false.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            adapter.volumeUp();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            adapter.volumeDown();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Bridges the list's pull events: a pull-down loads older history and load-more only resets
     * its footer.
     */
    private class XListViewCallBack implements ChatPullToRefreshListview.IXListViewListener {

        @Override
        public void onRefresh() {
            refreshListView();
        }

        @Override
        public void onLoadMore() {
            listView.stopLoadMore();
        }
    }

    @Override
    public void reSendTextMessage(int position, TextChatBean textBean) {
        // The adapter's resend requests are forwarded to the type-specific resend helpers.
        executeResendTxtMessage(textBean);
    }

    @Override
    public void reSendAudioMessage(int position, AudioChatBean bean) {
        executeResendAudioMessage(bean);
    }

    @Override
    public void reSendImageMessage(int position, ImageChatBean bean) {
        executeResendImageMessage(bean);
    }

    @Override
    public void onCleanChatMsg() {
        // Cleared in place so the adapter and handler still share the same list.
        list.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles images chosen from the gallery. When isCamera is set it first adds the file to the
     * media store and scans it. SendImageHelp then processes the list and reports each image
     * through imageHandler.
     */
    private class ImageThread extends Thread {

        private List<String> images;

        private boolean isCamera = false;

        public void setCamera(boolean isCamera) {
            this.isCamera = isCamera;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        @Override
        public void run() {
            super.run();
            if (isCamera) {
                try {
                    MediaStore.Images.Media.insertImage(CTX.getContentResolver(), images.get(0), localTempImageFileName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                CaptureScreenUtils.scanFile(CTX, images.get(0));
            }
            SendImageBean bean = new SendImageBean(images, imageHandler);
            sendImageHelp = new SendImageHelp(bean);
            sendImageHelp.start();
        }
    }

    /**
     * Created when the fragment is constructed, so it runs on that thread's looper. msg.obj
     * carries the compressed path and the "absolutePath" extra carries the original; both must be
     * non-empty before executeSendImage runs.
     */
    private Handler imageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            String compressPath = (String) msg.obj;
            Bundle data = msg.getData();
            String absolutePath = data.getString("absolutePath");
            if (!StringUtils.isEmpty(compressPath) && !StringUtils.isEmpty(absolutePath)) {
                executeSendImage(userId, targetId, compressPath, absolutePath, isGroupChat);
            }
            return false;
        }
    });

    /**
     * Camera path that runs off the main thread: media-store insert, scan, compression and upload,
     * in that order.
     */
    private class CameraImageThread extends Thread {

        private UploadAudioImageCallBack callBack;

        private List<String> images;

        public void setImages(List<String> images) {
            this.images = images;
        }

        public UploadAudioImageCallBack getCallBack() {
            return callBack;
        }

        public void setCallBack(UploadAudioImageCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void run() {
            super.run();
            try {
                MediaStore.Images.Media.insertImage(CTX.getContentResolver(), images.get(0), localTempImageFileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            CaptureScreenUtils.scanFile(CTX, images.get(0));
            String compresspic = CompressPicUtils.compressAndSave(images.get(0), TEMP_COMMPRESS_PATH + FileUtils.getRandomJPG());
            long id = SendMessageManager.sendByteMessage(CTX, userId, targetId, MessageFormat.IMAGE, compresspic, isGroupChat, this.callBack);
            // The returned id is stored on the bean that onActResult already queued, from this
            // worker thread.
            this.callBack.getBaseChatBean().setChatMessageId(id);
        }
    }

    @Override
    public void onSendRedPacket(int targetID, boolean isGroup, double moneyAmount, String leaveMessage) {
        // Uses the target id and group flag from the caller, not the fields.
        executeSendRedPacketMsg(userId, targetID, moneyAmount, leaveMessage, isGroup);
    }

    @Override
    public void onChatChooseImageCallBack(List<String> imageList) {
        // Empty selections are ignored; processing runs on a new ImageThread.
        if (!CollectionUtils.isEmpty(imageList)) {
            ImageThread imageThread = new ImageThread();
            imageThread.setCamera(false);
            imageThread.setImages(imageList);
            imageThread.start();
        }
    }

    @Override
    public void onChatChooseLocationCallBack(String locationAddress) {
        // Empty or null addresses are ignored.
        if (StringUtils.isEmpty(locationAddress) && StringUtils.isEmpty(locationAddress)) {
            return;
        }
        executeSendLocationMsg(userId, targetId, locationAddress);
    }

    @Override
    public void onChatChooseVideoCallBack(String absoluteVideoPath) {
        // The path must exist. Otherwise a toast is shown; a valid path is sent as a one-item
        // VEDIO batch.
        if (!StringUtils.isEmpty(absoluteVideoPath)) {
            File file = new File(absoluteVideoPath);
            if (file.exists()) {
                List<String> tmpList = new ArrayList<String>();
                tmpList.add(absoluteVideoPath);
                executeSendMutipleFile(userId, targetId, tmpList, MessageFormat.VEDIO);
            } else {
                ToastUtils.showShort(CTX, "视频文件路径错误!");
            }
        }
    }

    @Override
    public void onChatChooseFileCallBack(List<String> absFileList) {
        if (!CollectionUtils.isEmpty(absFileList)) {
            executeSendMutipleFile(userId, targetId, absFileList, MessageFormat.FILE);
        }
    }

    /**
     * synchronized, so concurrent progress callbacks run one at a time on this fragment.
     */
    @Override
    public synchronized void upLoadFileProgress(ChatFileOperatingListener chatFileRaw, FileChatParentBean bean) {
        UploadFileCallBack uploadFileCallBack = new UploadFileCallBack(CTX, chatFileRaw, handler);
        uploadFileCallBack.setFileChatBean(bean);
        // Content joins path, byte length and name with "###", e.g.
        // "/x/report.pdf###2048###report.pdf". A first send stores the new id; a resend reuses the
        // bean's id.
        String sendContent = bean.getFileAbsolutePath() + "###" + bean.getFileLongLength() + "###" + bean.getFileName();
        if (!bean.isResending()) {
            long id = SendMessageManager.sendByteMessage(CTX, userId, targetId, bean.getMessageFormat(), sendContent, isGroupChat, uploadFileCallBack);
            bean.setChatMessageId(id);
        } else {
            SendMessageManager.reSendByteMessage(CTX, userId, targetId, bean.getChatMessageId(), sendContent, bean.getMessageFormat(), isGroupChat, uploadFileCallBack);
        }
    }

    @Override
    public void onFriendMarkNameCallback() {
        // Reads the remark name for the target again. The title changes only in a one-to-one chat.
        String remarkName = ArrowIMCommonMethods.getRemarkName(CTX, new ArrowIMConfig(CTX).getUserId(), targetId);
        if (!isGroupChat) {
            topBar.setActTitle(remarkName);
        }
    }

    @Override
    public void onGetUserInfoResponse(SendGetUserInfoResponse response) {
    }

    @Override
    public void onReceiveGroupInfoRequest(ReceiveGroupInfoRequest request) {
    }

    @Override
    public void onUpdateUserInfoRequest(UserInfoUpdateRequest request) {
    }

    /**
     * Sets the title when a group name is given, then reloads a page from the current
     * startRecordTime and merges it. Rows are keyed by the int cast of their message id; shown
     * rows win over loaded duplicates. SparseArray keeps keys sorted, so shown ids 5 and 3 plus
     * loaded 3 and 8 give the list 3 (the shown row), 5, 8.
     */
    @Override
    public void onUpdateGroupInfoRequest(ModifyGroupInfoRequest request) {
        if (request != null) {
            if (!StringUtils.isEmpty(request.getGroupName())) {
                topBar.setActTitle(request.getGroupName());
            }
            List<BaseChatBean> chats = loadChatInfo(PAGE_SIZE);
            if (chats != null && chats.size() > 0) {
                SparseArray<BaseChatBean> tmp = new SparseArray<BaseChatBean>();
                for (BaseChatBean i : list) {
                    tmp.put((int) i.getChatMessageId(), i);
                }
                for (BaseChatBean i : chats) {
                    if (tmp.get((int) i.getChatMessageId()) == null) {
                        tmp.put((int) i.getChatMessageId(), i);
                    }
                }
                list.clear();
                int nsize = tmp.size();
                for (int i = 0; i < nsize; i++) {
                    BaseChatBean t = tmp.valueAt(i);
                    list.add(t);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResultOfAddFriendsRequest(ResultOfAddFriendsRequest request) {

    }

    @Override
    public void onResultOfAddFriendsResponse(ResultOfAddFriendsResponse response) {

    }

    @Override
    public void onAddFriendsRequest(AddFriendsRequest request) {

    }

    @Override
    public void onAddFriendsResponse(AddFriendsResponse response) {

    }

    @Override
    public void onDeleteFriendRequest(DeleteFriendsRequest deleteFriendsRequest) {
    }

    @Override
    public void onAddGroupMembersRequest(AddGroupMemberRequest request) {

    }

    @Override
    public void onAllowOrDisallowInvitedToGroupRequest(AllowOrDisallowInvitedToGroupRequest request) {

    }

    @Override
    public void onAllowOrDisallowInvitedToGroupResponse(AllowOrDisallowInvitedToGroupResponse response) {

    }

    @Override
    public void onAllowOrDisallowUserAddedToGroupRequest(AllowOrDisallowUserAddedToGroupRequest request) {

    }

    @Override
    public void onAllowOrDisallowUserAddedToGroupResponse(AllowOrDisallowUserAddedToGroupResponse response) {

    }

    @Override
    public void onDeleteGroupMemberRequest(DeleteGroupMemberRequest request) {
        deleteGroupByManager(request);
    }

    @Override
    public void onGetGroupInfoResponse(SendGetGroupInfoResponse sendGetGroupInfoResponse) {

    }

    @Override
    public void onDeleteGroupRequest(DeleteGroupRequest request) {
        // Closes the host activity when the deleted group's id equals targetId.
        if (request.getGroupId() == targetId) {
            initContext().finish();
        }
    }

    /**
     * Loads a single record and appends it when nothing is shown yet, or when its chat message
     * id differs from the chat message id of the last shown message.
     */
    @Override
    public void onRefreshChatCallback() {
        // Resetting the anchor to 0 makes this load start from the same point as the first page
        // after the bind.
        startRecordTime = 0;
        List<BaseChatBean> regeistList = loadChatInfo(1);
        if (regeistList == null || regeistList.isEmpty()) {
            return;
        }
        if (list.isEmpty() || regeistList.get(regeistList.size() - 1).getChatMessageId() != list.get(list.size() - 1).getChatMessageId()) {
            list.add(regeistList.get(regeistList.size() - 1));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSendMessageResponse(SendMessageResponse response) {
        LogUtils.v("Chat", "onSendMessageResponse result " + (response.getResult() == 0) + " SendMessageRequestId " + response.getSendMessageRequestId() + " serverMessageId" + response.getMessageId());
        // Passes false because this callback carries one-to-one responses.
        handler.processMessageResponse(response, false);
    }

    @Override
    public void onReceiveMessage(SendMessageRequest sendMessageRequest) {
        // Accepts a message in either direction between the current user and the target; custom
        // JSON is never shown. Each added row marks the conversation read as one-to-one.
        if (((sendMessageRequest.getUserId() == userId && sendMessageRequest.getSourceId() == targetId) || (sendMessageRequest.getUserId() == targetId && sendMessageRequest.getSourceId() == userId)) && !isShowCustomJson) {
            if (sendMessageRequest.getMessageFormat() != MessageFormat.CUSTOM_JSON) {
                BaseChatBean bean = ChatBeanFactory.createMessage(initContext(), sendMessageRequest);
                if (bean != null) {
                    list.add(bean);
                    adapter.notifyDataSetChanged();
                    updateAllMessageToRead(userId, targetId, false);
                }

            }
        }
    }

    @Override
    public void onReceiveGroupMessage(SendGroupMessageRequest sendGroupMessageRequest) {
        // Accepts group messages for this group where either the sender or the source is the
        // current user; each added row marks the group read.
        if (((sendGroupMessageRequest.getUserId() == userId && sendGroupMessageRequest.getGroupId() == targetId) || (sendGroupMessageRequest.getSourceId() == userId && sendGroupMessageRequest.getGroupId() == targetId)) && !isShowCustomJson) {
            if (sendGroupMessageRequest.getMessageFormat() != MessageFormat.CUSTOM_JSON) {
                BaseChatBean bean = ChatBeanFactory.createMessage(initContext(), sendGroupMessageRequest);
                if (bean != null) {
                    list.add(bean);
                    adapter.notifyDataSetChanged();
                    updateAllMessageToRead(userId, targetId, true);
                }
            }
        }
    }

    @Override
    public void onSendGroupMessageResponse(SendGroupMessageResponse response) {
        handler.processMessageResponse(response, true);
    }

    @Override
    public void onRefreshReplyChatCallback() {
        // A full reload: mark read, clear in place, reset the anchor to 0, then load one page.
        updateAllMessageToRead(userId, targetId, isGroupChat);
        list.clear();
        startRecordTime = 0;
        list.addAll(0, loadChatInfo(PAGE_SIZE));
        adapter.notifyDataSetChanged();
    }

    /**
     * On a worker thread, loads the background row keyed by (user, target, 0) for one-to-one chats
     * or (user, 0, group) for groups. A custom image path gives a bitmap; a default choice or no
     * row gives the list colour. The result goes to initHandler as INIT_BG. getResources() on this
     * thread needs the fragment to still be attached.
     */
    public void initBgImg() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ChatBGImageDbInfo info;
                Drawable drawable;
                if (isGroupChat) {
                    info = ChatBGImageDBManager.instance().loadChatBgImage(CTX, getCurrentUserId(), 0, targetId);
                } else {
                    info = ChatBGImageDBManager.instance().loadChatBgImage(CTX, getCurrentUserId(), targetId, 0);
                }
                if (info != null) {
                    if (!info.isChooiseDefaultBg()) {
                        // Null Resources means the bitmap is decoded from the file path without
                        // density scaling.
                        drawable = new BitmapDrawable(null, info.getChatBgImagePath());
                    } else {
                        drawable = new ColorDrawable(getResources().getColor(R.color.chat_list_bg));
                    }
                } else {
                    drawable = new ColorDrawable(getResources().getColor(R.color.chat_list_bg));
                }
                Message msg = new Message();
                msg.what = INIT_BG;
                msg.obj = drawable;
                initHandler.sendMessage(msg);
            }
        }).start();

    }

    //**************************下面是实现的顶部条目点击的方法***********************************//
    @Override
    public void onLeftClick(View v) {
        // The broadcast is sent before the base class handles the click.
        if (isBackgroundNotify) {
            RefreshReceiverUtils.sendUpdateSessionList(CTX);
        }
        super.onLeftClick(v);
    }

    @Override
    public void onDestroy() {
        // The draft is saved first; a failure is only printed so the rest of the cleanup still
        // runs.
        try {
            ChatDraftManager.saveDraft(CTX, chatInputView.getInputTxt(), getCurrentUserId(), targetId, isGroupChat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listeners are removed before the handler and player shut down, and the service is
        // unbound last, just before the base teardown.
        ArrowClient.unRegisteListener(CTX, receiver);
        RefreshReceiverUtils.unRegisterRefreshReceiver(CTX, refreshReceiver);
        RefreshReceiverUtils.unRegisterRefreshReceiver(CTX,refreshBGReceiver);
        RefreshReceiverUtils.unRegisterMonitorHeadsetStateReceiver(CTX, refreshReceiver);
        RefreshReceiverUtils.unRegisterRefreshReceiver(CTX,refreshReplyReceiver);
        handler.onDestroy();
        AudioPlayer.getInstance().destroyMediaPlayer();
        ArrowClient.unBindService(CTX);
        super.onDestroy();
    }

    @Override
    public void onMonitorHeadsetExtractCallBack() {
        // With the headset unplugged, playback moves to the speakerphone; plugging it in turns the
        // speakerphone off.
        adapter.setSpeakerphoneOn(true);
    }

    @Override
    public void onMonitorHeadsetInsertCallBack() {
        adapter.setSpeakerphoneOn(false);
    }

    @Override
    protected Activity initContext() {
        // Returns the host activity, which is null while the fragment is not attached.
        return this.getActivity();
    }

    @Override
    protected boolean isInvalidateView() {
        return false;
    }

    @Override
    public void onChatBgCallBack(List<String> imageList) {

    }

    @Override
    public void onChatBgSetCallBack() {
        // Reads the background setting again and posts it to the host.
        initBgImg();
    }
}
