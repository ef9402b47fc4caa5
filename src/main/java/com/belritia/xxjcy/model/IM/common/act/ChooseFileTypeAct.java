/*
 * Lets the user pick a storage location and forwards the file chosen there. Each click starts
 * FileManagerAct for a result, passing a chooseFileType value and request code 888.
 * onActivityResult sets the returned intent as this activity's own result and broadcasts the
 * chosen path through RefreshReceiverUtils. It then closes this screen.
 */
package com.belritia.xxjcy.model.IM.common.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.broadcastreceiver.RefreshReceiverUtils;
import com.belritia.xxjcy.support.filemanager.FileManagerAct;
import com.belritia.xxjcy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * @ClassName: ChooseFileTypeAct
 * @Function --- 选择文件类型   外部存储或sd卡
 */
public class ChooseFileTypeAct extends BaseActivity {
	
	@ViewInject(R.id.expandSdCardRela)
	private RelativeLayout expandSdCardRela;
	@ViewInject(R.id.sdCardRela)
	private RelativeLayout sdCardRela;
	@ViewInject(R.id.picRela)
	private RelativeLayout picRela;

	@Override
	protected int getContentViewID() {
		return R.layout.choose_file_type_act;
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		topBar.setcancleArrow(true);
		this.setActionTitle("选择");
		
		expandSdCardRela.setOnClickListener(listener);
		sdCardRela.setOnClickListener(listener);
		picRela.setOnClickListener(listener);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The switch is on resultCode, not requestCode, so either RESULT_OK or a result code of
		// 888 is handled the same way.
		switch (resultCode) {
			case Activity.RESULT_OK:
			case 888:
				// With a null intent the activity stays open and no result is set.
				if(intent != null){
					// The result is set before finish() so that the caller receives the same
					// intent with its file_path.
					this.setResult(resultCode, intent);
					String path = intent.getStringExtra("file_path");
					if(!StringUtils.isEmpty(path)){
						// The single path is wrapped in a one-element list because
						// sendChatChooseFile takes a list.
						List<String> paths = new ArrayList<String>();
						paths.add(path);
						RefreshReceiverUtils.sendChatChooseFile(CTX, paths);
					}
					finish();
				}
				break;
	
			default:
				break;
		}
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sdCardRela://sdcard卡
				Intent intentFile = new Intent(CTX, FileManagerAct.class);
				// sdCardRela sends chooseFileType 100 and expandSdCardRela sends 200; both use
				// request code 888.
				intentFile.putExtra("chooseFileType", 100);
				startActivityForResult(intentFile, 888);
				break;
			case R.id.expandSdCardRela://扩展sd卡
				Intent intentFile2 = new Intent(CTX, FileManagerAct.class);
				intentFile2.putExtra("chooseFileType", 200);
				startActivityForResult(intentFile2, 888);
				break;
			default:
				break;
			}
		}
	};
	

}
