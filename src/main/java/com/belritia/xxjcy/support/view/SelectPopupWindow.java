/*
 * Pop-up list of up to four selectable rows inflated from select_popwindow, drawn over a
 * transparent background that covers the whole screen. The constructor looks up the four labels
 * and rows, hides the fourth row and its underline when the flag is true, and sends clicks on
 * every row and on the root view to one caller listener, which tells them apart by view id. The
 * setSelectText setters fill in the labels and work only after the constructor has found the
 * views. showSelectPopwindow shows the PopupWindow it is passed below an anchor and dismisses it
 * when the content loses focus.
 */
package com.belritia.xxjcy.support.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.utils.DensityUtils;

public class SelectPopupWindow extends PopupWindow {

	/**
	 * 照相、图片 弹出框
	 */
	private PopupWindow popupwindow;// 创建弹出窗口对象

	/**
	 * 弹出框底部的划线
	 */
	private View addLinearUnderLine;

	/**
	 * 弹出框文字
	 */
	private TextView selectText1, selectText2, selectText3, selectText4;

	/**
	 * 弹出框
	 */
	private RelativeLayout selectRelative1, selectRelative2, selectRelative3, selectRelative4;

	private View mainView;

	private Activity paramActivity;

	/** 弹出框文字 */
	public void setSelectText1(String selectText1) {
		this.selectText1.setText(selectText1);
	}

	public void setSelectText2(String selectText2) {
		this.selectText2.setText(selectText2);
	}

	public void setSelectText3(String selectText3) {
		this.selectText3.setText(selectText3);
	}

	public void setSelectText4(String selectText4) {
		this.selectText4.setText(selectText4);
	}

	public SelectPopupWindow(Activity paramActivity, View.OnClickListener paramOnClickListener,
							 boolean isVisibility) {
		super(paramActivity);
		// 当前activity
		this.paramActivity = paramActivity;
		// 控件对应xml文件
		mainView = LayoutInflater.from(paramActivity).inflate(R.layout.select_popwindow, null);
		// 弹出框文字
		selectText1 = (TextView) mainView.findViewById(R.id.selectText1);
		selectText2 = (TextView) mainView.findViewById(R.id.selectText2);
		selectText3 = (TextView) mainView.findViewById(R.id.selectText3);
		selectText4 = (TextView) mainView.findViewById(R.id.selectText4);
		// 弹出框
		selectRelative1 = (RelativeLayout) mainView.findViewById(R.id.selectRelative1);
		selectRelative2 = (RelativeLayout) mainView.findViewById(R.id.selectRelative2);
		selectRelative3 = (RelativeLayout) mainView.findViewById(R.id.selectRelative3);
		selectRelative4 = (RelativeLayout) mainView.findViewById(R.id.selectRelative4);
		// 弹出框底部的划线
		addLinearUnderLine = mainView.findViewById(R.id.layout_add_underline);
		// 为真时隐藏第四项及其划线
		if (isVisibility) {
			// The sense here is opposite to MorePopupWindow, where false is what hides the extra
			// row.
			selectRelative4.setVisibility(View.GONE);
			addLinearUnderLine.setVisibility(View.GONE);
		}

		// 按钮添加监听事件
		if (paramOnClickListener != null) {
			selectRelative1.setOnClickListener(paramOnClickListener);
			selectRelative2.setOnClickListener(paramOnClickListener);
			selectRelative3.setOnClickListener(paramOnClickListener);
			// The fourth row is wired even when hidden; a view with GONE visibility receives no
			// clicks.
			selectRelative4.setOnClickListener(paramOnClickListener);
			// With the root view wired as well, taps outside the four rows also reach the caller's
			// listener.
			mainView.setOnClickListener(paramOnClickListener);

		}

		// 获得屏幕信息对象
		DisplayMetrics metric = new DisplayMetrics();
		paramActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);// 获取屏幕信息
		setContentView(mainView);
		// 设置宽高
		setWidth(metric.widthPixels);
		// The window takes the full screen size, so the transparent root view covers everything
		// around the rows.
		setHeight(metric.heightPixels);
		// ARGB 0 is fully transparent.
		ColorDrawable cd = new ColorDrawable(0);
		setBackgroundDrawable(cd);
	}

	public void showSelectPopwindow(final PopupWindow popupwindow, View view) {
		// Keeps the window that was last shown through this method.
		this.popupwindow = popupwindow;
		// 弹出框失去焦点消失
		popupwindow.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// 点击别的位置 隐藏popupwindow
					popupwindow.dismiss();
				}
			}

		});
		// Set before showing so that focus can move onto the content and later away, which
		// triggers the dismiss above. The window is then placed 7dp higher than directly below the
		// anchor.
		popupwindow.setFocusable(true);// 使弹出框可获取焦点
		// 设置弹出框的位置
		popupwindow.showAsDropDown(view, 0, -DensityUtils.dip2px(paramActivity, 7));
		// 刷新弹出框
		popupwindow.update();

	}
}
