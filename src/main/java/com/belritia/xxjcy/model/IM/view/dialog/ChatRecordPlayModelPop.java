/*
 * Popup holding one icon view that swaps between a speaker and a headphone image and passes taps
 * to the listener given at construction. show() places it far right of and above the anchor, and
 * dismissPop() closes it only when open.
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

public class ChatRecordPlayModelPop extends PopupWindow {

	private Context context;
	private TextView iconTxt;
	private View.OnClickListener clickListener;
	
	public ChatRecordPlayModelPop(Context context,View.OnClickListener clickListener) {

		super(context);

		this.context = context;

		this.clickListener = clickListener;

		init();

	}

	private void init() {
		
	    LayoutInflater inflater=LayoutInflater.from(context); 
	    
		View view = inflater.inflate(R.layout.chat_record_play_model_pop, new LinearLayout(context)); 
		
		iconTxt = (TextView)view.findViewById(R.id.iconTxt);
		
		iconTxt.setOnClickListener(clickListener);

		setContentView(view);

		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);

		ColorDrawable cd = new ColorDrawable(0x0000);

		setBackgroundDrawable(cd);
	}

	public void show(boolean isSpeaker,View sourceView){
		
		if(isSpeaker)
			
			iconTxt.setBackgroundResource(R.mipmap.chat_record_play_speaker);
		else
			
			iconTxt.setBackgroundResource(R.mipmap.chat_record_play_headphone);

		int width = DensityUtils.getScreenWith(context);

		// showAsDropDown measures from the anchor's bottom-left. So x is three quarters of the
		// screen width, and y moves up by half the chat_recordPlayToBottom dimension plus the
		// anchor height. With a 1080 px screen, a 100 px dimension and a 60 px anchor, that gives
		// (810, -110), so the popup's top sits 50 px above the anchor's top.
		showAsDropDown(sourceView,width*3/4,-(int)(context.getResources().getDimension(R.dimen.chat_recordPlayToBottom)/2)-sourceView.getHeight());
	}

	public void dismissPop(){

		if(isShowing())	
			
			dismiss();
	}
}
