/*
 * Shows the chat settings screen for one friend, who is named by the "targetId", "targetIcon" and
 * "targetName" intent extras, and fills the header with that name and avatar. When the ArrowClient
 * service bind succeeds, the do-not-disturb box is set from NotifyManager's shield flag. A single
 * click listener handles every row, the box, and the buttons of the clear-history dialog by view
 * id. Toggling the box sends a ShieldFriendRequest and puts the box back if the server rejects it.
 * The service is unbound in onDestroy, which pairs with the bind made in initView.
 */
package com.belritia.xxjcy.model.IM.single;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.MessageManager;
import com.belritia.arrow.core.buf.db.NotifyManager;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.httprequest.request.shield.ShieldFriendRequest;
import com.belritia.arrow.core.httprequest.result.BaseResBean;
import com.belritia.im.kit.model.chat.ArrowChatBean;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.broadcastreceiver.RefreshReceiverUtils;
import com.belritia.xxjcy.model.IM.basic.ArrowChatIntent;
import com.belritia.xxjcy.model.IM.record.ChatRecordAct;
import com.belritia.xxjcy.model.settings.PersonSettingsInfoAct;
import com.belritia.xxjcy.support.view.CommonDialog;
import com.belritia.xxjcy.utils.DisplayUtils;
import com.belritia.xxjcy.utils.SkipUtils;
import com.belritia.xxjcy.utils.ToastUtils;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

public class SingleSettingAct extends BaseActivity {

	/**
	 * Falls back to 0 when the "targetId" extra is missing, and all requests and chat lookups then
	 * use that id.
	 */
	private int friendId;
	private String friendIcon;
	private String friendName;
	@ViewInject(R.id.headImg)
	private ImageView headImg;
	@ViewInject(R.id.nameTxt)
	private TextView nameTxt;
	@ViewInject(R.id.cleanChatRelative)
	private RelativeLayout cleanChatRelative;
	@ViewInject(R.id.infoRela)
	private RelativeLayout infoRela;
	@ViewInject(R.id.searchChatRela)
	private RelativeLayout searchChatRela;// 查找聊天记录

	@ViewInject(R.id.singleSettingNoNotifyBox)
	private CheckBox singleSettingNoNotifyBox;// :消息免打扰CheckBox
	private boolean isShield;// 是否已经屏蔽
	/**
	 * Built the first time the clear row is clicked, then kept and shown again on later clicks.
	 */
	private CommonDialog cleanChatDialog;

	@Override
	public void onLeftClick(View v) {
		super.onLeftClick(v);
	}

	@Override
	protected int getContentViewID() {
		return R.layout.single_setting;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		topBar.setActTitle(CTX.getString(R.string.chat_setting));
		topBar.setcancleArrow(true);

		initIntent();

		// The box is only initialised inside onSuccess, so on a failed bind it keeps the state set
		// in the layout.
		ArrowClient.bindService(CTX, new ProcessListener() {

			@Override
			public void onSuccess() {
				// 初始化消息免打扰，查看是否需要免打扰
				singleSettingNoNotifyBox.setChecked(getShield());
			}

			@Override
			public void onFaild() {
			}
		});

		// All four views share one listener, which routes by view id.
		searchChatRela.setOnClickListener(clickListener);
		cleanChatRelative.setOnClickListener(clickListener);
		infoRela.setOnClickListener(clickListener);
		singleSettingNoNotifyBox.setOnClickListener(clickListener);
	}

	private void initIntent() {
		Intent intent = getIntent();
		friendId = intent.getIntExtra("targetId", 0);
		friendIcon = intent.getStringExtra("targetIcon");
		friendName = intent.getStringExtra("targetName");

		// 初始化界面数据
		nameTxt.setText(friendName);
		DisplayUtils.setNormalImageView(CTX, headImg, friendIcon,
				R.mipmap.common_default_head);
	}

