/*
 * Sends the verification message typed into msgInput in one of two ways, chosen by the
 * IS_JOIN_GROUP extra: as a group join application, or as the text of a refusal of a pending
 * notification. The service connection is bound in onCreate and released in onDestroy. Pressing
 * the right button shows a progress dialog and sends one request. A shared listener then shows the
 * outcome, and on a success code it sets RESULT_OK and closes the screen.
 */
package com.belritia.xxjcy.model.IM.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.buf.db.NotifyManager;
import com.belritia.arrow.core.buf.db.bean.NotifyStatus;
import com.belritia.arrow.core.client.GroupOperator;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.httprequest.request.group.JoinGroupRequest;
import com.belritia.arrow.core.httprequest.result.BaseResBean;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 发送入群申请或拒绝入群申请的验证信息
 * 
 */
public class AddOrRefusAddGroupContentAct extends SendVerfiMsgAct {
	// 为true时发送入群申请,否则拒绝对应的通知
	public static String IS_JOIN_GROUP = "IS_JOIN_GROUP";
	// 为true时入群的目标为TARGET_ID对应的用户
	public static String IS_USER_ADD_GROUP = "IS_USER_ADD_GROUP";
	public static String TARGET_ID = "TARGET_ID";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both callbacks are empty, so the screen carries on whether or not binding succeeds.
		ArrowClient.bindService(AddOrRefusAddGroupContentAct.this, new ProcessListener() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onFaild() {
			}
		});
	}

	@Override
	public void onRightClick(View v) {
		super.onRightClick(v);
		final ArrowHttpProcessListener<BaseResBean> l = new ArrowHttpProcessListener<BaseResBean>() {

			@Override
			public void onSuccess(BaseResBean bean) {
				// Refusal mode also treats code 1 (user already in the group) as finished. Every
				// success callback dismisses the dialog at its end.
				if (getIntent().getBooleanExtra(IS_JOIN_GROUP, false)) {// 处理入群请求
					if (bean.getCode() == 0) {
						ToastUtils.showShort(CTX, "加入群申请成功！");
						setResult(RESULT_OK);
						finish();
					} else {
						ToastUtils.showShort(CTX, "加入群申请失败！");
					}
				} else {
					if (bean.getCode() == 0) {
						ToastUtils.showLong(CTX, R.string.notifyButton_Disagree);
						setResult(RESULT_OK);
						finish();
					} else if (bean.getCode() == 1) {
						ToastUtils.showShort(CTX, "该用户已在群中");
						setResult(RESULT_OK);
						finish();
					} else {
						ToastUtils.showShort(CTX, "操作失败！");
					}
				}
				dismissProgressDialog();
			}

		};

		showProgressDialog();

		// 加入群聊的字段
		int groupId = getIntent().getIntExtra("groupid", 0);
		int requestType = 2;
		int targetUserId;

		Intent intent = getIntent();
		
		// Example: IS_USER_ADD_GROUP true with TARGET_ID 42 gives requestType 1 and users [42];
		// otherwise the request uses requestType 2 and the logged-in user's own id. A missing
		// TARGET_ID or groupid extra gives 0.
		if (intent.getBooleanExtra(IS_USER_ADD_GROUP, false)) {
			requestType = 1;
			targetUserId = intent.getIntExtra(TARGET_ID, 0);
		} else {
			targetUserId = LoginOperate.getUserId(CTX);
		}

		if (getIntent().getBooleanExtra(IS_JOIN_GROUP, false)) {
			List<Integer> list = new ArrayList<Integer>();
			list.add(targetUserId);
			JoinGroupRequest request = new JoinGroupRequest(CTX);
			request.setIsDisGroup(2);
			request.setCurrentUserId(getCurrentUserId());
			request.setUsers(list);
			// The join text is trimmed, while the refusal text below is sent as typed.
			request.setContent(msgInput.getText().toString().trim());
			request.setGroupId(groupId);
			request.setRequestType(requestType);
			request.setMarkId(0);
			GroupOperator.joinGroup(this, request, l);
		} else {
			try {
				NotifyManager
						.instance()
						.processNotify(CTX,
								getIntent().getStringExtra("notifyId"),
								NotifyStatus.DISAGREE,
								msgInput.getText().toString(), l);
			} catch (Exception e) {
				// Only exceptions thrown synchronously by processNotify land here, so the dialog
				// is closed and the failure is shown right away.
				e.printStackTrace();
				dismissProgressDialog();
				ToastUtils.showShort(CTX, "操作失败！");
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		ArrowClient.unBindService(CTX);
		super.onDestroy();
	}

}
