/*
 * Reacts to the callbacks of the Arrow SDK's ArrowService. Chat messages raise a notification
 * unless shielded, and other notices are left to the base class. Custom pushes are dispatched on
 * their notice type into app broadcasts, and some of them also parse JSON content, refresh cached
 * user info or bump a stored unread count. Each of the three receive handlers ends in
 * setBadgeCount, so counts changed earlier in the handler are already in the total. saveImg runs
 * on its own short-lived pool to announce an image path and then download to it.
 */
package com.belritia.xxjcy.service;

import android.content.Intent;
import android.util.Log;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.ArrowService;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.buf.db.NotifyManager;
import com.belritia.arrow.core.buf.db.SessionManager;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.message.CustomMessagePushRequest;
import com.belritia.arrow.core.message.MessageBaseRequest;
import com.belritia.arrow.core.message.notify.NotifyBaseRequest;
import com.belritia.arrow.core.service.LoginInfo;
import com.belritia.arrow.core.service.ServiceLoginConfig;
import com.belritia.arrow.core.service.notifybean.NotificationBean;
import com.belritia.arrow.utils.http.HttpProcessor;
import com.belritia.xxjcy.common.FilePathConfig;
import com.belritia.xxjcy.common.NotificationUtil;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.utils.ArrowIMSharePrefUtil;
import com.belritia.xxjcy.utils.BadgeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xutils.ex.HttpException;

/**
 * Turns incoming chat messages, group and friend notices and custom push notices into system
 * notifications and app broadcasts. After each one it recomputes the launcher badge total.
 */
public class JiShouService extends ArrowService {


    @Override
    public void onReceiveMessageInterval(MessageBaseRequest request) {

        // A shielded message still recounts the badge but shows no notification. The icon id
        // passed is 3 when the "notify_sound_setting" preference is off (it defaults to true),
        // else 1.
        boolean isShiled = request.isShield();
        NotificationBean notificationBean = getNotifcationBean(request);
        int iconId = 1;
        if (!ArrowIMSharePrefUtil.getBoolean(getApplicationContext(), "notify_sound_setting", true)) {
            iconId = 3;
        }
        if (!isShiled) {
            NotificationUtil.showNotification(this.getBaseContext(), notificationBean, iconId);
        }

        setBadgeCount();
    }

    /**
     * The group notice and session counts are read through the SDK client of this service's
     * context, so it is bound here as the screens bind theirs; the badge is set once it is.
     */
    private void setBadgeCount() {
        ArrowClient.bindService(getBaseContext(), new ProcessListener() {
            @Override
            public void onSuccess() {
                // The check and manager counts come from values stored through LoginOperate, while
                // the notice and session counts come from the SDK managers keyed by the current
                // chat id.
                int unReadCheck = LoginOperate.getUnreadCheckNum(getBaseContext());
                int unReadManager = LoginOperate.getUnreadManagerNum(getBaseContext());
                long notifyCount = 0;
                long sessionCount = 0;
                // If the SDK throws ServiceNotBindException, the counts stay at 0 and the badge
                // holds only the two stored counts. For example, 2 check plus 1 manager with
                // failed lookups sets the badge to 3.
                try {
                    notifyCount = NotifyManager.instance().getUnReadGroupNotifyCount(getBaseContext(), LoginOperate.getChatId(getBaseContext()));
                    sessionCount = SessionManager.instance().getSessionUnreadedCount(getBaseContext(),LoginOperate.getChatId(getBaseContext()),false,false);
                } catch (ServiceNotBindException e) {
                    e.printStackTrace();
                }

                // The long counts are cast to int before summing; for example 2 + 1 + 4 + 5 sets
                // the badge to 12.
                int totalCount = unReadCheck+unReadManager+ (int) notifyCount+ (int) sessionCount;
                BadgeUtils.setBadgeCount(getBaseContext(),totalCount);
            }

            @Override
            public void onFaild() {
            }
        });
    }

    @Override
    public void onReceiveNotify(NotifyBaseRequest request) {
        // The notice itself is handled by ArrowService; this override only adds the badge recount
        // after it.
        super.onReceiveNotify(request);
        setBadgeCount();
    }

