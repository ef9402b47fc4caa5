/*
 * Renders an image-message row. onDisplayChatView picks the image source: the local file path when
 * that file exists, otherwise the bean's URL with any "@0@100" thumbnail suffix removed. It hands
 * that source to setNormalImageView, a static helper that loads a local path or http address into
 * an ImageView through Universal Image Loader, using one drawable for the empty, loading and
 * failed states. As in the other rows, the sender name appears only for incoming group messages.
 */
package com.belritia.im.kit.module.chat.module.raw;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.im.kit.R;
import com.belritia.im.kit.common.interfaces.ChatRawItemClickListener;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.ImageChatBean;
import com.belritia.im.kit.model.chat.LocationBean;
import com.belritia.im.kit.model.chat.LocationChatBean;
import com.belritia.im.kit.utils.FileUtils;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.widget.roundimageview.RoundedImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class ChatImageRaw extends ChatRaw {

	private RoundedImageView contentImageView;
	
	private TextView userNameTxt;

	public ChatImageRaw(Context context, BaseChatBean chatInfo, int position,
			BaseAdapter adapter,ChatRawItemClickListener chatRawItemClickListener) {
		// This constructor passes null for ChatOptions and for the file callback.
		super(context, chatInfo, position,adapter,null ,chatRawItemClickListener,null);
	}

	@Override
	protected void onInflatView() {
		boolean isComing = chatBean.isComing();
		inflater.inflate(isComing ? R.layout.chatting_left_image_raw
				: R.layout.chatting_right_image_raw, this);
	}

	@Override
	protected void onInitLeftRightView() {
		super.onInitLeftRightView();
		boolean isComing = chatBean.isComing();
		if(isComing){
			userNameTxt = (TextView) findViewById(R.id.leftTextNameTxt);
		}
		
		bubbleView = findViewById(isComing? R.id.receiveImgLinear:R.id.sendImageLayout);
	}
	/**
	 * Only incoming rows have the name label; it is shown for group messages and hidden otherwise.
	 */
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
		contentImageView = (RoundedImageView) findViewById(isComing ? R.id.receiveImage: R.id.sendImage);
		// Looked up by the same id for both sides.
		sendProgressRela = (RelativeLayout) findViewById(R.id.sendProgressRela);
	}

	@Override
	public void onDisplayChatView(BaseChatBean chatBean, int position) {
		super.onDisplayChatView(chatBean, position);
		if (chatBean != null) {
			setPersonName(chatBean);
			if (chatBean instanceof ImageChatBean) {
				ImageChatBean imageChatBean = (ImageChatBean) chatBean;
				
				String content = null;
				String trueurl= null;

				try {
					content = imageChatBean.getImageAbsolutePath();
					// The local copy is preferred; the URL is used only when fileIsExists rejects
					// the path.
					if(!FileUtils.fileIsExists(content)){
						content = imageChatBean.getImageUrlContent();
						if(!StringUtils.isEmpty(content)){
							// strip the "@0@100" thumbnail suffix, keeping the extension
							if(content.contains("@0@100")){
								trueurl = content.substring(0, content.indexOf("@")) + content.substring(content.lastIndexOf("."), content.length());
							}else{
								trueurl = content;
							}
						}
					}else{
						trueurl = content;
					}
					
				} catch (Exception e) {
					// Any exception leaves trueurl as assigned so far, null here, and a null
					// source makes the loader show the empty-URI drawable.
					e.printStackTrace();
				}
				
				setNormalImageView(context, contentImageView, trueurl , R.drawable.pictures_no) ;
			}else if (chatBean instanceof LocationChatBean) {
				LocationChatBean locationChatBean = (LocationChatBean) chatBean;
				LocationBean bean = new Gson().fromJson(
						locationChatBean.getContent(), LocationBean.class);
			}
		}

	}
	
	
	/**
	 * The same failedResource is used for empty, loading and failed states, so a missing image
	 * looks the same as one still loading.
	 */
	public static void setNormalImageView(Context CTX, ImageView imageView ,String imgUrl ,int failedResource) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
														.showImageForEmptyUri(failedResource)
														.showImageOnLoading(failedResource)
														.showImageOnFail(failedResource)
														.resetViewBeforeLoading(true)
														.cacheInMemory(true)
														.showImageForEmptyUri(failedResource)
														.imageScaleType(ImageScaleType.EXACTLY)
														.bitmapConfig(Bitmap.Config.RGB_565)
														.considerExifParams(true)
														.displayer(new SimpleBitmapDisplayer())
														.build();
		String tempImageString = null;
		if (StringUtils.isEmpty(imgUrl) || StringUtils.isStartWithHttp(imgUrl)) {
			tempImageString = imgUrl;

		} else {
			tempImageString = "file://" + imgUrl;
		}
		
		ImageLoader.getInstance().displayImage(tempImageString, imageView, options,null);
	}
}
