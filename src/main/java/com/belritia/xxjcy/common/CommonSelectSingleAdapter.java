/*
 * Sets isLeft to false, so every row is white and only the selected bean's title turns blue.
 */
package com.belritia.xxjcy.common;

import android.content.Context;

import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckChooseReceiverBean;

import java.util.List;

/**
 * One-column selection popup: the right-column form of CommonSelectDoubleAdapter.
 */
public class CommonSelectSingleAdapter extends CommonSelectDoubleAdapter {

    public CommonSelectSingleAdapter(Context context, List<CheckChooseReceiverBean> list) {
        super(context, list, false);
    }
}
