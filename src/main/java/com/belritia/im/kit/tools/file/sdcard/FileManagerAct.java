/*
 * Browses one directory at a time from a root picked by the "chooseFileType" extra, and lets the
 * user tick files across directories and send their absolute paths. Each directory change rebuilds
 * the shared list through convertList, which re-marks files already in allCheckedPath; sortList
 * then puts folders before files and the list goes to the adapter. Tapping a file flips its bean
 * and checkbox and adds it to or removes it from allCheckedPath, and the size label and send
 * button are recomputed from that list. Sending passes the paths to
 * RefreshReceiverUtils.sendChatChooseFile and returns result 888 with an empty Intent.
 */
package com.belritia.im.kit.tools.file.sdcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.im.kit.R;
import com.belritia.im.kit.base.ArrowIMBaseActivity;
import com.belritia.im.kit.common.broadcast.RefreshReceiverUtils;
import com.belritia.im.kit.utils.SDCardUtils;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileManagerAct extends ArrowIMBaseActivity implements
		View.OnClickListener {
	private ListView lv;
	private TextView sdPathTxt, chooseInforTxt, emptyDataTxt;
	private RelativeLayout mainRela;
	private Button sendFileBtn;

	/**
	 * Entries of the directory now shown, rebuilt on each navigation; allCheckedPath holds ticked
	 * files from any directory, so the selection survives moving between folders.
	 */
	private List<FileInfoBean> list;
	private FileManagerAdapter adapter;
	private List<FileInfoBean> allCheckedPath;
	private String rootPath, pathAbs;

	private void init() {
		sdPathTxt = (TextView) findViewById(R.id.sdPathTxt);
		chooseInforTxt = (TextView) findViewById(R.id.chooseInforTxt);
		mainRela = (RelativeLayout) findViewById(R.id.mainRela);
		emptyDataTxt = (TextView) findViewById(R.id.emptyDataTxt);
		sendFileBtn = (Button) findViewById(R.id.sendFileBtn);
		lv = (ListView) findViewById(R.id.lv);
	}

	@Override
	protected int getContentViewID() {
		return R.layout.chatting_choose_sd_card_file_manager_act;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		init();
		// Must run before refreshAdapter(rootPath) below, because it is what sets rootPath.
		checkChooseType();
		setActionTitle("文件");
		topBar.setcancleArrow(true);
		sendFileBtn.setOnClickListener(this);
		chooseInforTxt.setText("已选" + StringUtils.getFormatSize(0.0));
		list = new ArrayList<FileInfoBean>();
		// Both lists must exist before refreshAdapter, which clears list and reads allCheckedPath.
		allCheckedPath = new ArrayList<FileInfoBean>();
		pathAbs = rootPath;
		lv.setOnItemClickListener(itemListener);
		adapter = new FileManagerAdapter(this);
		lv.setAdapter(adapter);
		refreshAdapter(rootPath);
	}

	/**
	 * 100 browses SDCardUtils.getRootDirectoryPath() and 200 browses getSDPath(); any other value,
	 * including the -1 default when the extra is missing, shows a toast and finishes with result
	 * 888 and no data.
	 */
	private void checkChooseType() {
		int chooseType = getIntent().getIntExtra("chooseFileType", -1);
		switch (chooseType) {
		case 100:
			rootPath = SDCardUtils.getRootDirectoryPath();
			break;
		case 200:
			rootPath = SDCardUtils.getSDPath();
			break;
		default:
			ToastUtils.showShort(this, "选择文件参数错误!");
			setResult(888);
			finish();
			break;
		}
	}

	private void refreshAdapter(String path) {
		if (list.size() > 0) {
			list.clear();
		}
		pathAbs = path;
		sdPathTxt.setText(path);
		// The count returned by convertList, not the size of list, decides whether the empty text
		// is shown.
		int fileLength = convertList(path);
		setEmptyDisplay(fileLength);
		sortList();
		adapter.setData(list);
	}

	/**
	 * Fills list with one bean per non-hidden entry of path and returns the raw entry count,
	 * hidden entries included; a blank path, a non-directory or a null listing gives 0. Folder
	 * beans keep no length. For example, a folder with 3 files, one of them hidden, adds 2 beans
	 * and returns 3.
	 */
	private int convertList(String path) {
		if (StringUtils.isEmpty(path))
			return 0;
		File f = new File(path);
		int leng = 0;
		if (!f.isDirectory()) {
			return 0;
		}
		File[] files = f.listFiles();
		if (files == null)
			return 0;
		leng = files.length;
		if (leng <= 0) {
			return 0;
		}
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (file.isHidden()) {
				continue;
			}
			FileInfoBean fileInfoBean = new FileInfoBean();
			fileInfoBean.setFileName(file.getName());
			fileInfoBean.setFileAbs(file.getAbsolutePath());
			fileInfoBean.setDir(file.isDirectory());
			if (!fileInfoBean.isDir()) {
				fileInfoBean.setFileLength(file.length());
			}
			list.add(fileInfoBean);
			// restore the checked state of files chosen earlier
			if (!fileInfoBean.isDir() && allCheckedPath.size() > 0) {
				// A file counts as chosen before when its absolute path matches an entry of
				// allCheckedPath, and it then takes that entry's checked flag.
				for (FileInfoBean ff : allCheckedPath) {
					if (ff.getFileAbs() == fileInfoBean.getFileAbs()
							|| ff.getFileAbs().equals(fileInfoBean.getFileAbs())) {
						fileInfoBean.setChecked(ff.isChecked());
						continue;
					}
				}
			}
		}
		return leng;
	}

	/**
	 * Folders come first, then files, and each group keeps the order listFiles returned; entries
	 * are not sorted by name.
	 */
	private void sortList() {
		ArrayList<FileInfoBean> isDirList = new ArrayList<FileInfoBean>();
		ArrayList<FileInfoBean> noDirList = new ArrayList<FileInfoBean>();
		for (FileInfoBean fileInfoBean : list) {
			if (fileInfoBean.isDir()) {
				isDirList.add(fileInfoBean);
			} else {
				noDirList.add(fileInfoBean);
			}
		}
		list.clear();
		list.addAll(isDirList);
		list.addAll(noDirList);
	}

	/**
	 * The total is the sum of the lengths of the checked files; setCheckedData rejects
	 * directories, so they add nothing. For example, files of 1024 and 2048 bytes give 3072 to
	 * getFormatSize.
	 */
	private void setChoosedFileInfoDisplay() {
		if (allCheckedPath != null) {
			double length = 0.0;
			for (FileInfoBean info : allCheckedPath) {
				length = length + info.getFileLength();
			}
			setSendButtonDisplay();
			chooseInforTxt.setText("已选" + StringUtils.getFormatSize(length));
		}
	}

	/**
	 * With n files chosen the button is enabled, opaque and labelled with n; with none it is
	 * disabled and dimmed to 0.3 alpha.
	 */
	private void setSendButtonDisplay() {
		if (allCheckedPath.size() > 0) {
			sendFileBtn.setEnabled(true);
			sendFileBtn.setAlpha(1f);
			sendFileBtn.setText("发送(" + allCheckedPath.size() + ")");
		} else {
			sendFileBtn.setEnabled(false);
			sendFileBtn.setAlpha(0.3f);
			sendFileBtn.setText("发送");
		}
	}

	private void setEmptyDisplay(int size) {
		if (size > 0) {
			mainRela.setVisibility(View.VISIBLE);
			emptyDataTxt.setVisibility(View.GONE);
		} else {
			mainRela.setVisibility(View.GONE);
			emptyDataTxt.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Removal finds the first entry with the same absolute path and removes it by index. Adding
	 * happens only when the bean is already marked checked, which the item listener does before it
	 * calls here. Null and folder beans are ignored.
	 */
	private void setCheckedData(FileInfoBean info, boolean isAdd) {
		if (info == null || info.isDir())
			return;
		if (!isAdd) {
			int index = 0;
			for (FileInfoBean f : allCheckedPath) {
				if (f.getFileAbs() == info.getFileAbs()
						|| f.getFileAbs().equals(info.getFileAbs())) {
					break;
				}
				index++;
			}
			allCheckedPath.remove(index);
		} else if (info.isChecked()) {
			allCheckedPath.add(info);
		}

		return;
	}

	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			FileManagerAdapter.FileManagerViewHolder holder = (FileManagerAdapter.FileManagerViewHolder) view
					.getTag();
			// The tapped entry is tested on disk again, so a path that is now neither a file nor a
			// directory does nothing.
			File file = new File(list.get(position).getFileAbs());
			if (file.isFile()) {
				// Order matters here: the checkbox still shows the old state, so the bean gets its
				// inverse and isAdd is true exactly when the box was unchecked, and toggle() then
				// brings the box in line. For example, with an unchecked box the bean becomes
				// checked, setCheckedData adds it, and the box toggles to checked.
				list.get(position).setChecked(!holder.CFileBox.isChecked());
				setCheckedData(list.get(position),
						holder.CFileBox.isChecked() ? false : true);
				holder.CFileBox.toggle();
				adapter.setData(list);
				setChoosedFileInfoDisplay();
			} else if (file.isDirectory()) {
				refreshAdapter(list.get(position).getFileAbs());
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sendFileBtn) {
			Intent intent = new Intent();
			// The paths go through RefreshReceiverUtils rather than in the result Intent, which
			// stays empty; because that Intent is non-null, ChooseFileTypeAct still forwards
			// result 888 and closes.
			List<String> list = new ArrayList<String>();
			for (FileInfoBean f : allCheckedPath) {
				list.add(f.getFileAbs());
			}
			RefreshReceiverUtils.sendChatChooseFile(CTX, list);
			setResult(888, intent);
			finish();
		}
	}

}
