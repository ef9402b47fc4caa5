/*
 * Abstract chat screen that reads its chat target from the launching intent. It passes input-view
 * callbacks, key events, activity results and back clicks on to a ChatFrag, which subclasses must
 * assign before those callbacks fire. A main-thread Handler lets other code change the window
 * background or the target name on display. Subclasses supply the top bar and say whether the chat
 * is a group.
 */
package com.belritia.im.kit.module.chat;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.belritia.im.kit.base.ArrowIMBaseActivity;
import com.belritia.im.kit.common.interfaces.ChatAdapterCallBack;
import com.belritia.im.kit.model.chat.ArrowChatBean;
import com.belritia.im.kit.tools.media.video.VideoRecorderAct;
import com.belritia.im.kit.utils.FileUtils;
import com.belritia.im.kit.utils.ToastUtils;
import com.belritia.im.kit.widget.chatinputview.interfaces.InputViewListener;

import java.io.File;

/**
 * 
 * @describe 聊天基类，需要具体实现类继承
 */
public abstract class ArrowIMChatAct extends ArrowIMBaseActivity implements InputViewListener, ChatAdapterCallBack {
	/**
	 * 用户ID
	 */
	protected int userId;
	/**
	 * 目标ID （群or人）
	 */
	protected int targetId;
	/**
	 * 目标名称
	 */
	protected String targetName;
	/**
	 * 图片
	 */
	protected String targetIcon;

	/**
	 * Read from the intent extra "arrow_chat_bean" in init; its target id is copied into targetId.
	 */
	protected ArrowChatBean arrowChatBean;

	protected ChatFrag chatFrag;

	/**
	 * Random JPG name chosen when the camera is launched, kept so onActivityResult can hand it to
	 * chatFrag.
	 */
	protected String localTempImageFileName;

	/************************************************* ↓ Handler部分 ↓ *****************************************/
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, so the window and top bar can be touched here; other
			// message codes are ignored.
			if (msg.what == ChatFrag.INIT_BG) {
				Drawable drawable = (Drawable) msg.obj;
                getWindow().setBackgroundDrawable(drawable);
			}
			else if (msg.what== ChatFrag.INIT_TOP_BAR_NAME){
				// The name is stored before initTopBar so the subclass redraws with it.
				targetName = (String) msg.obj;
                initTopBar();
			}
		}
	};

	/************************************************* ↑ Handler部分 ↑ *****************************************/

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		init();
	}

	protected abstract void initTopBar();

	protected abstract boolean isGroupChat();

	private void init() {
		arrowChatBean = (ArrowChatBean) getIntent().getSerializableExtra("arrow_chat_bean");
		// A null bean or a session id of zero or less is only logged here, not rejected.
		if (arrowChatBean == null || arrowChatBean.getSessionId() <= 0) {
			Log.e(getClass().getName(), "参数错误 arrowChatBean.getSessionId() <= 0");
		}
		this.targetId = arrowChatBean.getTargetId();
		// The sender id comes from the base activity, not from the intent.
		this.userId = getCurrentUserId();
	}


	/**
	 * IP键盘 相关回调 和 业务代码无关
	 */
	@Override
	public void onSendTextMsg(String msg) {
		chatFrag.executeSendTextMsg(userId, targetId, msg);

	}

	@Override
	public void onStartActForResultCamera() {
		// The name is kept so the image path can be rebuilt when the camera returns.
		localTempImageFileName = FileUtils.getRandomJPG();
		File fileParent = new File("/sdcard/im/imageCache/sendImgcache");
		File file = new File(fileParent, localTempImageFileName);

		Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera app writes the full-size image to this file instead of
		// returning a thumbnail in the result.
		intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

		// 启动摄像头，并设置返回码为CAMERA
		startActivityForResult(intentCamera, 7001);
	}

	@Override
	public void onStartActForResultPic() {

	}

	@Override
	public void setListSelection() {

	}

	@Override
	public void onStartActForResultVideo() {
		PackageManager pckManager = CTX.getPackageManager();
		// Video recording opens only when the device reports a camera; otherwise a short toast is
		// shown and nothing starts.
		boolean flag = pckManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
		if (flag) {
			Intent intet = new Intent(CTX, VideoRecorderAct.class);
			startActivity(intet);
		} else {
			ToastUtils.showShort(CTX, "摄像头不可用，无法录制!");
		}
	}

	@Override
	public void onStartActForResultRTC() {

	}

	@Override
	public void onStartActForResultFile() {

	}

	@Override
	public void onStartActForResultLocation() {

	}

	@Override
	public void onSendRecord(String recordPath, int recordTime) {
		chatFrag.executeSendAudio(userId, targetId, recordPath, recordTime);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request code, is forwarded together with the last camera file
		// name, which chatFrag needs to find the captured image.
		chatFrag.setLocalTempImageFileName(localTempImageFileName);
		chatFrag.onActResult(requestCode, resultCode, data);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// chatFrag gets the first chance at every key event; when it returns true, the event is
		// consumed before the activity sees it.
		boolean isDeal = chatFrag.ondispatchKeyEvent(event);
		if (isDeal) {
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDeal = chatFrag.onActKeyDown(keyCode, event);
		if (isDeal) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onLeftClick(View v) {
		// The fragment reacts to the back click before the base activity's own handling runs.
		chatFrag.onLeftClick(v);
		super.onLeftClick(v);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
