/*
 * Keyword search over the procuratorial list for one flow type, taken from the "flowType" extra.
 * The user taps the input to arm the keyboard action, picks one of two scope toggles, then
 * submits; getDate builds a ProcuratorialInfoListRequest from the key, flow type, page and a time
 * chosen by the toggle, and submit posts it and, on success, merges, sorts and rebinds the rows.
 * Pull-to-refresh restarts at page 0, load-more asks for the next page, and a "refreshchecklist"
 * broadcast re-runs the current query. Tapping a row opens CheckDetialAct with that row's id and
 * states.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.search;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.CommonAdapter;
import com.belritia.xxjcy.common.StringConfig;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.common.ViewHolder;
import com.belritia.xxjcy.common.broadcastreceiver.IRefreshWithDataListener;
import com.belritia.xxjcy.common.broadcastreceiver.RefreshReceiver;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckDetialAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.ProcuratorialInfoListRequest;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.ProcuratorialInfoListResult;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.ProcuratorialInfoListResult.ProcuratorialListInfo;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.pulltorefresh.PullToRefreshListView;
import com.belritia.xxjcy.utils.DateUtil;
import com.belritia.xxjcy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

public class CheckListSearchAct extends BaseActivity implements View.OnClickListener, PullToRefreshListView.IXListViewListener, IRefreshWithDataListener {
    @ViewInject(R.id.checkListSearchListview)
    private PullToRefreshListView checkListSearchListview;
    EditText checkListSearchInput;
    TextView checkListSearchResetTxt, checkListSearchTolerTxt, checkListSearchAllTxt;
    @ViewInject(R.id.checkListSearchNothingTxt)
    TextView checkListSearchNothingTxt;
    private CommonAdapter adapter;
    private List<ProcuratorialListInfo> list;
    /**
     * Placeholder only; getDate overwrites it before every request.
     */
    private long checkListSearchTime = 1;
    /**
     * Zero-based page index: page 0 replaces the rows, a higher page is merged into them.
     */
    private int pageNo;
    /**
     * false (the default, first toggle) sends the current time; true (second toggle) sends 0.
     */
    private boolean flag = false;
    private RefreshReceiver refreshReceiver;
    /**
     * Defaults to 1 when the extra is absent; 2 makes rows open with checkIsSend true.
     */
    private int folwType = 1;

    @Override
    protected int getContentViewID() {
        return R.layout.check_list_search_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        folwType = getIntent().getIntExtra("flowType", 1);
        list = new ArrayList<ProcuratorialListInfo>();
        checkListSearchInput = (EditText) findViewById(R.id.checkListSearchInput);
        checkListSearchResetTxt = (TextView) findViewById(R.id.checkListSearchResetTxt);
        checkListSearchTolerTxt = (TextView) findViewById(R.id.checkListSearchTolerTxt);
        checkListSearchAllTxt = (TextView) findViewById(R.id.checkListSearchAllTxt);

        refreshReceiver = new RefreshReceiver(CTX, this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refreshchecklist");
        // Unregistered in onDestroy; each matching broadcast calls refreshWithData.
        CTX.registerReceiver(refreshReceiver, intentFilter);

        // Highlights the first toggle to match flag's default of false.
        checkListSearchTolerTxt.setTextColor(getResources().getColor(R.color.txtColor036eb8));

        setListener();
        setClick();

    }

    private void getDate() {

        // The time is picked per request, so a toggle change takes effect on the next search,
        // refresh or load-more rather than at once.
        if (flag) {
            checkListSearchTime = 0;
        } else {
            checkListSearchTime = System.currentTimeMillis();
        }

        ProcuratorialInfoListRequest procuratorialInfoListRequest = new ProcuratorialInfoListRequest(CTX);
        procuratorialInfoListRequest.setUserId(LoginOperate.getUserId(CTX));
        procuratorialInfoListRequest.setKey(checkListSearchInput.getText().toString());
        procuratorialInfoListRequest.setFlowType(folwType);
        procuratorialInfoListRequest.setPageNo(pageNo);
        // Ten rows are requested per page.
        procuratorialInfoListRequest.setPageSize(10);
        procuratorialInfoListRequest.setTime(checkListSearchTime);

        submit(procuratorialInfoListRequest);
    }

    private void submit(ProcuratorialInfoListRequest procuratorialInfoListRequest) {
        String url = SystemConfig.instance().getJishouUrl();
        Log.d("TAG", "type->" + procuratorialInfoListRequest.getFlowType());
        HttpProcessor.executePost(CTX, url, procuratorialInfoListRequest, ProcuratorialInfoListResult.class, new HttpListener<ProcuratorialInfoListResult>() {

            @Override
            public void onSuccess(ProcuratorialInfoListResult bean) {
                // Any code other than 1 leaves the screen and list unchanged, with no message.
                if (bean.getCode() == 1) {

                    if (bean.getDatas() != null && bean.getDatas().size() != 0) {

                        // A later page is merged with the adapter's current rows (the same list
                        // object, so the merge runs before the clear). Rows therefore build up
                        // across pages, and a returned row replaces the old copy with the same
                        // infoId. Page 0 replaces the rows.
                        List<ProcuratorialListInfo> merged = updateDate(adapter != null && pageNo > 0
                                ? adapter.getmDatas() : new ArrayList<ProcuratorialListInfo>(), bean.getDatas());
                        list.clear();
                        list.addAll(merged);

                        // With isDesc false the order is newest time first, ties broken by
                        // ascending infoId.
                        sortDate(list, false);
                        // Builds a fresh adapter over list on every successful load, which also
                        // resets the list view's adapter.
                        setDate();
                    } else if (pageNo == 0) {
                        // An empty or missing first page hides the list and shows the no-result
                        // text, leaving list unchanged. An empty later page keeps the rows shown.
                        showResult();
                    }

                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // Network failure only shows a toast; the list is not touched. A failed load-more
                // steps pageNo back, so the next one asks for the same page again.
                if (pageNo > 0) {
                    pageNo--;
                }
                ToastUtil.showShort(CTX, "服务器异常");
            }
        });
    }

    private void showResult() {
        checkListSearchNothingTxt.setVisibility(View.VISIBLE);
        checkListSearchListview.setVisibility(View.GONE);
    }

    private void setDate() {
        checkListSearchNothingTxt.setVisibility(View.GONE);
        checkListSearchListview.setVisibility(View.VISIBLE);
        // Row binding: returnType is turned into text by StringConfig, time is read as epoch
        // milliseconds, and the red marker shows only when infoState is 1.
        adapter = new CommonAdapter<ProcuratorialListInfo>(CTX, list, R.layout.check_list_item) {

            @Override
            public void convert(ViewHolder helper, ProcuratorialListInfo bean) {
                helper.setText(R.id.titleTxt, bean.getTitle());
                helper.setText(R.id.feedbackTxt, StringConfig.returnTyoe(bean.getReturnType()));
                helper.setText(R.id.timeTxt, DateUtil.getYearDate(new Date(bean.getTime())));
                if (bean.getInfoState() == 1) {
                    helper.setViewVis(R.id.redTxt, true);
                } else {
                    helper.setViewVis(R.id.redTxt, false);
                }
            }
        };


        // Pull-to-refresh and load-more are enabled only here, so they stay off until the first
        // non-empty result arrives.
        checkListSearchListview.setPullRefreshEnable(true);
        checkListSearchListview.setPullLoadEnable(true);
        checkListSearchListview.setXListViewListener(this);
        checkListSearchListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        checkListSearchListview.setAdapter(adapter);
    }

    private void setListener() {
        checkListSearchInput.setOnClickListener(this);
        checkListSearchTolerTxt.setOnClickListener(this);
        checkListSearchAllTxt.setOnClickListener(this);
        checkListSearchResetTxt.setOnClickListener(this);
        // Touching the list hides the keyboard; returning false leaves scrolling and item clicks
        // to the list.
        checkListSearchListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hintKbTwo();
                return false;
            }
        });
    }

    private void setClick() {
        checkListSearchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CheckListSearchAct.this, CheckDetialAct.class);
                // Item positions run one ahead of list indexes, so position 1 reads list.get(0).
                intent.putExtra("targetId", list.get(position - 1).getInfoId());
                intent.putExtra("check_detail_type", folwType);
                intent.putExtra("check_deatil_state", list.get(position - 1).getReturnType());
                intent.putExtra("check_detail_is_read", list.get(position - 1).getInfoState());
                // Only flow type 2 opens the detail with checkIsSend true.
                intent.putExtra("checkIsSend", folwType == 2);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs on each tap of the input, so until the first tap the keyboard action does not search;
     * later taps install a fresh listener in place of the previous one.
     */
    private void doStartSearch() {
        //点击后设置软键盘动作键，按下可执行搜索
        checkListSearchInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
        checkListSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches on the Done or Send action or an Enter key event. Returning false lets
                // the editor continue its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) checkListSearchInput.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A new search starts from page 0 so its rows replace the previous result.
                    pageNo = 0;
                    getDate();
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkListSearchInput: {
                doStartSearch();
                break;
            }
            case R.id.checkListSearchResetTxt: {
                // The reset text closes the screen rather than clearing the input.
                finish();
                break;
            }
            case R.id.checkListSearchTolerTxt: {
                // The toggles only change flag and the highlight colors; no request is sent until
                // the next search.
                flag = false;
                checkListSearchTolerTxt.setTextColor(getResources().getColor(R.color.txtColor036eb8));
                checkListSearchAllTxt.setTextColor(getResources().getColor(R.color.txtColor333333));
                break;
            }
            case R.id.checkListSearchAllTxt: {
                flag = true;
                checkListSearchTolerTxt.setTextColor(getResources().getColor(R.color.txtColor333333));
                checkListSearchAllTxt.setTextColor(getResources().getColor(R.color.txtColor036eb8));
                break;
            }
        }
    }


    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skips hiding when nothing has focus or the focused view has no window token.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Touches that reach the activity itself also hide the keyboard before normal handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hintKbTwo();
        return super.onTouchEvent(event);
    }

    @Override
    public void onRefresh() {
        pageNo = 0;
        getDate();
        // The refresh indicator is stopped as soon as the request is issued, not when its response
        // arrives.
        checkListSearchListview.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // Only a failed request steps pageNo back; an empty later page leaves it advanced, so the
        // next load-more asks for the page after.
        pageNo++;
        getDate();
        checkListSearchListview.stopLoadMore();
    }

    //更新数据的方法,当刷新或者加载出现重复数据时,更新此条数据
    public static List<ProcuratorialListInfo> updateDate(List<ProcuratorialListInfo> localDate, List<ProcuratorialListInfo> date) {
        // Keyed by infoId, so a new row overwrites a local row with the same id, and a duplicate
        // id within one list keeps the later row. SparseArray keeps keys sorted, so the result
        // comes out by ascending infoId: local ids 5 and 9 with new ids 9 and 2 give 2, 5, 9, with
        // 9 from the new data.
        SparseArray<ProcuratorialListInfo> tmp = new SparseArray<>();
        for (ProcuratorialListInfo i : localDate) {
            tmp.put(i.getInfoId(), i);
        }

        for (ProcuratorialListInfo i : date) {
            tmp.put(i.getInfoId(), i);
        }

        List<ProcuratorialListInfo> result = new ArrayList<>();
        for (int i = 0; i < tmp.size(); i++) {
            ProcuratorialListInfo p = tmp.valueAt(i);
            result.add(p);
        }
        return result;
    }

    //排序规则
    public static void sortDate(List<ProcuratorialListInfo> date, final boolean isDesc) {
        Collections.sort(date, new Comparator<ProcuratorialListInfo>() {
            @Override
            public int compare(ProcuratorialListInfo hs1, ProcuratorialListInfo hs2) {

                Long l1 = Long.valueOf(hs1.getTime());
                Long l2 = Long.valueOf(hs2.getTime());


                // Trace with isDesc false: times 500 and 300 put 500 first; for two rows at time
                // 500 with ids 7 and 3, the swapped ids make compare return 7 against 3, so 3
                // sorts first. With isDesc true the tie gives 7 first.
                if (l2.compareTo(l1) == 0) {
                    if (!isDesc) {
                        l2 = Long.valueOf(hs1.getInfoId());
                        l1 = Long.valueOf(hs2.getInfoId());
                    } else {
                        l1 = Long.valueOf(hs1.getInfoId());
                        l2 = Long.valueOf(hs2.getInfoId());
                    }


                }
                return l2.compareTo(l1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, done once per activity instance.
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public void refreshWithData(Object... objects) {
        // Re-runs the current query with the current key, toggle and pageNo, ignoring the
        // broadcast's data; on a later page the result is merged into the rows already shown.
        getDate();
    }
}
