/*
 * Shows a single-choice list of duties, units, departments or roles, picked by the integer extra
 * modify_type (1 to 4), and returns the chosen entry to the caller. getData(int) fills the shared
 * data list: duties come from a POST request whose callback appends and marks them, units and
 * departments are parsed from JSON extras and filtered, and roles are a fixed list. Each row is a
 * ThreeDataStruct holding an id, a label and a selected flag, which SingleChooseAdapter displays.
 * Save returns the first marked row, while cancel and Back return an empty label with the launch
 * index.
 */
package com.belritia.xxjcy.model.settings.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.SingleChooseAdapter;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.model.common.GetUnitsDepartsResult;
import com.belritia.xxjcy.model.common.GetWorkListRequest;
import com.belritia.xxjcy.model.common.GetWorkListResult;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

/**
 * 单位，部门，角色选择Activity
 */
public class SettingsInfoModifyChooseAct extends BaseActivity {

    @ViewInject(R.id.listView)
    private ListView listView;

    private SingleChooseAdapter adapter;
    /**
     * Shared by every loader and by the save handler; the Boolean third slot is the row's selected
     * flag.
     */
    private List<ThreeDataStruct<Integer, String, Boolean>> data;
    /**
     * Position received in choose_index at launch, or -1; cancel and Back return it unchanged.
     */
    private int index;
    /**
     * Position in the source unit list of the last entry that matched the user's unit.
     */
    private int unitIndex;
    private String chooseContent;

    @Override
    protected int getContentViewID() {
        return R.layout.settings_modify_work_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        Intent intent = getIntent();
        chooseContent = intent.getStringExtra("modify_type_content");
        int type = intent.getIntExtra("modify_type", 0);
        if (type == 1) {
            topBar.setActTitle(CTX.getString(R.string.settings_modify_work_title));
        } else if (type == 2) {
            topBar.setActTitle(CTX.getString(R.string.settings_info_unit));
        } else if (type == 3) {
            topBar.setActTitle(CTX.getString(R.string.settings_info_department));
        } else if (type == 4) {
            topBar.setActTitle(CTX.getString(R.string.settings_info_role));
        }
        topBar.setcancleArrow(true);
        topBar.setRightText(CTX.getString(R.string.save));
        adapter = new SingleChooseAdapter(CTX);
        listView.setAdapter(adapter);
        index = getIntent().getIntExtra("choose_index", -1);

        // For type 1 the list is still empty when this returns, so the check below skips it and
        // the request callback applies the launch selection instead; types 2 to 4 fill the list
        // right here.
        getData(type);
        if (data != null && data.size() > 0) {
            index = getIntent().getIntExtra("choose_index", -1);
            // choose_index must be a valid position in the built list, or -1 for none; for units
            // that list holds only the matching entries, so its positions differ from the source
            // list.
            if (index != -1) {
                data.get(index).setThree(true);
            }
            adapter.setData(data);
        }
    }

    private void getData(int type) {
        switch (type) {
            case 1:
                data = new ArrayList<>();
                getData();
                break;
            case 2:
                GetUnitsDepartsResult dataBean0 = new Gson().fromJson(getIntent().getStringExtra("modify_type_content_unit"),GetUnitsDepartsResult.class);
                setUnit(dataBean0);
                break;
            case 3:
                GetUnitsDepartsResult dataBean01 = new Gson().fromJson(getIntent().getStringExtra("modify_type_content_dep"),GetUnitsDepartsResult.class);
                setDep(dataBean01);
                break;
            case 4:
                data = new ArrayList<>();
                // Role ids 0 to 2 equal their list positions, so for this type choose_index and
                // the id agree.
                data.add(new ThreeDataStruct(0, "单位检务管理员", false));
                data.add(new ThreeDataStruct(1, "部门检务管理员", false));
                data.add(new ThreeDataStruct(2, "普通用户", false));
                break;
            default:
                break;
        }
    }

