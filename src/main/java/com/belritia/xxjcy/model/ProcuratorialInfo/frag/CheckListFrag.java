/*
 * Shows the list for flow type 1 on top of CheckListParentFrag with the top bar hidden, and opens
 * CheckListSearchAct with that flow type when the search row is tapped. After each successful load
 * it shows either the list or the no-message text.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.frag;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.common.broadcastreceiver.IRefreshWithDataListener;
import com.belritia.xxjcy.model.ProcuratorialInfo.search.CheckListSearchAct;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.PullToRefreshSwipeMenuListView;

public class CheckListFrag extends CheckListParentFrag implements
		OnClickListener,IRefreshWithDataListener {
	TextView checkListNoMsgTxt;
	LinearLayout searchLinear;

	@Override
	protected int getFlowType() {
		return 1;
	}

	@Override
	protected int getContentViewID() {
		return R.layout.check_list_act;
	}

	@Override
	protected void initView(View mainView) {
		checkListNoMsgTxt = (TextView) mainView
				.findViewById(R.id.checkListNoMsgTxt);
		listView = (PullToRefreshSwipeMenuListView) mainView
				.findViewById(R.id.xlv);
		searchLinear = (LinearLayout) mainView
				.findViewById(R.id.search_Linear);
		topBar.setVisibility(View.GONE);
		setListener();
		isSend = false;
		// listView, isSend and the click listener are set before super.initView runs, so they are
		// already in place during the parent's setup.
		super.initView(mainView);

	}

	private void setListener() {
		searchLinear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_Linear:
			Intent intent = new Intent(CTX, CheckListSearchAct.class);
			// The search activity receives the value from getFlowType, so it searches the same
			// flow type.
			intent.putExtra("flowType", getFlowType());
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onGetDataSuccess() {
		super.onGetDataSuccess();
		// Runs after super.onGetDataSuccess; a null or empty list hides the list view and shows
		// the no-message text instead.
		if(list==null||list.size()==0){
			checkListNoMsgTxt.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else{
			checkListNoMsgTxt.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

	}


}
