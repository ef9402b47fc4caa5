/*
 * Hosts the friend list screen. Once the IM service binds, it reads the current user's friends
 * from the local store, copies them into the shared list, sorts them by initial, drops any without
 * a login name and tells ContactAdapter to redraw. The same reload runs on pull-to-refresh, on the
 * add and delete friend callbacks from the MessageReceiver, and on friend-list and remark-name
 * broadcasts caught by the RefreshReceiver. Side bar letters scroll to the adapter's first row for
 * that letter. Header clicks, row clicks and the unread friend-notice count are handed to
 * callbacks set from outside, and both receivers are registered in initView and unregistered in
 * onDestroy.
 */
package com.belritia.im.kit.module.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.ArrowIMFriendListener;
import com.belritia.arrow.core.ArrowIMNotifyDbListener;
import com.belritia.arrow.core.MessageReceiver;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.MessageManager;
import com.belritia.arrow.core.buf.db.NotifyManager;
import com.belritia.arrow.core.buf.db.UserMemoryManager;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.httprequest.request.user.DeleteFriendHttpRequest;
import com.belritia.arrow.core.httprequest.result.BaseResBean;
import com.belritia.arrow.core.httprequest.result.ResultOfGetFriends;
import com.belritia.arrow.core.message.notify.friend.AddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.AddFriendsResponse;
import com.belritia.arrow.core.message.notify.friend.DeleteFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsResponse;
import com.belritia.arrow.utils.FirstLetterUtil;
import com.belritia.im.kit.R;
import com.belritia.im.kit.base.ArrowIMBaseFragment;
import com.belritia.im.kit.common.broadcast.RefreshReceiver;
import com.belritia.im.kit.common.broadcast.RefreshReceiverUtils;
import com.belritia.im.kit.common.broadcast.interfac.IFriendListUpdateListener;
import com.belritia.im.kit.common.broadcast.interfac.IModifyFriendMarkNameListener;
import com.belritia.im.kit.common.interfaces.ContactFragCallBack;
import com.belritia.im.kit.common.interfaces.ContactUnReadInterfac;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.widget.BageView.BGABadgeImageView;
import com.belritia.im.kit.widget.pulltorefreshswipemenulistView.pulltorefresh.PullToRefreshListView;
import com.belritia.im.kit.widget.sidebar.SideBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 联系人好友列表
 */
