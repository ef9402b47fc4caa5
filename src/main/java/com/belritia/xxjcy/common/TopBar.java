package com.belritia.xxjcy.common;

import android.view.View;

/**
 * The app's top bar is the kit's one: the kit and app R classes carry the same ids.
 */
public class TopBar extends com.belritia.im.kit.widget.topbar.TopBar {

	public TopBar(View view) {
		super(view);
	}
}
