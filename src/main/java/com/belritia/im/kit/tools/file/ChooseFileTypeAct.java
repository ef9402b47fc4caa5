/*
 * Presents a chooser with three rows; the two storage rows open FileManagerAct with request code
 * 888 and an int extra "chooseFileType" (100 or 200) that tells it which root to browse. When that
 * screen returns with RESULT_OK or 888 and a non-null Intent, the same code and Intent are passed
 * back to this screen's caller and this screen closes.
 */
package com.belritia.im.kit.tools.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.belritia.im.kit.R;
import com.belritia.im.kit.base.ArrowIMBaseActivity;
import com.belritia.im.kit.tools.file.sdcard.FileManagerAct;
import com.belritia.im.kit.utils.SDCardUtils;
import com.belritia.im.kit.utils.ToastUtils;

public class ChooseFileTypeAct extends ArrowIMBaseActivity implements
		View.OnClickListener {
	private RelativeLayout picRela, sdCardRela, expandSdCardRela;

	private void init() {
		picRela = (RelativeLayout) findViewById(R.id.picRela);
		sdCardRela = (RelativeLayout) findViewById(R.id.sdCardRela);
		expandSdCardRela = (RelativeLayout) findViewById(R.id.expandSdCardRela);
	}

	@Override
	protected int getContentViewID() {
		return R.layout.choose_file_type_act;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		init();
		topBar.setcancleArrow(true);
		setActionTitle("选择");
		expandSdCardRela.setOnClickListener(this);
		sdCardRela.setOnClickListener(this);
		picRela.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Switches on resultCode, not requestCode; FileManagerAct's parameter-error path sets 888
		// without an Intent, so data is null there and this screen stays open.
		switch (resultCode) {
		case Activity.RESULT_OK:
		case 888: {
			if (data != null) {
				setResult(resultCode, data);
				finish();
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.picRela) {
		} else if (id == R.id.sdCardRela) {
			Intent intent = new Intent(CTX, FileManagerAct.class);
			intent.putExtra("chooseFileType", 100);
			startActivityForResult(intent, 888);
		} else if (id == R.id.expandSdCardRela) {
			// Only the 200 route checks that the SD card is usable first; the 100 route opens the
			// browser directly.
			if (SDCardUtils.IsCanUseSdCard()) {
				Intent intent = new Intent(CTX, FileManagerAct.class);
				intent.putExtra("chooseFileType", 200);
				startActivityForResult(intent, 888);
			} else {
				ToastUtils.showShort(CTX, "SD卡不可用,请检查SD卡是否存在");
			}
		}
	}
}