public class ContactDianFrag extends ArrowIMBaseFragment implements PullToRefreshListView.IXListViewListener, ArrowIMFriendListener,
        ArrowIMNotifyDbListener,IFriendListUpdateListener,IModifyFriendMarkNameListener {
    private MessageReceiver receiver;
    private RefreshReceiver refreshReceiver;
    /**
     * Replaced in initAdapterData by the instance the adapter holds; after that it must only be
     * changed in place (clear, add, remove) so the adapter keeps seeing the same list.
     */
    private List<ResultOfGetFriends.FriendInfo> list = new ArrayList<ResultOfGetFriends.FriendInfo>();
    private LinearLayout myGroupLinear;
    private LinearLayout departmentLinear;
    private LinearLayout searchLinear;
    private LinearLayout contactNoLinear; // 联系人
    private LinearLayout contactNoFriendLayout; //联系人布局
    private LinearLayout validationFriendILinear;
    private LinearLayout searchHeadView;
    private LinearLayout friendGroupHeadView;
    private View groupHeadView;

    private BGABadgeImageView validationFriendImage;
    private BGABadgeImageView groupNotifyImage;
    private BGABadgeImageView departmentNotifyImage;
    private ContactAdapter adapter;

    private PullToRefreshListView conactListView;
    private TextView dialogTxt, groupTxt;
    private SideBar sideBar;
    private ContactUnReadInterfac contactUnReadInterfac;
    private ContactFragCallBack contactFragCallBack;

    public void setContactFragCallBack(ContactFragCallBack contactFragCallBack) {
        this.contactFragCallBack = contactFragCallBack;
    }

    @Override
    protected int getContentViewID() {
        return R.layout.contact_frag;
    }

    @Override
    protected void initView(View view) {
        // Order matters: initHeadView creates contactNoLinear and the headers that initListView
        // adds, and initAdapterData creates the adapter, all before bindService, whose success
        // callback calls getFriendList.
        init(view);
        initHeadView();
        initListView();
        initAdapterData();
        // Both the unread count and the friend list are read through the bound service, which
        // throws ServiceNotBindException otherwise; onFaild does nothing, so the list stays empty.
        ArrowClient.bindService(CTX, new ProcessListener() {
            @Override
            public void onSuccess() {
                showFriendNotifyPoint();
                getFriendList();
            }

            @Override
            public void onFaild() {

            }
        });
        sideBar.setTextView(dialogTxt);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The letter's char code serves as the section; -1 means no friend has that
                // initial, so the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    conactListView.setSelection(position);
                }
            }
        });
        initIMReceiver();
        registerRefreshReceiver();
    }

    private void init(View view) {
        conactListView = (PullToRefreshListView) view.findViewById(R.id.conactListView);
        sideBar = (SideBar) view.findViewById(R.id.sidebar);
        dialogTxt = (TextView) view.findViewById(R.id.dialogTxt);
    }

    private void initIMReceiver(){
        // The null check keeps repeat calls from registering a second receiver. This fragment is
        // passed as two of the receiver's listeners, with the other slots null.
        if (receiver == null) {
            ArrowIMConfig config = new ArrowIMConfig(CTX);
            receiver = new MessageReceiver(config.getAppId(), config.getUserId(), config.getUserPassword(), null, null, this,
                    null, null, null, this);
            // 注册监听器
            ArrowClient.registerListener(CTX, receiver);
        }
    }

    //注册联系人列表更新接受广播
    private void registerRefreshReceiver(){
        if (refreshReceiver == null) {
            // One receiver, given this fragment, is registered for both the friend-list and the
            // remark-name broadcasts and is removed with a single call in onDestroy.
            refreshReceiver = new RefreshReceiver(this);
            RefreshReceiverUtils.registerFriendListReceiver(CTX, refreshReceiver);
            RefreshReceiverUtils.registerModifyMarkNameReceiver(CTX, refreshReceiver);
        }
    }

    private void getFriendList() {
        // 先处理本地数据库
            try {
                // Cleared in place rather than reassigned, since the adapter holds this same
                // object; an empty store therefore ends with an empty list and the no-friend
                // notice shown.
                list.clear();
                List<UserDbInfo> friendList = UserMemoryManager.instance().loadFriendList(CTX, getCurrentUserId());
                if (friendList != null && friendList.size() > 0) {
                    contactNoLinear.setVisibility(View.GONE);
                    for (UserDbInfo friendInfo : friendList) {
                        // Only these six fields are copied from the stored record into the row
                        // model the adapter reads.
                        ResultOfGetFriends.FriendInfo friend = new ResultOfGetFriends.FriendInfo();
                        friend.setUserId(friendInfo.getUserId());
                        friend.setRemarkName(friendInfo.getRemarkName());
                        friend.setUserIcon(friendInfo.getUserIcon());
                        friend.setInitial(friendInfo.getInitial());
                        friend.setUserName(friendInfo.getUserName());
                        friend.setUserLoginName(friendInfo.getUserLoginName());
                        list.add(friend);
                    }
                    if (list.size() > 0) {
                        FirstLetterUtil.SortList<ResultOfGetFriends.FriendInfo> sortList = new FirstLetterUtil.SortList<ResultOfGetFriends.FriendInfo>();
                        // Sorted through the library using the getInitial accessor;
                        // ContactAdapter's letter lookup relies on rows with the same initial
                        // being next to each other.
                        sortList.Sort(list, "getInitial", "no");
                    }
                } else if(friendList == null || friendList.size() == 0) {
                    contactNoLinear.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    return;
                }
                //筛选掉登录名为空的好友
                Iterator<ResultOfGetFriends.FriendInfo> iterator = list.iterator();
                while (iterator.hasNext()){
                    if(StringUtils.isEmpty(iterator.next().getUserLoginName())){
                        iterator.remove();
                    }
                }
                adapter.notifyDataSetChanged();
            } catch (ServiceNotBindException e) {
                e.printStackTrace();
                // Stops a pull-to-refresh in progress, since the reload could not read the store.
                conactListView.stopRefresh();
            }
        }

    /**
     * Asks the server to delete one friend, wrapping the id in a single-element list for
     * delFriend. On result code 0 it deletes all local chat with each id, logging any
     * ServiceNotBindException and going on. It then broadcasts the action refresh_contact_list for
     * receivers of that action.
     */
    private void deleteFriend(final int friendId){
        DeleteFriendHttpRequest deleteFriendHttpRequest = new DeleteFriendHttpRequest(CTX);
        deleteFriendHttpRequest.setCurrentUserId(getCurrentUserId());
        final List<Integer> ids = new ArrayList<Integer>();
        ids.add(friendId);
        ArrowClient.FriendOperator.delFriend(CTX, deleteFriendHttpRequest, ids, new ArrowHttpProcessListener<BaseResBean>() {
            @Override
            public void onSuccess(BaseResBean result) {
                if(result.getCode()== 0){
                    MessageManager messageManager = MessageManager.instance();
                    for(int id : ids){
                        try {
                            messageManager.deleteAllChat(CTX, getCurrentUserId(), id, true);
                        } catch (ServiceNotBindException e) {
                            e.printStackTrace();
                        }
                    }
                    Intent intent = new Intent();
                    intent.setAction("refresh_contact_list");
                    getActivity().sendBroadcast(intent);
                }
            }
        });
    }

    //Item监听器
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Header rows are not adapter items and report id -1, so they are skipped;
            // ContactAdapter's ids are row positions, which are never negative.
            if (id > -1) {
                    // Subtracting 4 turns the list view position, which counts the rows above the
                    // friends, into an index of list; e.g. clicked position 5 reads list entry 1.
                    ResultOfGetFriends.FriendInfo result = list.get(position - 4);
                    if(contactFragCallBack != null){
                        contactFragCallBack.contactFragItemClickCallBack(result);
                    }
            }
        }
    };

    private void initAdapterData() {
        list = new ArrayList<ResultOfGetFriends.FriendInfo>();
        adapter = new ContactAdapter(CTX, list);
        conactListView.setAdapter(adapter);
        conactListView.setOnItemClickListener(itemListener);
    }

    private void showFriendNotifyPoint(){
         // Stays 0 when the service is not bound, so the badge callback is still given a count.
         long unReadFriendNotifyCount = 0;
        try {
            unReadFriendNotifyCount = NotifyManager.instance().getUnReadFriendNotifyCount(CTX, getCurrentUserId());
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
        if(contactUnReadInterfac != null) {
            contactUnReadInterfac.callContactUnRead(unReadFriendNotifyCount);
        }
    }

    //各种点击监听
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the clicked view's id is forwarded. Telling search, group, department,
            // validation and group-text clicks apart is left to the callback, and with no callback
            // set, clicks do nothing.
            int id = view.getId();
            if(contactFragCallBack != null){
                contactFragCallBack.contactFragClickCallBack(id);
            }
        }
    };

    private void initHeadView() {
        // A fresh LinearLayout is passed as root, so LayoutInflater attaches the inflated layout
        // to it and returns that wrapper. That is why the result can be cast to LinearLayout and
        // its children are still found with findViewById.
        searchHeadView = (LinearLayout) LayoutInflater.from(CTX).inflate(
                R.layout.search_headview, new LinearLayout(CTX));
        friendGroupHeadView = (LinearLayout)  LayoutInflater.from(getActivity()).inflate(R.layout.contact_head_view_layout, new LinearLayout(CTX));
        contactNoFriendLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.contact_no_friend_layout, new LinearLayout(CTX));
        groupHeadView = LayoutInflater.from(CTX).inflate(R.layout.group_dian_head_view,new LinearLayout(CTX));

        groupTxt = (TextView) groupHeadView.findViewById(R.id.groupTxt);
        searchLinear = (LinearLayout) searchHeadView.findViewById(R.id.search_Linear);
        contactNoLinear = (LinearLayout) contactNoFriendLayout.findViewById(R.id.contactNoLinear);
        myGroupLinear = (LinearLayout) friendGroupHeadView.findViewById(R.id.myGroupLinear);
        departmentLinear = (LinearLayout) friendGroupHeadView.findViewById(R.id.departmentLinear);
        validationFriendILinear = (LinearLayout) friendGroupHeadView.findViewById(R.id.validationFriendILinear);
        validationFriendImage = (BGABadgeImageView) friendGroupHeadView.findViewById(R.id.validationFriendImage);
        groupNotifyImage = (BGABadgeImageView) friendGroupHeadView.findViewById(R.id.groupNotifyImage);
        departmentNotifyImage = (BGABadgeImageView) friendGroupHeadView.findViewById(R.id.departmentNotifyImage);
        searchLinear.setOnClickListener(listener);
        myGroupLinear.setOnClickListener(listener);
        departmentLinear.setOnClickListener(listener);
        validationFriendILinear.setOnClickListener(listener);
        groupTxt.setOnClickListener(listener);
    }

    private void initListView() {
        // Headers go in this order (search, group, no-friend notice), and the friend rows follow
        // them.
        conactListView.addHeaderView(searchHeadView);
        conactListView.addHeaderView(groupHeadView);
        conactListView.addHeaderView(contactNoFriendLayout);
        conactListView.setPullRefreshEnable(true);
        // Load-more is enabled, but onLoadMore stops it at once because the whole list is read in
        // one go.
        conactListView.setPullLoadEnable(true);
        conactListView.setXListViewListener(this);
        conactListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected Context initContext() {
        return getActivity();
    }

    @Override
    protected boolean isInvalidateView() {
        return true;
    }

    @Override
    public void onRefresh() {
        // The reload runs synchronously here; the spinner is then held for 500 ms by a Handler
        // bound to the calling thread's looper before stopRefresh.
        getFriendList();
        conactListView.setSuccess();
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                conactListView.stopRefresh();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        conactListView.stopLoadMore();
    }



    @Override
    public void onGroupNotifyUpdateCallBack() {

    }

    @Override
    public void onNotifyDeleteCallBack() {
        // Deleting a notice changes the unread count, so only the badge is recomputed, not the
        // list.
        showFriendNotifyPoint();
    }

    @Override
    public void onNotifyUpdateCallBack() {

    }

    @Override
    public void onResultOfAddFriendsRequest(ResultOfAddFriendsRequest request) {
        // Add-friend results reload the whole list from the local store.
        getFriendList();
    }

    @Override
    public void onResultOfAddFriendsResponse(ResultOfAddFriendsResponse response) {
        getFriendList();
    }

    @Override
    public void onAddFriendsRequest(AddFriendsRequest request) {

    }

    @Override
    public void onAddFriendsResponse(AddFriendsResponse response) {

    }

    @Override
    public void onDeleteFriendRequest(DeleteFriendsRequest request) {
        getFriendList();
    }

    @Override
    public void onFriendNotifyUpdateCallBack() {
        showFriendNotifyPoint();
    }

    public ContactUnReadInterfac getContactUnReadInterfac() {
        return contactUnReadInterfac;
    }

    public void setContactUnReadInterfac(ContactUnReadInterfac contactUnReadInterfac) {
        this.contactUnReadInterfac = contactUnReadInterfac;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered and its field nulled, so the null guards in initIMReceiver
        // and registerRefreshReceiver would register again after a new initView.
        if (receiver != null) {
            ArrowClient.unRegisteListener(CTX, receiver);
            receiver = null;
        }
        if (refreshReceiver != null) {
            RefreshReceiverUtils.unRegisterRefreshReceiver(CTX, refreshReceiver);
            refreshReceiver = null;
        }
    }

    @Override
    public void onFriendListUpdateCallBack() {
        getFriendList();
    }

    @Override
    public void onFriendRemarkUpdateCallBack() {
        // Remark names are the preferred row title, so a remark change also reloads the full list.
        getFriendList();
    }

    @Override
    public void onFriendMarkNameCallback() {
        getFriendList();
    }
}
