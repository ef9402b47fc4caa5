/*
 * Base for fragments. The fragment registers itself with ArrowIMActManager from onCreate to
 * onDestroy, so the manager's refresh methods can reach it. It gets its Context from the subclass
 * in onAttach, inflates and optionally caches its layout in onCreateView, then wires an optional
 * top bar and calls initView once the view exists. Two progress dialogs can exist, the one in
 * progressUtils and a locally held ProgressDialog, and dismissProgressDialog closes both when the
 * view is destroyed.
 */
package com.belritia.im.kit.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.ArrowListener;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.message.conn.ServerErrorMessage;
import com.belritia.arrow.core.message.login.LoginResult;
import com.belritia.arrow.core.message.login.LoginWithOtherDeviceResponse;
import com.belritia.arrow.core.message.user.DeleteUserRequest;
import com.belritia.im.kit.R;
import com.belritia.im.kit.utils.ProgressUtils;
import com.belritia.im.kit.widget.topbar.TopBar;

/**
 * 所有Fragment的基类，所有的Fragment都需要实现这个类，该类初始化一些事件映射
 * 
 */
public abstract class ArrowIMBaseFragment extends Fragment implements ArrowListener {

	protected ProgressDialog progressDialog;
	/**
	 * Set in onAttach from initContext; null before attachment, so getCurrentUserId and the
	 * progress methods need the fragment attached.
	 */
	protected Context CTX; // 上下文对象
	protected View rootView; // 布局view
	protected RelativeLayout layout_2; // 根布局
	protected abstract int getContentViewID();
	
	/**
	 * False keeps the first inflated view and reuses it whenever the view is recreated; true
	 * inflates a new view each time.
	 */
	protected abstract boolean isInvalidateView();
	
	public TopBar topBar; // 标题
	protected boolean isProgressShowing = false;
	protected ProgressUtils progressUtils;

	/** 由子类提供上下文对象 */
	protected abstract Context initContext();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lasts until onDestroy, so refresh calls can reach this fragment even while
		// it has no view.
		ArrowIMActManager.add(this);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach precedes onCreate, so CTX and progressUtils are ready from here on.
		CTX = initContext();
		progressUtils = new ProgressUtils(CTX);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTopBar();
		// Passes the stored field, the same view onCreateView returned.
		initView(rootView);
	}

	/**
	 * 由子类进行view的初始化
	 * @param rootView
	 */
	protected abstract void initView(View rootView) ;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (!isInvalidateView() ) {
			if (rootView == null) {
				// Reuse path: inflated once, and later recreations return the same instance.
				rootView = inflater.inflate(getContentViewID(), container, false);
			}
			ViewGroup parent = (ViewGroup) rootView.getParent();
			// A view can have only one parent, so the cached view is detached from its old
			// container; adding it while still attached throws IllegalStateException.
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(getContentViewID(), container, false);
		}
		return rootView;
	}

	/* 初始化标题 */
	private void initTopBar() {

		// getView() is non-null because this runs from onViewCreated; the cast requires the top
		// bar root to be a RelativeLayout.
		layout_2 = (RelativeLayout) getView().findViewById(R.id.topBarRootRela);
		if (layout_2 != null) {
			topBar = new TopBar(layout_2);

			topBar.setTopBarClickListener(new TopBar.ITopBarClickListener() {
				@Override
				public void onTopBarLeftClick(View v) {
					onLeftClick(v);
				}

				@Override
				public void onTopBarRightClick(View v) {
					onRightClick(v);
				}
			});
		}
	}

	/* 子类可以重写该方法 */
	public void onLeftClick(View v) {
		// Closes the whole host activity, not just this fragment.
		getActivity().finish();
	}

	/* 子类可以重写该方法 */
	public void onRightClick(View v) {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dialogs are tied to the view's lifetime, so both close when the view goes away.
		dismissProgressDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses the context obtained at attach time.
		if (ArrowClient.isBindedService(CTX)) {
			ArrowClient.unBindService(CTX);
		}
		ArrowIMActManager.remove(this);
	}

	/**
	 * 显示ProgressDialog
	 */
	public void showProgressDialog() {
		progressUtils.showProgressDialog();
	}

	/**
	 * 显示ProgressDialog
	 * 
	 * @param title
	 * @param message
	 */
	public void showProgressDialog(String title, String message) {
		progressUtils.showProgressDialog(title, message);
	}

    private void setTopbarBackground(int color){
    	if (color == 0) {
			Log.e("TAG", "ArrowImBase->颜色参数错误");
			return;
		}
    	if (topBar != null) {
    		topBar.setTopBarBackgroundColor(color);
		}
    }

	/**
	 * 显示ProgressDialog
	 * 
	 * @param title
	 * @param message
	 */
	public void showProgressDialog(Context context, String title, String message) {
		if (progressDialog == null) {
			// This dialog is separate from the one held by progressUtils, and
			// dismissProgressDialog closes both. ProgressDialog.show already displays it.
			// isProgressShowing is set only when the dialog is first created.
			progressDialog = ProgressDialog.show(context, title, message);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			isProgressShowing = true;
		} else if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * 隐藏ProgressDialog
	 */
	public void dismissProgressDialog() {
		progressUtils.dismissProgressDialog();
		// Only the local dialog's showing state is checked here; progressUtils handles its own.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 获取当前用户ID
	 *
	 * @return
	 */
	protected int getCurrentUserId() {
		ArrowIMConfig config = new ArrowIMConfig(CTX);
		return config.getUserId();
	}

	/** ArrowListener */
	@Override
	public void onLoginResponse(LoginResult result) {

	}

	/**
	 * Empty ArrowListener defaults; this class registers no receiver, so they run only if a
	 * subclass wires one up or calls them.
	 */
	@Override
	public void onLoginWithOtherDeviceResponse(LoginWithOtherDeviceResponse message) {

	}

	@Override
	public void onDeleteUser(DeleteUserRequest errorCode) {

	}

	@Override
	public void onServerError(ServerErrorMessage serverError) {

	}

	@Override
	public void onLogout() {

	}

}
