/*
 * Builds the header row and the list once in initView, then keeps them in step with the local IM
 * store along one path: every trigger ends in refresh(), which reloads the groups into the shared
 * list and recounts unread group notifications. isBinded becomes true only when
 * ArrowClient.bindService reports success. Resume and broadcast refreshes wait for it, because the
 * store calls may throw ServiceNotBindException before then. The store's own notify callbacks
 * refresh without that check and fall back on the catch blocks. The IM listener and both receivers
 * are registered in initView and released in onDestroy, each nulled so a second registration or
 * release is skipped.
 */
package com.belritia.xxjcy.model.IM;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.ArrowIMNotifyDbListener;
import com.belritia.arrow.core.MessageReceiver;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.GroupMemoryManager;
import com.belritia.arrow.core.buf.db.NotifyManager;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.im.kit.common.broadcast.interfac.IGroupListUpdateListener;
import com.belritia.im.kit.model.chat.ArrowChatBean;
import com.belritia.im.kit.module.chat.other.ArrowChatIntent;
import com.belritia.im.kit.module.session.interfac.RefreshNotifyButtonListener;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseFragment;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.common.broadcastreceiver.IRefreshWithDataListener;
import com.belritia.xxjcy.common.broadcastreceiver.RefreshReceiver;
import com.belritia.xxjcy.common.broadcastreceiver.RefreshReceiverUtils;
import com.belritia.xxjcy.model.IM.adapter.GroupListAdapter;
import com.belritia.xxjcy.model.IM.common.ChatGroupAct;
import com.belritia.xxjcy.model.IM.group.notify.GroupNotifyAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群组: the second tab of IMMainAct. A "群通知" row (unread count, opens GroupNotifyAct) above
 * the current user's groups from the local IM store; a group row opens its chat. Whether unread
 * group notifications exist goes to RefreshNotifyButtonListener.onRefreshGroupList. Reloads when
 * the IM service binds, on resume, on group notify changes in the store and on the group list
 * broadcasts (refresh_group_list, refresh_main_im, action_group_list_update).
 */
