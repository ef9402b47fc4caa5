/*
 * Edits a group name in one of two modes chosen by the groupacttype extra. Mode 1 creates a group
 * on the server with the entered name; mode 2 returns the edited name to the caller with
 * MODIFY_GROUP_NAME_RESULT. Both modes reject empty text and lengths outside 2 to 10. Creation
 * counts the trimmed text while editing counts it as typed, so " a " passes editing at 3
 * characters but fails creation at 1.
 */
package com.belritia.xxjcy.model.IM.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.belritia.arrow.core.client.GroupOperator;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.httprequest.request.group.CreateGroupRequest;
import com.belritia.arrow.core.httprequest.result.ResultOfCreateGroup;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.StringConfig;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.model.IM.view.ClearEditText;
import com.belritia.xxjcy.utils.SkipUtils;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtils;

import org.xutils.view.annotation.ViewInject;

public class GroupEditNameAct extends BaseActivity {

	@ViewInject(R.id.groupNameEdit)
	private ClearEditText groupNameEdit;
	@ViewInject(R.id.textNumTxt)
	private TextView textNumTxt;

	private static final int createGroupMinLen = 2;
	private static final int createGroupMaxLen = 10;

	@Override
	protected int getContentViewID() {
		return R.layout.group_create_edit_name_act;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		topBar.setcancleArrow(true);
		// The watcher is attached after initIntent, so prefilling the edit-mode name does not fire
		// it and the count is set directly. In the watcher, beforeTextChanged shows the old length
		// and onTextChanged replaces it with the new one.
		initIntent();
		groupNameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				textNumTxt.setText(arg0.length() + "");
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				textNumTxt.setText(arg0.length() + "");
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	private int actType;

	private void initIntent() {
		Intent intent = getIntent();
		actType = intent.getIntExtra("groupacttype", 0);
		if (actType == 1) {// 创建群
			topBar.setActTitle(CTX.getString(R.string.edit_group_name));
			topBar.setRightText(CTX.getString(R.string.next));
		} else if (actType == 2) {// 编辑群名称
			topBar.setActTitle(CTX.getString(R.string.group_name));
			topBar.setRightText(R.string.save);
			String groupName = intent.getStringExtra("targetName");
			groupNameEdit.setText(groupName);
			// An empty name leaves the counter untouched.
			if (!StringUtils.isEmpty(groupName)) {
				textNumTxt.setText(groupName.length() + "");
			}
		}

	}

	@Override
	public void onRightClick(View v) {
		super.onRightClick(v);

		final String groupName = groupNameEdit.getText().toString();
		if (!StringUtils.isEmpty(groupName)) {
			if (actType == 1) {
				if (checkCreateGroupInput()) {
					// The check used trimmed text, and the trimmed name is sent: " ab " passes
					// as 2 characters and is created as 2.
					createGroup(groupName.trim());
				} else {
					ToastUtils.showShort(CTX, "请输入2到10个字!");
				}
			} else if (actType == 2) {
				// These bounds are written as literals and compare the untrimmed length, unlike
				// the constants used for creation.
				if (groupName.length() < 2) {
					ToastUtils.showShort(CTX, "群名称不能小于2个字");
				} else if (groupName.length() > 10) {
					ToastUtils.showShort(CTX, "群名称不能大于10个字");
				} else {
					Intent intent = new Intent();
					// Edit mode makes no request; the caller receives the name under targetName.
					intent.putExtra("targetName", groupName);
					setResult(StringConfig.MODIFY_GROUP_NAME_RESULT, intent);
					finish();
				}
			}
		} else {
			ToastUtils.showLong(CTX, getString(R.string.name_no_empty));
		}
	}

	/**
	 * 检查创建群聊输入的字数是否在允许范围内
	 * 
	 * return
	 */
	private boolean checkCreateGroupInput() {
		String name = groupNameEdit.getText().toString().trim();
		int len = name.length();
		// Both ends are inclusive: trimmed lengths 2 and 10 pass, while 1 and 11 fail.
		if (len >= createGroupMinLen && len <= createGroupMaxLen) {
			return true;
		} else {
			return false;
		}
	}

	private void createGroup(final String groupName) {
		// The icon is sent empty, and isDisGroup is 1 when SystemConfig.isDiscuss() is true,
		// otherwise 2.
		CreateGroupRequest r = new CreateGroupRequest(CTX);
		r.setCurrentUserId(getCurrentUserId());
		r.setAppId(SystemConfig.instance().getAppId());
		r.setGroupName(groupName);
		r.setGroupIcon("");
		r.setIsDisGroup(SystemConfig.isDiscuss() ? 1 : 2);
		GroupOperator.createGroup(CTX, r,
				new ArrowHttpProcessListener<ResultOfCreateGroup>() {

					@Override
					public void onSuccess(ResultOfCreateGroup bean) {
						super.onSuccess(bean);
						// On code 0, open group lists are refreshed before moving on to the
						// success screen, which receives the new id and the name as sent.
						if (bean.getCode() == 0) {
							Intent intent = new Intent();
							intent.setAction("refresh_group_list");
							sendBroadcast(intent);
							int groupId = bean.getGroupId();
							Intent intent1 = new Intent(CTX,
									GroupCreateSuccessAct.class);
							intent1.putExtra("targetId", groupId);
							intent1.putExtra("targetName", groupName);
							SkipUtils.skip(CTX, intent1, true);
						} else {
							// Any non-zero code closes the progress dialog and keeps this screen
							// open, so the name can be changed and sent again.
							dismissProgressDialog();
							ToastUtils.showLong(CTX, "创建群失败！");
						}
					}
				});
	}

}
