/*
 * Activity that pairs a top navigation fragment with three content fragments sharing one
 * container: CheckListFrag, CheckMineListFrag and CheckExecuteTurnFrag. setTabContent() builds the
 * three on its first call. addOrShowFragment() then hides the current fragment and shows or adds
 * the chosen one, keeping tabIndex and currentFragment in step and relabelling the top bar's right
 * button. That button submits from CheckExecuteTurnFrag or opens a filter popup whose rows map
 * onto the int constants passed to refreshWithData(). Leaving by the left button or the back key
 * sends the same two broadcasts.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.common.CommonGetPhotoAct;
import com.belritia.xxjcy.common.NotificationUtil;
import com.belritia.xxjcy.model.MainAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.frag.CheckExecuteTurnFrag;
import com.belritia.xxjcy.model.ProcuratorialInfo.frag.CheckListFrag;
import com.belritia.xxjcy.model.ProcuratorialInfo.frag.CheckMessageTopNavFrag;
import com.belritia.xxjcy.model.ProcuratorialInfo.frag.CheckMineListFrag;
import com.belritia.xxjcy.model.ProcuratorialInfo.frag.interfac.CheckMessageTopNavListener;
import com.belritia.xxjcy.support.view.SelectPopupWindow;
import com.belritia.xxjcy.utils.SkipUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class CheckMessageAct extends CommonGetPhotoAct implements CheckMessageTopNavListener{
	
	@ViewInject(R.id.check_message_nav)
	private FrameLayout topNavFrag;
	private CheckMessageTopNavFrag checkTopNavFrag;
	private CheckListFrag checkListFrag;
	private CheckMineListFrag checkMineListFrag;
	private CheckExecuteTurnFrag checkExecuteTurnFrag;
	/**
	 * A value of -1 means no tab has been shown yet, and addOrShowFragment() treats it as the
	 * first display.
	 */
	private int tabIndex = -1;
	private List<Fragment> fragList = new ArrayList<Fragment>();
	private Fragment currentFragment;
	private SelectPopupWindow selectPopupWindow;
	/**
	 * Filter codes 1 to 4 go to CheckListFrag and 5 to 7 go to CheckMineListFrag, as chosen in
	 * selectListener.
	 */
	public static final int UNREAD=1;
	public static final int UN_DONE_CHECK=2;
	public static final int DONE_CHECK=3;
	public static final int ALL_CHECK=4;
	public static final int UN_DONE=5;
	public static final int DONE=6;
	public static final int ALL=7;
	
	@Override
	protected int getContentViewID() {

		return R.layout.check_message_act;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		topBar.setActTitle(getResources().getString(R.string.main_official_document_s));
		topBar.setcancleArrow(true);
		super.initView(savedInstanceState);	
		// Only a fresh start creates and registers the nav fragment. setTabContent(0) runs either
		// way, so CheckListFrag is shown on every creation.
		if(savedInstanceState==null){

			checkTopNavFrag = new CheckMessageTopNavFrag();

			checkTopNavFrag.setCheckMessageTopNavListener(this);

			addFragment(R.id.check_message_nav, checkTopNavFrag);
		}		
		showProgressDialog();
		setTabContent(0);
	}	
	@Override
	protected void onStart() {
		super.onStart();
		cleanNotify();
	}
	
	private void cleanNotify(){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				NotificationUtil.clearNotifycation(19, CTX);
			}
		});
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onRightClick(View view) {
		if (currentFragment instanceof CheckExecuteTurnFrag) {
			checkExecuteTurnFrag.onSubmitClick();
		}else if(currentFragment instanceof CheckMineListFrag){
			// These three labels line up with the mine-list codes in selectListener: row 1 (all)
			// gives ALL, row 2 (unfinished) gives UN_DONE and row 3 (finished) gives DONE.
			selectPopupWindow = new SelectPopupWindow(CTX, selectListener, true);
			selectPopupWindow.setSelectText1("全     部");
			selectPopupWindow.setSelectText2("未完成");
			selectPopupWindow.setSelectText3("已完成");
				selectPopupWindow.showSelectPopwindow(selectPopupWindow, view);
		}else if (currentFragment instanceof CheckListFrag) {
				// CheckListFrag's popup keeps its default labels and is built with the flag set to
				// false.
				selectPopupWindow = new SelectPopupWindow(CTX, selectListener, false);				
				selectPopupWindow.showSelectPopwindow(selectPopupWindow, view);
		}
		super.onRightClick(view);

	}
	private View.OnClickListener selectListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.selectRelative1) {		
				if (currentFragment instanceof CheckListFrag) {
					checkListFrag.refreshWithData(ALL_CHECK);
				}else if(currentFragment instanceof CheckMineListFrag){
					checkMineListFrag.refreshWithData(ALL);
				}
				selectPopupWindow.dismiss();
			} else if (id == R.id.selectRelative2) {
				
				if (currentFragment instanceof CheckListFrag) {
					checkListFrag.refreshWithData(UNREAD);
				}else if(currentFragment instanceof CheckMineListFrag){
					checkMineListFrag.refreshWithData(UN_DONE);
				}
				selectPopupWindow.dismiss();
			} else if (id == R.id.selectRelative3) {
				if (currentFragment instanceof CheckListFrag) {
					checkListFrag.refreshWithData(UN_DONE_CHECK);
				}else if(currentFragment instanceof CheckMineListFrag){
					checkMineListFrag.refreshWithData(DONE);
				}	
				selectPopupWindow.dismiss();
			}else if (id == R.id.selectRelative4) {
				checkListFrag.refreshWithData(DONE_CHECK);
				selectPopupWindow.dismiss();
			}else {
				selectPopupWindow.dismiss();
			}
		}
	};
	@Override
	public void onLeftClick(View v) {
		Intent intent=new Intent();
		intent.setAction("jishou_notify_cancel_new_check");
		sendBroadcast(intent);	
		
		Intent intentNoMsg=new Intent();
		intentNoMsg.setAction("hasNoMsgRefreshMainAct");
		sendBroadcast(intentNoMsg);
		
		try {
			Intent intent11 = new Intent();
			intent11.setClass(CTX, MainAct.class);
			if(intent11.resolveActivity(getPackageManager()) != null)
			{}else SkipUtils.skip(CTX, MainAct.class, true);	
		} catch (Exception e) {
		}
		super.onLeftClick(v);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch (keyCode) {
		// Only the back key sends broadcasts, the same two as onLeftClick, and every key still
		// reaches the default handling.
		case KeyEvent.KEYCODE_BACK:
			Intent intent=new Intent();
			intent.setAction("jishou_notify_cancel_new_check");
			sendBroadcast(intent);	
			
			Intent intentNoMsg=new Intent();
			intentNoMsg.setAction("hasNoMsgRefreshMainAct");
			sendBroadcast(intentNoMsg);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onLocalVoiceInteractionStarted() {
		super.onLocalVoiceInteractionStarted();
	}
	@Override
	public void setTabContent(int index) {
		
		// An empty list marks the first call. The list order fixes the tab indices: 0 is
		// CheckListFrag, 1 is CheckMineListFrag and 2 is CheckExecuteTurnFrag.
		if (fragList.size() == 0) {
			checkListFrag = new CheckListFrag();
			checkMineListFrag = new CheckMineListFrag();
			checkExecuteTurnFrag = new CheckExecuteTurnFrag(cameraDialog, imageViewWithUrlList, photoList, fileList, checkTopNavFrag);
			fragList.add(checkListFrag);
			fragList.add(checkMineListFrag);
			fragList.add(checkExecuteTurnFrag);
			// The second and third fragments are added and then hidden at once, each in its own
			// transaction, so later tab switches find them already added and take the show branch.
			// CheckListFrag is added later, by addOrShowFragment.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.check_message_content, checkMineListFrag)
					.commit();
			getSupportFragmentManager().beginTransaction()
					.hide(checkMineListFrag)
					.commit();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.check_message_content, checkExecuteTurnFrag)
					.commit();
			getSupportFragmentManager().beginTransaction()
			.hide(checkExecuteTurnFrag)
			.commit();
		}
		// Picking the tab that is already shown does nothing.
		if (tabIndex != index) {
			addOrShowFragment(getSupportFragmentManager().beginTransaction(),
					fragList.get(index), index);
		}
	}
	/**
	 * The first onResume skips the refresh because it follows the setup in initView. Later resumes
	 * reload each list with the filter it last used.
	 */
	private boolean isFirst = true;
	@Override
	protected void onResume() {
		
		super.onResume();
		if(isFirst == false){
			if (checkListFrag != null) {
				checkListFrag.refreshWithData(checkListFrag.currentSelectValue);
			}
			if (checkMineListFrag != null) {
				checkMineListFrag.refreshWithData(checkMineListFrag.currentSelectValue);;
			}	
		}
		if(isFirst){
			isFirst = false;
		}
	}
	private void addOrShowFragment(FragmentTransaction transaction,
			Fragment fragment, int index) {
		if (currentFragment != fragment) {
			
			if (!fragment.isAdded()) {
				// On the first display the passed transaction is left unused and CheckListFrag is
				// added in a fresh one; the setTabContent(0) call from initView is the one that
				// reaches here.
				if (tabIndex == -1) {
					getSupportFragmentManager().beginTransaction()
							.add(R.id.check_message_content, checkListFrag)
							.commit();
				} else {
					transaction.hide(currentFragment)
							.add(R.id.check_message_content, fragment).commit();
				}
			} else {

				transaction.hide(currentFragment).show(fragment).commit();
			}
			// The right button reads 发送 (send) for CheckExecuteTurnFrag and 筛选 (filter) otherwise,
			// matching what onRightClick does for each.
			if (fragment instanceof CheckExecuteTurnFrag) {
				topBar.setRightText("发送");
			} else{
				topBar.setRightText("筛选");
			}
				tabIndex = index;
				currentFragment = fragment;
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view consumes hide the soft keyboard.
		hintKbTwo();
		return super.onTouchEvent(event);
	}

	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);

		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	@Override
	public void onCancel() {
		// A cancel from the nav listener is passed straight to CheckExecuteTurnFrag.
		checkExecuteTurnFrag.onCancel();
	}

	public CheckExecuteTurnFrag getCheckExecuteFrag(){
		return checkExecuteTurnFrag;
	}
}
