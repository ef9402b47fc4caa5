/*
 * Shows a dialog confirming a forward, listing the chosen friends as avatar-and-name rows above
 * cancel and confirm buttons. init builds the fixed parts once. show adds one row for each
 * FriendListBean in chooseList, and dismiss removes them, so the list is rebuilt from chooseList
 * every time the dialog opens. Button clicks go to the View.OnClickListener passed to the
 * four-argument constructor or to setClickListener.
 */
package com.belritia.im.kit.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.im.kit.R;
import com.belritia.im.kit.model.friend.FriendListBean;
import com.belritia.im.kit.utils.ImageLoaderUtils;
import com.belritia.im.kit.widget.circleimageview.CircleImageView;

import java.util.List;

public class ChatRelayDialog extends Dialog {
	
	private Context context ;
	private View.OnClickListener clickListener ;
	/**
	 * No listener is known yet, so the buttons have none until setClickListener is called.
	 */
	public ChatRelayDialog(Context context) {
		super(context);
		this.context = context ;
		init();
	}

	public ChatRelayDialog(Context context, int theme) {
		super(context, theme);
		this.context = context ;
		init();
	}

	protected ChatRelayDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context ;
		init();
	}
	
	private View view ;
	/**
	 * 转发人的列表
	 */
	private LinearLayout peopleLinear ;
	private TextView titleTxt, cancelTxt, confirmTxt;
	
	private void init() {
		view = LayoutInflater.from(context).inflate(R.layout.chat_relay_dialog, new LinearLayout(context));
		titleTxt = (TextView) view.findViewById(R.id.titleTxt);
		cancelTxt = (TextView) view.findViewById(R.id.cancelTxt);
		confirmTxt = (TextView) view.findViewById(R.id.confirmTxt);
		peopleLinear = (LinearLayout) view.findViewById(R.id.peopleLinear);
		
		cancelTxt.setOnClickListener(clickListener);
		confirmTxt.setOnClickListener(clickListener);

		//获取dialog的显示的宽度，让dialog显示到屏幕宽度的4/5
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels ;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view, lp);
		setCanceledOnTouchOutside(true);
		titleTxt.setText("确定转发给");
		cancelTxt.setText("取消");
		confirmTxt.setText("确定");
	}
	
	private List<FriendListBean> chooseList ;
	
	@Override
	public void show() {
		// Rows are added after super.show(); a null or empty chooseList shows the dialog with no
		// rows.
		super.show();
		if (chooseList != null && chooseList.size() > 0){
			for (FriendListBean bean : chooseList){
				View scrowView = setScrowView(bean);
				peopleLinear.addView(scrowView);
			}
		}
		
	}
	
	public ChatRelayDialog(Context context, int theme,
			List<FriendListBean> chooseList, View.OnClickListener clickListener) {
		super(context, theme);
		this.context = context ;
		this.chooseList = chooseList ;
		this.clickListener = clickListener ;
		init();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing the rows on dismiss keeps the next show from adding a second copy of each
		// friend.
		peopleLinear.removeAllViews();
	}
	
	private View setScrowView(FriendListBean bean){
		// inflate with a non-null root returns that root, so itemLinear is the wrapping
		// LinearLayout, which is why this cast holds.
		LinearLayout itemLinear = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.horizontal_listview_item, new LinearLayout(context));
		CircleImageView itemImage = (CircleImageView) itemLinear.findViewById(R.id.memberIconImage);
		// Loads the user's icon through ImageLoaderUtils, passing default_icon for both of its
		// drawable arguments.
		ImageLoaderUtils.setNormalImage(context, itemImage, bean.getUserIcon(), R.drawable.default_icon, R.drawable.default_icon);
		TextView memberNameTxt = (TextView) itemLinear.findViewById(R.id.memberNameTxt);
		memberNameTxt.setText(bean.getUserName());
		
		return itemLinear ;
	}

	public void setClickListener(View.OnClickListener clickListener){
		this.clickListener = clickListener;
		cancelTxt.setOnClickListener(clickListener);
		confirmTxt.setOnClickListener(clickListener);
	}
	
	/**
	 * Takes effect on the next show, since rows are only built there.
	 */
	public void setChooseList(List<FriendListBean> chooseList) {
		this.chooseList = chooseList;
	}
}
