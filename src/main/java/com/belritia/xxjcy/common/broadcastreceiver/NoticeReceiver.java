/*
 * Launches an activity that is wrapped inside a broadcast. onReceive takes the Intent stored under
 * REALINTENT, pins it to an activity of this app's own package, removes URI-grant flags and starts
 * it as a new task. Before the start, finishAct reads the ACT_NAME extra (ChatSingleAct or
 * ChatGroupAct) and passes both chat screens to ActManager.finishActivity. The order is therefore:
 * finish the chat screens first, then launch.
 */
package com.belritia.xxjcy.common.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.belritia.xxjcy.base.ActManager;
import com.belritia.xxjcy.model.IM.common.ChatGroupAct;
import com.belritia.xxjcy.model.IM.common.ChatSingleAct;

public class NoticeReceiver extends BroadcastReceiver {

    public static final int ChatSingleAct = 1;
    public static final int ChatGroupAct = 2;

    public static final String REALINTENT = "realIntent";
    public static final String ACT_NAME = "actName";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent realIntent = (Intent) intent.getParcelableExtra(REALINTENT);
        if (realIntent == null) {
            return;
        }
        // Clearing the selector makes resolution go by the intent's own action, data and
        // component. The resolved component must then belong to this package; an intent that
        // resolves elsewhere or to nothing is dropped.
        realIntent.setSelector(null);
        ComponentName target = realIntent.resolveActivity(context.getPackageManager());
        if (target == null || !context.getPackageName().equals(target.getPackageName())) {
            return;
        }
        realIntent.setComponent(target);
        // Stripping the grant flags means the started activity gets no URI permission from this
        // wrapped intent. NEW_TASK is needed because a receiver's Context is not an activity.
        realIntent.setFlags(realIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A missing ACT_NAME reads as 0, which matches no case, so no screen is finished.
        finishAct(realIntent.getIntExtra(ACT_NAME, 0));
        context.startActivity(realIntent);
    }

    private void finishAct(int actName) {
        switch (actName) {
            // Value 1 finishes the group screen and then the single one; value 2 does the reverse,
            // so in either case both are passed to ActManager.
            case ChatSingleAct:
                ActManager.finishActivity(ChatGroupAct.class);
                ActManager.finishActivity(ChatSingleAct.class);
                break;
            case ChatGroupAct:
                ActManager.finishActivity(ChatSingleAct.class);
                ActManager.finishActivity(ChatGroupAct.class);
                break;
        }

    }
}
