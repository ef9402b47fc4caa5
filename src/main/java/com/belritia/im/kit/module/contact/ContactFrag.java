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
import com.belritia.im.kit.widget.view.CommonInfoNoDataView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactFrag extends ArrowIMBaseFragment implements PullToRefreshListView.IXListViewListener, ArrowIMFriendListener, ArrowIMNotifyDbListener, IFriendListUpdateListener, IModifyFriendMarkNameListener {
    private PullToRefreshListView conactListView;
    private ContactAdapter adapter;
    private List<ResultOfGetFriends.FriendInfo> list = new ArrayList<ResultOfGetFriends.FriendInfo>();
    private LinearLayout searchLinear, contactNoLinear, myGroupLinear, departmentLinear, validationFriendILinear, searchHeadView,
            friendGroupHeadView;
    private BGABadgeImageView validationFriendImage, groupNotifyImage, departmentNotifyImage;
    private MessageReceiver receiver;
    private RefreshReceiver refreshReceiver;
    private SideBar sideBar;
    private TextView dialogTxt;
    private ContactUnReadInterfac contactUnReadInterfac;//联系人未读回调
    private ContactFragCallBack contactFragCallBack;//联系人数据回调
    private CommonInfoNoDataView contactNoFriendLayout;//联系人没有数据时显示的布局

    public void setContactFragCallBack(ContactFragCallBack contactFragCallBack) {
        this.contactFragCallBack = contactFragCallBack;
    }

    @Override
    protected int getContentViewID() {
        return R.layout.contact_frag;
    }

    @Override
    protected void initView(View view) {
        init(view);
        initHeadView();
        initListView();
        initAdapterData();
        sideBar.setTextView(dialogTxt);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched sidebar label is used. A result of -1
                // means no section matches and the list is not moved.
                int position = adapter.getPositionForSection((s).charAt(0));
                if (position != -1) {
                    conactListView.setSelection(position);
                }
            }
        });
        // The managers used below throw ServiceNotBindException until the service is bound. That
        // is why the unread count and the friend list load only after binding succeeds. On failure
        // the list stays empty until a later refresh or friend event.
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
        initIMReceiver();
        registerRefreshReceiver();
    }

    private void init(View view) {
        conactListView = (PullToRefreshListView) view.findViewById(R.id.conactListView);
        sideBar = (SideBar) view.findViewById(R.id.sidebar);
        dialogTxt = (TextView) view.findViewById(R.id.dialogTxt);
    }

    private void initIMReceiver() {
        // The null checks here and in registerRefreshReceiver stop a second initView from
        // registering twice. onDestroy resets both fields to null.
        if (receiver == null) {
            ArrowIMConfig config = new ArrowIMConfig(CTX);
            // This fragment is passed in two listener slots and every other slot is null. Only
            // friend and notify callbacks reach it.
            receiver = new MessageReceiver(config.getAppId(), config.getUserId(), config.getUserPassword(), null, null, this, null, null, null, this);
            ArrowClient.registerListener(CTX, receiver);
        }
    }

    private void registerRefreshReceiver() {
        if (refreshReceiver == null) {
            refreshReceiver = new RefreshReceiver(this);
            RefreshReceiverUtils.registerFriendListReceiver(CTX, refreshReceiver);
            RefreshReceiverUtils.registerModifyMarkNameReceiver(CTX, refreshReceiver);
        }
    }

    /**
     * 获取好友列表
     */
    private void getFriendList() {
        try {
            // Cleared in place rather than replaced so the adapter still sees the same list. If
            // the load below throws, the list stays empty.
            list.clear();
            List<UserDbInfo> friendList = UserMemoryManager.instance().loadFriendList(CTX, getCurrentUserId());
            if (friendList != null && friendList.size() > 0) {
                contactNoLinear.setVisibility(View.GONE);
                for (UserDbInfo info : friendList) {
                    ResultOfGetFriends.FriendInfo friend = new ResultOfGetFriends.FriendInfo();
                    friend.setUserId(info.getUserId());
                    friend.setRemarkName(info.getRemarkName());
                    friend.setUserIcon(info.getUserIcon());
                    friend.setInitial(info.getInitial());
                    friend.setUserName(info.getUserName());
                    friend.setUserLoginName(info.getUserLoginName());
                    list.add(friend);
                }
                if (list.size() > 0) {
                    FirstLetterUtil.SortList<ResultOfGetFriends.FriendInfo> sortList = new FirstLetterUtil.SortList<>();
                    // The sort looks up the getter by its name string, so renaming getInitial on
                    // FriendInfo breaks the ordering without a compile error.
                    sortList.Sort(list, "getInitial", "no");
                }
            } else if (friendList == null || friendList.size() == 0) {
                contactNoLinear.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                return;
            }
            // Friends with no login name are dropped after sorting. Removing through the iterator
            // avoids a ConcurrentModificationException, and the remaining rows keep their sorted
            // order.
            Iterator<ResultOfGetFriends.FriendInfo> it = list.iterator();
            while (it.hasNext()) {
                ResultOfGetFriends.FriendInfo info = it.next();
                if (StringUtils.isEmpty(info.getUserLoginName())) {
                    it.remove();
                }
            }
            adapter.notifyDataSetChanged();
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
            conactListView.stopRefresh();
        }
    }

    private void deleteFriend(int friendId) {
        final List<Integer> ids = new ArrayList<Integer>();
        ids.add(friendId);
        DeleteFriendHttpRequest r = new DeleteFriendHttpRequest(CTX);
        r.setCurrentUserId(getCurrentUserId());
        ArrowClient.FriendOperator.delFriend(CTX, r, ids, new ArrowHttpProcessListener<BaseResBean>() {

            @Override
            public void onSuccess(BaseResBean result) {
                // Only code 0 counts as success. Any other code leaves local chats and the list
                // untouched.
                if (result.getCode() == 0) {//删除成功
                    //删除消息，然后通知移除
                    MessageManager instance = MessageManager.instance();
                    // ids always holds exactly one friend id here.
                    for (int id : ids) {
                        try {
                            instance.deleteAllChat(CTX, getCurrentUserId(), id, true);
                        } catch (ServiceNotBindException e) {
                            e.printStackTrace();
                        }
                    }
                    // The list is not reloaded here. It depends on other receivers picking up this
                    // action.
                    Intent intent = new Intent();
                    intent.setAction("refresh_contact_list");
                    getActivity().sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * 初始化默认adapter数据
     */
    private void initAdapterData() {
        // The adapter keeps this exact list instance. getFriendList only clears and refills it in
        // place, so assigning a new list anywhere else would leave the adapter showing stale rows.
        list = new ArrayList<ResultOfGetFriends.FriendInfo>();
        adapter = new ContactAdapter(CTX, list);
        conactListView.setAdapter(adapter);
        conactListView.setOnItemClickListener(itemListener);
    }

    private void showFriendNotifyPoint() {
        // If the service is not bound, the count stays 0 and is still reported, which clears any
        // badge.
        long count = 0;
        try {
            count = NotifyManager.instance().getUnReadFriendNotifyCount(CTX, getCurrentUserId());
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
        }
        if (contactUnReadInterfac != null) {
            contactUnReadInterfac.callContactUnRead(count);
        }
    }

    private void initHeadView() {
        // inflate with a non-null root attaches the layout to that root and returns the root. The
        // header is therefore the wrapping LinearLayout, and the lookups below search inside it.
        searchHeadView = (LinearLayout) LayoutInflater.from(CTX).inflate(R.layout.search_headview, new LinearLayout(CTX));
        friendGroupHeadView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.contact_head_view_layout, new LinearLayout(CTX));
        contactNoFriendLayout = new CommonInfoNoDataView(CTX, R.string.add_friend_word, R.drawable.beingchat_gray);
        searchLinear = (LinearLayout) searchHeadView.findViewById(R.id.search_Linear);
        contactNoLinear = (LinearLayout) contactNoFriendLayout.findViewById(R.id.notifyNoLinear);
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
    }

    private void initListView() {
        conactListView.addHeaderView(searchHeadView);
        conactListView.addHeaderView(friendGroupHeadView);
        // The no-data layout is a permanent header. It is shown or hidden through contactNoLinear
        // and always counts toward the row offset in itemListener.
        conactListView.addHeaderView(contactNoFriendLayout);
        conactListView.setPullRefreshEnable(true);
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
        getFriendList();
        conactListView.setSuccess();
        // getFriendList runs synchronously. The 500 ms delay only keeps the pull header visible
        // briefly before it closes.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                conactListView.stopRefresh();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // All friends are loaded at once, so load-more ends right away.
        conactListView.stopLoadMore();
    }

    @Override
    public void onFriendNotifyUpdateCallBack() {
        showFriendNotifyPoint();
    }

    @Override
    public void onGroupNotifyUpdateCallBack() {
    }

    @Override
    public void onNotifyDeleteCallBack() {
        showFriendNotifyPoint();
    }

    @Override
    public void onNotifyUpdateCallBack() {
    }

    @Override
    public void onResultOfAddFriendsRequest(ResultOfAddFriendsRequest request) {
        // Every friend change reloads the whole list from the local friend store. No single row is
        // patched.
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

    public ContactUnReadInterfac getContactUnReadInterfac() {
        return contactUnReadInterfac;
    }

    public void setContactUnReadInterfac(ContactUnReadInterfac contactUnReadInterfac) {
        this.contactUnReadInterfac = contactUnReadInterfac;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receivers are removed and nulled so a new view of this fragment can register them
        // again.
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
        getFriendList();
    }

    @Override
    public void onFriendMarkNameCallback() {
        getFriendList();
    }

    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            if (id > -1) {
                // Header rows report an item id of -1, so this check skips taps on them. Friends
                // start four rows down, so adding or removing a header view in initListView must
                // change this offset.
                ResultOfGetFriends.FriendInfo friendInfo = list.get(position - 4);
                if (contactFragCallBack != null) {
                    contactFragCallBack.contactFragItemClickCallBack(friendInfo);
                }
            }
        }

    };
    /*
        联系人页面的点击监听
      */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (contactFragCallBack != null) {
                contactFragCallBack.contactFragClickCallBack(id);
            }
        }
    };

}
