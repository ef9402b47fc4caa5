/*
 * Shows a paged, pull-to-refresh list of inspection items fetched from the server, with a
 * swipe-to-delete button on each row and a tap that opens a detail screen; subclasses choose the
 * flow through getFlowType and can react to loads through onGetDataSuccess. Every load goes
 * through getData, which builds a request from pageNo and the filter in selectValue. The response
 * then replaces, merges into or clears the shared list, which is sorted unread-first and
 * newest-first. Broadcasts reach refreshWithData, which changes the filter or marks one row read
 * and then reloads; pull-to-refresh and load-more adjust pageNo first. In this class the adapter,
 * the load listener and the swipe menu are only set up by the first non-empty response.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.frag;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseFragment;
import com.belritia.xxjcy.common.CommonAdapter;
import com.belritia.xxjcy.common.StringConfig;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.common.ViewHolder;
import com.belritia.xxjcy.common.broadcastreceiver.IRefreshWithDataListener;
import com.belritia.xxjcy.common.broadcastreceiver.RefreshReceiver;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.http.base.ResultBase;
import com.belritia.xxjcy.model.ProcuratorialInfo.CheckMessageAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckDetialAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.DeleteCheckListRequest;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.ProcuratorialInfoListRequest;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.ProcuratorialInfoListResult;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.PullToRefreshSwipeMenuListView;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.swipemenulistview.SwipeMenu;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.swipemenulistview.SwipeMenuCreator;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.swipemenulistview.SwipeMenuItem;
import com.belritia.xxjcy.utils.DateUtil;
import com.belritia.xxjcy.utils.DensityUtils;
import com.belritia.xxjcy.utils.LogUtils;
import com.belritia.xxjcy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.xutils.ex.HttpException;

/**
 * 检察信息列表父类Fragment
 */
