package com.belritia.im.kit.widget.BageView;

/**
 * 拖拽消失的代理
 */
public interface BGADragDismissDelegate {

	/**
	 * 拖拽消失时的回调
	 *
	 * @param badgeable   可徽章的视图
	 */
	void onDismiss(BGABadgeable badgeable);
}
