/*
 * Shows a fixed list of ten feedback-option rows under a Save title bar, each row a title plus a
 * checkbox. initView builds the sample beans and setData binds them through a CommonAdapter on
 * check_choose_item. The adapter reads the same list, so each checkbox always reflects its bean's
 * selected flag.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.detail;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.CommonAdapter;
import com.belritia.xxjcy.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class CheckChooseFeedBackAct extends BaseActivity {
    @ViewInject(R.id.listView)
    private ListView listView;
    private CommonAdapter adapter;
    private List<CheckChooseCommonBean> list;

    @Override
    protected int getContentViewID() {
        return R.layout.check_choose_feed_back_detail_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setActTitle(R.string.check_choose_feedback_title);
        topBar.setRightText(R.string.save);
        list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            CheckChooseCommonBean bean = new CheckChooseCommonBean();
            bean.setTitle("必须反馈");
            // Even indices are selected, so rows 0, 2, 4, 6 and 8 start checked and the other five
            // start unchecked.
            bean.setIsSelected(i % 2 == 0 ? true : false);
            list.add(bean);
        }
        // Must run after the list is filled, because the adapter is built over this list.
        setData();
    }

    private void setData() {
        adapter = new CommonAdapter<CheckChooseCommonBean>(CTX, list, R.layout.check_choose_item) {
            @Override
            public void convert(ViewHolder helper, CheckChooseCommonBean bean) {
                helper.setText(R.id.titleTxt, bean.getTitle());
                CheckBox box = (CheckBox) helper.getView(R.id.box);
                box.setChecked(bean.isSelected());
            }
        };
        listView.setAdapter(adapter);
    }
}
