/*
 * Builds an AlertDialog around a container of buttons, one per label, each given the matching id
 * and one shared click listener, so the caller tells clicks apart by view id. The constructor
 * inflates the layout, creates the dialog with it, finds the container and then fills it, and each
 * step needs the one before. The public setters and show/dismiss act on that one dialog, while
 * position is only stored for the caller.
 */
package com.belritia.xxjcy.support.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.utils.DensityUtil;
import com.belritia.xxjcy.utils.StringUtils;

public class CommonListDialog {

	private LinearLayout rootView;
	private Context context;
	private View.OnClickListener onClickListener;
	private Button[] buttonArray;
	private String[] buttonText;
	private int[] buttonIds;
	private int size = 0;
	/**
	 * Starts at -1 and is only read and written through getPosition and setPosition, so its
	 * meaning belongs to the caller.
	 */
	private int position = -1;
	private View view;
	private AlertDialog dialog;

	/**
	 * Returns true for the first back press (repeat count 0), which consumes it so the dialog
	 * stays open; other keys and held-down repeats get default handling.
	 */
	private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				return true;
			}
			return false;
		}
	};

	public CommonListDialog(Context context, String[] buttonText, int[] buttonIds, View.OnClickListener onClickListener) {
		// Both arrays must be non-null, non-empty and of equal length; otherwise only an error is
		// logged and no view, buttons or dialog are created.
		if (buttonText != null && buttonText.length != 0 && buttonIds != null && buttonIds.length != 0) {
			if (buttonText.length != buttonIds.length) {
				Log.e(getClass().getSimpleName(), "参数长度不一致");
			} else {
				this.context = context;
				this.onClickListener = onClickListener;
				this.buttonText = buttonText;
				this.buttonIds = buttonIds;
				size = buttonText.length;
				buttonArray = new Button[size];
				LayoutInflater flater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// With a non-null root, inflate attaches the layout to that new LinearLayout and
				// returns it, so view is the wrapper and the button container is found inside it.
				view = flater.inflate(R.layout.common_list_dialog, new LinearLayout(this.context));
				initPop();
				initView();
				createButtons();
			}
		} else {
			Log.e(getClass().getSimpleName(), "参数错误");
		}

	}

	/**
	 * 初始化Button
	 */
	private void createButtons() {
		// 布局中没有子View时才添加按钮
		if (rootView.getChildCount() == 0) {
			// One LayoutParams instance, with a 10dp top margin converted to pixels, is shared by
			// every button.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			Resources res = context.getResources();
			int marginTop = DensityUtil.dip2px(context, 10);
			layoutParams.topMargin = marginTop;
			Button button;
			for (int i = 0; i < size; i++) {
				button = new Button(context);
				// Ids pair with labels by index, so labels {"A","B"} with ids {1,2} let the
				// listener detect a click on B by getId() == 2.
				button.setId(buttonIds[i]);
				button.setText(buttonText[i]);
				if (onClickListener != null) {
					button.setOnClickListener(onClickListener);
				}
				button.setLayoutParams(layoutParams);
				button.setGravity(Gravity.CENTER);
				// getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from
				// being scaled again.
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.default_txt_size));
				button.setTextColor(res.getColor(R.color.white));
				button.setMinHeight(res.getDimensionPixelSize(R.dimen.NormalButtonHeight));
				button.setOnClickListener(onClickListener);
				buttonArray[i] = button;
				rootView.addView(button);
			}
		}
	}

	private void initPop() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setView(view);
		dialog = dialogBuilder.create();
	}

	public void setKeyBackDismiss(boolean flag) {
		// 点击模拟返回键消失标识
		if (!flag) {
			dialog.setOnKeyListener(keylistener);
		}
	}

	public void setCanceledOnTouchOutside(boolean flag) {
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(flag);
		}
	}

	public void setCancelable(boolean flag) {
		if (dialog != null) {
			dialog.setCancelable(flag);
		}
	}

	public void setTitleText(String title) {
		// A title that StringUtils.isEmpty accepts is shown as an empty string instead.
		title = StringUtils.isEmpty(title) ? "" : title;
		dialog.setTitle(title);
	}

	private void initView() {
		rootView = (LinearLayout) view.findViewById(R.id.common_list_rootView);
	}

	public void showDialog() {
		if (dialog == null) {
			initPop();
		}
		// Show is skipped when the dialog is already visible, as dismiss is below when it is
		// hidden.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismissDialog() {
		if (dialog == null) {
			initPop();
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
