/*
 * Activity that shows the current user's check feedback items as a paged list with
 * pull-to-refresh, swipe-to-delete, tap-to-open-detail and a search entry. initView registers a
 * broadcast receiver, wires listeners and loads page 0 through getData. Each successful page is
 * merged by infoId into the rows already shown (updateData), re-sorted (sortData), and then either
 * builds the adapter once (setData, initListView) or refreshes it. The pageNo field is shared:
 * onRefresh resets it, onLoadMore advances it, and getData rolls it back on an empty page or a
 * failure. A deletion posts to the server, adjusts the stored unread count, removes the row and
 * reloads.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.feedback;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.CommonAdapter;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.common.ViewHolder;
import com.belritia.xxjcy.common.broadcastreceiver.RefreshReceiver;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.http.base.ResultBase;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.DeleteCheckBackListRequest;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.ProcuratorialInfoFeedbackListRequest;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.ProcuratorialInfoFeedbackListResult;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.PullToRefreshSwipeMenuListView;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.swipemenulistview.SwipeMenu;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.swipemenulistview.SwipeMenuCreator;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.swipemenulistview.SwipeMenuItem;
import com.belritia.xxjcy.utils.DateUtil;
import com.belritia.xxjcy.utils.DensityUtils;
import com.belritia.xxjcy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

/**
 * Pull gestures arrive through IXListViewListener (onRefresh, onLoadMore) and the search bar tap
 * through View.OnClickListener.
 */
public class CheckFeedbackListAct extends BaseActivity implements PullToRefreshSwipeMenuListView.IXListViewListener,View.OnClickListener {
    @ViewInject(R.id.xlv)
    private PullToRefreshSwipeMenuListView xlv;
    /**
     * Stays null until the first successful non-empty page arrives; getData uses that null check
     * to choose between building the adapter and notifying it.
     */
    private CommonAdapter adapter;
    /**
     * This same list object is handed to the adapter in setData, so getData refills it in place
     * with clear and addAll instead of replacing the reference.
     */
    private List<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList> list;
    /**
     * Zero-based page index sent with each request; it starts at 0.
     */
    private int pageNo;

