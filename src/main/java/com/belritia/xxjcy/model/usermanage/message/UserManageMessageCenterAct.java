/*
 * Lists messages for the logged-in user page by page, merges each returned page by messageId into
 * one list ordered largest messageId first, and lets the user delete a row by swiping or open its
 * details by tapping. getData fills list, and setData builds the adapter. On the first load that
 * returns rows, setData calls initListView, which attaches the pull, load-more and swipe handlers.
 * Pull to refresh resets pageNo to 0 and load-more advances it, while a failed or empty page steps
 * it back. Broadcasts for "refreshMessageCenter" and "apply_modify_info" trigger a reload from
 * page 0.
 */
package com.belritia.xxjcy.model.usermanage.message;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.CommonAdapter;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.common.ViewHolder;
import com.belritia.xxjcy.common.broadcastreceiver.IRefreshWithDataListener;
import com.belritia.xxjcy.common.broadcastreceiver.RefreshReceiver;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.http.base.ResultBase;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.model.usermanage.http.DeleteMessageListRequest;
import com.belritia.xxjcy.model.usermanage.http.MessageCenterListRequset;
import com.belritia.xxjcy.model.usermanage.http.MessageCenterListResult;
import com.belritia.xxjcy.model.usermanage.http.MessageCenterListResult.MessageCenterList;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.PullToRefreshSwipeMenuListView;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.swipemenulistview.SwipeMenu;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.swipemenulistview.SwipeMenuCreator;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.swipemenulistview.SwipeMenuItem;
import com.belritia.xxjcy.utils.DensityUtils;
import com.belritia.xxjcy.utils.SkipUtils;
import com.belritia.xxjcy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

