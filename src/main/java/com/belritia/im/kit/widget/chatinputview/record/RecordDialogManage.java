/*
 * Shows the voice-recording dialog and switches its icon, label and volume image between the
 * normal, cancel and too-short states. showRecordingDialog inflates a fresh dialog and starts a
 * background timer thread. That thread posts to a Handler, which toggles between the normal layout
 * and the last-ten-seconds countdown layout. The isLastTenSeconds flag is set from outside and
 * read by both the timer thread and the handler. dimissDialog clears the dialog field, which ends
 * the timer loop, and every state method does nothing unless a dialog is showing.
 */
package com.belritia.im.kit.widget.chatinputview.record;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.im.kit.R;

/**
 * 录音对话框管理
 *
 */

public class RecordDialogManage {
    // 录音对话框
    private Dialog dialog;

    private ImageView mIcon;
    private ImageView mVoice;
    private TextView mLable;
    /**
     * 剩余倒计时
     */
    private TextView lastTenSecondsTxt;
    /**
     * 最后10秒倒计时显示的布局
     */
    private RelativeLayout lastTenSecondsDailog;
    /**
     * 录音过程显示的布局
     */
    private LinearLayout showDialogLayout;
    /**
     * 该对话框的上下文
     */
    private Context mContext;

    /**
     * While this is false the timer sends no messages, so the countdown layout is never shown.
     */
    private boolean isLastTenSeconds=false;


    public boolean isLastTenSeconds() {
        return isLastTenSeconds;
    }

    public void setLastTenSeconds(boolean lastTenSeconds) {
        isLastTenSeconds = lastTenSeconds;
    }

    public RecordDialogManage(Context context) {
        mContext = context;
    }
    // 最后10秒倒计时的剩余秒数
    private int remainingSeconds;

    /**
     * Each call builds a new Dialog and repeats the view lookups, replacing the fields, so the
     * state methods act on the latest dialog.
     */
    public void showRecordingDialog() {
        dialog = new Dialog(mContext, R.style.Theme_audioDialog);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.record_dialog_layout, null);

        dialog.setContentView(view);

        mIcon = (ImageView) dialog.findViewById(R.id.dialog_icon);
        mVoice = (ImageView) dialog.findViewById(R.id.dialog_voice);
        mLable = (TextView) dialog.findViewById(R.id.recorder_dialogtext);
        //录制最后10秒的时间
        lastTenSecondsTxt = (TextView) dialog.findViewById(R.id.lastTenSecondstext);
        //录音主界面
        showDialogLayout = (LinearLayout) dialog.findViewById(R.id.showDialogLayout);

        lastTenSecondsDailog = (RelativeLayout) dialog.findViewById(R.id.lastTenSecondsLayout);

        dialog.show();

        // 启动倒计时线程
        new Thread(timerlRunnable).start();
    }

    /**
     * Takes a snapshot of the dialog and loops once a second while that same instance is still
     * current and showing, so dismissal or a newer dialog ends it. While the flag is set, each
     * pass posts an update and then lowers the counter, which goes 11, 10, 9 and so on, one step
     * per second.
     */
    private   Runnable timerlRunnable=new  Runnable(){
        @Override
        public void run() {
            // 倒计时起始值
            remainingSeconds=11;
            final Dialog ownDialog = dialog;
            while (ownDialog != null && ownDialog == dialog && ownDialog.isShowing()) {
                try {
                    if (isLastTenSeconds) {
                        handler.sendEmptyMessage(CHANGE_SECONDS_TXT);
                        remainingSeconds--;
                    }
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 改变时间状态
     * */
    private static final int CHANGE_SECONDS_TXT=1;

    /**
     * Created without a Looper argument, so messages run on the thread that constructed this
     * manager. The flag value at handling time decides which layout is visible.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==CHANGE_SECONDS_TXT){
                if (isLastTenSeconds){
                    lastTenSecondsDailog.setVisibility(View.VISIBLE);
                    showDialogLayout.setVisibility(View.GONE);
                }else{
                    lastTenSecondsDailog.setVisibility(View.GONE);
                    showDialogLayout.setVisibility(View.VISIBLE);
                }
                lastTenSecondsTxt.setText(remainingSeconds+"");
            }
        }
    };





    /**
     * 正在录音
     */
    public void recording() {
        if (dialog != null && dialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.VISIBLE);
            mLable.setVisibility(View.VISIBLE);

            // 正常录制
            mIcon.setImageResource(R.drawable.recorder);
            mLable.setText(R.string.arrowim_ui_pull_up_cancel);
        }

    }

    /**
     * 手指滑动，想取消
     */
    public void wantToCancel() {
        if (dialog != null && dialog.isShowing()) {
            // 显示取消的图标
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.GONE);
            mLable.setVisibility(View.VISIBLE);

            mIcon.setImageResource(R.drawable.cancel);
            mLable.setText(R.string.arrowim_ui_want_to_cancle);
        }
    }

    /**
     * 当前录音时间太短
     */
    public void tooShort() {
        if (dialog != null && dialog.isShowing()) {
            // 显示录音时间太短取消的图标
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.GONE);
            mLable.setVisibility(View.VISIBLE);

            mIcon.setImageResource(R.drawable.voice_to_short);
            mLable.setText(R.string.arrowim_ui_pull_tooshort);
        }
    }

    /**
     * 关闭对话框
     */
    public void dimissDialog() {
        if (dialog != null && dialog.isShowing()) {
            // Nulling the field ends the timer thread's loop, because that loop checks the
            // dialog's identity.
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 更新声音图标
     *
     * @param level
     */
    public void updateVoiceLevel(int level) {
        if (dialog != null && dialog.isShowing()) {
            // 更新麦克风图片上的音量级别
            int resId = mContext.getResources().getIdentifier("v"+level, "drawable",mContext.getPackageName());
            mVoice.setImageResource(resId);
        }
    }

}
