package com.belritia.xxjcy.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.belritia.im.kit.utils.IntentOpenFile;

/**
 * The kit's IntentOpenFile (openFile: null for a type it does not know) plus opening a web page
 * in the UC browser.
 */
public class OpenFileUtils extends IntentOpenFile {
    private static final String UC_PACKAGE = "com.UCMobile";

    /**
     * Opens url in the UC browser when it is installed, else in the default browser.
     */
    public static void skipUC(String url, Context context) {
        if (url == null || url.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isInstalled(context, UC_PACKAGE)) {
            intent.setPackage(UC_PACKAGE);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(context, "没有可以打开网页的浏览器");
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