public class UserManageMessageCenterAct extends BaseActivity implements PullToRefreshSwipeMenuListView.IXListViewListener
        , IRefreshWithDataListener {
    @ViewInject(R.id.listView)
    private PullToRefreshSwipeMenuListView listView;
    /**
     * Stays null until a load returns rows, and initListView runs only then, so until that happens
     * the list view has no pull, load-more or swipe handlers.
     */
    private CommonAdapter<MessageCenterList> adapter;
    /**
     * The adapter's backing list: it is cleared and refilled in place, never reassigned, so the
     * adapter created over it keeps seeing every change.
     */
    private List<MessageCenterList> list;
    /**
     * Zero-based page index, sent with a page size of 10; as an int field it starts at 0.
     */
    private int pageNo;

    private RefreshReceiver refreshReceiver;

    @Override
    protected int getContentViewID() {
        return R.layout.user_manage_message_center_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setActTitle(CTX.getString(R.string.messageCenter_userManage));
        topBar.setcancleArrow(true);
        list = new ArrayList<>();
        getData();
        initClick();

        // RefreshReceiver gets this activity as its listener; the filter built below is registered
        // here and unregistered in onDestroy, so the two stay paired.
        refreshReceiver = new RefreshReceiver(CTX, this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refreshMessageCenter");
        intentFilter.addAction("apply_modify_info");
        registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void refreshWithData(Object... objects) {
        super.refreshWithData(objects);
        // Any matching broadcast reloads from page 0; the objects passed in are not used here.
        onRefresh();
    }

    private void getData() {
        showProgressDialog();
        MessageCenterListRequset r = new MessageCenterListRequset(CTX);
        r.setUserId(LoginOperate.getUserId(CTX));
        r.setPageSize(10);
        r.setPageNo(pageNo);
        String url = SystemConfig.instance().getJishouUrl();
        // The progress dialog shown above is dismissed at the end of the success callback on every
        // branch, and in the failure callback.
        HttpProcessor.executePost(CTX, url, r, MessageCenterListResult.class, new HttpListener<MessageCenterListResult>() {
            @Override
            public void onSuccess(MessageCenterListResult bean) {
                if (bean.getCode() == 1) {
                    if (bean.getDatas() != null && bean.getDatas().size() != 0) {
                        // Each non-empty page is merged by messageId into the rows already shown,
                        // so pages accumulate. An empty page only shows a toast and leaves the
                        // list as it was.
                        // Merged before the clear: the adapter's rows are this same list.
                        List<MessageCenterList> merged = updateData(adapter != null ? adapter.getmDatas()
                                : new ArrayList<MessageCenterList>(), bean.getDatas());
                        list.clear();
                        list.addAll(merged);
                        // With false, equal messageIds would fall back to ascending userId, but
                        // updateData already made the ids unique, so the order here is simply
                        // largest messageId first.
                        sortData(list, false);
                        setData();
                    } else {
                        // Stepping back undoes the increment from onLoadMore, so the next
                        // load-more asks for the same page again; e.g. if page 3 returns nothing,
                        // pageNo drops to 2 and the next pull requests 3 once more. At 0 it stays
                        // 0.
                        if (pageNo > 0) pageNo--;
                        ToastUtil.showShort(CTX, "暂无数据！");
                    }
                } else {
                    // Same rollback as for an empty page, so a server error does not skip a page.
                    if (pageNo > 0) pageNo--;
                    ToastUtil.showShort(CTX, "服务器异常！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // Same rollback on a network failure.
                if (pageNo > 0) pageNo--;
                ToastUtil.showShort(CTX, "服务器异常！");
                dismissProgressDialog();
            }
        });
    }

    private void setData() {
        // The adapter is built over list on the first successful load and notified on later ones,
        // so deleteMessage can change list and just notify this adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        // Each row shows the real name followed by fixed text; the rest of convert chooses the
        // unread marker and the status label.
        adapter = new CommonAdapter<MessageCenterList>(CTX, list, R.layout.user_manage_message_center_item) {
            @Override
            public void convert(ViewHolder helper, MessageCenterList bean) {
                helper.setText(R.id.contentTxt, bean.getRealName() + "申请修改个人资料");
                // isRead 1 shows the red marker and 2 hides it; any other value leaves the
                // marker's visibility as it was.
                if (bean.getIsRead() == 1)
                    helper.setViewVis(R.id.redTxt, true);
                else if (bean.getIsRead() == 2)
                    helper.setViewVis(R.id.redTxt, false);
                // messageStatue 1 gets a black label; any other value gets the red one.
                if (bean.getMessageStatue() == 1) {
                    helper.setText(R.id.messageType, "查看详情");
                    helper.setTextColor(CTX, R.id.messageType, R.color.black);
                } else {
                    helper.setText(R.id.messageType, "已审核");
                    helper.setTextColor(CTX, R.id.messageType, R.color.red);
                }
            }
        };

        initListView();
    }

    private void initListView() {
        // Both gestures reach onRefresh and onLoadMore through the listener set on the next line.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setAdapter(adapter);


        // Each row's swipe menu has exactly one item, 80 dp wide converted to pixels, which is why
        // index 0 is the only case handled below.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        CTX);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF0,
                        0x85, 0x19)));
                deleteItem.setWidth(DensityUtils.dip2px(CTX, 80));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);
        // swipe menu item clicks: index 0 is the delete item
        listView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        deleteMessage(position);
                        break;
                }
            }
        });
    }

    private void deleteMessage(final int position) {
        DeleteMessageListRequest r = new DeleteMessageListRequest(CTX);
        // The row with the same messageId is removed once the server confirms, so list and
        // adapter stay in step.
        final int messageId = list.get(position).getMessageId();
        // The row is found later by this id, not by position, because a reload that merges and
        // re-sorts list while the request runs can move it.
        r.setMessageId(messageId);
        r.setUserId(LoginOperate.getUserId(CTX));
        String url = SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, r, ResultBase.class, new HttpListener<ResultBase>() {
            @Override
            public void onSuccess(ResultBase bean) {
                if (bean.getCode() == 1) {
                    // Only the first row with the id is removed; if none matches, list is
                    // unchanged and the adapter is notified anyway.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getMessageId() == messageId) {
                            list.remove(i);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else
                    ToastUtil.showShort(CTX, "删除失败！");
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                ToastUtil.showShort(CTX, "网络异常，删除失败！");
            }
        });
    }

    private void initClick() {
        listView.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // ListView reports id -1 for header or footer rows, so only adapter rows pass, and
            // taps are ignored while listView reports a swipe menu. The row is read at position -
            // 1, so click position 1 maps to list index 0.
            if (id > -1 && !listView.isHasSwipeMenu()) {
                // For an unread message, the unread count is decremented and "check_unread" is
                // broadcast before the detail screen opens.
                if (list.get(position - 1).getIsRead() == 1) {
                    LoginOperate.reduceUserManagerNum(CTX);
                    Intent intentReduce = new Intent();
                    intentReduce.setAction("check_unread");
                    CTX.sendBroadcast(intentReduce);
                }

                // The detail screen reads the messageId from the "targetId" extra and shows
                // "targetName" after its applicant label.
                Intent intent = new Intent(CTX, UserManageMessageDetailAct.class);
                intent.putExtra("targetName", list.get(position - 1).getRealName());
                intent.putExtra("targetId", list.get(position - 1).getMessageId());
                SkipUtils.skip(CTX, intent, false);
            }
        }
    };

    /**
     * Merges two lists keyed by messageId. Entries from data replace local ones with the same id,
     * and SparseArray returns values in ascending key order. Example: local ids [5, 3] and new ids
     * [3, 8] give [3 (new entry), 5, 8]. Two empty inputs give an empty list.
     */
    public static List<MessageCenterList> updateData(List<MessageCenterList> localdata, List<MessageCenterList> data) {
        SparseArray<MessageCenterList> tmp = new SparseArray<MessageCenterList>();
        for (MessageCenterList i : localdata) {
            tmp.put(i.getMessageId(), i);
        }
        for (MessageCenterList i : data) {
            tmp.put(i.getMessageId(), i);
        }
        List<MessageCenterList> result = new ArrayList<MessageCenterList>();
        int nsize = tmp.size();
        for (int i = 0; i < nsize; i++) {
            MessageCenterList t = tmp.valueAt(i);
            result.add(t);
        }
        return result;
    }

    /**
     * Sorts in place with messageId descending whatever isDesc is; isDesc only orders entries with
     * equal messageId, by userId ascending when false and descending when true. Example: ids 3, 8,
     * 5 sort to 8, 5, 3.
     */
    public static void sortData(List<MessageCenterList> data, final boolean isDesc) {
        Collections.sort(data, new Comparator<MessageCenterList>() {
            @Override
            public int compare(MessageCenterList d1, MessageCenterList d2) {
                // Boxed as Long so compareTo yields the order directly instead of subtracting
                // ints.
                Long l1 = (long) d1.getMessageId(), l2 = (long) (d2.getMessageId());
                if (l2.compareTo(l1) == 0) {
                    if (!isDesc) {
                        l2 = (long) d1.getUserId();
                        l1 = (long) d2.getUserId();
                    } else {
                        l1 = (long) d1.getUserId();
                        l2 = (long) d2.getUserId();
                    }
                }
                return l2.compareTo(l1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onRefresh() {
        // Page 0 is fetched again, but getData merges it into the rows already shown, so rows
        // loaded from later pages remain.
        pageNo = 0;
        getData();
        // stopRefresh runs as soon as the request is sent rather than when it answers; the
        // progress dialog covers the wait.
        listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; getData steps it back if the page fails or comes back
        // empty.
        pageNo++;
        getData();
        listView.stopLoadMore();
    }

}
