/*
 * Wraps an already inflated top bar layout: the views are looked up by id once in the constructor,
 * and setters then change the title, subtitle and the left and right areas. Most left and right
 * setters also make their area visible, so callers need not show it first. Taps on either area
 * reach one ITopBarClickListener through a single shared click handler that tells them apart by
 * view id. The view given to the constructor must contain every id looked up, or the setters that
 * use a missing one throw a NullPointerException.
 */
package com.belritia.im.kit.widget.topbar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.im.kit.R;

public class TopBar {
	private LinearLayout leftLinear;
	private LinearLayout rightLinear;

	private TextView actTitle;
	private TextView actSubTitle;
	private TextView rightTxt;
	private TextView leftTxt;
	private RelativeLayout topBarRootRela;
	private ImageView cancleArrow;
	private ITopBarClickListener topBarClickListener;


	public TopBar(View view) {
		initView(view);
	}

	private void initView(View view) {
		topBarRootRela = (RelativeLayout) view.findViewById(R.id.topBarRootRela);
		leftTxt = (TextView) view.findViewById(R.id.leftTxt);
		actTitle = (TextView) view.findViewById(R.id.actTitle);
		actSubTitle = (TextView) view.findViewById(R.id.actSubTitle);
		rightTxt = (TextView) view.findViewById(R.id.rightTxt);
		leftLinear = (LinearLayout) view.findViewById(R.id.leftLinear);
		rightLinear = (LinearLayout) view.findViewById(R.id.rightLinear);
		cancleArrow = (ImageView) view.findViewById(R.id.canclearrow);
	}

	/**
	 * 设置背景颜色
	 * 
	 * @param colorId
	 */
	public void setTopBarBackgroundColor(int colorId) {
		// The value goes to setBackgroundColor, so it must be a resolved color int, not a color
		// resource id.
		topBarRootRela.setBackgroundColor(colorId);
	}

	public void setLeftText(String text) {
		leftLinear.setVisibility(View.VISIBLE);
		leftTxt.setVisibility(View.VISIBLE);
		leftTxt.setText(text);
	}

	public void setLeftBackground(int resBackGroundId) {
		leftLinear.setVisibility(View.VISIBLE);
		leftTxt.setVisibility(View.VISIBLE);
		leftTxt.setBackgroundResource(resBackGroundId);
	}
	/**
	 * True shows the arrow in place of the left text; false hides the whole left area, including
	 * any text set earlier.
	 */
	public void setcancleArrow(boolean isshow) {
		if(isshow){
			leftLinear.setVisibility(View.VISIBLE);
			leftTxt.setVisibility(View.GONE);
			cancleArrow.setVisibility(View.VISIBLE);
		}else{
			leftLinear.setVisibility(View.GONE);
			leftTxt.setVisibility(View.GONE);
			cancleArrow.setVisibility(View.GONE);
		}
	}
	public void setActTitle(String title) {
		actTitle.setText(title);
	}
	public void setActTitle(int resText) {
		actTitle.setText(resText);
	}

	public void setActSubTitle(String title) {
		actSubTitle.setText(title);
	}
	public void setActSubTitle(int resText) {
		actSubTitle.setText(resText);
	}

	public void setRightText(String text) {
		rightLinear.setVisibility(View.VISIBLE);
		rightTxt.setText(text);

	}
	/**
	 * A disabled right area does not respond to taps, so onTopBarRightClick is not called for it.
	 */
	public void setRightEnable(boolean enable) {
		rightLinear.setVisibility(View.VISIBLE);
		rightLinear.setEnabled(enable);
	}
	public void setRightTextColor(int color) {
		rightLinear.setVisibility(View.VISIBLE);
		rightTxt.setTextColor(color);
	}

	public void setRightText(int resId) {
		rightLinear.setVisibility(View.VISIBLE);
		rightTxt.setText(resId);
	}

	public void setRightBackground(int resBackGroundId) {
		rightLinear.setVisibility(View.VISIBLE);
		rightTxt.setBackgroundResource(resBackGroundId);
	}

	/**
	 * The shared handler is attached to both areas only here; passing null leaves it attached, and
	 * its null checks then drop the taps.
	 */
	public void setTopBarClickListener(
			ITopBarClickListener topBarClickListener) {
		this.topBarClickListener = topBarClickListener;
		leftLinear.setOnClickListener(listener);
		rightLinear.setOnClickListener(listener);
	}

	/**
	 * One instance serves both areas, so it relies on them keeping the ids R.id.leftLinear and
	 * R.id.rightLinear.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftLinear:
				if (topBarClickListener != null) {
					topBarClickListener.onTopBarLeftClick(v);
				}
				break;
			case R.id.rightLinear:
				if (topBarClickListener != null) {
					topBarClickListener.onTopBarRightClick(v);
				}
				break;
			default:
				break;
			}
		}
	};

	public void setLeftVisibility(int visibility) {
		leftLinear.setVisibility(visibility);
	}

	public void setRightVisibility(int visibility) {
		rightLinear.setVisibility(visibility);
	}
	
	/**
	 * Acts on the root layout, hiding or showing the whole bar, while setLeftVisibility and
	 * setRightVisibility act on one area only.
	 */
	public void setVisibility(int visibility) {
		topBarRootRela.setVisibility(visibility);
	}

	/**
	 * Returns the right area container, not the text view inside it.
	 */
	public View getRightView() {
		return rightLinear;
	}

	public interface ITopBarClickListener {
		void onTopBarLeftClick(View v);

		void onTopBarRightClick(View v);
	}
}
