/*
 * Shows one conversation's stored chat history in a pull-to-refresh list, and lets the user search
 * text messages by keyword and jump to a hit. Nothing loads until the IM client service binds: the
 * bind callback posts to loadDataHandler, which loads the newest local page, scrolls to the end
 * and marks received messages read. The refresh gesture prepends the page older than the top row,
 * while load-more appends the page that follows searchLastInfo, which opening a search hit sets.
 * All loaders change the shared list and then notify adapter, so each change to list must be
 * followed by notifyDataSetChanged.
 */
package com.belritia.xxjcy.model.IM.record;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.MessageManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.client.MessageOperator;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.httprequest.request.group.GetGroupChatHistoryChatRecordRequest;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.model.chat.ArrowChatBean;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.ChatBeanFactory;
import com.belritia.im.kit.model.chat.ChatOptions;
import com.belritia.im.kit.module.chat.ChatAdapter;
import com.belritia.im.kit.tools.media.audio.AudioPlayer;
import com.belritia.im.kit.widget.chatinputview.support.ChatPanelFormat;
import com.belritia.im.kit.widget.pulltorefreshswipemenulistView.chatpulltorefresh.ChatPullToRefreshListview;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.model.IM.group.GroupSettingAct;
import com.belritia.xxjcy.model.IM.single.SingleSettingAct;
import com.belritia.xxjcy.model.IM.view.ClearEditText;
import com.belritia.xxjcy.support.media.video.MediaVideoBean;
import com.belritia.xxjcy.utils.NetConnectUtils;
import com.belritia.xxjcy.utils.ShowPicDialogUtils;
import com.belritia.xxjcy.utils.SkipUtils;
import com.belritia.xxjcy.utils.SoftKeyboardUtils;
import com.belritia.xxjcy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

/**
 * CTX and topBar are not declared here and come from BaseActivity.
 */
public class ChatRecordAct extends BaseActivity {

    private final String TAG = "ChatRecordAct";

    @ViewInject(R.id.listview)
    private ChatPullToRefreshListview listView;
    /**
     * Read from the intent extra "arrow_chat_bean"; its single flag sets the record type, the
     * group flag passed to store queries, the adapter's group mode and which settings screen
     * opens.
     */
    private ArrowChatBean arrowChatBean;
    private String targetName;
    private String targetIcon;
    private int targetId;
    /**
     * Taken from ArrowIMConfig, while chatRecordBean's user id comes from getCurrentUserId();
     * local page loads use this field, searches use the bean's.
     */
    private int userId;
    private InputMethodManager inputMethodManager;//软件盘管理
    private ArrowIMConfig arrowIMConfig;//本地存储信息类
    private ChatAdapter adapter;
    /**
     * Rows shown by adapter, with index 0 at the top; refresh inserts at index 0, jump loads
     * replace or append, and each path notifies the adapter afterwards.
     */
    private List<BaseChatBean> list = new ArrayList<BaseChatBean>();
    /**
     * Cleared once the last item of the first non-empty network page has been saved.
     */
    private boolean isFirstLoadNetRecord = true;//第一次检查更新完毕
    /**
     * Set to the top row's millis before a refresh, or to the current time when the first local
     * load finds nothing; setLoadChatRecordSelection scrolls to the row with this send time.
     */
    private long startRecordTime = 0;//记录上次查询聊天记录的时间
    /**
     * Page size from SystemConfig; its negation is what a refresh passes to the store.
     */
    private int loadChatItemSize = 0;//每次加载聊天记录显示的条数
    private ChatRecordBean chatRecordBean;
    /**
     * Selects which of the two paging paths ScrollListViewNotify takes: startRecordTime or
     * positionRecordTime.
     */
    private boolean isLoadPositionChatRecord = false;//是否使用精确搜索历史聊天记录
    /**
     * Makes the first non-empty jump load move the list to the top exactly once.
     */
    private boolean isFirstLoadPositionChatRecord = true;//第一次加载精确查询的聊天记录的条目
    /**
     * Last message of the latest search-jump or load-more page; loadMoreData passes its user,
     * friend and time to the store.
     */
    private ChatInfo searchLastInfo;
    private long positionRecordTime = 0;//记录上一次精确查询的历史记录的时间
    /**
     * Built fresh in initView; its relay flag and target id decide whether the first load runs,
     * and setLoadChatRecordSelection clears the relay flag.
     */
    private MediaVideoBean mediaVideoBean;//判断是不是转发的视频