    @Override
    protected int getContentViewID() {
        return R.layout.choose_feedback_info_list_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setActTitle(R.string.check_feedback_list_title);
        topBar.setcancleArrow(true);
        list = new ArrayList<>();
        // Registered for both actions here and unregistered in onDestroy; refreshWithData in this
        // class reloads the current page.
        refreshReceiver = new RefreshReceiver(CTX, this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refreshfeedbacklist");
        intentFilter.addAction("jishou_notify_check");
        registerReceiver(refreshReceiver, intentFilter);
        xlv.setOnItemClickListener(itemClickListener);
        setListener();
        getData();
    }

    private void getData() {
        ProcuratorialInfoFeedbackListRequest request = new ProcuratorialInfoFeedbackListRequest(CTX);
        request.setUserId(LoginOperate.getUserId(CTX));
        request.setPageNo(pageNo);
        request.setPageSize(10);
        String url = SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, request, ProcuratorialInfoFeedbackListResult.class, new HttpListener<ProcuratorialInfoFeedbackListResult>() {
            @Override
            public void onSuccess(ProcuratorialInfoFeedbackListResult bean) {
                // Only code 1 is handled; any other code changes neither the list nor pageNo and
                // shows no message.
                if (bean.getCode() == 1) {
                    if (bean.getDatas() == null || bean.getDatas().size() == 0) {
                        // An empty page undoes the increment from onLoadMore so the next load asks
                        // for the same page again, for example 3 goes back to 2. The floor is 0.
                        if (pageNo > 0) {
                            pageNo--;
                        }
                    } else {
                        List<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList> temp = new ArrayList<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList>();
                        // Merging with the adapter's current rows keeps the earlier pages visible.
                        // Even on a refresh with pageNo 0, old rows stay, and only rows with a
                        // matching infoId are replaced by the server copy.
                        if (adapter != null) {
                            // 更新数据
                            temp.addAll(updateData(adapter.getmDatas(), bean.getDatas()));
                            list.clear();
                            list.addAll(temp);
                        } else {
                            // 设置分页数据
                            temp.addAll(updateData(new ArrayList<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList>(), bean.getDatas()));
                            list.clear();
                            list.addAll(temp);
                        }
                        // The false flag gives newest time first, with equal times ordered by
                        // ascending infoId.
                        sortData(list, false);
                        if (adapter == null) {
                            setData();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // Same rollback as for an empty page, so a failed load-more can be retried on the
                // same page.
                if (pageNo > 0) {
                    pageNo--;
                }
                ToastUtil.showShort(CTX, "网络异常，加载失败！");
            }
        });
    }

    private void setData() {
        adapter = new CommonAdapter<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList>(CTX, list, R.layout.check_back_list_item) {
            @Override
            public void convert(ViewHolder helper, ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList bean) {
                helper.setText(R.id.titleTxt, bean.getTitle());
                // Shown as person followed by unit and department inside full-width parentheses.
                helper.setText(R.id.feedbackTxt, bean.getPerson() + "（" + bean.getUnit() + bean.getDepartment() + "）");
                // getTime is used as epoch milliseconds for the Date.
                helper.setText(R.id.timeTxt, DateUtil.getYearDate(new Date(bean.getTime())));
                // An infoState of 1 shows the red marker. deleteBack treats that same state as
                // unread.
                if (bean.getInfoState() == 1) {
                    helper.setViewVis(R.id.redTxt, true);
                } else {
                    helper.setViewVis(R.id.redTxt, false);
                }
            }
        };
        initListView();
    }

    /**
     * Runs once, from setData. It enables both pull directions and installs the swipe menu on
     * every row.
     */
    private void initListView() {
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        xlv.setXListViewListener(this);
        xlv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        xlv.setAdapter(adapter);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(CTX);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF0, 0x85, 0x19)));
                // set item width
                deleteItem.setWidth(DensityUtils.dip2px(CTX, 80));
                // set item title
                deleteItem.setTitle("删除");
                // set item title font size
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        xlv.setMenuCreator(creator);
        // listener item click event
        xlv.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The creator adds exactly one item, so index 0 is the only case. The position is
                // passed straight to deleteBack as a list index.
                switch (index) {
                    case 0:
                        deleteBack(position);
                        break;
                }
            }
        });

    }

    /**
     * 删除信息列表
     */
    private void deleteBack(final int position) {
        DeleteCheckBackListRequest request = new DeleteCheckBackListRequest(CTX);
        request.setInfoId(list.get(position).getInfoId());
        // Captured before the request because the row is removed from the list once the delete
        // succeeds.
        final boolean unread = list.get(position).getInfoState() == 1;
        request.setUserId(LoginOperate.getUserId(CTX));
        String url = SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, request, ResultBase.class, new HttpListener<ResultBase>() {
            @Override
            public void onSuccess(ResultBase bean) {
                if (bean.getCode() == 1) {
                    // The unread count is only decremented when the deleted row has an infoState
                    // equal to 1, and it never goes below zero.
                    if (unread) {
                        if (LoginOperate.getCheckFeedbackNum(CTX) >0){
                            LoginOperate.setCheckFeedbackNum(CTX,LoginOperate.getCheckFeedbackNum(CTX) - 1);
                        }
                        // The broadcast is sent only when an unread row was deleted, matching the
                        // count change above.
                        Intent intent = new Intent();
                        intent.setAction("jishou_notify_check_feedback");
                        sendBroadcast(intent);
                    }
                    // The row is removed locally first. getData then merges the reloaded page with
                    // the remaining rows, so the deleted row returns only if the server still
                    // sends it.
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                    getData();
                } else {
                    ToastUtil.showShort(CTX, "删除失败！");
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                ToastUtil.showShort(CTX, "网络异常，删除失败！");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the search bar id is handled; it opens the search activity.
        switch (v.getId()) {
            case R.id.search_Linear:
                Intent intent = new Intent(CTX, CheckFeedbackListSearchAct.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 绑定点击事件
     */
    @ViewInject(R.id.search_Linear)
    private LinearLayout FeedbackListLinear;

    private void setListener() {
        FeedbackListLinear.setOnClickListener(this);
    }

    /**
     * 合并两个集合，如果id相同，保留后者
     */
    public static List<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList> updateData(List<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList> localdata, List<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList> data) {
        // Keys are infoIds, and a later put overwrites an earlier one, so server rows win over
        // local rows. SparseArray keeps its keys sorted, so the result comes out in ascending
        // infoId order. For example, local ids {5,2} and server ids {2,7} give [2 (server copy),
        // 5, 7]. sortData reorders the list afterwards.
        SparseArray<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList> tmp = new SparseArray<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList>();
        // 先放本地数据,id作为key值
        for (ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList i : localdata) {
            tmp.put(i.getInfoId(), i);
        }
        // 再放网络数据,如果id相同就替换本地数据
        for (ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList i : data) {
            tmp.put(i.getInfoId(), i);
        }
        List<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList> result = new ArrayList<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList>();
        int size = tmp.size();
        for (int i = 0; i < size; i++) {
            ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList t = tmp.valueAt(i);
            result.add(t);
        }
        return result;
    }

    /**
     * 按照时间降序排序，如果时间相同，按照id排序
     *
     * @param data   需要排序的集合
     * @param isDesc true：id为降序；false：id为升序
     */
    public static void sortData(List<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList> data, final boolean isDesc) {
        // The primary order is l2 against l1, which is descending time. When times are equal the
        // ids are swapped into l1 and l2. With isDesc false, ids 3 and 8 compare as 3 against 8,
        // so 3 comes first. With isDesc true, 8 comes first.
        Collections.sort(data, new Comparator<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList>() {
            @Override
            public int compare(ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList d1, ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList d2) {
                Long l1 = d1.getTime();
                Long l2 = d2.getTime();
                if (l2.compareTo(l1) == 0) {
                    if (isDesc == false) {
                        l2 = (long) d1.getInfoId();
                        l1 = (long) d2.getInfoId();
                    } else {
                        l1 = (long) d1.getInfoId();
                        l2 = (long) d2.getInfoId();
                    }
                }
                return l2.compareTo(l1);
            }
        });
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows with id -1, such as header or footer rows, are skipped, and so are taps while
            // isHasSwipeMenu reports true. Position is offset by one for the list's leading
            // header.
            if (id > -1 && !xlv.isHasSwipeMenu()) {
                Intent intent = new Intent(CTX, CheckFeedBackDetailAct.class);
                // The detail screen receives the infoId as targetId and the raw infoState as
                // check_detail_is_read.
                intent.putExtra("targetId", list.get(position - 1).getInfoId());
                    intent.putExtra("check_detail_is_read", list.get(position-1).getInfoState());
                startActivity(intent);
            }
        }
    };

    @Override
    public void onRefresh() {
        // Resetting to page 0 does not drop rows already shown, because getData merges into the
        // adapter's data.
        pageNo = 0;
        // 请求刷新数据
        getData();
        // The spinner stops as soon as the request is issued, not when the response arrives.
        xlv.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; getData steps it back if the page comes back empty or the
        // request fails.
        pageNo++;
        // 请求加载更多数据
        getData();
        xlv.stopLoadMore();
    }

    @Override
    public void refreshWithData(Object... objects) {
        // Reloads the page pageNo currently points at and merges the result into the existing
        // rows.
        super.refreshWithData(objects);
        // 刷新数据
        getData();
    }

    private RefreshReceiver refreshReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(refreshReceiver);
    }
}
