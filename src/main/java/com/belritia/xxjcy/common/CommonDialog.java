/*
 * Dialog built from the common_dialog layout with a title, a message and either one button or a
 * cancel/confirm pair. Each constructor stores the context and then calls initView, which finds
 * the views, gives all three buttons the same click listener, shows the chosen button mode and
 * sets the content width to four fifths of the screen. The shared listener has to tell the buttons
 * apart by the view it receives. The setters change text, color and visibility after construction.
 */
package com.belritia.xxjcy.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.xxjcy.R;

public class CommonDialog extends Dialog {
    private TextView titleTxt;// 标题
    private TextView messageTxt;// 消息标题
    private TextView cancelTxt;
    private TextView confirmTxt;
    private TextView singleTxt;
    private LinearLayout doubleLinear;

    /**
     * Only the four-argument constructor sets this; with the other constructors the buttons get a
     * null listener, and no method here attaches one later.
     */
    private View.OnClickListener clickListener;
    private Context context;
    private View view;
    /**
     * Stored for the caller to read back; the dialog itself never uses it.
     */
    private int position;
    private boolean isSingleButton = false;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    protected CommonDialog(Context context, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        this.initView();
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.initView();
    }

    public CommonDialog(Context context) {
        super(context);
        this.context = context;
        this.initView();
    }

    /**
     * The listener and mode are assigned before initView because initView wires the listener to
     * the buttons and applies isSingleButton.
     */
    public CommonDialog(Context context, int theme, View.OnClickListener clickListener, boolean isSingleButton){
        super(context, theme);
        this.context = context;
        this.clickListener = clickListener;
        this.isSingleButton = isSingleButton;
        this.initView();
    }


    /**
     * Needs singleTxt and doubleLinear, which exist only after initView has run.
     */
    public void setSingleButton(boolean isSingleButton)
    {
        this.isSingleButton = isSingleButton;
        if (isSingleButton){
            singleTxt.setVisibility(View.VISIBLE);
            doubleLinear.setVisibility(View.GONE);
        }else{
            singleTxt.setVisibility(View.GONE);
            doubleLinear.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        // Inflating with a non-null root attaches the layout to that new LinearLayout and returns
        // the root, so view is the wrapper around the layout.
        view = LayoutInflater.from(context).inflate(R.layout.common_dialog,
                new LinearLayout(context));
        titleTxt = (TextView) view.findViewById(R.id.titleTxt);
        cancelTxt = (TextView) view.findViewById(R.id.cancelTxt);
        confirmTxt = (TextView) view.findViewById(R.id.confirmTxt);
        messageTxt = (TextView) view.findViewById(R.id.messageTxt);
        singleTxt = (TextView) view.findViewById(R.id.singleTxt);
        doubleLinear = (LinearLayout) view.findViewById(R.id.doubleLinear);

        cancelTxt.setOnClickListener(clickListener);
        confirmTxt.setOnClickListener(clickListener);
        singleTxt.setOnClickListener(clickListener);
        setSingleButton(isSingleButton);

        /*获取屏幕宽度*/
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);  //1.获取窗口管理器,2 获取窗口屏幕大小
        int width = dm.widthPixels;
        // The multiplication happens before the division: a 1080-pixel screen gives 4*1080/5 = 864
        // pixels.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(4*width/5, LinearLayout.LayoutParams.WRAP_CONTENT);//4 设置对话框宽度
        setContentView(view, lp);
        this.setCanceledOnTouchOutside(true);
    }


    /**
     * Shows the single button but leaves doubleLinear and isSingleButton as they were.
     */
    public void setSingleTitle(String src)
    {
        singleTxt.setText(src);
        singleTxt.setVisibility(View.VISIBLE);
    }

    public void setTitleTxt(String src) {
        titleTxt.setText(src);
        titleTxt.setVisibility(View.VISIBLE);
    }

    /**
     * src must not be null, since isEmpty is called on it; an empty string hides the message row.
     */
    public void setMessageTxt(String src) {
        if (!src.isEmpty()) {
            messageTxt.setVisibility(View.VISIBLE);
            messageTxt.setText(src);
        } else {
              messageTxt.setVisibility(View.GONE);
        }

    }

    public void setSingleTxt(String src) {
        singleTxt.setText(src);
    }

    public void setSingleTxtColor(int color){
        singleTxt.setTextColor(color);
    }

    public void setConfirmTxt(String src) {
        confirmTxt.setText(src);
    }

    public void setCancelTxt(String src) {
        cancelTxt.setText(src);
    }

    public void setConfirmTextColor(int color) {
        confirmTxt.setTextColor(color);
    }

    public void setCancelTextColor(int color) {
        cancelTxt.setTextColor(color);
    }

}