public abstract class CheckListParentFrag extends BaseFragment implements
        PullToRefreshSwipeMenuListView.IXListViewListener, IRefreshWithDataListener {
    /**
     * listView is not assigned here; it must be non-null before initView runs, because initView
     * installs listeners on it.
     */
    protected PullToRefreshSwipeMenuListView listView;
    /**
     * Rows shown by the adapter; getData, deleteCheck and refreshWithData all change this list in
     * place, and setData hands this same reference to the adapter.
     */
    protected List<ProcuratorialInfoListResult.ProcuratorialListInfo> list;
    private CommonAdapter<ProcuratorialInfoListResult.ProcuratorialListInfo> adapter;
    /**
     * Zero-based page index sent with each request; onRefresh resets it, onLoadMore advances it,
     * and an empty or failed load-more response steps it back.
     */
    private int pageNo;
    private RefreshReceiver refreshReceiver;
    /**
     * Values 1 to 7 map to a server filter in getData; any other value sends no filter.
     */
    private int selectValue = 0;// 请求的下拉值,默认0
    private boolean isSelect = false;// 下拉值是否没有选中
    /**
     * Filter of the last non-empty successful load; getData compares it with selectValue to choose
     * between replacing the rows and merging new ones into them.
     */
    public int currentSelectValue = 0;// 当前选中的下拉值,默认0
    /**
     * Passed through to the detail screen as the checkIsSend extra.
     */
    protected boolean isSend;
    /**
     * Read in the response callbacks to tell a load-more page from a refresh; every callback path
     * resets it to false.
     */
    private boolean isLoadMore = false;// 是否是加载更多

    /**
     * 获取流程类型
     *
     * @return
     */
    protected int getFlowType() {
        // Subclasses override this. The value goes into list and delete requests and selects the
        // row layout and the deletion rules; 1 and 2 are the only values given special handling.
        return 0;
    }

    // BaseFragment
    @Override
    protected Context initContext() {
        return getActivity();
    }

    @Override
    protected boolean isInvalidateView() {
        return false;
    }

    // BaseFragment
    @Override
    protected void initView(View view) {
        super.initView(view);
        list = new ArrayList<>();
        refreshReceiver = new RefreshReceiver(CTX, this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refreshchecklist");
        intentFilter.addAction("refreshMessageList");
        intentFilter.addAction("jishou_notify_check");
        intentFilter.addAction("jishou_notify_check_feedback");

        // Registered here against CTX and unregistered in onDestroy, so the registration lasts for
        // the fragment's lifetime; the receiver is given this fragment as its listener.
        CTX.registerReceiver(refreshReceiver, intentFilter);
        new ClickListener();

        listView.setOnItemClickListener(itemClickListener);

        // Returning false leaves every touch to the list's own handling.
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                return false;
            }
        });
        ((CheckMessageAct) CTX).showProgressDialog();
        getData();
    }

    /**
     * Builds a request for one page of 10 rows at pageNo, for the current user and flow, adds the
     * filter for selectValue and posts it; the callbacks decide how list changes.
     */
    protected void getData() {
        ProcuratorialInfoListRequest r = new ProcuratorialInfoListRequest(CTX);
        r.setUserId(LoginOperate.getUserId(CTX));

        r.setFlowType(getFlowType());

        r.setPageNo(pageNo);
        r.setPageSize(10);
        isSelect = false;
        // Values 1 to 4 filter by processing state, with 4 sending 0 for all states; values 5 to 7
        // filter by completion, with 7 sending 0 for all. For example, selectValue 6 sends
        // setComplete(2) and no state filter.
        switch (selectValue) {
            case 1: {
                r.setProState(1);// 大类1 : 已处理
            }
            break;
            case 2: {
                r.setProState(2);// 大类1 : 未处理
            }
            break;
            case 3: {
                r.setProState(3);// 大类1 :已反馈
            }
            break;
            case 4: {
                r.setProState(0);// 大类1 :全部
            }
            break;
            case 5: {
                r.setComplete(1);// 大类2: 已完成
            }
            break;
            case 6: {
                r.setComplete(2);// 大类2: 未完成
            }
            break;
            case 7: {
                r.setComplete(0);// 大类2: 全部
            }
            break;
            default: {
                isSelect = true;// 下拉值没有选中
            }
        }

        String url = SystemConfig.instance().getJishouUrl();
        LogUtils.i("", "" + isSelect + selectValue);
        HttpProcessor.executePost(CTX, url, r,
                ProcuratorialInfoListResult.class,
                new HttpListener<ProcuratorialInfoListResult>() {

                    @Override
                    public void onSuccess(ProcuratorialInfoListResult bean) {
                        ((CheckMessageAct) CTX).dismissProgressDialog();
                        // Code 1 is success; any other code only undoes the load-more page step.
                        if (bean.getCode() == 1) {
                            // An empty page steps pageNo back, so the next load-more asks for the
                            // same page again; for example, an empty page 3 leaves pageNo at 2.
                            if (bean.getDatas() == null || bean.getDatas().size() == 0) {
                                if (pageNo > 0) {
                                    pageNo--;
                                }
                                // On a refresh or first load, an empty result empties the list; on
                                // load-more, the rows already shown are kept.
                                if (!isLoadMore) {
                                    list.clear();
                                    // getDatas may be null on this path, so it is only added when
                                    // present.
                                    if (bean.getDatas() != null) {
                                        list.addAll(bean.getDatas());
                                    }
                                    // adapter is still null until a non-empty response has
                                    // arrived, so there is nothing to notify before then.
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                onGetDataSuccess();
                                isLoadMore = false;
                                return;
                            }

                            List<ProcuratorialInfoListResult.ProcuratorialListInfo> temp = new ArrayList<>();
                            if (adapter != null) {
                                // A changed filter replaces the rows with this page. The same
                                // filter merges the page into adapter.getmDatas() through
                                // updateData, removing duplicates by infoId.
                                if (currentSelectValue != selectValue) {
                                    temp.addAll(bean.getDatas());
                                } else {
                                    temp.addAll(updateData(adapter.getmDatas(), bean.getDatas()));
                                }
                                list.clear();
                                list.addAll(temp);
                                sortData(list, false);//按未读和时间排序
                                adapter.notifyDataSetChanged();
                            } else {
                                if (currentSelectValue != selectValue) {
                                    temp.addAll(bean.getDatas());
                                } else {
                                    // With no adapter yet, merging with an empty list still
                                    // removes duplicates from the page by infoId before the sort.
                                    temp.addAll(updateData(new ArrayList<ProcuratorialInfoListResult.ProcuratorialListInfo>(), bean.getDatas()));
                                }
                                list.clear();
                                list.addAll(temp);
                                sortData(list, false);//按未读和时间排序
                                // The first non-empty response creates the adapter and sets up the
                                // list view.
                                setData();
                            }
                            // Recorded only after a non-empty success, so an empty response keeps
                            // the previous filter as current, and the next result for a new filter
                            // still replaces the rows instead of merging.
                            currentSelectValue = selectValue;// 当前选中值赋值
                            onGetDataSuccess();
                            isLoadMore = false;
                        } else {
                            // Only a load-more advanced pageNo, so only that case is stepped back,
                            // and pageNo never goes below 0.
                            if (isLoadMore && pageNo > 0) {
                                pageNo--;
                            }
                            isLoadMore = false;
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        ((CheckMessageAct) CTX).dismissProgressDialog();
                        ToastUtil.showShort(CTX, "服务器异常！");
                        if (isLoadMore && pageNo > 0) {
                            pageNo--;
                        }
                        isLoadMore = false;
                    }
                });
    }

    /**
     * 获取数据成功直接处理事件
     */
    protected void onGetDataSuccess() {

    }

    /**
     * Creates the adapter over list with its row binder, then calls initListView to attach it;
     * within this class it runs once, on the first non-empty response.
     */
    protected void setData() {
        adapter = new CommonAdapter<ProcuratorialInfoListResult.ProcuratorialListInfo>(
                CTX, list, R.layout.check_list_item) {
            @Override
            public void convert(ViewHolder helper, ProcuratorialInfoListResult.ProcuratorialListInfo bean) {

                helper.setText(R.id.titleTxt, bean.getTitle());
                // Each bind starts by hiding the turn marker and showing the feedback label, so
                // the branches below only change what differs for this item.
                helper.setViewVis(R.id.checkListItemTurnTxt, false);
                helper.setViewVis(R.id.feedbackTypeTxt, true);

                // InfoState 3 shows the feedback marker, with the type text from
                // StringConfig.returnTyoe.
                if (bean.getInfoState() == 3) {
                    helper.setViewVis(R.id.checkListItemFeedbackTxt, true);
                    helper.setText(R.id.feedbackTypeTxt, "反馈类型:");
                    helper.setText(R.id.feedbackTxt, StringConfig.returnTyoe(bean.getReturnType()));
                } else {
                    helper.setViewVis(R.id.checkListItemFeedbackTxt, false);
                }

                if (bean.getReturnType() == 4)//转发件
                {
                    // For forwarded rows, flow 2 hides the feedback label and shows only the
                    // marker, while flow 1 puts the forwarder's user name in the label row instead
                    // of a feedback type.
                    if (getFlowType() == 2)//流程(2):执行检察
                    {
                        helper.setText(R.id.checkListItemTurnTxt, "转发件");
                        helper.setViewVis(R.id.feedbackTypeTxt, false);
                        helper.setViewVis(R.id.checkListItemTurnTxt, true);
                        helper.setViewVis(R.id.checkListItemFeedbackTxt, false);
                    } else if (getFlowType() == 1)//反馈流程(1)反馈检察
                    {
                        helper.setText(R.id.checkListItemTurnTxt, "转发件");
                        helper.setText(R.id.feedbackTypeTxt, "转发人:");
                        helper.setText(R.id.feedbackTxt, bean.getUserName());
                        helper.setViewVis(R.id.checkListItemTurnTxt, true);
                        helper.setViewVis(R.id.checkListItemFeedbackTxt, false);
                    } else {
                        Log.e("TAG", "传值错误");
                    }
                } else//没转发件情况
                {
                    // In flow 2, an IsFinish of 2 reuses the turn marker to show completion.
                    if (getFlowType() == 2) {
                        if (bean.getIsFinish() == 2) {
                            helper.setText(R.id.checkListItemTurnTxt, "已完成");
                            helper.setViewVis(R.id.checkListItemTurnTxt, true);
                        }
                    }
                    helper.setText(R.id.feedbackTypeTxt, "反馈类型:");
                    helper.setText(R.id.feedbackTxt,
                            StringConfig.returnTyoe(bean.getReturnType()));
                }
                // getTime is read as epoch milliseconds, as the Date constructor expects.
                helper.setText(R.id.timeTxt, DateUtil.getYearDate(new Date(
                        bean.getTime())));
                // 如InfoState为1,则代表未读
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
     * 初始化列表数据
     */
    private void initListView() {
        // Turns on pull-to-refresh and load-more with this fragment as the listener for onRefresh
        // and onLoadMore, attaches the adapter and installs a swipe menu with one delete button.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setAdapter(adapter);

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // 每一项添加一个删除按扭
                SwipeMenuItem deleteItem = new SwipeMenuItem(CTX);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF0, 0x85, 0x19)));
                deleteItem.setWidth(DensityUtils.dip2px(CTX, 80.0F));

                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);

                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, final SwipeMenu menu, final int index) {
                // Index 0 is the single delete button created above.
                switch (index) {
                    case 0:
                        // 删除时要判断，有未处理件不允许删除
                        if (getFlowType() == 1)//如果反馈流程(1):反馈检察
                        {
                            // Flow 1: for return types 3 and 4, only infoState 1 blocks deletion;
                            // for other return types, infoState 1 or 2 blocks it. For example,
                            // returnType 2 with state 2 is refused, while returnType 3 with state
                            // 2 is deleted.
                            int returnType = list.get(position).getReturnType();
                            int state = list.get(position).getInfoState();
                            if (returnType == 3 || returnType == 4) {

                                if (state == 1) {
                                    ToastUtil.showShort(CTX, "未处理检务,不能删除");
                                    return;
                                } else {
                                    deleteCheck(position);
                                    return;
                                }
                            } else//其他反馈类型
                            {
                                if (state == 1 || state == 2) {
                                    ToastUtil.showShort(CTX, "未处理检务,不能删除");
                                    return;
                                } else {
                                    deleteCheck(position);
                                    return;
                                }
                            }
                        } else if (getFlowType() == 2) //如果执行流程(2):执行检察
                        {
                            // Flow 2: IsFinish 1 refuses, IsFinish 2 deletes and any other value
                            // does nothing; flow types other than 1 and 2 never delete.
                            int isFinish = list.get(position).getIsFinish();
                            if (isFinish == 1) {
                                ToastUtil.showShort(CTX, "有人没有完成检务反馈,不能删除");
                                return;
                            } else if (isFinish == 2) {
                                deleteCheck(position);
                                return;
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * 请求删除检务信息
     *
     * @param position
     *                删除的数据的index
     */
    private void deleteCheck(final int position) {
        // Posts a delete for the row at position. infoId is captured now so the row can be found
        // again by id when the response arrives, since list may have been reloaded or resorted in
        // the meantime.
        if (list.size() == 0) {
            return;
        }
        DeleteCheckListRequest r = new DeleteCheckListRequest(CTX);
        final int infoId = list.get(position).getInfoId();
        r.setProId(infoId);
        r.setFlowType(getFlowType());
        r.setUserId(LoginOperate.getUserId(CTX));

        String url = SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, r, ResultBase.class,
                new HttpListener<ResultBase>() {

                    @Override
                    public void onSuccess(ResultBase bean) {
                        if (bean.getCode() == 1) {
                            if (list.size() == 0) {
                                return;
                            }
                            // Looks the row up by id instead of reusing position; if the row has
                            // already left list, nothing more happens.
                            int index = indexOfInfo(infoId);
                            if (index < 0) {
                                return;
                            }
                            // Deleting an unread row lowers the stored unread count, never below
                            // zero. When the count reaches zero, a jishou_notify_check broadcast
                            // is sent, an action this fragment's own receiver is registered for.
                            if (list.get(index).getInfoState() == 1) {
                                if (LoginOperate.getCheckInfoNum(CTX) > 0) {
                                    LoginOperate.setCheckInfoNum(CTX,
                                            LoginOperate.getCheckInfoNum(CTX) - 1);
                                }

                                if (LoginOperate.getCheckInfoNum(CTX) == 0) {
                                    Intent intent = new Intent();
                                    intent.setAction("jishou_notify_check");
                                    CTX.sendBroadcast(intent);
                                }
                            }
                            // The row is removed locally at once, and the current page is then
                            // reloaded.
                            list.remove(index);
                            adapter.notifyDataSetChanged();
                            getData();
                        } else {
                            ToastUtil.showShort(CTX, "删除失败！");
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        ToastUtil.showShort(CTX, "网络异常，删除失败！");
                    }
                });
    }

    /**
     * Linear search by infoId that returns the first match, or -1 when there is none.
     */
    private int indexOfInfo(int infoId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getInfoId() == infoId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * listview列表点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // Opens the detail screen only when id is above -1 and listView.isHasSwipeMenu() is
            // false. The position is one ahead of the list index, so position 1 reads list.get(0).
            if (id > -1 && !listView.isHasSwipeMenu()) {

                Intent intent = new Intent(CTX, CheckDetialAct.class);
                intent.putExtra("check_detail_type", getFlowType());
                intent.putExtra("check_deatil_state", list.get(position - 1).getReturnType());
                intent.putExtra("targetId", list.get(position - 1).getInfoId());
                intent.putExtra("check_detail_is_read", list.get(position - 1).getInfoState());
                intent.putExtra("checkIsSend", isSend);
                startActivity(intent);
            }
        }
    };

    /**
     * 数据更新
     */
    public static List<ProcuratorialInfoListResult.ProcuratorialListInfo> updateData(
            List<ProcuratorialInfoListResult.ProcuratorialListInfo> localdata,//本地数据
            List<ProcuratorialInfoListResult.ProcuratorialListInfo> data//服务器获取的新数据
    ) {
        //先用SparseArray按InfoId存一下，避免重复
        SparseArray<ProcuratorialInfoListResult.ProcuratorialListInfo> tmp = new SparseArray<>();
        // Entries are keyed by infoId, local rows first and server rows second, so a server row
        // replaces a local one with the same id. SparseArray keeps its keys sorted, so the result
        // comes out in ascending infoId order; for example, local ids {5, 2} and server ids {2, 7}
        // give [2 (server copy), 5, 7].
        for (ProcuratorialInfoListResult.ProcuratorialListInfo i : localdata) {
            tmp.put(i.getInfoId(), i);
        }
        for (ProcuratorialInfoListResult.ProcuratorialListInfo i : data) {
            tmp.put(i.getInfoId(), i);
        }
        List<ProcuratorialInfoListResult.ProcuratorialListInfo> result = new ArrayList<>();
        int nsize = tmp.size();
        for (int i = 0; i < nsize; i++) {
            ProcuratorialInfoListResult.ProcuratorialListInfo t = tmp.valueAt(i);
            result.add(t);
        }
        return result;
    }

    /**
     * 排序待办
     *
     * @param data
     * @param isDesc
     */
    public static void sortData(List<ProcuratorialInfoListResult.ProcuratorialListInfo> data, boolean isDesc) {


        // Sorts in place: rows with InfoState 1 (unread) come first, and within each group the
        // larger time comes first. For example, an unread row at time 100 comes before a read row
        // at 200 (pp is -1), and for two read rows at 100 and 200, the row at 200 comes first (tt
        // is 100, so m is 1).
        Collections.sort(data, new Comparator<ProcuratorialInfoListResult.ProcuratorialListInfo>() {

            @Override
            public int compare(
                    ProcuratorialInfoListResult.ProcuratorialListInfo d1,
                    ProcuratorialInfoListResult.ProcuratorialListInfo d2) {

                int m = 0;
                int p1info = d1.getInfoState() == 1 ? 1 : 0;
                int p2info = d2.getInfoState() == 1 ? 1 : 0;

                int pp = p2info - p1info;
                if (pp != 0) {
                    m = pp > 0 ? 1 : -1;
                } else {
                    // Only the sign of the long difference is used, so a large time gap cannot
                    // overflow the int result.
                    long tt = d2.getTime() -  d1.getTime ();
                    if (tt != 0) {
                        m = tt > 0 ? 1 : -1;
                    }
                }
                return m;
            }
        });

    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in initView; refreshReceiver is null only if initView never
        // ran.
        if (refreshReceiver != null) {
            CTX.unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }

    // 接收广播回调接口
    @Override
    public void refreshWithData(Object... objects) {
        // An Integer argument is a new filter value and resets paging to page 0 when it differs
        // from the current one. An Intent carrying info_id marks the matching row as read
        // (InfoState 2). Any other or missing argument changes nothing, and the list is reloaded
        // in every case.
        if (objects != null && objects.length > 0) {
            if (objects[0] instanceof Integer) {
                if (selectValue != (Integer) objects[0]) {
                    pageNo = 0;// 换了筛选值,从第一页开始
                }
                selectValue = (Integer) objects[0];
            } else if (objects[0] instanceof Intent && ((Intent) objects[0]).getIntExtra("info_id", -1) != -1) {
                for (ProcuratorialInfoListResult.ProcuratorialListInfo s : list) {
                    if (s.getInfoId() == ((Intent) objects[0]).getIntExtra("info_id", -1)) {
                        s.setInfoState(2);
                        break;
                    }
                }
            }
        }
        getData();
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        }
    }

    @Override
    public void onRefresh() {
        // Restarts at page 0; with an unchanged filter, that page is merged with
        // adapter.getmDatas() instead of replacing the rows.
        pageNo = 0;
        getData();

        listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // pageNo is advanced before the request so getData asks for the next page; the callbacks
        // step it back if that page is empty or the request fails.
        pageNo++;
        getData();
        isLoadMore = true;
        listView.stopLoadMore();
    }
}
