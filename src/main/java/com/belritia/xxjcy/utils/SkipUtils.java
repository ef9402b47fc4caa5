package com.belritia.xxjcy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts a screen, optionally finishing the calling one.
 */
public class SkipUtils {

    public static void skip(Context context, Class<?> clazz, boolean isFinish) {
        skip(context, new Intent(context, clazz), isFinish);
    }

    /**
     * A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, and isFinish is then ignored.
     */
    public static void skip(Context context, Intent intent, boolean isFinish) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        Activity activity = (Activity) context;
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }
}
