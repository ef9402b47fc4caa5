/*
 * Lets the user pick one or more groups from ten sample entries and returns the picks as JSON.
 * initView reads earlier picks from the check_turn_receiver_result extra into result and builds
 * the list. getData then pre-checks the matching rows before setData attaches the adapter. Each
 * row click flips the bean's flag and keeps result in step by adding or removing
 * CheckTurnChooseObjectBean entries keyed by groupId. The confirm button returns result under
 * check_turn_result, while the back arrow returns RESULT_OK with an empty string.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.CommonAdapter;
import com.belritia.xxjcy.common.ViewHolder;
import com.belritia.xxjcy.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class CheckChooseSpecificGroupAct extends BaseActivity {
    @ViewInject(R.id.listView)
    private ListView listView;
    // 结果集
    private List<CheckTurnChooseObjectBean> result;
    private CommonAdapter adapter;
    private List<CheckChooseCommonBean> list;

    @Override
    protected int getContentViewID() {
        return R.layout.check_choose_specific_group_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        list = new ArrayList<>();
        topBar.setActTitle(R.string.check_choose_specific_group_title);
        topBar.setRightText(R.string.sure);
        topBar.setcancleArrow(true);
        String json = getIntent().getStringExtra("check_turn_receiver_result");
        // Gson returns null when the extra is absent, hence the empty-list fallback below. result
        // must be non-null before getData and the click handler use it.
        result = new Gson().fromJson(json, new TypeToken<List<CheckTurnChooseObjectBean>>() {
        }.getType());
        if(result==null){
            result = new ArrayList<>();
        }
        listView.setOnItemClickListener(itemClickListener);
        for (int i = 0; i < 10; i++) {
            CheckChooseCommonBean bean = new CheckChooseCommonBean();
            bean.setTitle("周会小组" + i);
            // Ids equal the loop index, 0 to 9, and getData and the click handler match these ids
            // against groupId.
            bean.setId(i);
            bean.setIsSelected(false);
            list.add(bean);
        }
        getData();

    }

    private void getData() {
        // Both branches end in setData. The else branch first marks every list bean whose id
        // equals some entry's groupId; for example, incoming groupIds 2 and 5 leave rows 2 and 5
        // checked.
        if (result.size() == 0) {
            setData();
        } else {
            for (CheckTurnChooseObjectBean s : result) {
                for (CheckChooseCommonBean i : list) {
                    if (s.getGroupId() == i.getId()) {
                        i.setIsSelected(true);
                    }
                }
            }
            setData();
        }
    }



    private void setData() {
        adapter = new CommonAdapter<CheckChooseCommonBean>(CTX, list, R.layout.check_choose_item) {
            @Override
            public void convert(ViewHolder helper, CheckChooseCommonBean bean) {
                helper.setText(R.id.titleTxt, bean.getTitle());
                TextView box = (TextView) helper.getView(R.id.box);
                if (bean.isSelected()) {
                    box.setBackgroundResource(R.mipmap.common_choosed);
                } else {
                    box.setBackgroundResource(R.mipmap.common_box_empty);

                }
            }
        };
        listView.setAdapter(adapter);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The flag is flipped first so the check below sees the new state: true means the row
            // was just picked, false means it was just cleared.
            list.get(position).setIsSelected(!list.get(position).isSelected());
            adapter.notifyDataSetChanged();
            if (list.get(position).isSelected()) {
                CheckTurnChooseObjectBean temp = new CheckTurnChooseObjectBean();
                temp.setIsGroup(true);
                temp.setGroupId(list.get(position).getId());
                temp.setGroup(list.get(position).getTitle());
                result.add(temp);
            } else {
                // Iterates over a copy because removing from result while iterating it directly
                // would throw ConcurrentModificationException. Every entry with this groupId is
                // removed, including duplicates.
                List<CheckTurnChooseObjectBean> temp = new ArrayList<>();
                temp.addAll(result);
                for (CheckTurnChooseObjectBean s : temp) {
                    if (s.getGroupId() == list.get(position).getId()) {
                        result.remove(s);
                    }
                }
            }

        }
    };

    @Override
    public void onRightClick(View v) {
        // An empty selection keeps the screen open with a toast instead of returning.
        if (result.size() == 0) {
            ToastUtil.showShort(CTX, "请选择分组！");
        } else {
            Intent intent = new Intent();
            String data = new Gson().toJson(result);
            intent.putExtra("check_turn_result", data);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onLeftClick(View v) {
        // Returns an empty string rather than JSON, so the caller gets RESULT_OK either way and
        // can tell this case only by the empty value.
        Intent intent = new Intent();
        String data = "";
        intent.putExtra("check_turn_result", data);
        setResult(RESULT_OK, intent);
        super.onLeftClick(v);
    }

}
