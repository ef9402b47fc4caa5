/*
 * Renders a voice-message row in a chat list, inflating a left layout for incoming messages and a
 * right one for outgoing ones, as chosen by chatBean.isComing(). The ChatRaw hooks look up the
 * views for that side. onDisplayChatView then sets the length label and icon, and gives the bubble
 * a width that grows with the audio length. The bubble click listener marks the message as played
 * before passing the click on. The unplayed red dot follows the bean's downloaded flag, which
 * display reads and click sets.
 */
package com.belritia.im.kit.module.chat.module.raw;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.im.kit.R;
import com.belritia.im.kit.common.interfaces.ChatRawItemClickListener;
import com.belritia.im.kit.model.chat.AudioChatBean;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.ChatOptions;

import org.xutils.common.util.DensityUtil;

public class ChatAudioRaw extends ChatRaw {
	private TextView userNameTxt;
	private ImageView audioImg;
	private TextView audioLenTxt;
	/**
	 * Red dot on incoming voice messages whose downloaded flag is false; callers check it for null
	 * before use.
	 */
	private ImageView receiveAudioRedPointImg;
	private LinearLayout receiveAudioRedPointLinear;

	public ChatAudioRaw(Context context,BaseChatBean chatBean,int position,BaseAdapter adapter,ChatOptions options,ChatRawItemClickListener chatRawItemClickListener) {
		// Passes null in the slot where ChatFileRaw passes its ChatFileRawCallBack, so this row
		// has no file callback.
		super(context,chatBean,position,adapter,options,chatRawItemClickListener,null);
	}

	@Override
	protected void onInflatView() {
		boolean isComing = chatBean.isComing();
		inflater.inflate(isComing ? R.layout.chatting_left_audio_raw : R.layout.chatting_right_audio_raw, this);
	}

	@Override
	protected void onInitLeftRightView() {
		super.onInitLeftRightView();
		boolean isComing = chatBean.isComing();
		// The name label and red-dot container are looked up only for incoming rows, so on
		// outgoing rows these fields stay null and setPersonName never reaches them.
		if(isComing){
			userNameTxt = (TextView) findViewById(R.id.leftTextNameTxt);		
			receiveAudioRedPointLinear = (LinearLayout) findViewById(R.id.receiveAudioRedPointLinear);
		}
		bubbleView = findViewById(isComing ?R.id.receiveAudioImgLinear:R.id.sendAudioImgLayout);
	}

	@Override
	protected void onInitSelfView() {
		boolean isComing = chatBean.isComing();
		audioImg = (ImageView) findViewById(isComing ? R.id.receiveAudioImg :R.id.sendAudioImg);
		audioLenTxt = (TextView) findViewById(isComing ? R.id.receiveAudioLength :R.id.sendAudioLength);
		sendProgressRela = (RelativeLayout) findViewById(R.id.sendProgressRela);
		receiveAudioRedPointImg = (ImageView) findViewById(R.id.receiveAudioRedPointImg);

	}
	
	/**
	 * Only incoming group messages show the sender name; the red-dot container is then given a
	 * wrap_content size with a 10 px left and 30 px top margin, since setMargins takes pixels.
	 */
	private void setPersonName(BaseChatBean chatBean){
		if(chatBean != null){
			boolean bool = chatBean.isComing();
			if(bool){
				if(chatBean.isGroup()){
					userNameTxt.setVisibility(View.VISIBLE);
					userNameTxt.setText(chatBean.getTargetName());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(10, 30, 0, 0);

					receiveAudioRedPointLinear.setLayoutParams(lp);	

				}else{
					userNameTxt.setVisibility(View.GONE);
				}
			}
		}
	}
	

	@Override
	public void onDisplayChatView(BaseChatBean chatBean, int position) {
		super.onDisplayChatView(chatBean, position);
		if(chatBean != null){
			setPersonName(chatBean);
			if (chatBean instanceof AudioChatBean) {
				AudioChatBean entity = (AudioChatBean) chatBean;
				boolean bool = entity.isComing();
				if(bool){
					audioImg.setBackgroundResource(R.drawable.receive_audio_3);
					// The label is the raw length string followed by a double quote, so "7" is
					// shown as 7".
					audioLenTxt.setText(entity.getAudioLenth()+"\"");
					
					if(receiveAudioRedPointImg != null){
						if(entity.isDownLoaded()){
							receiveAudioRedPointImg.setVisibility(View.INVISIBLE);
						}else{
							receiveAudioRedPointImg.setVisibility(View.VISIBLE);
						}
					}	
					// Width is length times 1.5 plus 50 dp in pixels: with "10" at density 2.0
					// that is 15 + 100 = 115 px. getAudioLenth must hold a decimal integer, or
					// parseInt throws. These params are RelativeLayout ones, matching the incoming
					// bubble's parent.
					bubbleView.setLayoutParams(new RelativeLayout.LayoutParams(
							(int) (Integer.parseInt(entity.getAudioLenth() )*1.5+DensityUtil.dip2px(50)),
							LinearLayout.LayoutParams.WRAP_CONTENT));

				}else{
					audioImg.setBackgroundResource(R.drawable.send_audio_3);
					audioLenTxt.setText(entity.getAudioLenth()+ "\"");
					// Same width formula as the incoming branch, but with LinearLayout params to
					// match the outgoing bubble's parent.
					bubbleView.setLayoutParams(new LinearLayout.LayoutParams(
							(int) (Integer.parseInt(entity.getAudioLenth())*1.5+DensityUtil.dip2px(50)),
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
			
		}
	}
	
	@Override
	protected View.OnClickListener getBubleViewOnClickListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//当单击时设置该语音为已点击过装态
				if(chatBean!=null&&(chatBean instanceof AudioChatBean)){
					AudioChatBean audioChatBean = (AudioChatBean)chatBean;
					// Setting the flag on the bean, not only hiding the dot, keeps the dot hidden
					// when this row is displayed again.
					audioChatBean.setDownLoaded(true);
					if(audioChatBean.isComing() && receiveAudioRedPointImg != null){
						receiveAudioRedPointImg.setVisibility(View.INVISIBLE);
					}
					if(chatRawItemClickListener!=null){
						// The listener is only called for AudioChatBean rows; for any other bean
						// type a click does nothing.
						chatRawItemClickListener.onBubbleClick(v,ChatAudioRaw.this, chatBean, position);
					}
				}
			}
		};
	}

	public ImageView getAudioImg() {
	
		return audioImg;
	}

	public ImageView getReceiveAudioRedPointImg() {
		return receiveAudioRedPointImg;
	}
}
