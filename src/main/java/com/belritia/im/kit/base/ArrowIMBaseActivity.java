/*
 * Base for screens. onCreate fixes portrait orientation, removes the title, inflates the subclass
 * layout, registers the activity with ArrowIMActManager, injects views with xUtils, wires the
 * optional top bar to onLeftClick and onRightClick, hands over to initView, and by default
 * registers a MessageReceiver that delivers ArrowListener callbacks to this activity. onDestroy
 * reverses this: it unregisters the receiver, drops the activity from the manager, unbinds the IM
 * service if bound and closes the progress dialog. Subclasses supply getContentViewID and override
 * the hooks; the listener methods here are empty defaults.
 */
package com.belritia.im.kit.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.ArrowListener;
import com.belritia.arrow.core.MessageReceiver;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.message.conn.ServerErrorMessage;
import com.belritia.arrow.core.message.login.LoginResult;
import com.belritia.arrow.core.message.login.LoginWithOtherDeviceResponse;
import com.belritia.arrow.core.message.user.DeleteUserRequest;
import com.belritia.im.kit.R;
import com.belritia.im.kit.common.dialog.ArrowIMCommonDialog;
import com.belritia.im.kit.utils.ProgressUtils;
import com.belritia.im.kit.widget.topbar.TopBar;

import org.xutils.x;

/**
 * 所有Activity的基类，所有的Activity都需要继承这个类
 * 
 */
public abstract class ArrowIMBaseActivity extends FragmentActivity implements ArrowListener {
    // 上下文
    protected ArrowIMBaseActivity CTX;
    /** 强制离线接收器 */
    protected MessageReceiver backgroundReceiver;
    /**
     * Created in onCreate; the show and dismiss methods below use it without a null check, so they
     * need onCreate to have run.
     */
    protected ProgressUtils progressUtils;
    protected InputMethodManager inputMethodManager;
    protected ArrowIMCommonDialog secondLoginDialog;
    // 是否注册backgroundReceiver
    protected boolean isRegisterBackgroundReceiver = true;
    /**
     * Null when the layout has no view with id topBarRootRela, so code using it must check first.
     */
    public TopBar topBar;
    /**
     * Not assigned in this class; setActionTitle updates it only when a subclass sets it.
     */
    protected TextView centerTitle = null;
    protected boolean isProgressShowing = false;

    protected abstract int getContentViewID();

    /**
     * Runs right after setContentView but before CTX is assigned, so an override must use this
     * rather than CTX.
     */
    protected void setStatusBar() {
    }