    @Override
    protected int getContentViewID() {
        return R.layout.chat_record_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ChatOptions options = new ChatOptions.Builder()
                .chatPanelFormat(ChatPanelFormat.NORMAL_AND_FILE)
                .leftBubbleIcon(R.drawable.chat_left_bubble)
                .rightBubbleIcon(R.drawable.chat_right_bubble)
                .build();
        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Read before any load, so every later page request uses the configured size.
        loadChatItemSize = SystemConfig.getChatRecordPageSize();
        // Must run before initAdapter, because the adapter's group mode reads arrowChatBean.
        initIntentData();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        listView.setXListViewListener(pullListener);//刷新
        listView.setPullLoadEnable(true);// 能够加载更多
        searchAdapter = new ChatRecordSearchAdapter(CTX);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(searchItemListener);
        searchLinear.setOnClickListener(listener);
        cancelTxt.setOnClickListener(listener);
        searchInput.setFocusable(true);
        searchInput.addTextChangedListener(watcher);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        searchInput.setEnabled(true);
        //判断是否是转发视频
        mediaVideoBean = new MediaVideoBean();
        // Loading waits for the bind: onSuccess only queues message 0. The handler runs it later
        // on the main looper, after initAdapter below has set adapter. If binding fails, nothing
        // is loaded.
        ArrowClient.bindService(CTX, new ProcessListener() {

            @Override
            public void onSuccess() {
                loadDataHandler.sendEmptyMessage(0);
            }

            @Override
            public void onFaild() {

            }
        });
        initAdapter();
    }

    private void initIntentData() {
        arrowChatBean = (ArrowChatBean) getIntent().getSerializableExtra("arrow_chat_bean");
        chatRecordBean = new ChatRecordBean();
        // Anything other than SINGLE counts as a group everywhere else in this class.
        chatRecordBean.setChatRecordType(arrowChatBean.getIsSingle() ? ChatRecordType.SINGLE:ChatRecordType.GROUP);
        chatRecordBean.setUserId(getCurrentUserId());
        chatRecordBean.setTargetId(arrowChatBean.getTargetId());
        if (arrowChatBean == null) {
            Log.e(TAG, "参数错误 请检查!");
        }
        targetName = arrowChatBean.getTargetName();
        targetId = arrowChatBean.getTargetId();
        arrowIMConfig = new ArrowIMConfig(CTX);
        userId = arrowIMConfig.getUserId();
        topBar.setActTitle(targetName);
        topBar.setcancleArrow(true);
    }

