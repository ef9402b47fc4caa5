/*
 * Lets the user pick receiving units and departments and hands the picks back to the calling
 * screen. Unit data comes either from the first entry cached in ProcuratorialCollection or from a
 * POST to the configured URL. operateData filters that data by the logged-in user's unit, manager
 * type and mode, sorts it, and builds a left unit list and one department list per unit. The
 * result list passed in as JSON holds one entry per unit, at the same index as unitList and
 * departList, and the click listener keeps it, the selection flags and both adapters in step. The
 * top-bar right button returns the chosen result as JSON, while the left button and the back key
 * return an empty result string; every exit also returns the serialized unit and department lists.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.arrow.utils.ListUtils;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.CommonAdapter;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.common.ViewHolder;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.model.ProcuratorialInfo.ProcuratorialCollection;
import com.belritia.xxjcy.model.common.GetUnitsDepartsRequest;
import com.belritia.xxjcy.model.common.GetUnitsDepartsResult;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

public class CheckChooseReceiver extends BaseActivity {

    @ViewInject(R.id.unitListView)
    private ListView unitListView;
    @ViewInject(R.id.departListView)
    private ListView departListView;

    private CommonAdapter unitAdapter;
    private CheckChooseReceiverAdapter departAdapter;
    /**
     * One department list per unitList entry, at the same index. An inner list holds real
     * departments plus the pseudo entries: id -1 for "all" and id -2 for the unit manager entry.
     */
    private List<List<CheckChooseReceiverBean>> departList;
    private List<CheckChooseReceiverBean> unitList;
    /**
     * Always one of departList's own inner lists, so selection flags changed through it also
     * appear when departList is serialized on exit.
     */
    private List<CheckChooseReceiverBean> showDepartList;
    private String choosedUnit;
    private String choosedDep;
    /**
     * Admin ids of the logged-in user's department, filled by getAdminId. For a department manager
     * outside the master unit, resetUnitList keeps only master-unit departments whose id is in
     * this list.
     */
    private List<Integer> parentIds;
    private GetUnitsDepartsResult operateBean;

    /**
     * Index in unitList of the unit whose departments are shown. Every selection change uses it to
     * index result, unitList and departList.
     */
    private int lastUnit;
    private int lastDep;
    /**
     * Department ids taken from the response's department list. Outside all mode, any department
     * whose id is missing here is dropped.
     */
    private List<Integer> haveManagers;

    /**
     * Unit id of the special group. removeSpecialList pulls it out, and resetUnitList adds it back
     * only in all mode.
     */
    private final int SPE_GROUP_ID = 999;
    private final int UNIT_MANAGER = 3;
    private final int DEPART_MANAGER = 4;
    private final int MASTER_UNIT_ID = 1;

    private GetUnitsDepartsResult.Unit specialBean;
    private GetUnitsDepartsResult dataBean;
    private boolean isAll;
    private String tempChoosedUnit;
    private int tempLastUint;
    /**
     * Selected departments per unit, parallel by index to unitList. Each entry's deps list holds
     * real department ids and may also hold -1 and -2.
     */
    private List<CheckTurnChooseObjectBean> result;
    /**
     * Index of the "all" entry in a department list, or -1 when none was inserted. It becomes 0
     * once any unit gets that entry, and it is shared by every unit.
     */
    private int positionOfAll = -1;

    @Override
    protected int getContentViewID() {
        return R.layout.check_choose_receiver_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        unitList = new ArrayList<>();
        departList = new ArrayList<>();
        parentIds = new ArrayList<>();
        haveManagers = new ArrayList<>();
        // A missing extra makes Gson return null, which is replaced with an empty list so that
        // operateData builds one entry per unit.
        String json = this.getIntent().getStringExtra("check_turn_receiver_result");
        Gson gson = new Gson();
        result = gson.fromJson(json, new TypeToken<List<CheckTurnChooseObjectBean>>() {
        }.getType());
        if (result == null) {
            result = new ArrayList<>();
        }
        topBar.setActTitle(R.string.check_choose_receiver_title);
        topBar.setRightText(R.string.sure);
        topBar.setcancleArrow(true);
        // All mode keeps only the user's own unit for non-master users, adds the special group
        // back and shows the "all" entry instead of the unit manager entry.
        isAll = getIntent().getBooleanExtra("check_turn_info_type", false);
        // The network request is made only when nothing is cached; otherwise the first cached
        // response is reused.
        if (ListUtils.isEmpty(ProcuratorialCollection.instance())) {
            getData();
        } else {
            operateBean = new GetUnitsDepartsResult();
            operateBean.setDatas(new ArrayList<>());
            // Builds a new Unit for each cached unit inside a new datas list, so the removals made
            // later do not shrink the cached bean's own datas list.
            for (GetUnitsDepartsResult.Unit u : ProcuratorialCollection.instance().get(0).getDatas()) {
                operateBean.getDatas().add(operateBean.new Unit(u));
            }
            operateBean.setDepartmentList(ProcuratorialCollection.instance().get(0).getDepartmentList());
            operateData(operateBean);
        }

    }

    /**
     * Posts the user's unit id, user id, chat id, the current time and opt 1. On code 1 with unit
     * data, it caches a rebuilt result and hands the received bean to operateData. Any other code,
     * null units or a failure only closes the progress dialog, which leaves both lists empty.
     */
    private void getData() {
        showProgressDialog();
        GetUnitsDepartsRequest r = new GetUnitsDepartsRequest(CTX);
        r.setUnitId(LoginOperate.getUserUnitId(CTX));
        r.setUserId(LoginOperate.getUserId(CTX));
        r.setSourceChatId(LoginOperate.getChatId(CTX));
        r.setRequestTime(System.currentTimeMillis());
        r.setOpt(1);
        String url = SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, r, GetUnitsDepartsResult.class, new HttpListener<GetUnitsDepartsResult>() {
            @Override
            public void onSuccess(GetUnitsDepartsResult bean) {
                dismissProgressDialog();
                if (bean.getCode() == 1) {
                    operateBean = new GetUnitsDepartsResult();
                    operateBean.setDatas(new ArrayList<>());
                    if (bean.getDatas() != null) {
                        for (GetUnitsDepartsResult.Unit u : bean.getDatas()) {
                            operateBean.getDatas().add(operateBean.new Unit(u));
                        }
                        operateBean.setDepartmentList(bean.getDepartmentList());
                        operateBean.setResponseTime(bean.getResponseTime());
                        // After this, the next opening of the screen takes the cached path in
                        // initView.
                        ProcuratorialCollection.instance().add(operateBean);
                        operateData(bean);
                    }

                }

            }

            @Override
            public void onFailure(HttpException e, String msg) {
                dismissProgressDialog();
            }
        });
    }

    /***
     * 取出特殊分组保存，并从集合中移除
     *
     * @param bean 单位部门数据
     */

    private void removeSpecialList(GetUnitsDepartsResult bean) {
        // Starts from an empty Unit, so specialBean is not null after this call. If several units
        // have id 999, all of them are removed and the last one is kept.
        specialBean = new GetUnitsDepartsResult().new Unit();
        Iterator<GetUnitsDepartsResult.Unit> unitSpeIter = bean.getDatas().iterator();
        while (unitSpeIter.hasNext()) {
            GetUnitsDepartsResult.Unit u = unitSpeIter.next();
            if (u.getUnitId() == SPE_GROUP_ID) {
                specialBean = new GetUnitsDepartsResult().new Unit(u);
                unitSpeIter.remove();
            }
        }
    }

    /**
     * Pipeline: take out the special group, collect the ids that filtering needs, filter in place,
     * sort, then build the unit entries, department entries and pseudo entries with their flags
     * restored from result. Finally it picks the first unit to show and binds the adapters.
     */
    private void operateData(GetUnitsDepartsResult bean) {
        dataBean = bean;
        //需要移除特殊的集合
        removeSpecialList(dataBean);
        // Both id lists must be filled before resetUnitList, because its filters read them.
        haveManagers.addAll(bean.getDepartmentList());
        parentIds.addAll(getAdminId(LoginOperate.getUserDepId(CTX)));

        /***
         * 根据登录用户的单位和管理员类型筛选可选的单位和部门
         */
        resetUnitList(dataBean.getDatas());
        if (dataBean.getDatas() != null && dataBean.getDatas().size() > 0) {
            //对单位排序
            sortUnitData(dataBean.getDatas());
            // An empty result gets one entry per sorted unit, so result.get(i) matches unit i. A
            // result passed in is used as is, so its order must already match the sorted units.
            boolean isEmpty = true;
            if (result.size() != 0) {
                isEmpty = false;
            }
            for (int i = 0; i < dataBean.getDatas().size(); i++) {
                if (isEmpty) {
                    CheckTurnChooseObjectBean temp = new CheckTurnChooseObjectBean();
                    temp.setUnitId(dataBean.getDatas().get(i).getUnitId());
                    result.add(temp);
                }
                departList.add(new ArrayList<>());
            }

            for (int i = 0; i < dataBean.getDatas().size(); i++) {
                CheckChooseReceiverBean data = new CheckChooseReceiverBean();
                data.setTitle(dataBean.getDatas().get(i).getUnit());
                data.setId(dataBean.getDatas().get(i).getUnitId());
                // A unit shows as ticked when its result entry holds any department.
                if (result == null || result.get(i).getDeps().size() == 0) {
                    data.setIsSelected(false);
                } else {
                    data.setIsSelected(true);
                }
                unitList.add(data);
                if (dataBean.getDatas().get(i).getDeparts() != null) {
                    // Departments are sorted by descending id before their entries are made. For
                    // example, ids 5, 9, 7 are listed as 9, 7, 5.
                    sortDepData(dataBean.getDatas().get(i).getDeparts());
                    for (int j = 0; j < dataBean.getDatas().get(i).getDeparts().size(); j++) {
                        CheckChooseReceiverBean data2 = new CheckChooseReceiverBean();
                        data2.setTitle(dataBean.getDatas().get(i).getDeparts().get(j).getDepartment());
                        data2.setId(dataBean.getDatas().get(i).getDeparts().get(j).getDepartId());
                        data2.setIsSelected(false);
                        for (CheckTurnChooseObjectBean.Dep s : result.get(i).getDeps()) {
                            if (s.getDepartmentId() == dataBean.getDatas().get(i).getDeparts().get(j).getDepartId()) {
                                data2.setIsSelected(true);
                                break;
                            }
                        }
                        departList.get(i).add(data2);
                    }
                    // data4 is the "all" entry. It is pre-ticked only when the unit has more than
                    // one department and result already holds id -1.
                    CheckChooseReceiverBean data4 = new CheckChooseReceiverBean();
                    data4.setIsSelected(false);
                    CheckChooseReceiverBean data3 = new CheckChooseReceiverBean();
                    if (dataBean.getDatas().get(i).getDeparts() != null && dataBean.getDatas().get(i).getDeparts().size() > 1) {
                        for (CheckTurnChooseObjectBean.Dep s : result.get(i).getDeps()) {
                            if (s.getDepartmentId() == -1) {
                                data4.setIsSelected(true);
                                break;
                            }
                        }
                    }
                    // Case: a department manager outside the master unit, not in all mode.
                    // Filtering leaves their own unit and the master unit, and only their own unit
                    // gets the unit manager entry, at the top.
                    if ((LoginOperate.getUserUnitId(CTX) != MASTER_UNIT_ID) && !isAll && (LoginOperate.getManager(CTX) == DEPART_MANAGER)) {
                        if (dataBean.getDatas().get(i).getUnitId() != MASTER_UNIT_ID) {
                            data3.setIsSelected(false);
                            data3.setTitle("单位检务管理员");
                            data3.setId(-2);
                            departList.get(i).add(0, data3);
                        }

                    } else {
                        //普通情况下，需要区分部门和单位
                        if ((dataBean.getDatas().get(i).getUnitId() != (LoginOperate.getUserUnitId(CTX))) || (LoginOperate.getManager(CTX) != UNIT_MANAGER)) {
                            // Reached in every other case. Each unit gets the manager entry except
                            // the user's own unit when the user is its unit manager. In all mode
                            // the entry is built but never inserted.
                            data3.setIsSelected(false);
                            data3.setTitle("单位检务管理员");
                            data3.setId(-2);
                            if (!isAll)
                                departList.get(i).add(0, data3);
                        }

                    }

                    // Inserted after the manager entry, so "all" ends up at index 0, matching
                    // positionOfAll.
                    if (dataBean.getDatas().get(i).getDeparts() != null && dataBean.getDatas().get(i).getDeparts().size() > 1 && isAll) {
                        data4.setTitle("全部");
                        data4.setId(-1);
                        departList.get(i).add(0, data4);
                        positionOfAll = 0;
                    }
                    //单位检务管理员是否已选中
                    for (CheckTurnChooseObjectBean.Dep s : result.get(i).getDeps()) {
                        // data3 is the same object already placed in the list, so setting its flag
                        // here still changes the shown entry.
                        if (s.getDepartmentId() == -2) {
                            data3.setIsSelected(true);
                            break;
                        }
                    }
                }
            }
            // Outside the master unit in all mode, filtering kept only the user's unit, so
            // lastUnit finds that unit's index. In every other case lastUnit stays 0 and the first
            // unit is shown.
            if (isAll && LoginOperate.getUserUnitId(CTX) != MASTER_UNIT_ID) {
                for (CheckChooseReceiverBean s : unitList) {
                    if (s.getId() == LoginOperate.getUserUnitId(CTX)) {
                        lastUnit = unitList.indexOf(s);
                    }
                }
                showDepartList = departList.get(lastUnit);
            } else {
                showDepartList = departList.get(0);
            }
            setData();
        }
    }


    /**
     * Called only after unitList and showDepartList are built. Both list views share one click
     * listener, which tells them apart by parent.
     */
    private void setData() {
        unitAdapter = new CommonAdapter<CheckChooseReceiverBean>(CTX, unitList, R.layout
                .check_choose_receiver_unit_item) {
            @Override
            public void convert(ViewHolder helper, CheckChooseReceiverBean bean) {
                if (!StringUtils.isEmpty(bean.getTitle()))
                    helper.setText(R.id.titleTxt, bean.getTitle().trim());
                // The row at lastUnit gets a white background and black text to mark the unit
                // whose departments are shown.
                if (helper.getPosition() == lastUnit) {
                    helper.setTextBg(R.id.titleTxt, R.color.white);
                    helper.setTextColor(CTX, R.id.titleTxt, R.color.black);
                } else {
                    helper.setTextBg(R.id.titleTxt, R.color.transparent);
                    helper.setTextColor(CTX, R.id.titleTxt, R.color.txtColor666666);
                }
                TextView box = helper.getView(R.id.box);
                if (bean.isSelected())
                    box.setBackgroundResource(R.mipmap.common_choosed);
                else
                    box.setBackgroundResource(R.mipmap.common_box_empty);
            }
        };
        departAdapter = new CheckChooseReceiverAdapter(CTX, showDepartList);
        unitListView.setAdapter(unitAdapter);
        unitListView.setOnItemClickListener(itemClickListener);
        departListView.setAdapter(departAdapter);
        departListView.setOnItemClickListener(itemClickListener);
        dismissProgressDialog();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Switching units only changes which department list is shown; no selection state
            // changes.
            if (parent == unitListView) {
                if (position >= 0) {
                    lastUnit = position;
                    unitAdapter.notifyDataSetChanged();
                    showDepartList = departList.get(position);
                    departAdapter.setmDatas(showDepartList);
                }
            } else {
                // Tapping a ticked department unticks it and removes its first matching dep from
                // result. The unit is unticked once its result entry is empty.
                if (showDepartList.get(position).isSelected()) {
                    showDepartList.get(position).setIsSelected(false);
                    departAdapter.setmDatas(showDepartList);
                    CheckTurnChooseObjectBean temp = new CheckTurnChooseObjectBean();
                    // temp shares the deps list with result. The break right after remove ends the
                    // loop before the iterator moves past the changed list.
                    temp.setDeps(result.get(lastUnit).getDeps());
                    for (CheckTurnChooseObjectBean.Dep s : temp.getDeps()) {
                        if (s.getDepartmentId() == showDepartList.get(position).getId()) {
                            result.get(lastUnit).getDeps().remove(s);
                            break;
                        }
                    }
                    if (result.get(lastUnit).getDeps().size() == 0) {
                        unitList.get(lastUnit).setIsSelected(false);
                        unitAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (position == positionOfAll) {
                        for (int i = 0; i < showDepartList.size(); i++) {
                            showDepartList.get(i).setIsSelected(false);
                            delete(i);
                        }
                    } else {
                        // Tapping a real entry unticks "all" if it is present. delete then removes
                        // id -1 from result; with positionOfAll at -1, delete does nothing.
                        if (showDepartList.size() > 1 && positionOfAll >= 0 && showDepartList.get(positionOfAll).getId() == -1) {
                            showDepartList.get(positionOfAll).setIsSelected(false);
                        }
                        delete(positionOfAll);
                    }
                    showDepartList.get(position).setIsSelected(true);
                    departAdapter.setmDatas(showDepartList);
                    unitList.get(lastUnit).setIsSelected(true);
                    unitAdapter.notifyDataSetChanged();
                    // A new Dep is appended for each tap, and the unit's name and id are written
                    // again so that an entry built from an empty result gains its unit title.
                    CheckTurnChooseObjectBean.Dep dep = new CheckTurnChooseObjectBean().new Dep();
                    dep.setDepartmentId(showDepartList.get(position).getId());
                    dep.setDepartment(showDepartList.get(position).getTitle());
                    result.get(lastUnit).getDeps().add(dep);
                    result.get(lastUnit).setUnit(unitList.get(lastUnit).getTitle());
                    result.get(lastUnit).setUnitId(unitList.get(lastUnit).getId());
                }
            }
        }
    };

    /**
     * Removes from result the first dep whose id matches the entry at position, and unticks the
     * unit when none remain. A negative position is ignored.
     */
    private void delete(int position) {
        if (position >= 0) {
            CheckTurnChooseObjectBean temp = new CheckTurnChooseObjectBean();
            temp.setDeps(result.get(lastUnit).getDeps());
            for (CheckTurnChooseObjectBean.Dep s : temp.getDeps()) {
                if (s.getDepartmentId() == showDepartList.get(position).getId()) {
                    result.get(lastUnit).getDeps().remove(s);
                    break;
                }
            }
            if (result.get(lastUnit).getDeps().size() == 0) {
                unitList.get(lastUnit).setIsSelected(false);
                unitAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        boolean isEmpty = true;
        for (CheckTurnChooseObjectBean i : result) {
            if (i.getDeps().size() != 0) {
                isEmpty = false;
            }
        }
        if (isEmpty) {
            ToastUtil.showShort(CTX, "请选择部门！");
        } else {
            Intent intent = new Intent();
            String data = new Gson().toJson(result);
            intent.putExtra("check_turn_result", data);
            String unit = new Gson().toJson(unitList);
            String dep = new Gson().toJson(departList);
            intent.putExtra("check_turn_unit", unit);
            intent.putExtra("check_turn_dep", dep);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void onLeftClick(View v) {
        Intent intent = new Intent();
        String data = "";
        intent.putExtra("check_turn_result", data);
        String unit = new Gson().toJson(unitList);
        String dep = new Gson().toJson(departList);
        intent.putExtra("check_turn_unit", unit);
        intent.putExtra("check_turn_dep", dep);
        setResult(RESULT_OK, intent);
        super.onLeftClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the same empty-result reply as the left button and finishes before passing the key
        // on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            String data = "";
            intent.putExtra("check_turn_result", data);
            String unit = new Gson().toJson(unitList);
            String dep = new Gson().toJson(departList);
            intent.putExtra("check_turn_unit", unit);
            intent.putExtra("check_turn_dep", dep);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /***
     * 根据情况重置列表数据
     */
    private List<GetUnitsDepartsResult.Unit> resetUnitList(List<GetUnitsDepartsResult.Unit> unitStartList) {
        // Filters the list in place and returns the same list; operateData ignores the return
        // value and reads dataBean's units.
        int unitId = LoginOperate.getUserUnitId(CTX);
        int departId = LoginOperate.getUserDepId(CTX);
        int isManager = LoginOperate.getManager(CTX);
        // Master-unit department manager: in other units, a department is kept only if its admin
        // ids include the user's department. Any unit with null departments is removed.
        if (unitId == MASTER_UNIT_ID) {
            //局机关的部门管理员：其他单位只保留本部门可管理的部门，移除没有部门的单位
            if (isManager == DEPART_MANAGER) {
                for (Iterator<GetUnitsDepartsResult.Unit> iterUnit=unitStartList.iterator();iterUnit.hasNext();){
                    GetUnitsDepartsResult.Unit unit = iterUnit.next();
                    if (unit.getDeparts() != null) {
                        if (unit.getUnitId() != MASTER_UNIT_ID) {
                            for (Iterator<GetUnitsDepartsResult.Unit.DepartInfo> iterDepart=unit.getDeparts().iterator();iterDepart.hasNext();) {
                                GetUnitsDepartsResult.Unit.DepartInfo info = iterDepart.next();
                                if (!info.getAdminIds().contains(departId)) {
                                    iterDepart.remove();
                                }
                            }
                        }
                    } else if (unit.getDeparts() == null) {
                        iterUnit.remove();
                    }
                }
            }
        } else {

            // Non-master unit manager: all mode keeps only the user's unit; otherwise other units
            // stay but lose every department.
            if (isManager == UNIT_MANAGER) {
                if (isAll) {
                    for (Iterator<GetUnitsDepartsResult.Unit> iterUnit=unitStartList.iterator();iterUnit.hasNext();){
                        GetUnitsDepartsResult.Unit unit = iterUnit.next();
                        if (unit.getUnitId() != unitId) {
                            iterUnit.remove();
                        }
                    }
                } else {
                    //基层单位的单位检务管理员：清空其他单位下的所有部门
                    for (Iterator<GetUnitsDepartsResult.Unit> iterUnit=unitStartList.iterator();iterUnit.hasNext();){
                        GetUnitsDepartsResult.Unit unit = iterUnit.next();
                        if (unitId != unit.getUnitId() && unit.getDeparts() != null) {
                            for (Iterator<GetUnitsDepartsResult.Unit.DepartInfo> iterDepart=unit.getDeparts().iterator();iterDepart.hasNext();) {
                                GetUnitsDepartsResult.Unit.DepartInfo info = iterDepart.next();
                                iterDepart.remove();
                            }
                        }
                    }
                }
            } else if (isManager == DEPART_MANAGER) {
                // Non-master department manager in all mode: only the user's own unit is kept.
                if (isAll) {
                    for (Iterator<GetUnitsDepartsResult.Unit> iterUnit=unitStartList.iterator();iterUnit.hasNext();){
                        GetUnitsDepartsResult.Unit unit = iterUnit.next();
                        if (unit.getUnitId() != unitId) {
                            iterUnit.remove();
                        }
                    }
                } else {


                    for (Iterator<GetUnitsDepartsResult.Unit> iterUnit=unitStartList.iterator();iterUnit.hasNext();){
                        GetUnitsDepartsResult.Unit unit = iterUnit.next();
                        //基层单位的部门管理员：只保留本单位和局机关，局机关中只保留可管理本部门的部门
                        if ((unit.getUnitId() != MASTER_UNIT_ID) && (unit.getUnitId() != unitId)) {
                            // Any unit other than the user's own and the master unit is removed.
                            // In the master unit, only departments whose id is in parentIds
                            // survive.
                            iterUnit.remove();
                        } else {
                            if (unit.getUnitId() == MASTER_UNIT_ID && unit.getDeparts() != null) {
                                for (Iterator<GetUnitsDepartsResult.Unit.DepartInfo> iterDepart=unit.getDeparts().iterator();iterDepart.hasNext();) {
                                    GetUnitsDepartsResult.Unit.DepartInfo info = iterDepart.next();
                                    if (!parentIds.contains(info.getDepartId())) {
                                        iterDepart.remove();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        //全部模式下把特殊分组加回，否则移除本部门和没有管理员的部门
        if (isAll) {
            // Runs after the special group was removed from this list, so it goes back in at the
            // end, and operateData's sort then places it by its id.
            if (specialBean != null && specialBean.getDeparts() != null) {
                unitStartList.add(specialBean);
            }

        } else {
            // Outside all mode, a department manager's own department is removed from their own
            // unit.
            for (Iterator<GetUnitsDepartsResult.Unit> iterUnit=unitStartList.iterator();iterUnit.hasNext();){
                GetUnitsDepartsResult.Unit unit = iterUnit.next();
                if (!isAll && unitId == unit.getUnitId() && isManager == DEPART_MANAGER && (unit.getDeparts() != null && unit.getDeparts().size() > 0))
                    for (Iterator<GetUnitsDepartsResult.Unit.DepartInfo> iterDepart=unit.getDeparts().iterator();iterDepart.hasNext();) {

                        GetUnitsDepartsResult.Unit.DepartInfo info = iterDepart.next();
                        if (departId == info.getDepartId()) {
                            iterDepart.remove();
                        }
                }
            }
            // Then every department whose id is not in haveManagers is dropped from every unit.
            for (Iterator<GetUnitsDepartsResult.Unit> it = unitStartList.iterator(); it.hasNext(); ) {
                GetUnitsDepartsResult.Unit unit = it.next();
                if (unit != null && unit.getDeparts() != null && unit.getDeparts().size() > 0) {
                    for (Iterator<GetUnitsDepartsResult.Unit.DepartInfo> itDep = unit.getDeparts().iterator(); itDep.hasNext(); ) {
                        GetUnitsDepartsResult.Unit.DepartInfo departInfo = itDep.next();
                        if (!haveManagers.contains(departInfo.getDepartId())) {
                            itDep.remove();
                        }
                    }
                }
            }
        }
        return unitStartList;

    }

    /***
     * 返回能够操作当前登录用户所在部门的管理员Id
     */
    private List<Integer> getAdminId(int departId) {
        // Scans every unit, minus the special group removed earlier. It collects the admin ids of
        // each department whose id equals the logged-in user's department id taken from
        // LoginOperate, so duplicates are kept if the department appears under several units.
        List<Integer> adminIds = new ArrayList<>();
        for (int i = 0; i < dataBean.getDatas().size(); i++) {
            if (dataBean.getDatas().get(i).getDeparts() != null) {
                for (int j = 0; j < dataBean.getDatas().get(i).getDeparts().size(); j++) {
                    if (LoginOperate.getUserDepId(CTX) == dataBean.getDatas().get(i).getDeparts().get(j).getDepartId()) {
                        adminIds.addAll(dataBean.getDatas().get(i).getDeparts().get(j).getAdminIds());
                    }
                }
            }
        }
        return adminIds;
    }


    /***
     * 对单位集合按单位Id升序排序
     */
    public static void sortUnitData(List<GetUnitsDepartsResult.Unit> data) {

        // Ascending by unit id; for example, ids 3, 1, 2 are sorted to 1, 2, 3. Comparing Integer
        // values cannot overflow, unlike subtracting the ids.
        Collections.sort(data, new Comparator<GetUnitsDepartsResult.Unit>() {
            @Override
            public int compare(GetUnitsDepartsResult.Unit d1, GetUnitsDepartsResult.Unit d2) {
                Integer l1 = d1.getUnitId();
                Integer l2 = d2.getUnitId();
                return l1.compareTo(l2);
            }
        });
    }

    /***
     * 对部门集合按部门Id降序排序
     *
     * @param data 输入集合
     */
    public static void sortDepData(List<GetUnitsDepartsResult.Unit.DepartInfo> data) {
        // The arguments are swapped in compareTo, which gives descending department ids.
        Collections.sort(data, new Comparator<GetUnitsDepartsResult.Unit.DepartInfo>() {
            @Override
            public int compare(GetUnitsDepartsResult.Unit.DepartInfo d1, GetUnitsDepartsResult.Unit.DepartInfo d2) {
                Integer l1 = d1.getDepartId();
                Integer l2 = d2.getDepartId();
                return l2.compareTo(l1);
            }
        });
    }
}
