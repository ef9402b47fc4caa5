package com.belritia.im.kit.common.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belritia.im.kit.R;
import com.belritia.im.kit.utils.DensityUtils;

/**
 * 切换语音播放
 *
 */
public class ChatRecordPlayModelPop extends PopupWindow {
	
	private Context context ;
	private View.OnClickListener clickListener ;
	private TextView iconTxt ;
	/**
	 * clickListener is bound once in init and there is no setter, so it must be given here.
	 */
	public ChatRecordPlayModelPop(Context context,View.OnClickListener clickListener) {
		super(context);
		this.context = context;
		this.clickListener = clickListener;
		init() ;
	}
	
	private void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.chat_record_play_model_pop, new LinearLayout(context));
		iconTxt = (TextView) view.findViewById(R.id.iconTxt);
		iconTxt.setOnClickListener(clickListener);
		
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable cd = new ColorDrawable(0x00000000);
		setBackgroundDrawable(cd);
	}
	
	/**
	 * 显示弹窗
	 * @param view 弹窗显示位置的锚点
	 */
	public void show(boolean isSpeaker ,View view) {
		if (isSpeaker) {
			iconTxt.setBackgroundResource(R.drawable.chat_record_play_speaker);
		} else {
			iconTxt.setBackgroundResource(R.drawable.chat_record_play_headphone);
		}
		
		// The popup starts 3/4 of the screen width to the right, e.g. 810 px on a 1080 px screen.
		// It is lifted by the anchor's height plus half of chat_recordPlayToBottom in pixels,
		// e.g. -30 - 100 = -130. The anchor must already be laid out, or getHeight() is 0.
		int width = DensityUtils.getScreenWith(context);
		showAsDropDown(view, width * 3 /4, 
				-(int) (context.getResources().getDimension(R.dimen.chat_recordPlayToBottom) / 2)
				 -view.getHeight());
	}
	
	public void dismissPop(){
		if (isShowing()) {
			dismiss();
		}
	}
}
