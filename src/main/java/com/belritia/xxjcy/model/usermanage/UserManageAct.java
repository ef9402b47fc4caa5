/*
 * Shows members as a unit, then department, then person tree, with a message-center badge, a
 * create button and a department picker popup. The unit and department lists, depIds and unitId
 * come from the GetUnitAndDepAct parent; the unit and department fetch starts once the ArrowClient
 * service binds. getData posts the member request and wraps each result in a PersonBean. It sorts
 * the members by weight, then by user id, and sortList builds the flat tree in list, which
 * ManageTreeViewItemClickListener expands and collapses. Registered broadcasts either redraw the
 * badge or reload the members, and leaving the screen broadcasts refreshUsermanagerNum.
 */
package com.belritia.xxjcy.model.usermanage;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.common.CommonSelectSingleAdapter;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.common.broadcastreceiver.IRefreshWithDataListener;
import com.belritia.xxjcy.common.broadcastreceiver.RefreshReceiver;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.model.CloundCommunication.CloundCommunicationAdapter;
import com.belritia.xxjcy.model.CloundCommunication.MemberListModifyResultBean;
import com.belritia.xxjcy.model.CloundCommunication.PersonBean;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckChooseReceiverBean;
import com.belritia.xxjcy.model.common.GetMemberListRequest;
import com.belritia.xxjcy.model.common.GetMemberListResult;
import com.belritia.xxjcy.model.common.GetUnitAndDepAct;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.model.usermanage.create.UserManageCreateAct;
import com.belritia.xxjcy.model.usermanage.message.UserManageMessageCenterAct;
import com.belritia.xxjcy.support.BadgeView.BGABadgeTextView;
import com.belritia.xxjcy.support.BadgeView.BGABadgeViewHelper;
import com.belritia.xxjcy.utils.SkipUtils;
import com.belritia.xxjcy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

public class UserManageAct extends  GetUnitAndDepAct implements  IRefreshWithDataListener{
	/**
	 * Bound through the xUtils ViewInject annotation to the view with this id in the layout.
	 */
	@ViewInject(R.id.centerTxt)
	private BGABadgeTextView centerTxt;
	@ViewInject(R.id.createTxt)
	private TextView createTxt;
	@ViewInject(R.id.listView)
	private ListView listView;
	@ViewInject(R.id.chooseTxt)
	private TextView chooseTxt;
	@ViewInject(R.id.chooseContentTxt)
	private TextView chooseContentTxt;
	
	private View popView;
	private PopupWindow popupWindow;
	private ListView selectListView;
	private CommonSelectSingleAdapter selectAdapter;
	/**
	 * Rows of the department popup; refilled from departList for the user's own unit after every
	 * successful member load.
	 */
	private List<CheckChooseReceiverBean> selectList = new ArrayList<CheckChooseReceiverBean>();
	private IntentFilter intentFilter;
	private BroadcastReceiver broadcastReceiver;
	private CloundCommunicationAdapter adapter;
	private int last;
	/**
	 * This list is handed to the adapter and rebuilt by sortList, so it must be cleared and
	 * refilled in place, never reassigned.
	 */
	private List<PersonBean> list = new LinkedList<PersonBean>();// 用来分组显示的树形数据
	/**
	 * Gets a parallel copy of each tree node from sortList: unit and department rows are separate
	 * objects from those in list, while person rows are the same objects.
	 */
	private List<PersonBean> listTemp = new LinkedList<PersonBean>();// 用来分组显示的树形数据
	/**
	 * Holds the converted members until sortList runs, then is replaced by the whole tree; it is
	 * the second list given to the adapter.
	 */
	private List<PersonBean> listDatas = new LinkedList<PersonBean>();// 人员列表
	@Override
	protected int getContentViewID() {
		return R.layout.user_manage_act;
	}