    /**
     * 刷新聊天记录
     */
    private ChatPullToRefreshListview.IXListViewListener pullListener = new ChatPullToRefreshListview.IXListViewListener() {

        @Override
        public void onRefresh() {
            // Loads the older local page synchronously, so the refresh indicator can stop at once.
            ScrollListViewNotify();
            listView.stopRefresh();
        }

        @Override
        public void onLoadMore() {
            loadMoreData();
        }
    };

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // Needs searchLastInfo, which opening a search result sets; any exception from the lookup
        // is caught and printed, so the indicator below still stops.
        try {
            boolean isGroup = chatRecordBean.getChatRecordType() != ChatRecordType.SINGLE ? true : false;
            List<ChatInfo> result = new ArrayList<>();
            MessageManager m = MessageManager.instance();
            result = m.LoadMessage(CTX, searchLastInfo.getCurrentUserId(), searchLastInfo.getFriendId(), null, searchLastInfo.getMillis(), SystemConfig.getChatRecordPageSize(), false,
                    isGroup);
            if (result != null && result.size() > 0) {
                // Advances the cursor here, because the two-argument convert below does not update
                // searchLastInfo.
                searchLastInfo = result.get(result.size() - 1);
            }
            // false appends the page to the bottom rather than inserting it at the top.
            convertLocalPositionChatRecord(result, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops the indicator 500 ms later through a handler on the calling thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.stopRefresh();
            }
        }, 500);
    }

    /**
     * 隐藏软件盘
     */
    private void hideKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // The focused view supplies the window token; with no focus, nothing is hidden.
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 滚动更新
     */
    private void ScrollListViewNotify() {
        // With isUpdate fixed at true, size is negated: a page size of 20 is passed as -20,
        // together with the top row's millis.
        final boolean isUpdate = true;
        int size = loadChatItemSize;
        if (!isLoadPositionChatRecord) {
            if (isUpdate) {
                size = -size;
                if (list.size() > 0)
                    startRecordTime = list.get(0).getMillis();
            } else {
                if (list.size() > 0)
                    startRecordTime = list.get(list.size() - 1).getMillis();
            }
            List<ChatInfo> chatList = getLocalChatRecord(size);
            // A zero startRecordTime (the list is empty and nothing was loaded before) counts as
            // no local records, even if the query returned some.
            int localRecordSize = startRecordTime > 0 ? chatList.size() : 0;
            if (localRecordSize <= 0) {
                if (arrowChatBean.getIsSingle()) {
                } else {
                }
            } else {// 本地聊天记录不为空
                if (chatList != null && chatList.size() > 0) {
                    list.addAll(0, getConvertBean(chatList));
                    adapter.notifyDataSetChanged();
                    // Keeps the former top row near view: with 20 new rows prepended, index 19 is
                    // the last new row, just above the old top.
                    listView.setSelection(chatList.size() - 1);
                }
            }
        } else {
            if (isUpdate) {
                size = -size;
                if (list.size() > 0)
                    positionRecordTime = list.get(0).getMillis();
            } else {
                // Going forward reads the bottom row's send time rather than its millis.
                if (list.size() > 0)
                    positionRecordTime = list.get(list.size() - 1).getSendTime()
                            .getTime();
            }
            // A zero time means there is nothing to page from, so no load is made.
            if (positionRecordTime > 0) {
                loadLocalPositionChatRecord(size);
            }
        }
    }

    /**
     * 跳到某条聊天记录局部加载聊天记录
     *
     * @param result
     */
    private void convertLocalPositionChatRecord(List<ChatInfo> result) {
        // Replaces the whole list with the hit page, stores its last message as the load-more
        // cursor and shows the top; a null or empty result leaves the list unchanged.
        if (result != null && result.size() > 0) {
            List<BaseChatBean> s = new ArrayList<BaseChatBean>();
            s = getConvertBean(result);
            searchLastInfo = result.get(result.size() - 1);
            list.clear();
            list.addAll(0, s);
            adapter.notifyDataSetChanged();
            listView.setSelection(0);
            if (isFirstLoadPositionChatRecord) {
                // A posted scroll also runs after layout, on the first jump only.
                setListViewPositionToTop();
                isFirstLoadPositionChatRecord = false;
            }
        }
    }

    /**
     * Searches only TEXT messages, one page at a time, using chatRecordBean's ids and keyword; the
     * results replace searchlist, whose positions the item click reads.
     */
    private void loadData() {
        MessageManager m = MessageManager.instance();
        try {
            boolean isGroup = ChatRecordType.SINGLE != chatRecordBean.getChatRecordType() ? true : false;
            searchlist = m.searchMessage(this, chatRecordBean.getUserId(), chatRecordBean.getTargetId(), chatRecordBean.getKeyWord(), MessageFormat.TEXT,
                    SystemConfig.getChatRecordPageSize(), isGroup);
            searchAdapter.setData(searchlist);
            searchAdapter.setKeyWord(chatRecordBean.getKeyWord());
            searchAdapter.notifyDataSetChanged();
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
    }

    private void initAdapter() {
        adapter = new ChatAdapter(CTX, list);
        // Group mode is the inverse of the single flag.
        adapter.setIsGroup(!arrowChatBean.getIsSingle());
        listView.setAdapter(adapter);
    }

    private List<ChatInfo> getLocalChatRecord(int size) {
        List<ChatInfo> chatList = new ArrayList<ChatInfo>();
        try {
            MessageManager m = MessageManager.instance();
            // Passes the signed size with startRecordTime; on an exception, the empty list created
            // above is returned.
            chatList = m.LoadMessageWithLastRecord(CTX, userId, targetId, null, startRecordTime, size, false, !arrowChatBean.getIsSingle());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatList;
    }

    /**
     * Handles network history pages: each message is saved to the local store, then the whole page
     * is prepended through convertNetChatRecord. Failures are ignored.
     */
    private ArrowHttpProcessListener<List<ChatInfo>> arrowNetChatRecordListener = new ArrowHttpProcessListener<List<ChatInfo>>() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(List<ChatInfo> chatList) {
            if (chatList != null) {
                int len = chatList.size();
                for (int i = 0; i < len; i++) {
                    ChatInfo chatInfo = chatList.get(i);
                    if (chatInfo.getMessageFormat() == MessageFormat.AUDIO) {
                        // Audio is marked downloaded before saving, so the stored copy carries
                        // that flag.
                        chatInfo.setDownLoaded(true);
                    }
                    try {
                        MessageManager.instance().saveMessage(CTX, chatInfo);
                    } catch (ServiceNotBindException e) {
                        e.printStackTrace();
                    }
                    // On an empty page this is never reached and the flag stays set.
                    if (i == len - 1 && isFirstLoadNetRecord) {
                        isFirstLoadNetRecord = false;
                    }
                }
            }
            convertNetChatRecord(chatList);
        }

        @Override
        public void onFailure(HttpException e, String msg) {
        }
    };

    /**
     * 获取网络聊天记录--群聊
     */
    private void loadNetGroupChatRecord(int size) {
        // Only group chats send a request; the first page, of loadChatItemSize items from
        // startRecordTime, arrives at arrowNetChatRecordListener.
        if (!arrowChatBean.getIsSingle()) {
            GetGroupChatHistoryChatRecordRequest request = new GetGroupChatHistoryChatRecordRequest(CTX);
            request.setCurrentUserId(userId);
            request.setGroupId(arrowChatBean.getTargetId());
            request.setPageNo(1);
            request.setPageSize(loadChatItemSize);
            request.setStartTime(startRecordTime);
            MessageOperator.getGroupHistoryChatRecord(CTX, request, arrowNetChatRecordListener);
        }
    }

    /**
     * Replaces the list, then scrolls to the row whose send time equals startRecordTime.
     */
    private void convertLocalChatRecord(List<ChatInfo> result) {
        list.clear();
        list.addAll(0, getConvertBean(result));
        setLoadChatRecordSelection();
    }

    private void loadLocalPositionChatRecord(int size) {
        List<ChatInfo> result = new ArrayList<ChatInfo>();
        try {
            MessageManager m = MessageManager.instance();
            // The first-load flag is passed as the store's boolean argument, and the result is
            // appended.
            result = m.LoadMessage(CTX, userId, targetId, null,
                    positionRecordTime, size, isFirstLoadPositionChatRecord, !arrowChatBean.getIsSingle());
            convertLocalPositionChatRecord(result, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将baseChatBean 和 chatInfo装换起来
     *
     * @param chatList
     * @return
     */
    private List<BaseChatBean> getConvertBean(List<ChatInfo> chatList) {
        // Null input gives an empty list, and messages the factory returns null for are dropped,
        // so the output can be shorter than the input.
        List<BaseChatBean> s = new ArrayList<BaseChatBean>();
        BaseChatBean bean;
        if (chatList != null) {
            for (ChatInfo r : chatList) {
                bean = ChatBeanFactory.createMessage(CTX, r);
                if (bean != null) {
                    s.add(bean);
                }
            }
        }
        return s;
    }

    /**
     * 加载结束之后，自动移到上次查询时间所在的位置
     */
    private void setLoadChatRecordSelection() {
        // Counts rows up to and including the first whose send time equals startRecordTime, then
        // selects that index. Example: a match at index 4 gives selection 5, and row 4 is
        // selected. With no match, selection is the list size and the last row is selected.
        int selection = 0;
        for (BaseChatBean b : list) {
            selection++;
            if (b.getSendTime().getTime() == startRecordTime) {
                break;
            }
        }
        // Disabling transcript mode keeps notifyDataSetChanged from scrolling to the bottom over
        // the chosen selection.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        if (mediaVideoBean != null && mediaVideoBean.isRelay()) {
            mediaVideoBean.setRelay(false);
        }
        adapter.notifyDataSetChanged();
        listView.setSelection(selection - 1);
    }

    /**
     * 一次精准的查询
     *
     * @param result
     */
    private void convertLocalPositionChatRecord(List<ChatInfo> result,
                                                boolean insert) {
        if (result != null && result.size() > 0) {
            List<BaseChatBean> s = new ArrayList<BaseChatBean>();
            s = getConvertBean(result);
            // insert true prepends and selects the first row whose millis equal
            // positionRecordTime, using the same counting as setLoadChatRecordSelection; false
            // appends without moving.
            if (insert) {
                list.addAll(0, s);
                int selection = 0;
                for (BaseChatBean b : list) {
                    selection++;
                    if (b.getMillis() == positionRecordTime) {
                        break;
                    }
                }
                listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                adapter.notifyDataSetChanged();
                listView.setSelection(selection - 1);
            } else {
                list.addAll(s);
                adapter.notifyDataSetChanged();
            }
            if (isFirstLoadPositionChatRecord) {
                setListViewPositionToTop();
                isFirstLoadPositionChatRecord = false;
            }
        }
    }

    /**
     * 将网络的聊天记录加入列表
     *
     * @param historyList
     */
    private void convertNetChatRecord(List<ChatInfo> historyList) {
        // A null or empty page changes nothing.
        if (historyList != null && historyList.size() > 0) {
            list.addAll(0, getConvertBean(historyList));
            setLoadChatRecordSelection();//设置默认自动显示到上次位置
        }
    }

    private void setListViewPositionToTop() {
        // Posting runs the scroll after the list has laid out the new rows.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(0);
            }
        });
    }


    //下方是搜索相关内容
    @ViewInject(R.id.chatRecordSearchLinear)
    private LinearLayout chatRecordSearchLinear;

    @ViewInject(R.id.searchInput)
    private ClearEditText searchInput;
    @ViewInject(R.id.searchListView)
    private ListView searchListView;
    @ViewInject(R.id.search_Linear)
    private LinearLayout searchLinear;
    @ViewInject(R.id.cancelTxt)
    private TextView cancelTxt;

    private ChatRecordSearchAdapter searchAdapter;
    /**
     * Current search hits; item clicks index into it, so it must match what searchAdapter shows.
     */
    private List<ChatInfo> searchlist = new ArrayList<ChatInfo>();


    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancelTxt:
                    // Clearing the text fires afterTextChanged with an empty keyword, which
                    // empties the results.
                    searchInput.getText().clear();
                    chatRecordSearchLinear.setVisibility(View.GONE);
                    SoftKeyboardUtils.toggleInput(CTX, searchInput);
                    break;
                case R.id.search_Linear:
                    chatRecordSearchLinear.setVisibility(View.VISIBLE);
                    SoftKeyboardUtils.toggleInput(CTX, searchInput);
                    break;

                default:
                    break;
            }
        }
    };


    private AdapterView.OnItemClickListener searchItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            try {
                // Loads a page from the hit's time for its user and friend, puts the hit itself at
                // index 0 and replaces the list with it. An exception leaves the panel open,
                // because the steps that close it are skipped.
                ChatInfo chatInfo = searchlist.get(position);
                boolean isGroup = (chatRecordBean.getChatRecordType() != ChatRecordType.SINGLE ? true : false);
                List<ChatInfo> result = new ArrayList<ChatInfo>();
                MessageManager m = MessageManager.instance();
                result = m.LoadMessage(CTX, chatInfo.getCurrentUserId(), chatInfo.getFriendId(), null, chatInfo.getMillis(), SystemConfig.getChatRecordPageSize(), false,
                        isGroup);
                result.add(0, chatInfo);
                convertLocalPositionChatRecord(result);
                searchInput.getText().clear();
                hideKeyboard();
                chatRecordSearchLinear.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Handler loadDataHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            //只加载自己的聊天记录
            if (!mediaVideoBean.isRelay() ||  mediaVideoBean.getTargetId() == targetId) {
                loadLocalChatRecord(SystemConfig.getChatRecordPageSize());
                // Its posted scroll to the end runs after the selection made inside
                // loadLocalChatRecord, so the view ends at the newest row.
                notifyDataAndSetEnd();
            }
            refreshMessageAndSession();
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each edit searches at once with the trimmed text; a blank query clears the results
            // instead.
            String keyWord = editable.toString().trim();
            if ("".equals(keyWord)) {
                searchlist.clear();
                searchAdapter.setData(searchlist);
                searchAdapter.notifyDataSetChanged();
            } else {
                chatRecordBean.setKeyWord(keyWord);
                loadData();
            }
        }
    };

    /**
     * 关联刷新方法
     */
    public synchronized void notifyDataAndSetEnd() {
        adapter.notifyDataSetChanged();
        listView.post(new Runnable() {

            @Override
            public void run() {
                // Passing the count, one past the last index, selects the last row.
                listView.setSelection(adapter.getCount());
            }
        });
    }

    /**
     * 加載本地的聊天數據記錄
     */
    private void loadLocalChatRecord(int size) {
        // An empty result sets startRecordTime to now and shows a toast when offline; a non-empty
        // result replaces the list.
        List<ChatInfo> result = getLocalChatRecord(size);
        try {
            if (result.size() <= 0) {
                startRecordTime = System.currentTimeMillis();
                if (NetConnectUtils.isNetworkConnected(CTX)) {
                    if (arrowChatBean.getIsSingle()) {
                    } else {
                    }
                } else {
                    ToastUtils.showShort(CTX, "加载失败，请查看网络!");
                }
            } else {
                convertLocalChatRecord(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将收到的消息标记为已读
     */
    private void refreshMessageAndSession() {
        try {
            // Marks received messages in this conversation as read, using the group flag.
            MessageManager.instance().upDateRecvMsgReadedStatus(CTX, userId, targetId, !arrowChatBean.getIsSingle(), true);
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        Intent intent = new Intent();
        intent.setClass(CTX, arrowChatBean.getIsSingle() ? SingleSettingAct.class : GroupSettingAct.class);
        intent.putExtra("targetIcon", targetIcon);
        intent.putExtra("targetName", targetName);
        intent.putExtra("targetId", targetId);
        SkipUtils.skip(CTX, intent, false);
    }

    @Override
    protected void onResume() {
        // When the adapter is not in speaker mode, speakerphone is off while this screen is
        // visible and is turned back on in onStop.
        if (!adapter.isSpeaker()) {
            AudioManager audioManager = (AudioManager) getSystemService(
                    Context.AUDIO_SERVICE);
            audioManager.setSpeakerphoneOn(false);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Playback stops before leaving, so audio does not continue off screen.
        stopAudio();
        if (!adapter.isSpeaker()) {
            AudioManager audioManager = (AudioManager) getSystemService(
                    Context.AUDIO_SERVICE);
            audioManager.setSpeakerphoneOn(true);
        }
        super.onStop();
    }

    /**
     * 停止播放录音
     */
    private void stopAudio() {
        if (AudioPlayer.getInstance().getmMediaPlayer() != null && AudioPlayer
                .getInstance()
                .getmMediaPlayer()
                .isPlaying()) {
            AudioPlayer.getInstance().getmMediaPlayer().stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open search panel and consumes the key; otherwise it falls
                // through to default handling.
                if (chatRecordSearchLinear.getVisibility() == View.VISIBLE) {
                    chatRecordSearchLinear.setVisibility(View.GONE);
                    return true;
                }
            default:
                b = super.onKeyDown(keyCode, event);
                break;
        }
        return b;
    }

    @Override
    protected void onDestroy() {
        // Releases the shared audio player and the long-press picture dialog before the activity
        // is torn down.
        AudioPlayer.getInstance().destroyMediaPlayer();
        ShowPicDialogUtils.destroylongOnClickDialog();
        super.onDestroy();
    }


}
