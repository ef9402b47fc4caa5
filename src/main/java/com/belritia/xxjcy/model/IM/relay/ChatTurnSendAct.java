/*
 * Screen for choosing colleagues, either to forward an item to them or, when the "invite_friend"
 * extra is 1, to invite them into a chat group. After ArrowClient binds, getData posts a
 * member-list request and turns each member into a person row. sortList then arranges the rows
 * into unit, department and person levels: listDatas keeps the whole tree and list keeps only the
 * rows shown. Taps, or a pick returned by the search screen, flip a row's chosen flag and mirror
 * it into choosedList, which feeds the icon strip and the count on the button. The button sends
 * the chosen ids either through relay or through joinGroup.
 */
package com.belritia.xxjcy.model.IM.relay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.client.GroupOperator;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.httprequest.request.group.JoinGroupRequest;
import com.belritia.arrow.core.httprequest.result.BaseResBean;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.common.CommonAdapter;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.common.ViewHolder;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.http.base.ResultBase;
import com.belritia.xxjcy.model.CloundCommunication.CloundCommunicationAdapter;
import com.belritia.xxjcy.model.CloundCommunication.PersonBean;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckMemberCollection;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckTreeViewItemClickListener;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.turnsend.CheckTurnSendSearchAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.turnsend.PersonChoosedInfoBean;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.CheckRelayRequest;
import com.belritia.xxjcy.model.common.GetMemberListRequest;
import com.belritia.xxjcy.model.common.GetMemberListResult;
import com.belritia.xxjcy.model.common.GetUnitAndDepAct;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.support.horizontalistview.HorizontalListView;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtil;
import com.belritia.xxjcy.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

/**
 * 聊天转发界面
 */
