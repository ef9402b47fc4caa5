/*
 * Shown after a group is created, this screen displays the name and id passed in as targetName and
 * targetId. While it is open it listens for the refresh_group_settings broadcast, then fetches the
 * group info again to update name, id and icon. Its three rows lead to editing the group info,
 * inviting friends, or entering the group chat. The last one also broadcasts refresh_group_list
 * and closes this screen. The receiver registered in initIntent is paired with the unregister call
 * in onDestroy.
 */
package com.belritia.xxjcy.model.IM.group;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.arrow.core.client.GroupOperator;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.httprequest.request.group.GetGroupInfoHttpRequest;
import com.belritia.arrow.core.httprequest.result.ResultOfGetGroupMemberBean;
import com.belritia.im.kit.model.chat.ArrowChatBean;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.common.broadcastreceiver.IRefreshWithDataListener;
import com.belritia.xxjcy.common.broadcastreceiver.RefreshReceiver;
import com.belritia.xxjcy.model.IM.basic.ArrowChatIntent;
import com.belritia.xxjcy.model.IM.common.ChatGroupAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckTurnSendAct;
import com.belritia.xxjcy.utils.DisplayUtils;
import com.belritia.xxjcy.utils.SkipUtils;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

public class GroupCreateSuccessAct extends BaseActivity implements
		IRefreshWithDataListener {

	@ViewInject(R.id.groupIconImage)
	private ImageView groupIconImage;
	private String groupIconUrl = "";
	@ViewInject(R.id.groupNameTxt)
	private TextView groupNameTxt;
	@ViewInject(R.id.groupNumTxt)
	private TextView groupNumTxt;
	@ViewInject(R.id.finishGroupInfoRela)
	private RelativeLayout finishGroupInfoRela;
	@ViewInject(R.id.inviteFriendRela)
	private RelativeLayout inviteFriendRelaRela;
	@ViewInject(R.id.finishTxtTxt)
	private TextView finishTxtTxt;
	private RefreshReceiver refreshReceiver;
	private String groupName;
	private int groupId;

	@Override
	protected int getContentViewID() {
		return R.layout.group_create_success_act;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		topBar.setActTitle(CTX.getString(R.string.group_create_success));
		topBar.setcancleArrow(false);
		// Receiver registration happens inside initIntent, and onDestroy relies on it having run.
		initIntent();
		finishGroupInfoRela.setOnClickListener(listener);
		inviteFriendRelaRela.setOnClickListener(listener);
		finishTxtTxt.setOnClickListener(listener);
		
	}

	private void initIntent() {
		Intent intent = getIntent();
		groupName = intent.getStringExtra("targetName");
		groupId = intent.getIntExtra("targetId", 0);
		groupNameTxt.setText(groupName);
		// The id also serves as the visible group number.
		groupNumTxt.setText(groupId + "");
		refreshReceiver = new RefreshReceiver(CTX, this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refresh_group_settings");
		registerReceiver(refreshReceiver, intentFilter);
	}

	@Override
	public void refreshWithData(Object... objects) {
		// Ignores the broadcast's data and reloads everything from the server.
		getGroupInfo();
	}

	private void getGroupInfo() {
		GetGroupInfoHttpRequest request = new GetGroupInfoHttpRequest(CTX);
		request.setAppId(SystemConfig.instance().getAppId());
		request.setCurrentUserId(getCurrentUserId());
		// Reads the same targetId extra as groupId, with 0 as the default.
		request.setGroupId(getIntent().getIntExtra("targetId", 0));
		GroupOperator.getGroupInfo(GroupCreateSuccessAct.this, request,
				new ArrowHttpProcessListener<ResultOfGetGroupMemberBean>() {

					@Override
					public void onSuccess(ResultOfGetGroupMemberBean bean) {
						super.onSuccess(bean);
						// Only code 0 updates the views. The groupName field keeps the value from
						// the launch intent, so the edit row below still passes the original name.
						if (bean.getCode() == 0) {
							groupNameTxt.setText(bean.getGroupName());
							groupNumTxt.setText(bean.getGroupId() + "");
							DisplayUtils.setNormalImageView(CTX, groupIconImage,
									bean.getGroupIcon(),
									R.mipmap.default_group_icon);
						}
					}

					@Override
					public void onFailure(HttpException e, String result) {
						super.onFailure(e, result);
					}
				});
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Opens the info editor for this group with type 2 and the name and id taken from the
			// launch intent.
			case R.id.finishGroupInfoRela:
				Intent intent = new Intent(CTX, GroupFinishOrEditInfoAct.class);
				intent.putExtra("groupacttype", 2);
				intent.putExtra("targetName", groupName);
				intent.putExtra("targetId", groupId);
				SkipUtils.skip(CTX, intent, false);
				break;
			case R.id.inviteFriendRela:
				Intent intent2 = new Intent(CTX, CheckTurnSendAct.class);
				intent2.putExtra("targetId", groupId);
				intent2.putExtra("invite_friend", 1);
				startActivity(intent2);
				break;
			case R.id.finishTxtTxt:
				// Opens the chat for this group, asks receivers of refresh_group_list to reload,
				// and then closes this screen.
				ArrowChatBean arrowChatBean = new ArrowChatBean(false);
				arrowChatBean.setTargetId(groupId);
				ArrowChatIntent arrowChatIntent = new ArrowChatIntent(CTX,
						ChatGroupAct.class, arrowChatBean);
				startActivity(arrowChatIntent.getIntent());
				Intent intent2_1 = new Intent();
				intent2_1.setAction("refresh_group_list");
				CTX.sendBroadcast(intent2_1);
				finish();
				break;
			}

		}
	};

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in initIntent.
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

}
