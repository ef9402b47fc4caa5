/*
 * Loads the unit and department tree from the server and turns it into two parallel lists for a
 * chooser screen. unitList holds one entry per unit, and departList holds that unit's departments
 * at the same index. Both lists get a leading "全部" entry, so index 0 means all units and data unit
 * i sits at index i+1. Subclasses set unitId before calling getDataUnitAndDep and receive the
 * chosen unit and department ids through getData. isTrun lets a subclass ask for an unfiltered
 * load instead.
 */
package com.belritia.xxjcy.model.common;

import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckChooseReceiverBean;
import com.belritia.xxjcy.model.common.GetUnitsDepartsResult.Unit;
import com.belritia.xxjcy.model.common.GetUnitsDepartsResult.Unit.DepartInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.ex.HttpException;

/**
 * 获取单位部门的数据
 **/
public abstract class GetUnitAndDepAct extends BaseActivity {
	/**
	 * 数据bean
	 */
	protected GetUnitsDepartsResult dataBean;
	/**
	 * 单位id
	 */
	protected int unitId;
	/**
	 * 单位列表
	 **/
	protected List<CheckChooseReceiverBean> unitList = new ArrayList<CheckChooseReceiverBean>();
	/**
	 * 每个单位对应的部门列表
	 */
	protected List<List<CheckChooseReceiverBean>> departList = new ArrayList<List<CheckChooseReceiverBean>>();
	/**
	 * 显示的部门列表
	 */
	protected List<CheckChooseReceiverBean> showDepartList;
	/**
	 * 单位对应的部门id
	 */
	protected List<Integer> depIds = new ArrayList<Integer>();

	/**
	 * Hook for subclasses; returning true makes the load call getData with unit 0 and an empty
	 * department list instead of the preselected unit.
	 */
	protected boolean isTrun() {
		return false;
	};

