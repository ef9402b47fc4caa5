/*
 * Lets the user edit a group's introduction with a live character count. On save it hands the text
 * back to the caller through result code MODIFY_GROUP_INTRODUCE_RESULT and the groupIntroduce
 * extra; nothing is sent to a server here.
 */
package com.belritia.xxjcy.model.IM.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.StringConfig;
import com.belritia.xxjcy.utils.StringUtils;

import org.xutils.view.annotation.ViewInject;

public class GroupEditIntroduceAct extends BaseActivity {

	@ViewInject(R.id.introduceEdit)
	private EditText introduceEdit;
	@ViewInject(R.id.introduceNumTxt)
	private TextView introduceNumTxt;

	private String groupIntroduce = "";

	@Override
	protected int getContentViewID() {
		return R.layout.group_create_edit_introduce;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		topBar.setcancleArrow(true);
		topBar.setActTitle(getString(R.string.group_introduce));
		topBar.setcancleArrow(true);
		topBar.setRightText(R.string.save);
		// initIntent runs before the watcher is attached, so the prefilled text does not trigger
		// it and initIntent sets the count by hand.
		initIntent();
		introduceEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				introduceNumTxt.setText(arg0.length() + "");
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				// Shows the old length for a moment, which onTextChanged then overwrites; for
				// example, typing a fourth character sets 3 and then 4.
				introduceNumTxt.setText(arg0.length() + "");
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
		groupIntroduce = intent.getStringExtra("groupIntroduce");
		if (!StringUtils.isEmpty(groupIntroduce)) {
			introduceEdit.setText(groupIntroduce);
			introduceNumTxt.setText(groupIntroduce.length() + "");
		}
	}

	@Override
	public void onRightClick(View v) {
		super.onRightClick(v);
		// The text goes back untrimmed and may be empty, since no length check applies.
		groupIntroduce = introduceEdit.getText().toString();
		Intent intent = new Intent();
		intent.putExtra("groupIntroduce", groupIntroduce);
		setResult(StringConfig.MODIFY_GROUP_INTRODUCE_RESULT, intent);
		finish();
	}

}
