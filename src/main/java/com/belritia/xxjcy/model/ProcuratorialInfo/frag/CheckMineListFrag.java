/*
 * Shows the user's own list for flow type 2 on top of CheckListParentFrag: it hides the inherited
 * top bar, binds its own views, lets the parent finish setup, then wires a feedback entry and a
 * search entry. A broadcast receiver for "jishou_notify_check_feedback" lives from initView to
 * onDestroyView. After each successful load it swaps between the list and a no-data text.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.frag;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.common.broadcastreceiver.RefreshReceiver;
import com.belritia.xxjcy.model.ProcuratorialInfo.feedback.CheckFeedbackListAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.search.CheckListSearchAct;
import com.belritia.xxjcy.support.BadgeView.BGABadgeTextView;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.PullToRefreshSwipeMenuListView;

public class CheckMineListFrag extends CheckListParentFrag {
    private BGABadgeTextView checkListMineFeedbackTxt;
    private TextView checkMineListNoDataTxt;
    private RelativeLayout feedbackRela;
    LinearLayout searchLinear;
    private RefreshReceiver refreshReceiver;

    @Override
    protected int getFlowType() {
        // The same value goes to the search screen as the "flowType" extra, where 2 also makes
        // detail screens open with checkIsSend true.
        return 2;
    }

    @Override
    protected int getContentViewID() {
        return R.layout.check_list_mine_act;
    }

    @Override
    protected void initView(View mainView) {
        topBar.setVisibility(View.GONE);
        feedbackRela = (RelativeLayout) mainView.findViewById(R.id.feedbackRela);
        searchLinear = (LinearLayout) mainView.findViewById(R.id.search_Linear);
        checkListMineFeedbackTxt = (BGABadgeTextView) mainView.findViewById(R.id.checkListMineFeedbackTxt);
        // listView is assigned before super.initView, so the inherited field is already set during
        // that call.
        listView = (PullToRefreshSwipeMenuListView) mainView.findViewById(R.id.xlv);
        checkMineListNoDataTxt = (TextView) mainView.findViewById(R.id.checkMineListNoDataTxt);
        super.initView(mainView);
        initListener();
        isSend = true;

        // Registered once per view creation; onDestroyView unregisters it and nulls the field, so
        // a repeat destroy does not unregister twice.
        refreshReceiver = new RefreshReceiver(CTX, this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("jishou_notify_check_feedback");
        CTX.registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        if (refreshReceiver != null) {
            CTX.unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        super.onDestroyView();
    }

    private void initListener() {
        ClickListener listener = new ClickListener();
        feedbackRela.setOnClickListener(listener);
        searchLinear.setOnClickListener(listener);
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.feedbackRela:
                    Intent intent = new Intent(CTX, CheckFeedbackListAct.class);
                    startActivity(intent);
                    break;
                case R.id.search_Linear:
                    Intent intentSearch = new Intent(CTX, CheckListSearchAct.class);
                    // CheckListSearchAct reads this with a default of 1, so passing it keeps the
                    // search on this list's flow type.
                    intentSearch.putExtra("flowType", getFlowType());
                    startActivity(intentSearch);
                    break;
            }
        }
    }


    @Override
    protected void onGetDataSuccess() {
        super.onGetDataSuccess();
        // Runs after the parent's handling; an empty list shows the no-data text in place of the
        // list.
        if (list.size() == 0 || list == null) {
            checkMineListNoDataTxt.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            checkMineListNoDataTxt.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