    private void setUnit(GetUnitsDepartsResult dataBean0) {

        data = new ArrayList<>();
        // Keeps only entries whose unit id equals the logged-in user's unit id; with one match the
        // list has a single row, whatever that unit's position in the source.
        for (int i =0;i<dataBean0.getDatas().size();i++){
            if (dataBean0.getDatas().get(i).getUnitId()==LoginOperate.getUserUnitId(CTX)) {

                data.add(new ThreeDataStruct(dataBean0.getDatas().get(i).getUnitId(),dataBean0.getDatas().get(i).getUnit(), false));
                unitIndex = i;

            }

        }

    }

    private void setDep(GetUnitsDepartsResult dataBean0) {

        data = new ArrayList<>();
        // targetId is read as a position into the unit list, not as an id: 2 selects the
        // departments of the third unit.
        int unitIndex = getIntent().getIntExtra("targetId",-1);
        for (int i =0;i<dataBean0.getDatas().get(unitIndex).getDeparts().size();i++){

            data.add(new ThreeDataStruct(dataBean0.getDatas().get(unitIndex).getDeparts().get(i).getDepartId(),dataBean0.getDatas().get(unitIndex).getDeparts().get(i).getDepartment(), false));

        }
    }

    @Override
    public void onRightClick(View v) {
        String choose = "";
        int chooseId = -1;
        int chooseIndex = -1;
        // Only the first marked row counts; with none marked the result is an empty label and -1
        // for both targetId and choose_index.
        for (ThreeDataStruct<Integer, String, Boolean> item : data) {
            if (item.getThree()) {
                choose = item.getTwo();
                chooseId = item.getOne();
                chooseIndex = data.indexOf(item);
                break;
            }
        }

        Intent intent = new Intent();
        intent.putExtra("modify_choose", choose);
        intent.putExtra("targetId", chooseId);
        intent.putExtra("choose_index", chooseIndex);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onLeftClick(View v) {
        String choose = "";

        // Cancel still reports RESULT_OK; it differs from a save by the empty label, the launch
        // index and the absent targetId.
        Intent intent = new Intent();
        intent.putExtra("modify_choose", choose);
        intent.putExtra("choose_index", index);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String choose = "";

            Intent intent = new Intent();
            intent.putExtra("modify_choose", choose);
            intent.putExtra("choose_index", index);
            setResult(RESULT_OK, intent);
            finish();

            // Returning true consumes Back, so the default handling does not run after the result
            // is set.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取职务列表
     */
    private void getData() {

        showProgressDialog();
        GetWorkListRequest request = new GetWorkListRequest(CTX);
        request.setUnitId(LoginOperate.getUserUnitId(CTX));

        String url = SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, request, GetWorkListResult.class, new HttpListener<GetWorkListResult>() {
            @Override
            public void onSuccess(GetWorkListResult bean) {
                // Only code 1 counts as success; any other code shows a toast and leaves the list
                // empty, and the progress dialog is dismissed on every path.
                if (bean.getCode() == 1) {
                    // Sorting before ids are assigned makes each duty's id its sorted position, so
                    // choose_index refers to the sorted order.
                    sortData(bean.getDatas());
                    for (int i = 0; i < bean.getDatas().size(); i++) {
                        data.add(new ThreeDataStruct(i, bean.getDatas().get(i), false));
                    }
                    index = getIntent().getIntExtra("choose_index", -1);
                    if (index != -1) {
                        data.get(index).setThree(true);
                    }
                    adapter.setData(data);
                } else {
                    ToastUtils.showShort(CTX, "服务器返回异常！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                ToastUtils.showShort(CTX, "网络异常！");
                dismissProgressDialog();
            }
        });
    }

    /**
     * Sorts in place by String.compareTo, that is by UTF-16 code units, so ["b", "a"] becomes
     * ["a", "b"] and uppercase ASCII sorts before lowercase.
     */
    public static void sortData(List<String> data) {
        Collections.sort(data, new Comparator<String>() {
            @Override
            public int compare(String l1, String l2) {
                return l1.compareTo(l2);
            }
        });
    }
}
