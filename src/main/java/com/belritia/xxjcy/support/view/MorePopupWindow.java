/*
 * Pop-up menu with an add-contact row and a delete/leave-group row that can be hidden, drawn over
 * a transparent background that covers the whole screen. The constructor inflates more_popwindow,
 * applies the visibility flag, sends clicks on both rows and on the root view to one caller
 * listener, and sizes the window from the screen metrics. showMorePopupwindow then displays the
 * PopupWindow it is passed below an anchor view and dismisses it when its content loses focus.
 */
package com.belritia.xxjcy.support.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.utils.DensityUtils;

/**
 * 更多按钮上的弹出框  删除 和 添加联系人
 */
public class MorePopupWindow extends PopupWindow {

    private PopupWindow popupWindow;// 创建弹出窗口对象
    private RelativeLayout commitContact;// 添加联系人
    private RelativeLayout deleteGroup;// 删除本群/退群
    private View addLinearUnderLine;// 添加联系人下划线
    private Activity paramActivity;// activity

    private View mainView;

    public MorePopupWindow(Activity paramActivity, View.OnClickListener paramOnClickListener, boolean isVisibility) {
        super(paramActivity);
        // 当前页面
        this.paramActivity = paramActivity;
        // 控件对应xml文件
        mainView = LayoutInflater.from(paramActivity).inflate(R.layout.more_popwindow, null);
        // 添加联系人按钮
        commitContact = (RelativeLayout) mainView.findViewById(R.id.commit_concat);
        // 退群/删除本群
        deleteGroup = (RelativeLayout) mainView.findViewById(R.id.delete_group);
        // 添加联系人底部的划线
        addLinearUnderLine = mainView.findViewById(R.id.layout_add_underline);

        // 判断是否展示删除本群按钮及其划线
        if (!isVisibility) {
            // When the flag is false, the delete row and its underline are both removed from the
            // layout.
            deleteGroup.setVisibility(View.GONE);
            addLinearUnderLine.setVisibility(View.GONE);
        }

        // 给控件添加监听
        if (paramOnClickListener != null) {
            // 添加联系人按钮
            commitContact.setOnClickListener(paramOnClickListener);
            // 退群/删除本群按钮
            deleteGroup.setOnClickListener(paramOnClickListener);
            // The root view gets the listener too, so taps on the empty area around the rows also
            // reach the caller, who can tell them apart by view id.
            mainView.setOnClickListener(paramOnClickListener);
        }

        // 获得屏幕信息对象
        DisplayMetrics metric = new DisplayMetrics();
        paramActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);// 获取屏幕信息
        setContentView(mainView);
        // 设置宽高
        setWidth(metric.widthPixels);
        // The window takes the full screen size, so the root view catches every tap outside the
        // rows.
        setHeight(metric.heightPixels);
        // A colour of 0 is fully transparent in ARGB, so the screen behind stays visible.
        ColorDrawable cd = new ColorDrawable(0);
        setBackgroundDrawable(cd);
    }

    public void showMorePopupwindow(final PopupWindow popupWindow, View view) {
        this.popupWindow = popupWindow;

        popupWindow.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // 点击别的位置 隐藏popupwindow
                    popupWindow.dismiss();
                }
            }

        });
        // Set before showAsDropDown so that it applies to this showing and the content can gain
        // and lose focus. The y offset of minus 7dp, converted to pixels by DensityUtils, raises
        // the window so it overlaps the anchor's bottom edge.
        popupWindow.setFocusable(true);// 使弹出框可获取焦点
        // 设置弹出框的位置
        popupWindow.showAsDropDown(view, 0, -DensityUtils.dip2px(paramActivity, 7));
        // 刷新弹出框
        popupWindow.update();

    }
}