public class MyGroupFrag extends BaseFragment implements ArrowIMNotifyDbListener, IGroupListUpdateListener,
        IRefreshWithDataListener {

    private ListView myGroupListView;
    private TextView myGroupNotifyNumTxt;
    private TextView myGroupNoDataTxt;
    /**
     * The adapter keeps this list itself; it is only cleared and refilled.
     */
    private final List<GroupDbInfo> list = new ArrayList<GroupDbInfo>();
    private GroupListAdapter adapter;
    /**
     * Set by the host and may stay null; then refreshNotify only updates the badge.
     */
    private RefreshNotifyButtonListener refreshNotifyButtonListener;
    /**
     * Created once in initIMReceiver with only its last listener argument given, this fragment, so
     * the store's notify callbacks below reach this screen.
     */
    private MessageReceiver receiver;
    /** refresh_group_list / refresh_main_im (sent with Context.sendBroadcast) */
    private RefreshReceiver refreshReceiver;
    /** action_group_list_update (sent through LocalBroadcastManager) */
    private RefreshReceiver groupListReceiver;
    /**
     * Set only from the bind callback and never reset, so after the first successful bind every
     * gated trigger refreshes.
     */
    private boolean isBinded = false;

    public void setRefreshNotifyButtonListener(RefreshNotifyButtonListener refreshNotifyButtonListener) {
        this.refreshNotifyButtonListener = refreshNotifyButtonListener;
    }

    @Override
    protected int getContentViewID() {
        return R.layout.my_group_frag;
    }

    @Override
    protected boolean isInvalidateView() {
        return true;
    }

    @Override
    protected Context initContext() {
        return getActivity();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        myGroupListView = (ListView) view.findViewById(R.id.myGroupListView);
        // With a non-null root, the two-argument inflate attaches the layout to that new
        // LinearLayout and returns it, so headView is the wrapper and the lookups below search
        // inside it.
        View headView = LayoutInflater.from(CTX).inflate(R.layout.my_group_frag_head, new LinearLayout(CTX));
        myGroupNotifyNumTxt = (TextView) headView.findViewById(R.id.myGroupNotifyNumTxt);
        myGroupNoDataTxt = (TextView) headView.findViewById(R.id.myGroupNoDataTxt);
        headView.findViewById(R.id.myGroupNotifyLinear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CTX, GroupNotifyAct.class));
            }
        });
        // The header takes list position 0, which itemListener subtracts. It is added before
        // setAdapter, which older ListView versions require.
        myGroupListView.addHeaderView(headView);
        adapter = new GroupListAdapter(CTX, list);
        myGroupListView.setAdapter(adapter);
        myGroupListView.setOnItemClickListener(itemListener);

        // Nothing is loaded until onSuccess, which is also the first refresh; on onFaild the list
        // stays empty and isBinded stays false, so the gated triggers stay idle.
        ArrowClient.bindService(CTX, new ProcessListener() {
            @Override
            public void onSuccess() {
                isBinded = true;
                refresh();
            }

            @Override
            public void onFaild() {
            }
        });
        initIMReceiver();
        registerRefreshReceiver();
    }

    private void initIMReceiver() {
        if (receiver == null) {
            ArrowIMConfig config = new ArrowIMConfig(CTX);
            receiver = new MessageReceiver(config.getAppId(), config.getUserId(), config.getUserPassword(),
                    null, null, null, null, null, null, this);
            ArrowClient.registerListener(CTX, receiver);
        }
    }

    private void registerRefreshReceiver() {
        if (refreshReceiver == null) {
            refreshReceiver = new RefreshReceiver(CTX, this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("refresh_group_list");
            intentFilter.addAction("refresh_main_im");
            // Registered on CTX, so onDestroy must unregister it with the same context.
            CTX.registerReceiver(refreshReceiver, intentFilter);
        }
        if (groupListReceiver == null) {
            groupListReceiver = new RefreshReceiver();
            groupListReceiver.setGroupListUpdateListener(this);
            RefreshReceiverUtils.registerGroupListUpdateReceiver(CTX, groupListReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from GroupNotifyAct or a group chat: notifies may be read, groups left.
        if (isBinded) {
            refresh();
        }
    }

    /**
     * Groups first, then the notify count; each half returns early on its own failure, so one part
     * of the screen can update while the other does not.
     */
    private void refresh() {
        loadGroupList();
        refreshNotify();
    }

    /**
     * Reloads the groups (discussion groups when SystemConfig.isDiscuss()) from the local store.
     */
    private void loadGroupList() {
        // Skips calls that arrive before initView has built the adapter.
        if (CTX == null || adapter == null) {
            return;
        }
        // 1: 讨论组, 2: 群
        int groupType = SystemConfig.isDiscuss() ? 1 : 2;
        try {
            List<GroupDbInfo> groups = GroupMemoryManager.instance().loadUserGroupList(CTX, getCurrentUserId(), true,
                    groupType);
            // The list is cleared only after the load returns, so a ServiceNotBindException leaves
            // the previous rows and the no-data text as they were.
            list.clear();
            // A null result leaves the list empty, which shows the no-data text.
            if (groups != null) {
                list.addAll(groups);
            }
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
            return;
        }
        // The no-data text lives in the header, so with no groups it shows under the notify row.
        myGroupNoDataTxt.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the number of unread group notifications on the notify row and tells the host whether
     * the tab needs its red point.
     */
    private void refreshNotify() {
        if (CTX == null || myGroupNotifyNumTxt == null) {
            return;
        }
        long count;
        try {
            count = NotifyManager.instance().getUnReadGroupNotifyCount(CTX, getCurrentUserId());
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
            return;
        }
        if (count > 0) {
            // Caps the badge text: a count of 5 shows "5", and 100 shows "99+".
            myGroupNotifyNumTxt.setText(count > 99 ? "99+" : String.valueOf(count));
            myGroupNotifyNumTxt.setVisibility(View.VISIBLE);
        } else {
            myGroupNotifyNumTxt.setVisibility(View.GONE);
        }
        if (refreshNotifyButtonListener != null) {
            // Called on every refresh, with false when the count is 0, so the host can also clear
            // the tab's red point.
            refreshNotifyButtonListener.onRefreshGroupList(count > 0);
        }
    }

    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The notify header shifts the group rows by one.
            int index = position - myGroupListView.getHeaderViewsCount();
            // Drops taps on the header itself (index -1) and positions past the end of the list.
            if (index < 0 || index >= list.size()) {
                return;
            }
            GroupDbInfo info = list.get(index);
            ArrowChatBean arrowChatBean = new ArrowChatBean(false);
            arrowChatBean.setTargetId(info.getGroupId());
            arrowChatBean.setTargetName(info.getGroupName());
            // Opens ChatGroupAct with the group's id and name as the chat target.
            ArrowChatIntent arrowChatIntent = new ArrowChatIntent(CTX, ChatGroupAct.class, arrowChatBean);
            startActivity(arrowChatIntent.getIntent());
        }
    };

    @Override
    public void refreshWithData(Object... params) {
        if (isBinded) {
            refresh();
        }
    }

    @Override
    public void onGroupListUpdateCallBack() {
        if (isBinded) {
            refresh();
        }
    }

    /**
     * These store callbacks refresh without the isBinded check; before a bind the store calls end
     * in the catch blocks and the screen keeps what it shows.
     */
    @Override
    public void onNotifyUpdateCallBack() {
        refresh();
    }

    /**
     * Friend notifications do not change this tab.
     */
    @Override
    public void onFriendNotifyUpdateCallBack() {
    }

    @Override
    public void onGroupNotifyUpdateCallBack() {
        refresh();
    }

    @Override
    public void onNotifyDeleteCallBack() {
        refresh();
    }

    @Override
    public void onDestroy() {
        // Each release runs only for a registration that was made, since
        // Context.unregisterReceiver throws for a receiver it does not know.
        if (receiver != null) {
            ArrowClient.unRegisteListener(CTX, receiver);
            receiver = null;
        }
        if (refreshReceiver != null) {
            CTX.unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        if (groupListReceiver != null) {
            RefreshReceiverUtils.unRegisterRefreshReceiver(CTX, groupListReceiver);
            groupListReceiver = null;
        }
        super.onDestroy();
    }
}
