/*
 * Process-wide setup that runs before any activity. onCreate initialises xUtils, configures the
 * Universal Image Loader singleton, creates the cache folders through FilePathConfig, starts Bugly
 * crash reporting and configures the Arrow IM SDK with JiShouService as its service class. The
 * image-loader and IM setup are public static helpers, so they can also be run with another
 * Application or service class.
 */
package com.belritia.xxjcy.base;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.belritia.arrow.core.ArrowIMSdk;
import com.belritia.xxjcy.common.FilePathConfig;
import com.belritia.xxjcy.service.JiShouService;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;

import org.xutils.x;

/***
 * 项目Application
 * 
 */
public class JCYApplication extends Application {
    /** 客户端版本号**/
    public static final String localOpenVersion = "1.0.7";
    /** 客户端内部版本号 **/
    public static final String localInsideVersion = "1.0.0";

    /** 是否使用全新通道：调试使用  **/
    public static final boolean UseNewUpdate = false;

    /**
     * xUtils is initialised first because BaseActivity injects views through it.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        initImageLoader(getApplicationContext());
        FilePathConfig.creatCachePath();
        // Bugly's third argument is its debug flag, which is turned off here.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        initArrowIM(this, JiShouService.class);
    }
    /**
     * 初始化
     * @param application
     * @param serviceClazz JiShouService.class
     */
    public static void initArrowIM(Application application,Class<?> serviceClazz) {
        // The singleton is initialised with the application, and the setters below configure that
        // same instance.
        ArrowIMSdk.instance().init(application);
        //设置服务类
        ArrowIMSdk.instance().setServiceClass(serviceClazz);
        //不发送通知到会话
        ArrowIMSdk.instance().setFriendNotifyToSession(false);
        // With both flags false, friend and group notifications are not added to chat sessions.
        ArrowIMSdk.instance().setGroupNotifyToSession(false);
    }
    /**
     * 初始化ImageLoader
     *
     * @param paramContext
     */
    public static void initImageLoader(Context paramContext) {
        // The image cache lives under the app's own cache directory, in the folder named by
        // FilePathConfig.imagelodeCache.
        File cacheDir = StorageUtils.getOwnCacheDirectory(paramContext,
                FilePathConfig.imagelodeCache);
        // Decoded images are kept at up to 480x800 in memory and loaded by three lower-priority
        // threads. LIFO order loads the newest requests first.
        ImageLoaderConfiguration localImageLoaderConfiguration = new ImageLoaderConfiguration.Builder(
                paramContext)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .diskCacheSize(50 * 1024 * 1024)
                        // 50 Mb
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(100)
                .diskCache(createLimitedDiskCache(cacheDir))
                .writeDebugLogs()
                .build();

        // Image requests made before this init call cannot run, which is why it happens in
        // Application.onCreate.
        ImageLoader.getInstance().init(localImageLoaderConfiguration);
    }

    /**
     * Builds an LRU disk cache of 50 MB (52,428,800 bytes) holding at most 100 files, evicting the
     * least recently used entries. If it cannot be created, null is returned.
     */
    private static DiskCache createLimitedDiskCache(File cacheDir) {
        try {
            return new LruDiskCache(cacheDir, null, new HashCodeFileNameGenerator(), 50 * 1024 * 1024, 100);
        } catch (IOException e) {
            // 使用默认的有限磁盘缓存
            return null;
        }
    }


}
