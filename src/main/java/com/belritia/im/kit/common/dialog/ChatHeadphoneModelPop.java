/*
 * Shows a full-width popup with a transparent background below an anchor view, naming the current
 * audio output as speaker or headphone mode. init builds the popup once; show sets the text from
 * string resources and places it; dismissPop closes it only if it is open.
 */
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

public class ChatHeadphoneModelPop extends PopupWindow {
	
	private Context context;
	private TextView speakModeTxt;
	public ChatHeadphoneModelPop(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.chat_record_play_headphone_pop, new LinearLayout(context));
		speakModeTxt = (TextView) view.findViewById(R.id.speakModeTxt);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The popup does not take focus, so the window behind it keeps key input.
		setFocusable(false);

		ColorDrawable cd = new ColorDrawable(0x00000000);
		setBackgroundDrawable(cd);
	}
	
	/**
	 * 显示弹窗
	 * @param view 弹窗显示位置的锚点
	 */
	public void show(View view, boolean isSpeaker) {
		String modeText ;
		if (isSpeaker) {
			modeText = context.getString(R.string.speaker_model);
		} else {
			modeText = context.getString(R.string.headphone_model);
		}
		speakModeTxt.setText(modeText);
		// No horizontal offset. The vertical offset is little_margin in pixels
		// as resolved by the resources.
		showAsDropDown(view, 0,  context.getResources().getDimensionPixelOffset(R.dimen.little_margin));
	}
	
	/**
	 * The isShowing guard means calling this while hidden does nothing.
	 */
	public void dismissPop(){
		if (isShowing()) {
			dismiss();
		}
	}
}