	@Override
	public void refreshWithData(Object... objects) {
		super.refreshWithData(objects);
		// objects[0] must be an Intent. check_unread shows the lowered count, and a white badge once
		// it reaches zero. The other registered actions reload the members for the user's own unit
		// and the current depIds.
		Intent intent = (Intent) objects[0];
		if("check_unread".equals(intent.getAction())){   //用来显示 信息收发状态的
			if(LoginOperate.receiverUserManagerNum(CTX) == 0){
				centerTxt.getBadgeViewHelper().setBadgeBgColorInt(CTX.getResources().getColor(R.color.white));
			}else{
				showRedPoint();
			}
		}else if("apply_modify_info".equals(intent.getAction())){
			showRedPoint();		
		}else{
		// Reloads with the logged-in user's own unit id rather than the unitId field.
		getData(LoginOperate.getUserUnitId(CTX),depIds);
		}
		
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		topBar.setActTitle(CTX.getString(R.string.title_userManage));
		topBar.setcancleArrow(true);
		unitId = LoginOperate.getUserUnitId(CTX);
		
		initClick();
		// The adapter keeps these exact list instances, which is why getData and sortList only
		// clear and add.
		adapter = new CloundCommunicationAdapter(CTX,list,listDatas);
		ManageTreeViewItemClickListener manageTreeViewItemClickListener = new ManageTreeViewItemClickListener(CTX, adapter);
		listView.setOnItemClickListener(manageTreeViewItemClickListener);
		selectAdapter= new CommonSelectSingleAdapter(CTX,selectList);
		initSelectPopupWindow();
		// RefreshReceiver gets this activity as its IRefreshWithDataListener; the filter below
		// limits which actions reach refreshWithData.
		broadcastReceiver = new RefreshReceiver(CTX, this);
		intentFilter = new IntentFilter();
		intentFilter.addAction("modifyall");
		intentFilter.addAction("modifyMineIcon");
		intentFilter.addAction("refreshUpdateOutage");
		intentFilter.addAction("refreshcreateuser");
		intentFilter.addAction("check_unread");
		intentFilter.addAction("apply_modify_info");
		registerReceiver(broadcastReceiver, intentFilter);
		
		// Units and departments are fetched only after the service binding succeeds; a failed bind
		// does nothing, so the list stays empty with no message.
		ArrowClient.bindService(CTX, new ProcessListener() {
			
			@Override
			public void onSuccess() {
				getDataUnitAndDep();
			}
			
			@Override
			public void onFaild() {
				
			}
		});
		
		// A count of zero paints the badge white and a positive count shows it red with the
		// number; a negative count leaves the badge untouched.
		int num = LoginOperate.receiverUserManagerNum(CTX);
		if(num ==0){
			centerTxt.getBadgeViewHelper().setBadgeBgColorInt(CTX.getResources().getColor(R.color.white));
		}else if(num >0){
			showRedPoint();
		}
	}
	
	private void showRedPoint(){
		// The count is read again on every call, so each redraw shows the current stored value.
		centerTxt.getBadgeViewHelper().setBadgeBgColorInt(CTX.getResources().getColor(R.color.red));
		centerTxt.getBadgeViewHelper().setBadgeGravity(BGABadgeViewHelper.BadgeGravity.RightCenter);
		centerTxt.getBadgeViewHelper().setBadgeTextSizeSp(14);
		centerTxt.showTextBadge(LoginOperate.receiverUserManagerNum(CTX) + "");
	}

