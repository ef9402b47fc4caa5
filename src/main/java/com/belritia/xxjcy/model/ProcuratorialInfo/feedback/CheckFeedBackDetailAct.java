/*
 * Shows one feedback entry. getData posts a detail request for the id passed as the "targetId"
 * extra, fills in the title, sender and content, and lists any attached files. Tapping a file
 * builds a dialog through initDialog and remembers that file in fileBean; the activity's own
 * onClick then opens or saves it. Opening prefers a copy already in the cache folder, then one in
 * the download folder, and otherwise downloads into the cache first; saving downloads into the
 * download folder unless a same-named file is already there. Leaving by the back key or the
 * top-bar arrow broadcasts "refreshfeedbacklist".
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.feedback;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.FilePathConfig;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.turnsend.CheckDetialFileAdapter;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.CheckFeedbackDetailRequest;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.CheckFeedbackDetailResult;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.sendFile;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.model.settings.PersonSettingsInfoAct;
import com.belritia.xxjcy.support.view.SListView;
import com.belritia.xxjcy.utils.FileUtils;
import com.belritia.xxjcy.utils.OpenFileUtils;
import com.belritia.xxjcy.utils.SkipUtils;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtil;
import com.belritia.xxjcy.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

/**
 * 查看反馈详情
 *
 */
