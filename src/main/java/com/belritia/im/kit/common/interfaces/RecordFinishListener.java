/*
 * Single no-argument callback invoked when a voice recording finishes.
 */
package com.belritia.im.kit.common.interfaces;

/**
 * 语音完成回调
 */
public interface RecordFinishListener {
	void finishRecord();
}