	/**
	 * getDataUnitAndDep 获取单位部门的数据
	 */
	protected void getDataUnitAndDep() {

		// The dialog is dismissed here only on a network failure, a non-1 code or an empty unit
		// list; the path that reaches getData does not dismiss it.
		showProgressDialog();
		GetUnitsDepartsRequest unitDepReq = new GetUnitsDepartsRequest(CTX);
		String url = SystemConfig.instance().getJishouUrl();
		HttpProcessor.executePost(CTX, url, unitDepReq, GetUnitsDepartsResult.class, new HttpListener<GetUnitsDepartsResult>() {
			@Override
			public void onSuccess(GetUnitsDepartsResult bean) {
				if (bean.getCode() == 1) {
					dataBean = bean;
					if (dataBean.getDatas() != null && dataBean.getDatas().size() > 0) {
						// Sorting happens in place before the loop, so the positions built below
						// follow the sorted order, not the server order.
						sortUnitData(dataBean.getDatas());
						for (int i = 0; i < dataBean.getDatas().size(); i++) {
							CheckChooseReceiverBean cBean = new CheckChooseReceiverBean();
							cBean.setTitle(dataBean.getDatas().get(i).getUnit());
							cBean.setId(dataBean.getDatas().get(i).getUnitId());
							// An empty department list is added for every unit, even one without
							// departments, so departList stays index-aligned with unitList.
							departList.add(new ArrayList<CheckChooseReceiverBean>());
							unitList.add(cBean);
							if (dataBean.getDatas().get(i).getDeparts() != null && dataBean.getDatas().get(i).getDeparts().size() > 0) {
								sortDepData(dataBean.getDatas().get(i).getDeparts());

								for (int j = 0; j < dataBean.getDatas().get(i).getDeparts().size(); j++) {
									CheckChooseReceiverBean depBean = new CheckChooseReceiverBean();
									depBean.setTitle(dataBean.getDatas().get(i).getDeparts().get(j).getDepartment());
									depBean.setId(dataBean.getDatas().get(i).getDeparts().get(j).getDepartId());
									depBean.setIsSelected(false);
									departList.get(i).add(depBean);
								}

								CheckChooseReceiverBean depBean = new CheckChooseReceiverBean();
								depBean.setTitle("全部");
								depBean.setId(-1);
								depBean.setIsSelected(false);
								// The "全部" department (id -1) goes first only in non-empty lists,
								// which is why get(0) below finds it whenever the loop body runs.
								departList.get(i).add(0, depBean);
							}

						}
						// 在list的第一个插入"全部"数据
						CheckChooseReceiverBean unitListBean = new CheckChooseReceiverBean();
						unitListBean.setTitle("全部");
						unitListBean.setId(0);
						unitList.add(0, unitListBean);
						// Inserting at 0 in both lists moves data unit i to index i+1; the
						// all-units entry gets an empty department list.
						departList.add(0, new ArrayList<CheckChooseReceiverBean>());
						// unitId is used as a list position here, not matched against unit ids.
						// With unitId 2 and departList[2] = [全部(-1), 5, 7], depIds becomes [-1, 5,
						// 7]; for unitId 0 or a unit without departments the list is empty and
						// nothing runs.
						for (final CheckChooseReceiverBean depBean : departList.get(unitId)) {
							if (unitId != 0) {
								depIds.add(depBean.getId());
							}
							departList.get(unitId).get(0).setIsSelected(true);

						}
						if (depIds.contains(-1)) {
							// The cast picks remove(Object), which drops the value -1; remove(int)
							// would treat -1 as an index. The example above ends as [5, 7].
							depIds.remove((Object) (-1));
						}
						// The all-units entry is marked selected whatever unitId is.
						unitList.get(0).setIsSelected(true);
						if (isTrun()) {
							getData(0, new ArrayList<Integer>());
						} else {
							getData(unitId, depIds);
						}
					} else {
						dismissProgressDialog();
					}

				} else {
					dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				dismissProgressDialog();
			}

		});

	}

	protected void getData(int unitId, List<Integer> depIds) {
	}

	protected void setData() {

	}

	/**
	 * sortUnitData 按权重排序单位，权重相同时按单位id排序
	 * 
	 * @param data
	 */
	private static void sortUnitData(List<Unit> data) {
		// Ascending by weight, ties ascending by unit id: (weight 1, id 9), (2, 1), (1, 3) sort to
		// (1, 3), (1, 9), (2, 1).
		Collections.sort(data, new Comparator<Unit>() {
			public int compare(Unit d1, Unit d2) {
				Integer weight1 = d1.getWeight();
				Integer weight2 = d2.getWeight();
				int result;
				if (weight1.compareTo(weight2) == 0) {
					Integer id1 = d1.getUnitId();
					Integer id2 = d2.getUnitId();
					result = id1.compareTo(id2);
				} else {
					result = weight1.compareTo(weight2);
				}
				return result;
			}
		});

	}

	/**
	 * sortDepData 按权重排序部门，权重相同时按部门id排序
	 * 
	 * @param data
	 */
	private static void sortDepData(List<DepartInfo> data) {
		// Same ordering rule as sortUnitData, with the department id as the tie-breaker.
		Collections.sort(data, new Comparator<DepartInfo>() {
			public int compare(DepartInfo d1, DepartInfo d2) {
				Integer weight1 = d1.getWeight();
				Integer weight2 = d2.getWeight();
				int result;
				if (weight1.compareTo(weight2) == 0) {
					Integer id1 = d1.getDepartId();
					Integer id2 = d2.getDepartId();
					result = id1.compareTo(id2);
				} else {
					result = weight1.compareTo(weight2);
				}
				return result;
			}
		});

	}

	protected String getStringWork(int work) {
		String workStr = "";
		// Only codes 2, 3 and 4 have labels; any other value yields an empty string.
		switch (work) {
		case 2:
			workStr = "用户管理员";
			break;
		case 3:
			workStr = "单位检务管理员";
			break;
		case 4:
			workStr = "部门检务管理员";
			break;
		}
		return workStr;
	}

}