public class CheckFeedBackDetailAct extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.titleTxt)
    private TextView titleTxt;
    @ViewInject(R.id.personTxt)
    private TextView personTxt;
    @ViewInject(R.id.contentTxt)
    private TextView contentTxt;
    @ViewInject(R.id.checkFeedbackSListView)
    private SListView checkFeedbackSListView;

	/**
	 * Sender id taken from the last successful load. It stays 0 until then and is passed to the
	 * profile screen when the sender line is tapped.
	 */
	private int personId;

	/**
	 * Files behind the list view. Only setFile assigns it, so it stays null when the entry has no
	 * files.
	 */
	private List<sendFile> list;
	private CheckDetialFileAdapter adapter;
	private Dialog dialog;
	/**
	 * File chosen in the most recent dialog. onClick reads it, so initDialog must set it before
	 * the dialog's buttons can fire.
	 */
	private sendFile fileBean;

	@Override
	protected int getContentViewID() {
		return R.layout.check_choose_feed_back_detail_act;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		topBar.setActTitle(R.string.check_feedback_detail_title);
		topBar.setcancleArrow(true);

		// The sender line uses the separate clickListener, while the dialog buttons go to this
		// activity's onClick.
		personTxt.setOnClickListener(clickListener);

		getData();
		addItemListener();
	}

	private void addItemListener() {
		checkFeedbackSListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ShowDialog(list.get(position));
			}
		});
	}

	/**
	 * 根据fileBean弹出对应dialog
	 *
	 * @param bean
	 */
	private void ShowDialog(sendFile bean) {
		initDialog(bean);
		dialog.show();
	}

	/**
	 * 初始化对话框
	 *
	 * @param bean
	 */
	private void initDialog(sendFile bean) {
		TextView fileName;
		TextView openFile;
		TextView saveFile;
		this.fileBean = bean;
		// A new dialog is built on every tap and replaces the field, so the dismiss calls in
		// onClick act on the latest dialog.
		dialog = new Dialog(CTX, R.style.dialog);
		View view = LayoutInflater.from(CTX).inflate(R.layout.check_detial_activity_dialog,
				new LinearLayout(CTX));
		fileName = (TextView) view.findViewById(R.id.checkDetialDialogNameTxt);
		openFile = (TextView) view.findViewById(R.id.checkDetialDialogOpenTxt);
		saveFile = (TextView) view.findViewById(R.id.checkDetialDialogSaveTxt);
		fileName.setText(bean.getFileName());
		openFile.setText(getResources().getText(R.string.check_dialog_open));
		saveFile.setText(getResources().getText(R.string.check_dialog_save));
		openFile.setOnClickListener(this);
		saveFile.setOnClickListener(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		// Dialog width is three fifths of the screen width in whole pixels, e.g. 1080 * 3 / 5 =
		// 648.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width * 3 / 5,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view, lp);
	}

	private void getData() {
        CheckFeedbackDetailRequest r = new CheckFeedbackDetailRequest(CTX);
        r.setUserId(LoginOperate.getUserId(CTX));
        // Without the extra, the request asks for info id 0.
        r.setInfoId(getIntent().getIntExtra("targetId", 0));

        String url= SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, r, CheckFeedbackDetailResult.class, new HttpListener<CheckFeedbackDetailResult>() {
			@Override
			public void onSuccess(CheckFeedbackDetailResult bean) {
				// Only code 1 counts as success. Any other code shows a server error toast without
				// filling in the views.
				if (bean.getCode() == 1) {
                    titleTxt.setText(bean.getData().getTitle());
                    personTxt.setText(bean.getData().getPerson() + "（" + bean.getData().getUnit() + " " + bean.getData().getDepartment() + "）");
					if (StringUtils.isEmpty(bean.getData().getContent())) {
                        contentTxt.setText("该用户没有具体反馈内容");
                        contentTxt.setTextColor(getResources().getColor(R.color.blue));
					} else {
                        contentTxt.setText(bean.getData().getContent());
					}
					personId = bean.getData().getPersonId();
					// When opened as an unread item, the stored unread feedback count drops by one
					// but never below zero (3 becomes 2, 0 stays 0), and a broadcast tells
					// listeners to update.
					if (getIntent().getIntExtra("check_detail_is_read", 0) == 1) {
						if (LoginOperate.getCheckFeedbackNum(CTX) > 0) {
							LoginOperate.setCheckFeedbackNum(CTX, (LoginOperate.getCheckFeedbackNum(CTX) - 1));
						}
						Intent intent = new Intent();
						intent.setAction("jishou_notify_check_feedback");
						sendBroadcast(intent);
					}
					// Files are shown only when the list is non-empty. Otherwise setFile is
					// skipped and the file list view is left as it is.
					if (bean.getData().getFiles() == null || bean.getData().getFiles().size() == 0) {
                    } else {
                        setFile(bean.getData().getFiles());
                    }
				} else {
					ToastUtil.showShort(CTX, "服务器异常");
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				ToastUtil.showShort(CTX, "onFailure服务器异常！");
			}

		});
	}

	/**
	 * 设置文件
	 *
	 * @param receiveList
	 */
	private void setFile(List<sendFile> receiveList) {
		// A fresh list is made on each call and the received items are copied into it, so the
		// adapter built below does not hold the caller's list.
		list = new ArrayList<sendFile>();
		if (receiveList == null || receiveList.size() == 0) {
		} else {
			list.clear();
			list.addAll(receiveList);
			adapter = new CheckDetialFileAdapter(CTX, list);
            checkFeedbackSListView.setAdapter(adapter);
            checkFeedbackSListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The back key and the top-bar arrow both send the refresh broadcast, so the previous list
	 * updates however the user leaves. The key event is still passed on to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setAction("refreshfeedbacklist");
			CTX.sendBroadcast(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLeftClick(View v) {
		super.onLeftClick(v);
		Intent intent = new Intent();
		intent.setAction("refreshfeedbacklist");
		CTX.sendBroadcast(intent);
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.personTxt:
				Intent intent = new Intent(CheckFeedBackDetailAct.this, PersonSettingsInfoAct.class);
				intent.putExtra("targetId", personId);
				SkipUtils.skip(CTX, intent, false);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Each button dismisses the chooser dialog first, then starts the open or save using the
	 * remembered fileBean.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkDetialDialogOpenTxt:
			dialog.dismiss();
			OpenFile(fileBean);
			break;
		case R.id.checkDetialDialogSaveTxt:
			dialog.dismiss();
			SaveFile(fileBean);
			break;
		default:
			break;
		}
	}

	/**
	 * 下载文件后打开文件
	 *
	 * @param fileBean
	 */
	private void OpenFile(sendFile fileBean) {
		showProgressDialog();
		// Both folders are checked up front, and each is created if it is missing. The cache copy
		// wins when both exist.
		boolean cacheFlag = judgeFlag(fileBean, FilePathConfig.cachePath);
		boolean saveFlag = judgeFlag(fileBean, FilePathConfig.downLoadPath);
		if (cacheFlag) {
			String openPath = FilePathConfig.cachePath + localFileName(fileBean);
			dismissProgressDialog();
			Intent intent = OpenFileUtils.openFile(openPath);
			if (intent != null) {
				startActivity(intent);
				dismissProgressDialog();
			} else {
				ToastUtils.showShort(CTX, "不支持的文件类型");
			}
		} else if (saveFlag) {
			dismissProgressDialog();
			String openPath = FilePathConfig.downLoadPath + localFileName(fileBean);
			Intent intent = OpenFileUtils.openFile(openPath);
			if (intent != null) {
				startActivity(intent);
				dismissProgressDialog();
			} else {
				ToastUtils.showShort(CTX, "不支持的文件类型");
			}
		} else {
			// With no local copy, the file is downloaded into the cache folder and opened from the
			// path that the download callback returns as a String.
			com.belritia.arrow.utils.http.HttpProcessor.downLoadFile(CTX, fileBean.getFileUrl(), FilePathConfig.cachePath + localFileName(fileBean),
					new ArrowHttpProcessListener<Object>() {

						@Override
						public void onSuccess(Object bean) {
							super.onSuccess(bean);
							String path = (String) bean;
							Intent intent = OpenFileUtils.openFile(path);
							if (intent != null) {
								startActivity(intent);
								dismissProgressDialog();
							} else {
								dismissProgressDialog();
								ToastUtils.showShort(CTX, "不支持的文件类型");
							}
						}

						@Override
						public void onFailure(HttpException e, String msg) {
							super.onFailure(e, msg);
							dismissProgressDialog();
							ToastUtils.showShort(CTX, "打开失败");
						}
					});
		}
	}

	/**
	 * 默认路径下载文件
	 *
	 * @param fileBean
	 */
	private void SaveFile(sendFile fileBean) {
		showProgressDialog();
		boolean flag = false;
		// Only the download folder counts here, so a copy in the cache folder does not prevent a
		// new download.
		flag = judgeFlag(fileBean, FilePathConfig.downLoadPath);
		if (flag) {
			dismissProgressDialog();
			ToastUtil.showShort(CTX, "文件已经存在");
		} else {
			com.belritia.arrow.utils.http.HttpProcessor.downLoadFile(CTX, fileBean.getFileUrl(),
					FilePathConfig.downLoadPath + localFileName(fileBean), new ArrowHttpProcessListener<Object>() {

						@Override
						public void onSuccess(Object bean) {
							super.onSuccess(bean);
							dismissProgressDialog();
							ToastUtil.showShort(CTX, "下载成功，文件保存在" + FilePathConfig.downLoadPath);
						}

						@Override
						public void onFailure(HttpException e, String msg) {
							super.onFailure(e, msg);
							dismissProgressDialog();
							ToastUtils.showShort(CTX, "下载失败");
						}
					});
		}
	}

	/**
	 * 根据fileBean中队下载的文件名与path路径下的文件名是否同名来判断文件是否已经存在
	 *
	 * @return
	 */
	private boolean judgeFlag(sendFile fileBean, String path) {
		// Returns true as soon as a file directly inside path has the same name as
		// localFileName(fileBean). Subfolders are not searched.
		boolean flag = false;
		File file = new File(path);
		// Creates the folder when it is absent so that later downloads into it have somewhere to
		// go.
		if (!file.exists()) {
			FileUtils.mkdirs(path);
		}
		File[] files = file.listFiles();
		// directory could not be created or read
		if (files == null) {
			return false;
		}

		for (File f : files) {
			if (localFileName(fileBean).equals(f.getName())) {
				flag = true;
				break;
			} else {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * 取fileBean中文件名的最后一段，作为本地文件名
	 */
	private String localFileName(sendFile fileBean) {
		String name = fileBean.getFileName();
		// Keeps only the last path segment, so "docs/report.pdf" becomes "report.pdf" and the
		// local copy lands directly in the target folder. A null name yields null.
		return name == null ? null : new File(name).getName();
	}
}
