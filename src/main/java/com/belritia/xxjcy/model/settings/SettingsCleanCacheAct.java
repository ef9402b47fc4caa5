/*
 * Lets the user clear cached files or chat records after confirming in a dialog. Tapping a row
 * stores the chosen kind in clickTyoe (1 document PDF cache, 2 IM cache, 3 chat records) and shows
 * one reused dialog titled for that kind; confirming runs clean. Kinds 1 and 2 delete folders
 * directly, while kind 3 deletes the chat database on a CustomThread and reports through handler,
 * which shows the result toast and hides the progress dialog. The top-bar right action follows a
 * separate path through cleanCache, driven by the three boolean flags.
 */
package com.belritia.xxjcy.model.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.MessageManager;
import com.belritia.arrow.utils.FileUtils;
import com.belritia.im.kit.common.dialog.ArrowIMCommonDialog;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.FilePathConfig;
import com.belritia.xxjcy.utils.ToastUtil;

import org.xutils.view.annotation.ViewInject;

public class SettingsCleanCacheAct extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.cleanCacheProcurRela)
    private RelativeLayout cleanCacheProcurRela;
    @ViewInject(R.id.cleanCacheProcurTxt)
    private TextView cleanCacheProcurTxt;

    @ViewInject(R.id.cleanCacheIMRela)
    private RelativeLayout cleanCacheIMRela;
    @ViewInject(R.id.cleanCacheIMTxt)
    private TextView cleanCacheIMTxt;
    @ViewInject(R.id.cleanCacheIMChatRela)
    private RelativeLayout cleanCacheIMChatRela;
    @ViewInject(R.id.cleanCacheIMChatTxt)
    private TextView cleanCacheIMChatTxt;

    /**
     * isChooseFlag gates the right-bar action, and the other two flags choose which folders
     * cleanCache removes; cleanCache resets all three afterwards.
     */
    private boolean isChooseFlag = false;
    private boolean isCleanProcurFlag = false;
    private boolean isCleanIMFlag = false;
    /**
     * Kind of the row last tapped: 1, 2 or 3. It stays -1 until a row is tapped, and that value
     * matches no branch in clean or in the title choice.
     */
    private int clickTyoe = -1;
    /**
     * Confirmation dialog, created on the first row tap and reused for every kind.
     */
    private ArrowIMCommonDialog dialog;

    @Override
    protected int getContentViewID() {
        return R.layout.settings_clean_cache_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setListener();
        topBar.setActTitle("清理缓存");
        topBar.setcancleArrow(true);

        // Binds the messaging service that chat-record deletion needs; if it is not bound,
        // deleteAllChatDb throws and the deletion is reported as failed.
        ArrowClient.bindService(CTX, null);

    }

    private void setListener() {
        cleanCacheProcurRela.setOnClickListener(this);
        cleanCacheIMRela.setOnClickListener(this);
        cleanCacheIMChatRela.setOnClickListener(this);
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);

        finish();
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // Without a prior selection only a toast is shown and nothing is deleted.
        if (isChooseFlag) {
            // 清理缓存
            cleanCache();
        } else {
            ToastUtil.showShort(CTX, "请选择要清理的内容");
        }
    }

    /**
     * 清理缓存
     */
    private void cleanCache() {
        if (isCleanProcurFlag) {
            // 清理公文pdf
            deleteProCacheFile();
        }
        if (isCleanIMFlag) {
            // 清理IM缓存
            deleteIMCacheFile();
        }
        // Both hint texts are hidden and all flags cleared, so a second right-bar tap shows the
        // choose-first toast.
        cleanCacheIMTxt.setVisibility(View.GONE);
        cleanCacheProcurTxt.setVisibility(View.GONE);
        isChooseFlag = false;
        isCleanIMFlag = false;
        isCleanProcurFlag = false;

    }

    private void deleteIMCacheFile() {

        // IM cleanup removes the ArrowIM folder on external storage plus the received-files and
        // image-cache folders; the document cleanup also removes the image cache.
        com.belritia.im.kit.utils.FileUtils.deleteFolderFile(FileUtils.getSDPath() + "/ArrowIM", false);
        com.belritia.im.kit.utils.FileUtils.deleteFolderFile(FilePathConfig.receiveFile, false);
        com.belritia.im.kit.utils.FileUtils.deleteFolderFile(FilePathConfig.saveImgCache, false);
        ToastUtil.showShort(CTX, "清理完成");

    }

    private void deleteProCacheFile() {
        com.belritia.im.kit.utils.FileUtils.deleteFolderFile(FilePathConfig.cachePath, false);
        com.belritia.im.kit.utils.FileUtils.deleteFolderFile(FilePathConfig.saveImgCache, false);
        ToastUtil.showShort(CTX, "清理完成");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // clickTyoe is set before initDialog because both the dialog title and clean read it.
            case R.id.cleanCacheProcurRela:
                // 清理公文pdf
                clickTyoe = 1;
                initDialog();
                break;
            case R.id.cleanCacheIMRela:
                // 清理IM缓存
                clickTyoe = 2;
                initDialog();
                break;
            case R.id.cleanCacheIMChatRela:
                // 清理聊天记录
                clickTyoe = 3;
                initDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Branches on the clickTyoe stored by the last row tap.
     */
    private void clean() {
        if (clickTyoe == 1) {
            // 清理公文pdf
            deleteProCacheFile();
            dialog.dismiss();
        } else if (clickTyoe == 2) {
            // 清理IM缓存
            deleteIMCacheFile();
            dialog.dismiss();
        } else if (clickTyoe == 3) {
            // For chat records the confirm dialog closes only when deletion returns 1, while
            // handler hides the progress dialog in every outcome.
            showProgressDialog();
            new CustomThread(new DeleteSuccess() {
                @Override
                public void onSuccess() {

                    dialog.dismiss();
                }
            }).start();
        }

    }

    private void initDialog() {
        // The dialog and its button listener are built once; later taps only change the title
        // below.
        if (dialog == null) {
            dialog = new ArrowIMCommonDialog(CTX, R.style.dialog, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.cancelTxt:
                            dialog.dismiss();
                            break;
                        case R.id.confirmTxt:
                            clean();
                            break;

                        default:
                            break;
                    }

                }
            }, false);
            dialog.setConfirmTxt("确定");
        }
        if (clickTyoe == 1) {
            dialog.setTitleTxt(getString(R.string.settings_clean_cache_pro));
        } else if (clickTyoe == 2) {
            dialog.setTitleTxt(getString(R.string.settings_clean_cache_im));
        } else if (clickTyoe == 3) {
            dialog.setTitleTxt(getString(R.string.settings_clean_chat));
        }

        dialog.show();
    }

    public interface DeleteSuccess {
        public void onSuccess();
    }

    /**
     * Deletes every chat record for the current user off the main thread, then posts the outcome
     * to handler.
     */
    class CustomThread extends Thread {
        private DeleteSuccess success;

        public CustomThread(DeleteSuccess success) {
            this.success = success;
        }

        public void run() {
            super.run();
            Message msg = new Message();
            try {
                // A return of 1 counts as success (what = 1); any other value, or an unbound
                // service, becomes what = 2.
                int result = MessageManager.instance().deleteAllChatDb(CTX, getCurrentUserId());
                if (result == 1) {
                    if (success != null) {
                        success.onSuccess();
                    }
                    msg.what = 1;
                } else {
                    msg.what = 2;
                }
            } catch (ServiceNotBindException e) {
                msg.what = 2;
            }
            handler.sendMessage(msg);

        }

    }

    /**
     * Created while the activity is constructed, so its messages are handled on that thread's
     * looper; it turns what = 1 or 2 into the done or failed toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ToastUtil.showShort(CTX, "清理完成");
            } else if (msg.what == 2) {
                ToastUtil.showShort(CTX, "清理失败");
            }
            dismissProgressDialog();
        }

    };

}