public class ChatTurnSendAct extends GetUnitAndDepAct implements View.OnClickListener,
		CheckTreeViewItemClickListener.OnTreeItemClickListener {
	/**
	 * JSON of the currently visible rows, handed to the search screen as the "communRequest"
	 * extra.
	 */
	private String CheckTurnSendInfo;
	@ViewInject(R.id.listView)
	private ListView listView;
	@ViewInject(R.id.horizonParent)
	private LinearLayout horizonParent;
	@ViewInject(R.id.sure_add_btn)
	private Button sure_add_btn;
	@ViewInject(R.id.search_Linear)
	private LinearLayout searchLayout;
	@ViewInject(R.id.horizon_listview)
	private HorizontalListView horizon_listview;
	private CommonAdapter hor_adapter;
	/**
	 * Holds the same PersonBean instances that are in list, so remove() in onTreeItemClickListener
	 * finds them by identity.
	 */
	private List<PersonBean> choosedList = new ArrayList<PersonBean>();
	private CloundCommunicationAdapter adapter;
	/**
	 * Rows the adapter shows; after sortList it holds only rows whose level is 0. This list and
	 * listDatas are never reassigned, so the adapter built in initView keeps seeing their
	 * contents.
	 */
	private List<PersonBean> list = new LinkedList<PersonBean>();
	/**
	 * Before sortList this holds fetched person rows; after it, the full tree of unit, department
	 * and person rows.
	 */
	private List<PersonBean> listDatas = new LinkedList<PersonBean>();
	/**
	 * Collects the rows sortList builds, which getData copies into CheckMemberCollection.
	 */
	private List<PersonBean> listTemp = new LinkedList<PersonBean>();
	private int type;

	@Override
	protected int getContentViewID() {
		return R.layout.check_turn_send_act;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		//判断邀请添加好友还是转发信息给好友
		if(getIntent().getIntExtra("invite_friend",0)==1){
			topBar.setActTitle(R.string.invite_member);
			// 0 makes sortList list every unit instead of only the user's own.
			unitId= 0 ;
		}else{
			topBar.setActTitle(R.string.check_turn_send_title);
			unitId = LoginOperate.getUserUnitId(CTX);
		}
		topBar.setcancleArrow(true);
		searchLayout.setOnClickListener(this);
		adapter = new CloundCommunicationAdapter(CTX, list, listDatas);
		CheckTreeViewItemClickListener cloundTreeViewItemClickListener = new CheckTreeViewItemClickListener(
				CTX, adapter, this);
		listView.setOnItemClickListener(cloundTreeViewItemClickListener);
		sure_add_btn.setOnClickListener(clickListener);
		// Member data is requested only after binding succeeds; onDestroy undoes this binding.
		ArrowClient.bindService(CTX, new ProcessListener() {
			
			@Override
			public void onSuccess() {
				getDataUnitAndDep();
			}
			
			@Override
			public void onFaild() {
				
			}
		});

	}
	
	/**
	 * CheckMemberCollection is cleared first, so each selection fetches again; it is filled from
	 * listTemp after a successful fetch.
	 */
	@Override
	public void getData(int unitId,List<Integer> depIds) {
		if (CheckMemberCollection.instance() != null) {
			CheckMemberCollection.instance().clear();
		}
		if (CheckMemberCollection.instance() == null
				|| CheckMemberCollection.instance().size() <= 0) {
			GetMemberListRequest r = new GetMemberListRequest(CTX);
			r.setUserId(LoginOperate.getUserId(CTX));
			r.setUnitId(unitId);
			r.setDepartmentId(depIds);
			String url = SystemConfig.instance().getJishouUrl();
			HttpProcessor.executePost(CTX, url, r, GetMemberListResult.class,
					new HttpListener<GetMemberListResult>() {

						@Override
						public void onSuccess(GetMemberListResult bean) {
							// Only code 1 is handled; any other code leaves the list and progress
							// dialog as they were.
							if (bean.getCode() == 1) {
								if (bean.getDatas() != null
										&& bean.getDatas().size() != 0) {
									for (GetMemberListResult.GetMemberListInfo s : bean
											.getDatas()) {
										PersonChoosedInfoBean temp = new PersonChoosedInfoBean();
										// Invite mode stores the chat id as the user id, because
										// inviteFriends sends these ids to joinGroup, while relay
										// sends them as forward targets.
										if(getIntent().getIntExtra("invite_friend",0)==1){
										temp.setUserId(s.getChatId());
									}else{
										temp.setUserId(s.getUserId());
									}
										// The role text is added in brackets only when
										// getStringWork returns something, for example nickname
										// "A" with role "R" becomes "A(R)".
										if ("".equals(getStringWork(s.getRole()))) {
											temp.setUserName(s.getNickname());
										} else {
											temp.setUserName(s.getNickname()+ "(" + getStringWork(s.getRole())+ ")");
										}
										temp.setUserIcon(s.getUserIcon());
										// The unit and department names, joined by a space, are
										// stored in the login-name field.
										temp.setUserLoginName(s.getUnit() + " "
												+ s.getDepartment());
										temp.setNickname(s.getNickname());
										temp.setMobile(s.getMobile());
										temp.setUnitId(s.getUnitId());
										temp.setDepId(s.getDepartmentId());
										temp.setUnit(s.getUnit());
										temp.setDep(s.getDepartment());
										temp.setWeight(s.getWeight());
										PersonBean tempPerson = new PersonBean(
												null, 2, 0, 0, false, true);
										tempPerson.setBean(temp);
										listDatas.add(tempPerson);
									}
									// Persons are ordered before sortList places them, so within
									// each department they appear by weight, then by user id.
									sortPerson(listDatas);
									sortList(unitId,depIds);
								} else {
									// An empty member list clears both lists and shows an empty
									// view before the toast.
									list.clear();
									listDatas.clear();
									adapter.setData(list);
									ToastUtil.showShort(CTX, "成员列表为空！");
								}
								// listTemp holds the unit, department and person rows that
								// sortList built, and is stored in the shared collection with
								// the unit it was fetched for.
								CheckMemberCollection.setUnitId(unitId);
								CheckMemberCollection.instance().addAll(listTemp);
								listView.setAdapter(adapter);
								adapter.setData(list);
								dismissProgressDialog();
								// setData runs only here, so hor_adapter exists only after a
								// successful fetch.
								setData();
							}
						}

						@Override
						public void onFailure(HttpException e, String msg) {
							ToastUtil.showShort(CTX, "网络异常！");
							dismissProgressDialog();
						}
					});
		} else {
			listDatas.clear();
			listDatas.addAll(CheckMemberCollection.instance());
			sortList(unitId,depIds);
			listView.setAdapter(adapter);
			adapter.setData(list);
			dismissProgressDialog();
		}
	}

	@Override
	protected void setData() {
		// The strip shows only each chosen person's icon, read from the shared choosedList.
		hor_adapter = new CommonAdapter<PersonBean>(CTX, choosedList,
				R.layout.person_choosed_hor_item) {
			@Override
			public void convert(ViewHolder helper, PersonBean bean) {
				helper.setImageUrl(R.id.headImage, bean.getBean().getUserIcon(), CTX);
			}

		};
		horizon_listview.setAdapter(hor_adapter);
	}

	@Override
	public void onTreeItemClickListener(int position) {
		// position indexes the visible list, whose rows are the same objects the adapter was
		// given.
		if ((((PersonChoosedInfoBean) list.get(position).getBean()).isChoosed())) {
			((PersonChoosedInfoBean) list.get(position).getBean())
					.setIsChoosed(false);
			choosedList.remove(list.get(position));
			if (choosedList.size() == 0) {
				horizonParent.setVisibility(View.GONE);
			}
		} else {
			((PersonChoosedInfoBean) list.get(position).getBean())
					.setIsChoosed(true);
			choosedList.add(list.get(position));
			horizonParent.setVisibility(View.VISIBLE);
		}
		// The button shows the selection count, for example "完成（3）" after three taps on different
		// people.
		sure_add_btn.setText("完成（" + choosedList.size() + "）");
		adapter.setData(list);
		hor_adapter.notifyDataSetChanged();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The same extra read in initView decides the action, so both screens stay in the mode
			// they opened in.
			if(getIntent().getIntExtra("invite_friend", 0)==1){
				inviteFriends();
			}else{
				relay();
			}
		}
	};

	private void relay() {
		CheckRelayRequest r = new CheckRelayRequest(CTX);
		r.setUserId(LoginOperate.getUserId(CTX));
		// The forwarded item's id comes from the "targetId" extra, the same extra that
		// inviteFriends uses as the group id.
		r.setProId(getIntent().getIntExtra("targetId", 0));
		List<Integer> ids = new ArrayList<Integer>();
		for (PersonBean s : choosedList) {
			ids.add(s.getBean().getUserId());
		}
		r.setTargetIds(ids);

		String url = SystemConfig.instance().getJishouUrl();
		HttpProcessor.executePost(CTX, url, r, ResultBase.class,
				new HttpListener<ResultBase>() {

					@Override
					public void onSuccess(ResultBase bean) {
						// Only code 1 counts as success and closes the screen; the screen stays
						// open otherwise so the user can retry.
						if (bean.getCode() == 1) {
							ToastUtil.showShort(CTX, "转发成功！");
							finish();
						} else {
							ToastUtil.showShort(CTX, "转发失败！");
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						ToastUtil.showShort(CTX, "服务器异常！");
					}
				});
	}
	
	private void inviteFriends(){
		JoinGroupRequest  request = new JoinGroupRequest(CTX);
		// The inviter is identified by chat id, matching the chat ids stored for each member in
		// invite mode.
		request.setCurrentUserId(LoginOperate.getChatId(CTX));
		List<Integer> ids = new ArrayList<Integer>();
		for (PersonBean s : choosedList) {
			ids.add(s.getBean().getUserId());
		}
		request.setUsers(ids);
		request.setContent("");
		request.setGroupId(getIntent().getIntExtra("targetId", 0));
		request.setRequestType(1);
		GroupOperator.joinGroup(CTX, request, new ArrowHttpProcessListener<BaseResBean>() {
			
			@Override
			public void onSuccess(BaseResBean bean) {
				super.onSuccess(bean);
				// This call treats code 0 as success, unlike the relay request, which expects 1.
				if(bean.getCode()==0){
					ToastUtil.showShort(CTX, "邀请好友成功！");
					finish();
				}else{
					ToastUtils.showLong(CTX, "邀请好友失败！");
				}
				dismissProgressDialog();
			}
			
			@Override
			public void onFailure(HttpException e, String msg) {
				ToastUtil.showShort(CTX, "服务器异常！");
				dismissProgressDialog();
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_Linear:
			// Only the visible rows are serialized, so the search screen sees what list holds at
			// that moment.
			CheckTurnSendInfo = new Gson().toJson(list);
			Intent intent = new Intent(CTX, CheckTurnSendSearchAct.class);
			intent.putExtra("communRequest",
					CheckTurnSendInfo);
			// 345 is the request code checked in onActivityResult.
			startActivityForResult(intent, 345);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 345 && data != null) {
			// 从搜索跳转到此界面
			String json = data.getStringExtra("choose_search_back");
			String obj = data
					.getStringExtra("choose_search_back_data");
			// Both extras must be non-empty, otherwise the current selection is kept unchanged.
			if (!StringUtils.isEmpty(json) && !StringUtils.isEmpty(obj)) {
				choosedList.clear();
				PersonBean personBean = new Gson().fromJson(obj, PersonBean.class);
				// The returned row is matched by id and marked chosen; earlier choices keep their
				// flags.
				for (PersonBean s : list) {
					if (s.getId() == personBean.getId()) {
						((PersonChoosedInfoBean) s.getBean()).setIsChoosed(true);
					}
				}
				// choosedList is rebuilt from the flags of the rows in list, and rows without a
				// bean are skipped.
				for (PersonBean s : list) {
					if ((s.getBean() != null)
							&& (((PersonChoosedInfoBean) s.getBean()).isChoosed())) {
						choosedList.add(s);
					}
				}
				if (choosedList.size() == 0) {
					horizonParent.setVisibility(View.GONE);
				} else {
					horizonParent.setVisibility(View.VISIBLE);
				}
				sure_add_btn.setText("完成（" + choosedList.size() + "）");
				adapter.setData(list);
				hor_adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 对选人列表按照权重排序，权重相同时按用户Id排序
	 * 
	 * @param list
	 */
	private void sortPerson(List<PersonBean> list) {
		// Sorts ascending by weight, with ties broken by user id; for example, weights 2, 1, 1
		// with ids 9, 5, 3 give the order (1,3), (1,5), (2,9).
		Collections.sort(list, new Comparator<PersonBean>() {
			public int compare(PersonBean lhs, PersonBean rhs) {
				Integer d1 = lhs.getBean().getWeight();
				Integer d2 = rhs.getBean().getWeight();
				return d1.compareTo(d2) == 0 ? ((Integer) (lhs.getBean().getUserId()))
						.compareTo((Integer) (rhs.getBean().getUserId()))
						: d1.compareTo(d2);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ArrowClient.unBindService(CTX);
	}

	/**
	 * 把listDatas中的数据排列进list,unitId,depId为所选单位和部门对应的Id
	 * 
	 * @param unitId
	 * @param depId
	 */
	private void sortList(int unitId,List<Integer> depId) {
		// k numbers every row in the order it is added and is passed to each new row.
		list.clear();
		int k = 0;
		// unitId 0 lists every unit; otherwise unitId is used directly as an index into unitList
		// and departList.
		if (unitId == 0) {
			// Indexes start at 1, so entry 0 of unitList and of each department list is skipped;
			// with three units, only those at index 1 and 2 appear.
			for (int i = 0; i < unitList.size() - 1; i++) {
				PersonBean unitBean = new PersonBean(
						unitList.get(i + 1).getTitle(), 0, k, -1, true, false);
				// Unit and department rows are built twice: the copy with last argument false goes
				// into list, the copy with true goes into listTemp.
				PersonBean unitBeanTemp = new PersonBean(
						unitList.get(i + 1).getTitle(), 0, k, -1, true, true);
				list.add(unitBean);
				listTemp.add(unitBeanTemp);
				k++;
				// Each department row takes the unit row's id as its parent, and person rows below
				// take the department row's id.
				for (int j = 0; j < departList.get(i + 1).size() - 1; j++) {
					PersonBean depBean = new PersonBean(departList.get(i + 1)
							.get(j + 1).getTitle(), 1, k, unitBean.getId(),
							true, false);
					PersonBean depBeanTemp = new PersonBean(departList
							.get(i + 1).get(j + 1).getTitle(), 1, k,
							unitBean.getId(), true, true);
					list.add(depBean);
					listTemp.add(depBeanTemp);
					k++;
					// A person joins a department when the department id in its bean equals that
					// department's id, so persons with no matching department get no row.
					for (PersonBean s : listDatas) {
						if (s.getBean() != null
								&& s.getBean().getDepId() == departList.get(
										i + 1).get(j + 1).getId()) {
							// Person rows are shared between list and listTemp rather than copied.
							PersonBean personBean = new PersonBean(null, 2, k,
									depBean.getId(), false, false);
							personBean.setBean(s.getBean());
							list.add(personBean);
							listTemp.add(personBean);
							k++;
						}
					}
				}
			}
		} else {
			// More than one department id means the whole unit is listed; otherwise only the
			// department at index depId.get(0) is shown.
			if(depId.size()>1){
				PersonBean unitBean = new PersonBean(
						unitList.get(unitId).getTitle(), 0, k, -1, true, false);
				PersonBean unitBeanTemp = new PersonBean(
						unitList.get(unitId).getTitle(), 0, k, -1, true, true);
				list.add(unitBean);
				listTemp.add(unitBeanTemp);
				k++;
				for (int j = 0; j < departList.get(unitId).size() - 1; j++) {
					PersonBean depBean = new PersonBean(departList.get(unitId)
							.get(j + 1).getTitle(), 1, k, unitBean.getId(),
							true, false);
					PersonBean depBeanTemp = new PersonBean(departList.get(unitId)
							.get(j + 1).getTitle(), 1, k, unitBean.getId(),
							true, true);
					list.add(depBean);
					listTemp.add(depBeanTemp);
					k++;
					for (PersonBean s : listDatas) {
						if (s.getBean() != null
								&& s.getBean().getDepId() == departList.get(unitId)
								.get(j + 1).getId()) {
							PersonBean personBean = new PersonBean(null, 2, k,
									depBean.getId(), false, false);
							personBean.setBean(s.getBean());
							list.add(personBean);
							listTemp.add(personBean);
							k++;
						}
					}
				}
			}else{
				PersonBean unitBean = new PersonBean(
						unitList.get(unitId).getTitle(), 0, k, -1, true, false);
				PersonBean unitBeanTemp = new PersonBean(
						unitList.get(unitId).getTitle(), 0, k, -1, true, true);
				list.add(unitBean);
				listTemp.add(unitBeanTemp);
				k++;
				
					// Here depId.get(0) is used as an index into the unit's department list.
					PersonBean depBean = new PersonBean(departList.get(unitId)
							.get(depId.get(0)).getTitle(), 1, k, unitBean.getId(),
							true, false);
					PersonBean depBeanTemp = new PersonBean(departList.get(unitId)
							.get(depId.get(0)).getTitle(), 1, k, unitBean.getId(),
							true, true);
					list.add(depBean);
					listTemp.add(depBeanTemp);
					k++;
					for (PersonBean s : listDatas) {
						if (s.getBean() != null
								&& s.getBean().getDepId() == departList.get(unitId)
								.get(depId.get(0)).getId()) {
							PersonBean personBean = new PersonBean(null, 2, k,
									depBean.getId(), false, false);
							personBean.setBean(s.getBean());
							list.add(personBean);
							listTemp.add(personBean);
							k++;
						}
					}

			}
		}
		// listDatas becomes the full tree and list is cut down to level-0 rows, so the view opens
		// with only units shown.
		listDatas.clear();
		listDatas.addAll(list);
		list.clear();
		for (PersonBean s : listDatas) {
			if (s.getLevel() == 0) {
				list.add(s);
			}
		}
		System.gc();
	}
}
