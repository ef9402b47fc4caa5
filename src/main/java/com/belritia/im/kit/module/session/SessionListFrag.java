package com.belritia.im.kit.module.session;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.ArrowIMSessionDbListener;
import com.belritia.arrow.core.MessageReceiver;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.SessionManager;
import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.im.kit.R;
import com.belritia.im.kit.base.ArrowIMBaseFragment;
import com.belritia.im.kit.common.broadcast.RefreshReceiver;
import com.belritia.im.kit.common.broadcast.RefreshReceiverUtils;
import com.belritia.im.kit.common.broadcast.interfac.IRefreshSessionRedPointListener;
import com.belritia.im.kit.common.broadcast.interfac.IUpdateSessionListener;
import com.belritia.im.kit.common.interfaces.SessionFragCallBack;
import com.belritia.im.kit.model.chat.SessionBean;
import com.belritia.im.kit.module.session.interfac.RefreshNotifyButtonListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list: the sessions of the current user from the local IM database, newest
 * state on every session change (SDK session callbacks, the "refresh session list" and "refresh
 * red point" broadcasts). A search header on top reports its taps with its view id
 * (R.id.search_Linear) through SessionFragCallBack.sessionFragClickCallBack; a session row reports
 * its SessionBean through sessionFragItemClickCallBack. Whether any session is unread goes to
 * RefreshNotifyButtonListener.onRefreshSessionList.
 */
public class SessionListFrag extends ArrowIMBaseFragment implements ArrowIMSessionDbListener,
        IUpdateSessionListener, IRefreshSessionRedPointListener {
    private ListView sessionListView;
    private SessionListNewAdapter adapter;
    /**
     * The adapter keeps this list itself; it is only cleared and refilled.
     */
    private final List<SessionBean> list = new ArrayList<SessionBean>();
    private SessionFragCallBack sessionFragCallBack;
    private RefreshNotifyButtonListener refreshNotifyButtonListener;
    private MessageReceiver receiver;
    private RefreshReceiver refreshReceiver;

    public void setSessionFragCallBack(SessionFragCallBack sessionFragCallBack) {
        this.sessionFragCallBack = sessionFragCallBack;
    }

    public void setRefreshNotifyButtonListener(RefreshNotifyButtonListener refreshNotifyButtonListener) {
        this.refreshNotifyButtonListener = refreshNotifyButtonListener;
    }

    @Override
    protected int getContentViewID() {
        return R.layout.session_list_frag;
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
        sessionListView = (ListView) view.findViewById(R.id.sessionListView);
        LinearLayout searchHeadView = (LinearLayout) LayoutInflater.from(CTX).inflate(R.layout.search_headview,
                new LinearLayout(CTX));
        View searchLinear = searchHeadView.findViewById(R.id.search_Linear);
        searchLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionFragCallBack != null) {
                    sessionFragCallBack.sessionFragClickCallBack(v.getId());
                }
            }
        });
        sessionListView.addHeaderView(searchHeadView);
        adapter = new SessionListNewAdapter(CTX, list);
        sessionListView.setAdapter(adapter);
        sessionListView.setOnItemClickListener(itemListener);

        ArrowClient.bindService(CTX, new ProcessListener() {
            @Override
            public void onSuccess() {
                loadSessionList();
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
                    null, null, null, null, null, this);
            ArrowClient.registerListener(CTX, receiver);
        }
    }

    private void registerRefreshReceiver() {
        if (refreshReceiver == null) {
            refreshReceiver = new RefreshReceiver(this);
            RefreshReceiverUtils.registerUpdateSessionReceiver(CTX, refreshReceiver);
            RefreshReceiverUtils.registerRefreshRedPoint(CTX, refreshReceiver);
        }
    }

    /**
     * Reloads the sessions from the local database and updates the red point. Does nothing
     * before the IM service is bound.
     */
    private void loadSessionList() {
        if (CTX == null || adapter == null) {
            return;
        }
        int userId = getCurrentUserId();
        try {
            List<SessionInfo> sessionInfos = SessionManager.instance().loadSessionList(CTX, userId, true, false);
            list.clear();
            list.addAll(SessionBean.toSessionShowBean(CTX, sessionInfos, userId));
        } catch (ServiceNotBindException e) {
            e.printStackTrace();
            return;
        }
        adapter.notifyDataSetChanged();
        refreshRedPoint();
    }

    /**
     * Shows the tab's red point while the database holds unread sessions (shielded groups left
     * out). Does not touch the list, so row views built meanwhile cannot trigger it again.
     */
    private void refreshRedPoint() {
        if (refreshNotifyButtonListener == null || CTX == null) {
            return;
        }
        try {
            long count = SessionManager.instance().getSessionUnreadedCount(CTX, getCurrentUserId(), true, false);
            refreshNotifyButtonListener.onRefreshSessionList(count > 0);
        } catch (Exception e) {
            // ServiceNotBindException before binding; a group session without its group record
            // fails inside the count.
            e.printStackTrace();
        }
    }

    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The search header shifts rows by one; the header's item is not a session.
            Object item = parent.getItemAtPosition(position);
            if (item instanceof SessionBean && sessionFragCallBack != null) {
                sessionFragCallBack.sessionFragItemClickCallBack((SessionBean) item);
            }
        }
    };

    @Override
    public void onSessionUpdateCallBack() {
        loadSessionList();
    }

    @Override
    public void onSessionDeleteCallBack() {
        loadSessionList();
    }

    @Override
    public void onSessionReadStatusUpdateCallBack() {
        loadSessionList();
    }

    @Override
    public void onSessionUpdateFromChatCallBack() {
        loadSessionList();
    }

    @Override
    public void onRefreshRedPoint() {
        refreshRedPoint();
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            ArrowClient.unRegisteListener(CTX, receiver);
            receiver = null;
        }
        if (refreshReceiver != null) {
            RefreshReceiverUtils.unRegisterRefreshReceiver(CTX, refreshReceiver);
            refreshReceiver = null;
        }
        super.onDestroy();
    }
}
