/*
 * Wraps an AlertDialog around an inflated prompt layout that has a confirm button and a cancel
 * button, and reports which button was pressed through ICommonPromptDialogListener along with a
 * caller-set index. The constructor inflates the view, builds the dialog around it, then sends
 * clicks from both buttons to one shared click listener. The setters change the title, message,
 * button labels and dismissal behaviour on the dialog that was built. Both buttons close the
 * dialog before the callback runs.
 */
package com.belritia.xxjcy.model.IM.group.notify;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.utils.StringUtils;

/**
 * 界面提示框。可以做成全局使用的。
 */
public class CommonPromptDialog {

	/**
	 * Built by initDialog; showDialog and dismissDialog rebuild it if it is null before using it.
	 */
	private AlertDialog commonPromptDialog;
	private LinearLayout common_prompt_linear;
	private Button confirm_common_prompt;
	private Button cancel_common_prompt;
	private View view;
	private Context context;

	private int index; // 点击item的索引，通知给外面

	// 拦截后退键，不允许其关闭对话框
	private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Only the first back-key event (repeat count 0) is consumed, which keeps the dialog
			// open; repeated back events and every other key return false and are handled
			// normally.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};

	public CommonPromptDialog(Context context,
							  ICommonPromptDialogListener listener) {
		super();
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Because a root is passed, inflate attaches the layout to this fresh LinearLayout and
		// returns that wrapper, so view is the wrapper and findViewById searches the inflated
		// layout inside it.
		view = inflater.inflate(R.layout.common_prompt_dialog,
				new LinearLayout(context));
		common_prompt_linear = (LinearLayout) view
				.findViewById(R.id.common_prompt_linear);
		// initDialog needs view to be set already, and initView must run before initListener, or
		// the listener would be attached to null buttons.
		initDialog();
		initView();
		initListener();
		this.resultListener = listener;
	}

	@SuppressWarnings("deprecation")
	private void initDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setView(view);
		commonPromptDialog = dialogBuilder.create();

	}

	/**
	 * 是否按后退键可以将其退出
	 * 
	 * @param bool
	 */
	public void setKeyBackDismiss(boolean bool) {
		// Passing true installs nothing, and leaves in place any key listener set by an earlier
		// call with false.
		if (!bool) {
			commonPromptDialog.setOnKeyListener(keylistener);
		}
	}

	public void setCanceledOnTouchOutside(boolean bool) {
		if (commonPromptDialog != null) {
			commonPromptDialog.setCanceledOnTouchOutside(bool);
		}
	}

	public void setCancelable(boolean bool) {
		if (commonPromptDialog != null) {
			commonPromptDialog.setCancelable(bool);
		}
	}

	private void initView() {
		confirm_common_prompt = (Button) view
				.findViewById(R.id.confirm_common_prompt);
		cancel_common_prompt = (Button) view
				.findViewById(R.id.cancel_common_prompt);
	}

	private void initListener() {
		confirm_common_prompt.setOnClickListener(listener);
		cancel_common_prompt.setOnClickListener(listener);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * 根据需要显示，设置确定按钮名称
	 *
	 * @param s
	 */
	public void setConfirmBtnText(String s) {
		// Null or empty labels are replaced by an empty string, so the button is still given text.
		if (StringUtils.isEmpty(s)) {
			s = "";
		}
		if (confirm_common_prompt != null) {
			confirm_common_prompt.setText(s);
		}
	}

	/**
	 * 根据需要显示取消按钮名称
	 *
	 * @param s
	 */
	public void setCancelBtnText(String s) {
		if (StringUtils.isEmpty(s)) {
			s = "";
		}
		if (cancel_common_prompt != null) {
			cancel_common_prompt.setText(s);
		}
	}

	public void setTitleText(String s) {
		if (StringUtils.isEmpty(s)) {
			s = "";
		}
		if (commonPromptDialog != null) {
			commonPromptDialog.setTitle(s);
		}
	}

	public void setMessageText(String msgText) {
		if (StringUtils.isEmpty(msgText)) {
			msgText = "";
		} else {
			// Only a non-empty message changes the padding: the top padding is cleared and the
			// left value is reused for left, right and bottom. For example, a left padding of 16
			// gives (16, 0, 16, 16).
			int oldPadding = common_prompt_linear.getPaddingLeft();
			// 设置内容的padding
			common_prompt_linear.setPadding(oldPadding, 0, oldPadding,
					oldPadding);
		}
		if (commonPromptDialog != null) {
			commonPromptDialog.setMessage(msgText);
		}
	}

	/**
	 * 显示提示框
	 *
	 */
	public void showDialog() {

		if (commonPromptDialog == null) {
			initDialog();

		}
		// The isShowing check means calling this twice while the dialog is visible shows it only
		// once.
		if (!commonPromptDialog.isShowing()) {
			commonPromptDialog.show();
		}
	}

	/**
	 * 关闭提示框
	 *
	 */
	public void dismissDialog() {
		if (commonPromptDialog == null) {
			initDialog();

		}
		if (commonPromptDialog.isShowing()) {
			commonPromptDialog.dismiss();
		}
	}

	/**********************************************************************************************/
	private ICommonPromptDialogListener resultListener;

	// 回调接口
	public interface ICommonPromptDialogListener {
		// 确定
		public void onConfirmCommonPrompt(int index);

		// 取消
		public void onCancelCommonPrompt(int index);

	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both buttons dismiss the dialog first, then pass the index stored by setIndex to the
			// matching callback if one was given; clicks on any other view are ignored.
			switch (v.getId()) {
			case R.id.confirm_common_prompt: {
				dismissDialog();
				if (resultListener != null) {
					resultListener.onConfirmCommonPrompt(index);
				}
				break;
			}
			case R.id.cancel_common_prompt: {
				dismissDialog();
				if (resultListener != null) {
					resultListener.onCancelCommonPrompt(index);
				}
				break;
			}
			default:
				break;
			}

		}
	};

}
