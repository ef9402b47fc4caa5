/*
 * Offers three feedback types as a single-choice list and returns the chosen label. getData builds
 * the options and preselects one from the targetId extra, and the click listener keeps at most one
 * option marked. onRightClick sends the marked option's text back under check_turn_result. The
 * back arrow and the hardware back key both return RESULT_OK with an empty string instead.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.SingleChooseAdapter;
import com.belritia.xxjcy.model.settings.edit.ThreeDataStruct;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class CheckTurnFeedbackAct extends BaseActivity {
    @ViewInject(R.id.listView)
    private ListView listView;
    private SingleChooseAdapter adapter;
    private List<ThreeDataStruct<Integer, String, Boolean>> data;
    // 设置反馈类型时候使用
    private int type=-1;

    @Override
    protected int getContentViewID() {
        return R.layout.check_turn_feedback_type_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setActTitle(CTX.getString(R.string.authorityList_userManage));
        topBar.setcancleArrow(true);
        topBar.setRightText(CTX.getString(R.string.save));
        adapter = new SingleChooseAdapter(CTX);
        getData();
        adapter.setData(data);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
    }

    private void getData() {
        data = new ArrayList<>();
        data.add(new ThreeDataStruct(0, "必须反馈", false));
        data.add(new ThreeDataStruct(1, "允许反馈", false));
        data.add(new ThreeDataStruct(2, "仅供查询", false));
        type=getIntent().getIntExtra("targetId",-1);
        // targetId is read as one-based: 1 marks index 0 and 3 marks index 2. The default of -1,
        // used when the extra is missing, leaves nothing marked.
        if(type!=-1){
            data.get(type-1).setThree(true);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicking an unmarked row clears every mark and marks that row. Clicking the marked
            // row changes nothing, so the choice can be moved but not removed.
            if (!data.get(position).getThree()) {
                for (ThreeDataStruct<Integer, String, Boolean> s : data) {
                    if (s.getThree()) {
                        s.setThree(false);
                    }
                }
                data.get(position).setThree(true);
            }
            adapter.setData(data);
        }
    };

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        Intent intent = new Intent();
        String result = "";
        // Takes the text of the first marked option. With none marked, result stays empty, the
        // same value the cancel paths send.
        for (ThreeDataStruct<Integer, String, Boolean> s : data) {
            if (s.getThree()) {
                result =s.getTwo();
                break;
            }
        }
        intent.putExtra("check_turn_result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onLeftClick(View v) {
        Intent intent = new Intent();
        String data = "";
        intent.putExtra("check_turn_result", data);
        setResult(RESULT_OK, intent);
        super.onLeftClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with zero repeats, is handled and consumed here, so held-down
        // repeats fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            String data = "";
            intent.putExtra("check_turn_result", data);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
