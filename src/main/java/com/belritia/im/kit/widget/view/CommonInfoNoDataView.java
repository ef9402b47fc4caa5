package com.belritia.im.kit.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.im.kit.R;

/**
 * "No data" block: a picture above a line of text, centred. The inner LinearLayout
 * (id R.id.notifyNoLinear) holds both, so callers can show or hide the block while this view
 * stays in place (e.g. as a list header).
 */
public class CommonInfoNoDataView extends LinearLayout {
	private LinearLayout notifyNoLinear;
	private ImageView imageView;
	private TextView textView;

	/**
	 * @param stringRes   the text
	 * @param drawableRes the picture
	 */
	public CommonInfoNoDataView(Context context, int stringRes, int drawableRes) {
		super(context);
		setOrientation(VERTICAL);

		notifyNoLinear = new LinearLayout(context);
		notifyNoLinear.setId(R.id.notifyNoLinear);
		notifyNoLinear.setOrientation(VERTICAL);
		notifyNoLinear.setGravity(Gravity.CENTER_HORIZONTAL);
		int padding = dp(30);
		notifyNoLinear.setPadding(0, padding, 0, padding);

		imageView = new ImageView(context);
		imageView.setImageResource(drawableRes);
		notifyNoLinear.addView(imageView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		textView = new TextView(context);
		textView.setText(stringRes);
		textView.setTextColor(Color.GRAY);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		LayoutParams tlp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tlp.topMargin = dp(10);
		notifyNoLinear.addView(textView, tlp);

		addView(notifyNoLinear, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
