/*
 * Makes a RoundedImageView that is always oval: each constructor runs the parent's and then calls
 * setOval(true), so the setting is on whichever constructor inflation or code uses.
 */
package com.belritia.im.kit.widget.circleimageview;

import android.content.Context;
import android.util.AttributeSet;

import com.belritia.im.kit.widget.roundimageview.RoundedImageView;

/**
 * ImageView cut to the largest circle centred in it (avatars).
 */
public class CircleImageView extends RoundedImageView {

	public CircleImageView(Context context) {
		super(context);
		setOval(true);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOval(true);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOval(true);
	}
}