	// 获取成员列表
	@Override
	public void getData(int unitId,List<Integer>depIds){
		// All three lists are emptied before the request, so a failed or non-success response
		// shows an empty tree rather than stale rows.
		showProgressDialog();
		list.clear();
		listDatas.clear();
		listTemp.clear();
		GetMemberListRequest r = new GetMemberListRequest(CTX);
		r.setUserId(LoginOperate.getUserId(CTX));
		r.setUnitId(unitId);
		r.setDepartmentId(depIds);
		String url = SystemConfig.instance().getJishouUrl();
		HttpProcessor.executePost(CTX, url, r, GetMemberListResult.class, new HttpListener<GetMemberListResult>() {
			
			@Override
			public void onSuccess(GetMemberListResult bean) {
				// Only code 1 is handled as a success; any other code passes the already cleared
				// list to the adapter.
				if(bean.getCode() == 1){
					list.clear();
					listDatas.clear();
					if(bean.getDatas() == null || bean.getDatas().size() == 0){
						ToastUtil.showShort(CTX, "成员列表为空！");
					}else{
					for(GetMemberListResult.GetMemberListInfo s : bean.getDatas()){
						MemberListModifyResultBean temp = new MemberListModifyResultBean();
						temp.setUserId(s.getChatId());
						temp.setUserIcon(s.getUserIcon());
						// With an empty role text only the nickname is shown; otherwise the role
						// is appended in parentheses, so nickname A with role text B becomes
						// "A(B)".
						if("".equals(getStringWork(s.getRole()))){
							temp.setUserName(s.getNickname());
						}else{
							temp.setUserName(s.getNickname() +"("+getStringWork(s.getRole())+")");
						}
						
						// The login-name field holds the unit and department names joined by one
						// space.
						temp.setUserLoginName(s.getUnit() + " " + s.getDepartment());
						temp.setNickname(s.getNickname());
						temp.setMobile(s.getMobile());
						temp.setUnitId(s.getUnitId());
						temp.setDepId(s.getDepartmentId());
						temp.setUnit(s.getUnit());
						temp.setDep(s.getDepartment());
						temp.setWeight(s.getWeight());
						// sortList copies only the bean from these wrappers into new tree nodes,
						// so the wrapper settings here do not reach the displayed tree.
						PersonBean tempPerson = new PersonBean(null, 2, 0, 0, false, true);
						tempPerson.setBean(temp);
						listDatas.add(tempPerson);
					}
					// Sorting must come before sortList, because sortList walks listDatas in
					// order; members inside each department therefore keep weight-then-id order.
					sortPerson(listDatas);
					sortList(unitId,depIds);
					}
					
					// The picker is filled even when the member list is empty, always from the
					// departments of the user's own unit.
					selectList.clear();
					selectList.addAll((Collection) departList.get(LoginOperate.getUserUnitId(CTX)));
					
					
					
					selectAdapter.notifyDataSetChanged();
					// The adapter is reattached on each success and then given the rebuilt list.
					listView.setAdapter(adapter);
					adapter.setData(list);
					
					
					
					dismissProgressDialog();
				}else{
					adapter.setData(list);
					dismissProgressDialog();
				}
			}
			
			@Override
			public void onFailure(HttpException e, String msg) {
				ToastUtil.showShort(CTX, "网络异常！");
				dismissProgressDialog();
			}
		});
	}
	@Override
	protected void setData() {
		
	}
	
