/*
 * Shows one group notification and lets the user answer it when it is a pending request. Nothing
 * is read until ArrowClient reports the service bound. loadNotify then fetches the NotifyInfo by
 * id, converts it through GroupNotifyInfoCover into the single GroupNotifyNode held in node, and
 * showNotify fills the views from it. showStatus chooses between the answer buttons and a status
 * label. It runs again after a successful agree, or after a refusal comes back with RESULT_OK, and
 * each of those also sends the refresh broadcast. The service binding made in initView is released
 * in onDestroy.
 */
package com.belritia.xxjcy.model.IM.group.notify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.NotifyManager;
import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyStatus;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.httprequest.result.BaseResBean;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.model.IM.group.AddOrRefusAddGroupContentAct;
import com.belritia.xxjcy.utils.DisplayUtils;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

/**
 * 群通知详情: one group notification (extra "messageId" = its notifyId) read from the local store.
 * A request still waiting can be agreed to here, or refused with a reason through
 * AddOrRefusAddGroupContentAct; either way GroupNotifyAct is told to reload its list
 * ("refresh_group_notify_list").
 */
public class GroupNotifyDetailAct extends BaseActivity {

	/**
	 * Request code for the refusal screen; onActivityResult only reacts to a result that carries
	 * this code.
	 */
	private static final int REFUSE_REQUEST = 1;

	@ViewInject(R.id.groupNotifyDetailHeadImg)
	private ImageView groupNotifyDetailHeadImg;
	@ViewInject(R.id.groupNotifyDetailTypeTxt)
	private TextView groupNotifyDetailTypeTxt;
	@ViewInject(R.id.groupNotifyDetailGroupNameTxt)
	private TextView groupNotifyDetailGroupNameTxt;
	@ViewInject(R.id.groupNotifyDetailUserNameTxt)
	private TextView groupNotifyDetailUserNameTxt;
	@ViewInject(R.id.groupNotifyDetailActionTxt)
	private TextView groupNotifyDetailActionTxt;
	@ViewInject(R.id.groupNotifyDetailNoteTxt)
	private TextView groupNotifyDetailNoteTxt;
	@ViewInject(R.id.groupNotifyDetailTimeTxt)
	private TextView groupNotifyDetailTimeTxt;
	@ViewInject(R.id.groupNotifyDetailStatusTxt)
	private TextView groupNotifyDetailStatusTxt;
	@ViewInject(R.id.groupNotifyDetailBtnLinear)
	private LinearLayout groupNotifyDetailBtnLinear;
	@ViewInject(R.id.groupNotifyDetailAgreeTxt)
	private TextView groupNotifyDetailAgreeTxt;
	@ViewInject(R.id.groupNotifyDetailRefuseTxt)
	private TextView groupNotifyDetailRefuseTxt;

	/**
	 * Read from the intent in initView; it serves both for the store lookup and as the id sent
	 * when agreeing or refusing.
	 */
	private String notifyId;
	/**
	 * Stays null until loadNotify has found the notification, so the click listener ignores taps
	 * that come before loading ends.
	 */
	private GroupNotifyNode node;

	@Override
	protected int getContentViewID() {
		return R.layout.group_notify_detail_act;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		topBar.setActTitle("通知详情");
		topBar.setcancleArrow(true);
		// loadNotify only queries the store when StringUtils reports this value non-empty;
		// otherwise info stays null and the screen closes.
		notifyId = getIntent().getStringExtra("messageId");
		groupNotifyDetailAgreeTxt.setOnClickListener(clickListener);
		groupNotifyDetailRefuseTxt.setOnClickListener(clickListener);
		// The buttons start hidden so a request whose status is not yet known cannot be answered;
		// showStatus reveals them only for WAITING.
		groupNotifyDetailBtnLinear.setVisibility(View.GONE);
		// NotifyManager throws ServiceNotBindException until the service is bound.
		ArrowClient.bindService(CTX, new ProcessListener() {
			@Override
			public void onSuccess() {
				loadNotify();
			}

			// On a failed bind nothing is loaded, and the screen keeps its empty views and hidden
			// buttons.
			@Override
			public void onFaild() {
			}
		});
	}

	/**
	 * Reads the notification from the local store and shows it; an unknown id closes the screen.
	 */
	private void loadNotify() {
		NotifyInfo info = null;
		try {
			if (!StringUtils.isEmpty(notifyId)) {
				info = NotifyManager.instance().loadNotifyById(CTX, notifyId, false);
			}
		} catch (ServiceNotBindException e) {
			// A failed lookup falls through with info null, so the screen closes just as it does
			// for an unknown id.
			e.printStackTrace();
		}
		if (info == null) {
			ToastUtils.showShort(CTX, "该通知不存在");
			finish();
			return;
		}
		// GroupNotifyInfoCover works on lists, so the single record is wrapped; it skips only null
		// entries and info is non-null here, so index 0 always exists.
		List<NotifyInfo> infos = new ArrayList<NotifyInfo>();
		infos.add(info);
		node = GroupNotifyInfoCover.getGroupNotify(infos).get(0);
		showNotify();
	}

