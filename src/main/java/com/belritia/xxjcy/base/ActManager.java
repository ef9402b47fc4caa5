package com.belritia.xxjcy.base;

import android.app.Activity;

import com.belritia.im.kit.base.ArrowIMActManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The app's activity stack. It is the kit's ArrowIMActManager (add, close, finishActivity and the
 * rest are inherited), plus isActivityAlive, which needs its own record of the activities that
 * BaseActivity registers, because the kit keeps its list private.
 */
public class ActManager extends ArrowIMActManager {

    /** Activities registered through this class, removed again in finishActivity. */
    private static List<Activity> alive = new LinkedList<Activity>();

    public static void add(Activity acy) {
        ArrowIMActManager.add(acy);
        alive.add(acy);
    }

    public static void finishActivity(Activity activity) {
        ArrowIMActManager.finishActivity(activity);
        alive.remove(activity);
    }

    /**
     * True when an activity of exactly this class is registered and not finishing.
     */
    public static boolean isActivityAlive(Class<?> clazz) {
        if (clazz == null) {
            return false;
        }
        for (Activity a : new ArrayList<Activity>(alive)) {
            if (a.getClass().equals(clazz) && !a.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
