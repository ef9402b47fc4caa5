/*
 * Searches feedback entries by keyword and shows them in a pull-to-refresh list, ten rows per
 * page. Nothing loads until the search field has been tapped, because the tap installs the
 * keyboard-action handler. Its send, done or Enter action resets to page 0 and calls getDate,
 * which builds the request from pageNo, the tab flag and the typed key. onSubmit posts the request
 * and, on code 1, merges or replaces rows through updateDate, sorts them with sortDate and refills
 * the shared list. The first success creates the adapter and attaches the refresh/load listener,
 * and a refreshfeedbacklist broadcast reruns the current query.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.CommonAdapter;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.common.ViewHolder;
import com.belritia.xxjcy.common.broadcastreceiver.IRefreshWithDataListener;
import com.belritia.xxjcy.common.broadcastreceiver.RefreshReceiver;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.ProcuratorialInfoFeedbackListRequest;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.ProcuratorialInfoFeedbackListResult;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.pulltorefresh.PullToRefreshListView;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.pulltorefresh.PullToRefreshListView.IXListViewListener;
import com.belritia.xxjcy.utils.DateUtil;
import com.belritia.xxjcy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

/**
 * 检察信息--检察反馈
 */
public class CheckFeedbackListSearchAct extends BaseActivity implements
		OnClickListener, IXListViewListener,IRefreshWithDataListener {
	@ViewInject(R.id.checkListSearchListview)
	private PullToRefreshListView checkListSearchListview;
	/**
	 * Stays null until the first successful response; while null, onSubmit builds the list view
	 * through setDate instead of notifying the adapter.
	 */
	private CommonAdapter adapter;
	@ViewInject(R.id.checkListSearchResetTxt)
	TextView checkListSearchResetTxt;
	@ViewInject(R.id.checkListSearchTolerTxt)
	TextView checkListSearchTolerTxt;
	@ViewInject(R.id.checkListSearchAllTxt)
	TextView checkListSearchAllTxt;
	@ViewInject(R.id.checkListSearchInput)
	EditText checkListSearchInput;
	/**
	 * Rows behind the adapter, which is built on this same list; onSubmit clears and refills it in
	 * place rather than replacing the reference.
	 */
	private List<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList> list;
	/**
	 * Zero-based page sent to the server; onLoadMore raises it before requesting, and a failed
	 * request lowers it again.
	 */
	private int pageNo;
	private int pageSize = 10;
	/**
	 * The starting value is never sent, because getDate overwrites it before each request.
	 */
	private long checkListSearchTime = 1 ;
	/**
	 * False for the tab highlighted at start, true for the "all" tab; getDate reads it to choose
	 * the time sent.
	 */
	private boolean flag = false;
	private RefreshReceiver refreshReceiver;
	@Override
	protected int getContentViewID() {
		return R.layout.check_list_search_act;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		list = new ArrayList<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList>();

		checkListSearchTolerTxt
				.setTextColor(getResources().getColor(R.color.txtColor036eb8));

		// The receiver gets this activity as its listener for the action refreshfeedbacklist;
		// onDestroy undoes the registration.
		refreshReceiver = new RefreshReceiver(CTX,this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refreshfeedbacklist");
		registerReceiver(refreshReceiver, intentFilter);

		setClick();
		setItemClick();
	}

	private void getDate() {

		// The "all" tab sends time 0 and the other tab sends the current time in milliseconds;
		// switching tabs sends nothing, so the choice only takes effect on the next search,
		// refresh or load.
		if (flag) {
			checkListSearchTime = 0 ;

		} else {
			checkListSearchTime = System.currentTimeMillis();
		}

		ProcuratorialInfoFeedbackListRequest procuratorialInfoFeedbackListRequest = new ProcuratorialInfoFeedbackListRequest(
				CTX);
		procuratorialInfoFeedbackListRequest.setPageNo(pageNo);
		procuratorialInfoFeedbackListRequest.setPageSize(pageSize);
		procuratorialInfoFeedbackListRequest.setUserId(LoginOperate
				.getUserId(CTX));
		procuratorialInfoFeedbackListRequest.setTime(checkListSearchTime);

		// The keyword is read fresh on every request, so a refresh or load-more after editing the
		// field queries the new text.
		procuratorialInfoFeedbackListRequest.setKey(checkListSearchInput
				.getText().toString());// 为搜索关键字

		onSubmit(procuratorialInfoFeedbackListRequest);
	}

	private void onSubmit(
			ProcuratorialInfoFeedbackListRequest procuratorialInfoFeedbackListRequest) {
		String url = SystemConfig.instance().getJishouUrl();
		HttpProcessor.executePost(
				CTX,
				url,
				procuratorialInfoFeedbackListRequest,
				ProcuratorialInfoFeedbackListResult.class,
				new HttpListener<ProcuratorialInfoFeedbackListResult>() {
					@Override
					public void onSuccess(ProcuratorialInfoFeedbackListResult bean) {

						// Any other code leaves the screen unchanged. An empty page still goes
						// through below: on page 0 it clears the rows, and on a later page the
						// rows stay as they were.
						if (bean.getCode() == 1) {
							if (bean.getDatas() == null
									|| bean.getDatas().size() == 0) {
								ToastUtil.showShort(CTX, "没有新数据");

							}
							List<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList> datas = bean.getDatas() != null ? bean.getDatas()
									: new ArrayList<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList>();
							List<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList> merged;
							// Only a later page is merged with the rows shown; a new search or a
							// refresh (page 0) replaces them.
							if (adapter != null && pageNo > 0) {
								// Shown rows are passed second, so for an infoId present in both
								// lists the row already shown is kept and the new one is dropped.
								merged = updateDate(datas,
										adapter.getmDatas());
							} else {
								merged = updateDate(
										new ArrayList<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList>(),
										datas);
							}
							// merged is a new list, so clearing list here cannot lose rows that
							// were read from it.
							list.clear();
							list.addAll(merged);
							// 按时间升序排序，时间最新的在最后
							sortDate(list, false);
							if (adapter == null) {
								setDate();
							} else {
								adapter.notifyDataSetChanged();
							}

						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						// Undoes the increment from onLoadMore so the next load-more asks for the
						// same page again; for example, a failed load of page 2 leaves pageNo at
						// 1.
						if (pageNo > 0) {
							pageNo--;
						}
						ToastUtil.showShort(CTX, "服务器异常");
					}
				});
	}

	private void setDate() {

		adapter = new CommonAdapter<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList>(
				CTX, list, R.layout.check_back_list_item) {
			@Override
			public void convert(ViewHolder helper,
					ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList bean) {
				helper.setText(R.id.titleTxt, bean.getTitle());
				helper.setText(R.id.feedbackTxt,
						bean.getPerson() + "（" +bean.getUnit() +bean.getDepartment()+ "）");
				helper.setText(R.id.timeTxt,
						DateUtil.getYearDate(new Date(bean.getTime())));
				// The red marker is visible only when infoState is 1.
				if(bean.getInfoState()==1){
					helper.setViewVis(R.id.redTxt, true);
				}else{
					helper.setViewVis(R.id.redTxt, false);
				}
			}
		};
		// The list listener is attached only here, so onRefresh and onLoadMore are reached only
		// after the first successful response.
		checkListSearchListview.setPullRefreshEnable(true);
		checkListSearchListview.setPullLoadEnable(true);
		// 设置监听器
		checkListSearchListview.setXListViewListener(this);
		checkListSearchListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		checkListSearchListview.setAdapter(adapter);
	}

	private void setClick() {
		checkListSearchAllTxt.setOnClickListener(this);
		checkListSearchTolerTxt.setOnClickListener(this);
		checkListSearchResetTxt.setOnClickListener(this);
		checkListSearchInput.setOnClickListener(this);
	}

	private void setItemClick() {
		checkListSearchListview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {

						// Header and footer rows report id -1 and are skipped; the header takes
						// position 0, hence position-1 to index list.
						if (id > -1) {
							Intent intent = new Intent(CTX,
									CheckFeedBackDetailAct.class);
							intent.putExtra("targetId",list.get(position-1).getInfoId());
							startActivity(intent);
						}

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkListSearchResetTxt:
			finish();
			break;
		case R.id.checkListSearchTolerTxt:
			flag = false;
			checkListSearchTolerTxt.setTextColor(getResources().getColor(
					R.color.txtColor036eb8));
			checkListSearchAllTxt.setTextColor(getResources().getColor(
					R.color.txtColor333333));
			break;
		case R.id.checkListSearchAllTxt:
			flag = true;
			checkListSearchTolerTxt.setTextColor(getResources().getColor(
					R.color.txtColor333333));
			checkListSearchAllTxt.setTextColor(getResources().getColor(
					R.color.txtColor036eb8));
			break;
		case R.id.checkListSearchInput:
			doStartSearch();
			break;
		default:
			break;
		}
	}

	private void doStartSearch() {
		// Each tap on the field reinstalls this handler, and searching is wired only through that
		// tap.
		checkListSearchInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
		checkListSearchInput
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// event is null for soft-keyboard actions, so a key code is checked only
						// when a hardware key event is present.
						if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND || (event != null && event
								.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
							InputMethodManager imm = (InputMethodManager) checkListSearchInput
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(), 2);
							// A new search starts at page 0, so onSubmit replaces the rows instead
							// of merging them.
							pageNo = 0;
							getDate();
						}
						// Returning false lets the view's default handling of the action run as
						// well.
						return false;
					}
				});
	}

	@Override
	public void onRefresh() {
		// Page 0 makes onSubmit replace the shown rows with the fresh page.
		this.pageNo = 0;
		getDate();
		checkListSearchListview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		this.pageNo++;
		getDate();
		checkListSearchListview.stopLoadMore();
	}

	/**
	 * 更新时间和内容的方法，会对比来源数据和目标数据，相同项会更新，不同的项添加
	 * 
	 * @param localDate
	 *            来源数据
	 * @param date
	 *            目标数据
	 * @return 合并后的数据
	 */
	public static List<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList> updateDate(
			List<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList> localDate,
			List<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList> date) {

		// SparseArray keeps one entry per infoId, with the later put winning, and valueAt walks
		// keys in ascending order, so the result has no duplicates and is ordered by infoId.
		// Example: localDate ids [5, 3] and date ids [3, 7] give ids [3, 5, 7], with row 3 taken
		// from date.
		SparseArray<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList> tmp = new SparseArray<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList>();

		for (ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList i : localDate) {

			tmp.put(i.getInfoId(), i);
		}

		for (ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList i : date) {

			tmp.put(i.getInfoId(), i);

		}

		List<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList> result = new ArrayList();

		for (int i = 0; i < tmp.size(); i++) {
			ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList p = tmp.valueAt(i);
			result.add(p);
		}

		return result;
	}

	/**
	 * 
	 * 对时间排序
	 * date,目的
	 */
	public static void sortDate(List<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList> date,
			final boolean isDesc) {

		Collections.sort(date,
				new Comparator<ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList>() {
					@Override
					public int compare(ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList hs1,
							ProcuratorialInfoFeedbackListResult.ProcuratorialInfoFeedbackList hs2) {
						Long l1 = hs1.getTime();
						Long l2 = hs2.getTime();
						// Rows are ordered by time ascending whatever isDesc is; isDesc only
						// decides the tie order. Example: two rows with equal time and ids 4 and 9
						// come out 4, 9 when isDesc is false and 9, 4 when it is true.
						if (l1.compareTo(l2) == 0) {
							l1 = (long) hs1.getInfoId();
							if (!isDesc) {
								l2 = (long) hs2.getInfoId();
							} else {
								l2 = (long) hs1.getInfoId();
								l1 = (long) hs2.getInfoId();
							}
						}

						return l1.compareTo(l2);// 根据时间排序，时间相同时按ID排序
					}
				});
	}

	@Override
	public void refreshWithData(Object... objects) {
		// Reruns the query with the current page, tab and keyword.
		getDate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initView.
		unregisterReceiver(refreshReceiver);
	}
}