	/**
	 * Sets the whole window's alpha; the popup's dismiss listener calls it with 1f to restore full
	 * opacity.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = CTX.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		CTX.getWindow().setAttributes(lp);
	}
	
	private void initClick() {
		centerTxt.setOnClickListener(clickListener);
		createTxt.setOnClickListener(clickListener);
		chooseTxt.setOnClickListener(clickListener);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			 Intent intent;
			switch (v.getId()) {
			case R.id.createTxt:
				intent = new Intent(CTX, UserManageCreateAct.class);
				SkipUtils.skip(CTX, intent, false); 
				break;
			case R.id.centerTxt : 
				intent = new Intent(CTX, UserManageMessageCenterAct.class);
				SkipUtils.skip(CTX, intent, false); 
				break;
			case R.id.chooseTxt:
				// Opens the department picker directly under chooseTxt with no offset.
				popupWindow.showAsDropDown(chooseTxt, 0, 0);    //在指定控件下方出现
				break;
			default:
				break;
			}
		}
	};
	private void initSelectPopupWindow(){
		popView = getLayoutInflater().inflate(R.layout.common_select_single_pop, null);
		selectListView = (ListView)popView.findViewById(R.id.selectListView);
		selectListView.setAdapter(selectAdapter);
		// The chosen department ("全部": all of the unit's) is shown and its members loaded.
		selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 selects every department id except -1, and any other row selects only its
				// own id unless that id is -1. With row ids -1, 5, 7, tapping row 0 gives depIds
				// [5, 7] and tapping row 2 gives [7].
				depIds.clear();
				for (CheckChooseReceiverBean s : selectList) {
					s.setIsSelected(false);
					if (s.getId() != -1 && (position == 0 || s == selectList.get(position))) {
						depIds.add(s.getId());
					}
				}
				selectList.get(position).setIsSelected(true);
				selectAdapter.notifyDataSetChanged();
				chooseContentTxt.setText(selectList.get(position).getTitle());
				popupWindow.dismiss();
				// Reloads with the unitId field, which initView sets to the user's unit.
				getData(unitId, depIds);
			}
		});
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取分辨率
		int width = dm.widthPixels;
		popupWindow = new PopupWindow(popView); 
		// Integer arithmetic gives a third of the screen width; for example, 1080 px becomes 360.
		popupWindow.setWidth(width * 1/3);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setOnDismissListener(new PoponDismissListenerSort());   //关闭popupWindow改变背景
		popupWindow.setFocusable(true);     //设为true时PopupWindow才会响应物理按键
		Drawable cd =getResources().getDrawable(R.color.transparent);
		popupWindow.setBackgroundDrawable(cd);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the receiver registration and the service binding made in initView.
		unregisterReceiver(broadcastReceiver);
		ArrowClient.unBindService(CTX);
	}
	
	/**
	 * Rebuilds list as the flat tree, giving nodes consecutive ids from k. Each node's parent id
	 * is the id of the unit or department node created just before it. Index 0 of unitList and of
	 * each departList entry is skipped, while other units are read at their unit id, so positions
	 * are taken as ids. For unitId 3 and depIds [8]: unit node id 0 with parent -1, then
	 * department 8 as id 1 with parent 0, then its two members as ids 2 and 3 with parent 1.
	 */
	private void sortList(int unitId,List<Integer>depId){
		try {
			list.clear();
		      int k = 0;     //节点id，依次递增
		      if(unitId == 0){
		    	  // unitId 0 builds the tree for every unit, reading each unit's departments from
		    	  // the same index in departList.
		    	  for(int i =0;i < unitList.size() - 1;i++){
		    		  PersonBean unitBean = new PersonBean(unitList.get(i + 1).getTitle(), 0, k,-1, true, true);
		    		  
		    		  PersonBean unitBeanTemp = new PersonBean(unitList.get(i + 1).getTitle(), 0, k,-1, true, true);
		    		  
		    		  list.add(unitBean);
		    		  listTemp.add(unitBeanTemp);
		    		  k++;
		    			  for(int j =0;j < departList.get(i + 1).size() -1;j++){
		    				  
		    				  PersonBean depBean = new PersonBean(departList.get(i + 1).get(j + 1).getTitle(), 1, k, unitBean.getId(), true, true);
		    				  PersonBean depBeanTemp = new PersonBean(departList.get(i + 1).get(j + 1).getTitle(), 1, k, unitBean.getId(), true, true);
		    				  list.add(depBean);
		    				  listTemp.add(depBeanTemp);
		    				  k++;
		    				  for(PersonBean s: listDatas){
		    					    if(s.getBean() != null){
		    					  // A member appears only under the department whose id equals its
		    					  // depId; members of unlisted departments are left out.
		    					  if(s.getBean().getDepId() == departList.get(i + 1).get(j + 1).getId()){
		    						  PersonBean personBean = new PersonBean(null, 2, k, depBean.getId(), false, false);
		    						  personBean.setBean(s.getBean());
		    						  list.add(personBean);
		    						  listTemp.add(personBean);
		    						  k++;
		    					  }
		    					}
		    					 
		    				  }
		    			  }
		    		  }
		    	  }else{
		    		  // More than one selected department means the whole unit is shown with all
		    		  // its departments.
		    		  if(depId.size() >1){
		    			  		PersonBean unitBean = new PersonBean(unitList.get(unitId).getTitle(), 0, k,-1, true, true);
	    		  
		    			  		PersonBean unitBeanTemp = new PersonBean(unitList.get(unitId).getTitle(), 0, k,-1, true, true);
	    		  
		    			  		list.add(unitBean);
		    			  		listTemp.add(unitBeanTemp);
		    			  		k++;
			    			  for(int j =0;j < departList.get(unitId).size() -1;j++){
			    				  
			    				  PersonBean depBean = new PersonBean(departList.get(unitId).get(j + 1).getTitle(), 1, k, unitBean.getId(), true, true);
			    				  PersonBean depBeanTemp = new PersonBean(departList.get(unitId).get(j + 1).getTitle(), 1, k, unitBean.getId(), true, true);
			    				  list.add(depBean);
			    				  listTemp.add(depBeanTemp);
			    				  k++;
			    				  for(PersonBean s : listDatas){
			    					  if(s.getBean()!=null){
			    					    if(s.getBean().getDepId() == departList.get(unitId).get(j + 1).getId()){
			    						  PersonBean personBean = new PersonBean(null, 2, k, depBean.getId(), false, false);
			    						  personBean.setBean(s.getBean());
			    						  list.add(personBean);
			    						  listTemp.add(personBean);
			    						  k++;
			    					  }
			    					}
			    				  }
			    			  }
		    		  }else{
		    			  
		    			  // Otherwise only the department matching depId.get(0) is added under the
		    			  // unit node.
		    			  PersonBean unitBean = new PersonBean(unitList.get(unitId).getTitle(), 0, k,-1, true, true);
		    			  PersonBean unitBeanTemp = new PersonBean(unitList.get(unitId).getTitle(), 0, k,-1, true, true);
		    			  list.add(unitBean);
		    			  listTemp.add(unitBeanTemp);
		    			  k++;
				    			  for(int j =0;j < departList.get(unitId).size() -1;j++){
				    				  if(departList.get(unitId).get(j + 1).getId() == depId.get(0)){	
					    				  PersonBean depBean = new PersonBean(departList.get(unitId).get(j + 1).getTitle(), 1, k, unitBean.getId(), true, true);
					    				  PersonBean depBeanTemp = new PersonBean(departList.get(unitId).get(j + 1).getTitle(), 1, k, unitBean.getId(), true, true);
					    				  list.add(depBean);
					    				  listTemp.add(depBeanTemp);
					    				  k++;
					    				  for(PersonBean s:listDatas){
					    					  if(s.getBean() != null ){
					    					    if(s.getBean().getDepId() == departList.get(unitId).get(j + 1).getId()){
					    						  PersonBean personBean = new PersonBean(null, 2, k, depBean.getId(), false, false);
					    						  personBean.setBean(s.getBean());
					    						  list.add(personBean);
					    						  listTemp.add(personBean);
					    						  k++;
								    			  }
					    					 }
					    				  }
				    				  }
				    			  }
		    			  }
		    		  }
		    	  // listDatas now holds the full tree instead of the member wrappers. An exception
		    	  // skips this step, leaving list partly built and listDatas as the sorted
		    	  // members.
		    	  listDatas.clear();
		    	  listDatas.addAll(list);
		      } catch (Exception e) {
		    	  e.printStackTrace();
		      }
		System.gc();
	} 
	
