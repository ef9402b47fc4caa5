/*
 * Renders a location-message row. The bean's content is a JSON object that Gson parses into a
 * LocationBean; its address fills the title label and its address details fill the line below. The
 * layout and view ids follow the side given by chatBean.isComing(), and the sender name shows only
 * for incoming group messages.
 */
package com.belritia.im.kit.module.chat.module.raw;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belritia.im.kit.R;
import com.belritia.im.kit.common.interfaces.ChatRawItemClickListener;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.ChatOptions;
import com.belritia.im.kit.model.chat.LocationBean;
import com.belritia.im.kit.model.chat.LocationChatBean;
import com.google.gson.Gson;

public class ChatLocationRaw extends ChatRaw{
	
	private TextView locationTitleTxt;
	private TextView locationTxt;

	private TextView userNameTxt;
	
	public ChatLocationRaw(Context context, BaseChatBean chatInfo,
			int position, BaseAdapter adapter,ChatOptions options,
			ChatRawItemClickListener chatRawItemClickListener) {
		// Passes null as the file callback, as the audio and image rows do.
		super(context, chatInfo, position ,adapter ,options ,chatRawItemClickListener,null);
	}

	@Override
	protected void onInflatView() {
		boolean isComing = chatBean.isComing();
		inflater.inflate(isComing?R.layout.chatting_left_location_raw :R.layout.chatting_right_location_raw,this);		
	}

	@Override
	protected void onInitLeftRightView() {
		super.onInitLeftRightView();
		boolean isComing = chatBean.isComing();
		// The name label exists only for incoming rows, so outgoing rows leave userNameTxt null
		// and setPersonName skips them.
		if(isComing){
			userNameTxt = (TextView) findViewById(R.id.leftTextNameTxt);
		}
		bubbleView = findViewById(isComing ? R.id.receiveLocationLinear:R.id.sendLocationLinear);
	}
	private void setPersonName(BaseChatBean chatBean){
		if(chatBean != null){
			boolean bool = chatBean.isComing();
			if(bool){
				if(chatBean.isGroup()){
					userNameTxt.setVisibility(View.VISIBLE);
					userNameTxt.setText(chatBean.getTargetName());

				}else{
					userNameTxt.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void onInitSelfView() {
		boolean isComing = chatBean.isComing();
		locationTitleTxt = (TextView) findViewById(isComing?R.id.receiveLocationTitleTxt:R.id.sendLocationTitleTxt);
		locationTxt = (TextView) findViewById(isComing? R.id.receiveLocationTxt:R.id.sendLocationTxt);
	}

	@Override
	public void onDisplayChatView(BaseChatBean chatBean, int position) {
		super.onDisplayChatView(chatBean, position);
		if (chatBean != null) {
			setPersonName(chatBean);
			// Text is filled only when both labels were found. The cast requires a
			// LocationChatBean, and the content must be valid JSON for LocationBean, or Gson
			// throws before any label changes.
			if(locationTitleTxt != null && locationTxt != null){
				LocationChatBean locationChatBean = (LocationChatBean)chatBean;
				LocationBean bean = new Gson().fromJson(locationChatBean.getContent(),LocationBean.class);
				locationTitleTxt.setText(bean.getAddress());
				locationTxt.setText(bean.getAddressDeatails());
			}
		}
	}

}
