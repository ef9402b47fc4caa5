/*
 * Popup spanning the screen width that drops below an anchor view to name the current audio
 * output, speaker or headphone. The label is found once in init() and only its text changes on
 * each show() call; the popup never takes focus and has a transparent background.
 */
package com.belritia.xxjcy.model.IM.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.utils.DensityUtils;

public class ChatHeadphoneModelPop extends PopupWindow {

	private Context context;
	private TextView speakModeTxt;

	
	public ChatHeadphoneModelPop(Context context) {

		super(context);

		this.context = context;

		init();

	}

	private void init() {
		
	    LayoutInflater inflater=LayoutInflater.from(context); 
	    
		View view = inflater.inflate(R.layout.chat_record_play_headphone_pop, new LinearLayout(context)); 
		
		speakModeTxt = (TextView)view.findViewById(R.id.speakModeTxt);

		setContentView(view);

		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		
		int width = DensityUtils.getScreenWith(context);
		
		LinearLayout.LayoutParams availLayoutParams = new LinearLayout.LayoutParams(width * 4 / 5, LayoutParams.WRAP_CONTENT);

		// Without focus, key events such as back keep going to the underlying window while the
		// popup is open.
		setFocusable(false);

		ColorDrawable cd = new ColorDrawable(0x0000);

		setBackgroundDrawable(cd);
	}

	public void show(View sourceView,boolean isSpeaker){	
		String mode="";
		if(isSpeaker)
			mode=context.getString(R.string.speaker_model);
		else
			mode=context.getString(R.string.headphone_model);
		
		speakModeTxt.setText(mode);
		
		// An x offset of 0 aligns the popup with the anchor's left edge, and the little_margin
		// dimension, as whole pixels, leaves a gap below the anchor.
		showAsDropDown(sourceView, 0, context.getResources().getDimensionPixelOffset(R.dimen.little_margin));
	}

	public void dismissPop(){
		
		if(isShowing())
			
			dismiss();
	}

}