	private void showNotify() {
		DisplayUtils.setHDImageView(CTX, groupNotifyDetailHeadImg, node.getGroupIcon(),
				R.mipmap.common_default_head);
		// isRequest is set for join applications and invitations, which are labelled as requests;
		// every other kind is labelled as a notice.
		groupNotifyDetailTypeTxt.setText(node.isRequest() ? "请求" : "通知");
		groupNotifyDetailGroupNameTxt.setText("群名称：" + node.getGroupName());
		groupNotifyDetailUserNameTxt.setText(node.getUserName());
		groupNotifyDetailActionTxt.setText(node.getAction());
		if (StringUtils.isEmpty(node.getNote())) {
			groupNotifyDetailNoteTxt.setVisibility(View.GONE);
		} else {
			groupNotifyDetailNoteTxt.setVisibility(View.VISIBLE);
			groupNotifyDetailNoteTxt.setText(node.getNote());
		}
		groupNotifyDetailTimeTxt.setText(node.getTime());
		// Only requests pass their status; notices pass null, which hides both the status label
		// and the buttons.
		showStatus(node.isRequest() ? node.getStatus() : null);
	}

	/**
	 * A waiting request shows the agree and refuse buttons; an answered one shows how it was
	 * answered. Plain notices (status null) show neither.
	 */
	private void showStatus(NotifyStatus status) {
		// Both views are reset first so that every call starts from the same state; without this,
		// buttons shown for a waiting request would stay visible after it is answered.
		groupNotifyDetailBtnLinear.setVisibility(View.GONE);
		groupNotifyDetailStatusTxt.setVisibility(View.VISIBLE);
		if (status == null) {
			groupNotifyDetailStatusTxt.setVisibility(View.GONE);
			return;
		}
		switch (status) {
		case AGREE:
			groupNotifyDetailStatusTxt.setText("已同意");
			break;
		case DISAGREE:
			groupNotifyDetailStatusTxt.setText("已拒绝");
			break;
		case IGONE:
			groupNotifyDetailStatusTxt.setText("已忽略");
			break;
		case WAITING:
			groupNotifyDetailStatusTxt.setVisibility(View.GONE);
			groupNotifyDetailBtnLinear.setVisibility(View.VISIBLE);
			break;
		// Any other status shows neither label nor buttons, the same as a notice.
		default:
			groupNotifyDetailStatusTxt.setVisibility(View.GONE);
			break;
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (node == null) {
				return;
			}
			if (v.getId() == R.id.groupNotifyDetailAgreeTxt) {
				agree();
			} else if (v.getId() == R.id.groupNotifyDetailRefuseTxt) {
				Intent intent = new Intent(CTX, AddOrRefusAddGroupContentAct.class);
				// Passes IS_JOIN_GROUP as false together with the notify id; the outcome comes
				// back to onActivityResult under REFUSE_REQUEST.
				intent.putExtra(AddOrRefusAddGroupContentAct.IS_JOIN_GROUP, false);
				intent.putExtra("notifyId", notifyId);
				startActivityForResult(intent, REFUSE_REQUEST);
			}
		}
	};

	private void agree() {
		// The dialog is dismissed on every exit path: success, a non-zero code, an HTTP failure
		// and the unbound exception.
		showProgressDialog();
		try {
			// Agreeing sends AGREE with an empty reason; only code 0 in the result counts as
			// success.
			NotifyManager.instance().processNotify(CTX, notifyId, NotifyStatus.AGREE, "",
					new ArrowHttpProcessListener<BaseResBean>() {
						@Override
						public void onSuccess(BaseResBean result) {
							dismissProgressDialog();
							if (result.getCode() == 0) {
								ToastUtils.showLong(CTX, "操作成功!");
								// Updating locally hides the buttons without reloading the record.
								showStatus(NotifyStatus.AGREE);
								sendRefreshNotifyList();
							} else {
								ToastUtils.showLong(CTX, "操作失败!");
							}
						}

						@Override
						public void onFailure(HttpException e, String msg) {
							dismissProgressDialog();
							ToastUtils.showLong(CTX, "操作失败!");
						}
					});
		} catch (ServiceNotBindException e) {
			e.printStackTrace();
			dismissProgressDialog();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// AddOrRefusAddGroupContentAct answers RESULT_OK once the refusal went through.
		if (requestCode == REFUSE_REQUEST && resultCode == RESULT_OK) {
			// The refusal is shown locally as DISAGREE, which hides the buttons.
			showStatus(NotifyStatus.DISAGREE);
			sendRefreshNotifyList();
		}
	}

	/** GroupNotifyAct reloads its list on this broadcast. */
	private void sendRefreshNotifyList() {
		Intent intent = new Intent();
		intent.setAction("refresh_group_notify_list");
		sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the binding made in initView.
		ArrowClient.unBindService(CTX);
	}
}