    /**
     * 初始化标题
     */
    private void initTopBar() {
        // Looks inside the inflated layout, so it depends on setContentView having run.
        View v = CTX.findViewById(R.id.topBarRootRela);
        if (v != null) {
            topBar = new TopBar(v);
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

    public void onLeftClick(View v) {
        // Default for the top bar's left button: close this screen.
        finish();
    }

    public void onRightClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Comes after requestWindowFeature because window features can't be requested once content
        // exists; the steps below all need the inflated layout.
        setContentView(getContentViewID());
        setStatusBar();
        // Assigned only now, so anything that runs earlier in onCreate sees CTX as null.
        CTX = this;
        progressUtils = new ProgressUtils(CTX);
        // 添加到某个activity的管理列表里
        ArrowIMActManager.add(CTX);
        // xUtils fills annotated view fields; it runs after setContentView so the ids exist and
        // before initView so subclasses see filled fields.
        x.view().inject(CTX);
        // 初始化titlebar
        initTopBar();
        // Subclasses build their UI here; calling setRegisterBackgroundReceiver(false) from here
        // still takes effect because the flag is read right after.
        initView(savedInstanceState);
        if (isRegisterBackgroundReceiver) {
            initBackgroundReceiverBroadCast();
        }
    }

    protected void initView(Bundle savedInstanceState) {

    }


    /**
     * Updates both the top bar and centerTitle; either may be absent.
     */
    protected void setActionTitle(String title) {
        if (topBar != null)
            topBar.setActTitle(title);
        if (centerTitle != null) {
            centerTitle.setText(title);
        }
    }

    private void setTopbarBackground(int color) {
        // A color of 0 is logged and ignored instead of applied.
        if (color == 0) {
            Log.e("TAG", "ArrowImBase->颜色参数错误");
            return;
        }
        if (topBar != null) {
            topBar.setTopBarBackgroundColor(color);
        }
    }

    protected void setActionTitle(int resId) {
        if (topBar != null)
            topBar.setActTitle(resId);
        if (centerTitle != null) {
            centerTitle.setText(resId);
        }
    }

    /**
     * 设置是否需要注册BackgroundReceiver，如果不设置，默认为true
     *
     * @param isRegisterBackgroundReceiver
     *            是否需要注册
     */
    public void setRegisterBackgroundReceiver(boolean isRegisterBackgroundReceiver) {
        // Read only in onCreate, so changing it after initView returns has no effect on
        // registration.
        this.isRegisterBackgroundReceiver = isRegisterBackgroundReceiver;
    }

    private void initBackgroundReceiverBroadCast() {
        // 强制离线广播
        if (backgroundReceiver == null) {
            // A fresh config supplies the stored app id, user id and password; this activity is
            // passed as the ArrowListener and the remaining handlers are null.
            ArrowIMConfig config = new ArrowIMConfig(CTX);
            backgroundReceiver = new MessageReceiver(config.getAppId(), config.getUserId(), config.getUserPassword(), this, null, null,
                    null);
            // The null check above keeps a repeat call from registering a second receiver.
            ArrowClient.registerListener(CTX, backgroundReceiver);
        }
    }

    /**
     * 取消强制离线广播监听
     */
    private void unRegisterBackgroundReceiver() {
        // A receiver exists only if isRegisterBackgroundReceiver was true when onCreate ran.
        if (backgroundReceiver != null) {
            ArrowClient.unRegisteListener(CTX, backgroundReceiver);
        }
    }

    /**
     * 按返回键时直接关闭当前Activity，其它按键交给父类处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs after super.onDestroy; finishActivity then sees an activity that is already
        // finishing and only removes its manager entry.
        super.onDestroy();
        // 取消监听
        unRegisterBackgroundReceiver();
        // 移除activity管理
        ArrowIMActManager.finishActivity(this);

        // 解绑IM服务
        if (ArrowClient.isBindedService(CTX)) {
            // Only unbinds when ArrowClient reports a bound service for this context.
            ArrowClient.unBindService(CTX);
        }
        if (progressUtils != null) {
            progressUtils.dismissProgressDialog();
        }
    }

    /**
     * 添加Fragment
     *
     * @param viewId
     * @param fragment
     */
    protected void addFragment(int viewId, Fragment fragment) {
        // Non-positive ids and null fragments are ignored silently; no back stack entry is added,
        // unlike replaceFragment.
        if (viewId > 0 && fragment != null) {
            FragmentTransaction transaction = getFragmentTransaction();
            transaction.add(viewId, fragment);
            transaction.commit();
        }
    }

    /**
     * 替换Fragment
     *
     * @param viewId
     *            要替换的容器id
     * @param fragment
     *            要替换的fragment
     */
    protected void replaceFragment(int viewId, Fragment fragment) {
        if (viewId > 0 && fragment != null) {
            FragmentTransaction transaction = getFragmentTransaction();
            transaction.replace(viewId, fragment);
            // An unnamed back stack entry, so popping the stack restores the replaced fragment.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /* 获取事务 */
    protected FragmentTransaction getFragmentTransaction() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Each call opens a new transaction, which the caller must commit.
        return fragmentManager.beginTransaction();
    }

    /* 移除Fragment */
    protected void removeFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
    }

    /**
     * 显示ProgressDialog
     */
    public void showProgressDialog() {
        // Depends on progressUtils from onCreate.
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

    /**
     * 隐藏ProgressDialog
     */
    public void dismissProgressDialog() {
        progressUtils.dismissProgressDialog();
    }

    /**
     * 获取当前用户ID
     *
     * @return
     */
    protected int getCurrentUserId() {
        // Reads the stored user id anew on each call.
        ArrowIMConfig config = new ArrowIMConfig(CTX);
        return config.getUserId();
    }

    /** ArrowListener的监听 **/
    @Override
    public void onServerError(ServerErrorMessage serverError) {

    }

    /**
     * Empty defaults for the callbacks delivered through backgroundReceiver; subclasses override
     * only the ones they need.
     */
    @Override
    public void onLoginResponse(LoginResult result) {

    }

    @Override
    public void onLoginWithOtherDeviceResponse(LoginWithOtherDeviceResponse message) {

    }

    @Override
    public void onDeleteUser(DeleteUserRequest errorCode) {

    }

    @Override
    public void onLogout() {

    }
}