    @Override
    public void onReceiveCustomPushMessage(CustomMessagePushRequest request) {
        // One Intent is filled by whichever branch matches. Types not listed here, and the empty
        // 0x7003 and 0x7101 branches, send no broadcast but still recount the badge.
        Intent intent = new Intent();
        if (request.getNoticeType() == 0x5002) {// 网络中断自动下线，  账号在另一处登陆下线
            intent.setAction("jishou_notify_outtage_logout");
            // 0x5002 and 0x5008 share one logout action; only the user_account_loss extra (false
            // here, true below) lets receivers tell the two apart.
            intent.putExtra("user_account_loss", false);
            sendBroadcast(intent);
        } else if (request.getNoticeType() == 0x5008) {//账户被删除通知伦陆页面和检察员信息
            intent.setAction("jishou_notify_outtage_logout");
            intent.putExtra("user_account_loss", true);
            sendBroadcast(intent);
        } else if (request.getNoticeType() == 0x5003) {//修改检察员信息通知
            // The notice content is JSON parsed into CommonNotifyBean, and its opt and userId go
            // out as extras.
            CommonNotifyBean commonNotifyBean = new Gson().fromJson(request.getNoticeContent(), CommonNotifyBean.class);
            intent.setAction("jishou_notify_modifycheck");
            intent.putExtra("jishou_notify_content", commonNotifyBean.getOpt());
            intent.putExtra("jishou_notify_manager_id", commonNotifyBean.getUserId());
            sendBroadcast(intent);

            ArrowIMConfig arrowIMConfig = new ArrowIMConfig(this);
            // Cached user info for the bean's chat id is reloaded only when the change came from a
            // user other than the logged-in one and opt is 0.
            if (commonNotifyBean.getUserId() != arrowIMConfig.getUserId() && commonNotifyBean.getOpt()==0) {//检察员通讯录信息修改
                List<Integer> intUserId = new ArrayList<>();
                intUserId.add(commonNotifyBean.getChatId());
                InfoMemoryManager.instance().getMemoryUserList(this, intUserId);
            }
        } else if (request.getNoticeType() == 0x5004) {//修改密码退出登陆
            intent.setAction("jishou_notify_modifypwd_logout");
            sendBroadcast(intent);
        } else if (request.getNoticeType() == 0x5005) {//修改管理员信息
            intent.setAction("jishou_notify_modifyinfo_manager");
            sendBroadcast(intent);
        } else if (request.getNoticeType() == 0x5006) {//通过得到检察员的修改信息,
            intent.setAction("checked_modify_info");
            // The raw notice content is passed on unparsed as the target id.
            intent.putExtra("targetId", request.getNoticeContent());
            sendBroadcast(intent);
        } else if (request.getNoticeType() == 0x5007) {//监督人员修改提示
            intent.setAction("apply_modify_info");
            sendBroadcast(intent);
        } else if (request.getNoticeType() == 0x7002) {//检查留言消息
            CommonNotifyBean commonNotifyBean = new Gson().fromJson(request.getNoticeContent(), CommonNotifyBean.class);
            // Notices sent from this user's own chat id are neither shown nor counted, but the
            // broadcast below still goes out.
            if (request.getSourceId() != LoginOperate.getChatId(getApplicationContext())) {
                // The stored check count rises by one before the notification, so the final
                // setBadgeCount already includes it.
                LoginOperate.saveUnreadCheckNum(this, LoginOperate.getUnreadCheckNum(this) + 1);
                LoginInfo loginInfo = new ServiceLoginConfig(this).getLoginInfo();
                int iconId = 1;
                if (!ArrowIMSharePrefUtil.getBoolean(getApplicationContext(), "notify_sound_setting", true)) {
                    iconId = 3;
                }
                // The notification opens the check-message screen by class name and shows the
                // notice's info text. Its icon and name ids come from the saved login info, and
                // the last argument follows the same sound-setting rule as chat messages.
                NotificationUtil.showNotification(this, loginInfo.getNotifyIconId(), loginInfo.getNotifyNameId(), "com.belritia.xxjcy.model.ProcuratorialInfo.CheckMessageAct", commonNotifyBean.getInfo(), iconId);
            }
            intent.setAction("jishou_notify_check");
            sendBroadcast(intent);
        } else if (request.getNoticeType() == 0x7003) {
        } else if (request.getNoticeType() == 0x7101) {
        } else if (request.getNoticeType() == 0x7102) {//知网法律法条更新通知
            intent.setAction("cnki_modify_info");
            // The content string goes out under an extra key equal to the action name.
            intent.putExtra("cnki_modify_info",request.getNoticeContent());
            sendBroadcast(intent);
        }
        setBadgeCount();
    }

    private String subStringLast(String fileString) {
        // Returns the extension with its dot, so "a/b.png" gives ".png". For a name without a dot,
        // lastIndexOf gives -1 and substring throws StringIndexOutOfBoundsException.
        int num = fileString.lastIndexOf(".");
        return fileString.substring(num, fileString.length());
    }

    /**
     * The target path is FilePathConfig.updateImgPath followed by ImgPath. It is broadcast under
     * save_img_path_tosp before the download of propelling's URL starts, so receivers learn the
     * path even if the download fails; either result is only logged.
     */
    public void saveImg(final Propelling propelling, final String ImgPath) {
        ExecutorService executorService = Executors.newFixedThreadPool(2);// 创建一个线程池
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String img_path =FilePathConfig.updateImgPath+ImgPath;
                Intent intent = new Intent();
                intent.putExtra("save_img_path",img_path);
                intent.setAction("save_img_path_tosp");
                sendBroadcast(intent);
                HttpProcessor.downLoadFile(JiShouService.this, propelling.getUrl(), img_path, new ArrowHttpProcessListener<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        Log.d("TAG","success");
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        super.onFailure(e, s);
                        Log.d("TAG","default");
                    }
                });
            }
        };
        executorService.execute(runnable);
        // shutdown lets the one queued task finish and then ends the pool's threads, so each
        // call's pool goes away after its download is started.
        executorService.shutdown();
    }

}
