/*
 * Wraps a string in a SpannableStringBuilder with one foreground colour spanning all of it, ready
 * to set on a TextView.
 */
package com.belritia.im.kit.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class ShowTextViewTextColor {
	/**
	 * 动态设置TextView里字体颜色
	 */
	public static SpannableStringBuilder showTextColor(String colorString,int color) {
		SpannableStringBuilder  userNameBuilder = new SpannableStringBuilder(colorString);
		// color is a packed ARGB int, not a resource id. The span covers 0 to length with
		// SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at either edge is not coloured.
		ForegroundColorSpan userNameSpan = new ForegroundColorSpan(color);
		//改变区域字体颜色
		userNameBuilder.setSpan(userNameSpan, 0, colorString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return userNameBuilder;
	}
}
