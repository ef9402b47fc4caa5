/*
 * Shows a dialog listing one button per text and id pair, stacked in the inflated
 * common_list_dialog layout and all sharing one click listener. The constructor checks the arrays,
 * inflates the view, creates the dialog at three fifths of the screen width and then adds the
 * buttons, so the setters act on a dialog that already exists. The position field is only stored
 * and returned for callers.
 */
package com.belritia.xxjcy.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.utils.DensityUtil;
import com.belritia.xxjcy.utils.StringUtils;

/**
 * 通用list样式的 Dialog
 */
public class CommonListDialog {
    private int size  = 0;
    private String[] buttonText;
    private int[] buttonIds;
    private Context context;
    private View.OnClickListener onClickListener;
    private View view;
    private LinearLayout rootView;
    private Button[] buttonArray;
    private Dialog dialog;
    private int position = -1;

    public CommonListDialog(Context context, String buttonText[], int buttonIds[], View.OnClickListener onClickListener) {
        // On null, empty or mismatched arrays the constructor logs and returns early, leaving
        // dialog, view and context null; setters that check for null then do nothing, and the
        // others throw NullPointerException.
        if (buttonText == null || buttonText.length == 0 || buttonIds==null || buttonIds.length==0) {
            Log.e(getClass().getSimpleName(), "参数错误");
            return;
        }
        if (buttonText.length != buttonIds.length) {
            Log.e(getClass().getSimpleName(), "参数长度不一致");
            return;
        }
        this.context = context;
        this.onClickListener=onClickListener;
        this.buttonText = buttonText;
        this.buttonIds=buttonIds;
        size = buttonText.length;
        buttonArray = new Button[size];
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater flater = (LayoutInflater) context.getSystemService("layout_inflater");
        view = flater.inflate(R.layout.common_list_dialog, new LinearLayout(this.context));
        // The order matters: the dialog takes the inflated view, initView then looks up rootView
        // in it, and createButtons adds its buttons to that rootView.
        initPop();
        initView();
        createButtons();

    }


    private void createButtons() {
        // Buttons are added only while the root is empty, so a second call adds nothing.
        if (rootView.getChildCount() == 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            Resources res = context.getResources();
            int top =  DensityUtil.dip2px(context, 5);
            layoutParams.topMargin = top;
            for (int i = 0; i < size; i++) {
                Button button = new Button(context);

                button.setId(buttonIds[i]);
                button.setText(buttonText[i]);
                 if (onClickListener !=null){
                     button.setOnClickListener(onClickListener);
                 }
                button.setLayoutParams(layoutParams);
                // Only the last button is fully centred and the others are centred vertically
                // only; with three texts, only index 2 is centred.
                if (i == size - 1) {
                    button.setGravity(Gravity.CENTER);
                } else {
                    button.setGravity(Gravity.CENTER_VERTICAL);
                }
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.middle_txt_size));
                button.setTextColor(res.getColor(R.color.black));
                // An empty text marks a divider, which gets a one-dp maximum height and the
                // divider drawable instead of the normal minimum height and transparent
                // background. A null entry in buttonText throws NullPointerException here.
                if (!buttonText[i].equals("")) {
                    button.setMinHeight(res.getDimensionPixelSize(R.dimen.CommonListDialogNormalButtonHeight));
                    button.setBackgroundResource(R.color.transparent);
                } else {
                    button.setMaxHeight(res.getDimensionPixelSize(R.dimen.one_dp));
                    button.setBackgroundResource(R.drawable.common_divider);
                }
                button.setOnClickListener(onClickListener);
                buttonArray[i] = button;
                rootView.addView(button);
            }
        }
    }

    private void initPop() {

        dialog = new Dialog(context, R.style.dialog);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth * 3 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view, lp);

    }

    private void initView() {
        rootView = (LinearLayout) view.findViewById(R.id.common_list_rootView);
    }


    public void setKeyBackDismiss(boolean flag){
        // Passing true adds nothing and does not remove a key listener set by an earlier false
        // call.
        if(!flag){//false  屏蔽返回按钮
            dialog.setOnKeyListener(keylistener);
        }
    }

    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            // Only the first back event of a press is consumed, so the back key cannot close the
            // dialog; repeated events return false and go on to the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                // 拦截返回键
                return true;
            }
            return false;
        }
    };


    /**
     * 点击对话框外部，是否关闭
     *
     * @param flag
     */
    public void setCanceledOnTouchOutside(boolean flag) {

        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(flag);
        }
    }

    /**
     * 点击返回键，是否关闭
     *
     * @param flag
     */
    public void setCancelable(boolean flag) {
        if (dialog != null) {
            dialog.setCancelable(flag);
        }

    }

    /**
     * 设置dialog 名字
     * @param name
     */
    public void setTitleText(String name){
        // Any name that StringUtils.isEmpty accepts is replaced by an empty title.
        if (StringUtils.isEmpty(name)){
            name = "";
        }

        dialog.setTitle(name);
    }

    /**
     * 显示Dialog
     */
    public void showDialog() {
        if (dialog == null) {
            initPop();
        }
        // If the dialog is already showing, this does nothing, so repeated calls do not show it
        // twice.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 销毁Dialog
     */
    public void dismissDialog() {
        if (dialog == null) {
            initPop();
        }
        // If the dialog is not showing, this does nothing, so it is fine to call it more than
        // once.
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
