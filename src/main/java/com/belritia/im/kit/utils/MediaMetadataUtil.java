/*
 * Builds a video thumbnail by driving MediaMetadataRetriever entirely through reflection. It loads
 * the class, creates an instance, sets the file path, pulls an image and finally releases the
 * instance. Any caught failure ends in a null result.
 */
package com.belritia.im.kit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MediaMetadataUtil {
	/**
	 * 使用通过反射获取MediaMetadataRetriever的相关方法，生成视频缩略图
	 * 
	 * @param filePath
	 * @return
	 */
	public static Bitmap createVideoThumbnail(String filePath) {		
		String TAG = "createVideoThumbnail";
		Class<?> clazz = null;
		Object instance = null;
		// Runtime exceptions thrown directly here, such as a ClassCastException from a cast, are
		// swallowed without logging, while reflection failures are logged. Both cases fall through
		// to return null.
		try {
			clazz = Class.forName("android.media.MediaMetadataRetriever");
			instance = clazz.newInstance();

			Method method = clazz.getMethod("setDataSource", String.class);
			// An exception thrown inside setDataSource arrives wrapped in
			// InvocationTargetException, so a bad path is logged by that handler rather than
			// caught as IllegalArgumentException.
			method.invoke(instance, filePath);

			if (Build.VERSION.SDK_INT <= 9) {
				return (Bitmap) clazz.getMethod("captureFrame").invoke(instance);
			} else {
				// A picture embedded in the file is preferred. If there is none, or it cannot be
				// decoded, a frame is grabbed instead.
				byte[] data = (byte[]) clazz.getMethod("getEmbeddedPicture")
						.invoke(instance);
				Bitmap b = null;
				if (data != null) {
					b = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (b != null)
						return b;
				}
				return (Bitmap) clazz.getMethod("getFrameAtTime").invoke(
						instance);
			}

		} catch (IllegalArgumentException ex) {
		} catch (RuntimeException ex) {
		} catch (InstantiationException e) {
			Log.e(TAG, "createVideoThumbnail", e);
		} catch (InvocationTargetException e) {
			Log.e(TAG, "createVideoThumbnail", e);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "createVideoThumbnail", e);
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "createVideoThumbnail", e);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "createVideoThumbnail", e);
		} finally {
			try {
				// Release runs only if the instance was created; its own failures are ignored so
				// they cannot replace the result.
				if (instance != null)
					clazz.getMethod("release").invoke(instance);
			} catch (Exception ignored) {
			}
		}
		return null;
	}
}