	/**
	 * Also passed to CommonDialog, so the dialog's cancel and confirm views come back through this
	 * switch.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Built on every click but only used by the info row case.
			Intent intent = new Intent(CTX, PersonSettingsInfoAct.class);
			switch (v.getId()) {
			case R.id.infoRela:
				// Type 0 together with the friend id as "chatId" tells the info screen which
				// person to show.
				intent.putExtra("personacttype", 0);
				intent.putExtra("chatId",friendId);
				SkipUtils.skip(CTX, intent, false);
				break;
			case R.id.searchChatRela:// 查找好友聊天记录

				// Carries only the friend's id and name, which ChatRecordAct receives through
				// ArrowChatIntent.
				ArrowChatBean chatBean = new ArrowChatBean(true);
				chatBean.setTargetId(friendId);
				chatBean.setTargetName(friendName);
				ArrowChatIntent intent1 = new ArrowChatIntent(CTX,
						ChatRecordAct.class, chatBean);
				startActivity(intent1.getIntent());
				break;
			case R.id.cleanChatRelative:// 清空聊天记录
				if (cleanChatDialog == null) {
					cleanChatDialog = new CommonDialog(CTX, R.style.dialog,
							clickListener, false);
					cleanChatDialog.setTitleTxt(getResources().getString(
							R.string.clear_word));
					cleanChatDialog.setConfirmTextColor(Color.RED);
					cleanChatDialog.setConfirmTxt(getResources().getString(
							R.string.clear));

				}

				cleanChatDialog.show();

				break;
			case R.id.dialogCancelTxt:
				
				cleanChatDialog.dismiss();
				break;
			// Dismisses first, then deletes all messages between the current user and the friend.
			// The broadcast lets other screens drop their copies. If the service is not bound,
			// deleteAllChat throws and the failure toast is shown instead.
			case R.id.dialogConfirmTxt:
				cleanChatDialog.dismiss();
				MessageManager manager = MessageManager.instance();
				try {
					// 清空与好友的聊天记录
					manager.deleteAllChat(CTX, getCurrentUserId(), friendId,
							false);
					// 发送广播，通知清空聊天记录
					RefreshReceiverUtils.sendCleanChatMsg(CTX);
					ToastUtils.showShort(CTX,
							getString(R.string.msg_clean_success));
				} catch (ServiceNotBindException e) {
					e.printStackTrace();
					ToastUtils.showShort(CTX,
							getString(R.string.msg_clean_faied));
				}
				break;
			// When onClick runs, the CheckBox has already flipped its own checked state, so
			// setShield reads the value the user just chose.
			case R.id.singleSettingNoNotifyBox:
				
				setShield();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sends 1 for a checked box (shield) and 2 for an unchecked one. A response code of 0 keeps
	 * the box as is. Any other code, or an HTTP failure, flips it back and shows a toast.
	 */
	protected void setShield() {
		ShieldFriendRequest shieldFriendRequest = new ShieldFriendRequest(CTX);
		shieldFriendRequest.setFriendId(friendId);
		shieldFriendRequest.setCurrentUserId(getCurrentUserId());

		if (singleSettingNoNotifyBox.isChecked()) {
			shieldFriendRequest.setIsShield(1);
		} else {
			shieldFriendRequest.setIsShield(2);
		}

		ArrowClient.UserOperator.shieldFriendMessage(CTX,
				shieldFriendRequest,
				new ArrowHttpProcessListener<BaseResBean>() {

					@Override
					public void onSuccess(BaseResBean t) {
						if (t.getCode() == 0) {
							setSingleNotifyCheck(true);
						} else {
							setSingleNotifyCheck(false);
							ToastUtils.showShort(CTX, "操作失败！");
						}
					}

					@Override
					public void onFailure(HttpException e, String arg1) {
						setSingleNotifyCheck(false);
						ToastUtils.showShort(CTX, "操作失败！");
					}
				});
	}

	/**
	 * Passing true re-applies the current state, so nothing changes; passing false inverts it. For
	 * example, the user checks the box (now true), the server returns code 1, and
	 * setChecked(false) undoes the toggle.
	 */
	private void setSingleNotifyCheck(boolean isSuccess) {
		if (isSuccess) {
			singleSettingNoNotifyBox.setChecked(singleSettingNoNotifyBox
					.isChecked());
		} else {
			singleSettingNoNotifyBox.setChecked(!singleSettingNoNotifyBox
					.isChecked());
		}
	}

	/**
	 * 1.功能描述: 获取此联系人屏蔽状态.
	 */
	protected boolean getShield() {
		// Any exception from NotifyManager, such as an unbound service, leaves the result false,
		// so the box shows "not shielded".
		boolean shield = false;
		try {
			isShield = NotifyManager.instance()
					.isShield(CTX, friendId, false);
			shield = isShield;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shield;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ArrowClient.unBindService(CTX);
	}

}