	@Override
	public void onLeftClick(View v) {
		super.onLeftClick(v);
		// Leaving through the top bar and through the back key both send this broadcast, so either
		// path tells listeners to refresh the count.
		Intent intent = new Intent();
		intent.setAction("refreshUsermanagerNum");
		sendBroadcast(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.setAction("refreshUsermanagerNum");
			sendBroadcast(intent);
		}
		// Returns the superclass result, so the back key is still handled normally after the
		// broadcast.
		return super.onKeyDown(keyCode, event);
	}
	
	private class PoponDismissListenerSort implements PopupWindow.OnDismissListener{
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}
	
	
	/**
	 * Sorts ascending by weight, then by user id on a tie; every element needs a non-null bean,
	 * which getData's wrappers have. Weights 2, 1, 1 with ids 9, 4, 3 give (1,3), (1,4), (2,9).
	 */
	private void sortPerson(List<PersonBean> list){
		Collections.sort(list, new Comparator<PersonBean>() {

			@Override
			public int compare(PersonBean lhs, PersonBean rhs) {
				Integer d1 = lhs.getBean().getWeight();
				Integer d2 = rhs.getBean().getWeight();
				if (d1.compareTo(d2) == 0) {
					Integer d3 = lhs.getBean().getUserId();
					Integer d4 = rhs.getBean().getUserId();
					return d3.compareTo(d4);
				}
				return d1.compareTo(d2);
			}
		});
	}
}
