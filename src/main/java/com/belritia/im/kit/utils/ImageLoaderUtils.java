/*
 * Loads images into ImageView targets through Picasso, and reads image and video files directly to
 * get sizes, sampled bitmaps and first frames. Each Picasso loader chooses its source in the same
 * way. When StringUtils.isEmpty reports the URL empty, it still issues a request with the failure
 * drawable. When StringUtils.isStartWithHttp rejects the URL, it loads the string as a local File.
 * Otherwise it loads the string as a network URL. The loaders differ only in bitmap config,
 * resizing, memory-cache policy and progress feedback. The three size helpers share one rule: they
 * divide both sides by a whole-number factor taken from a reference box.
 */
package com.belritia.im.kit.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Picasso图片加载工具类
 */
public class ImageLoaderUtils {
    private static final String TAG = "ImageLoaderUtil";

    /**
     * 正常加载方式，时间短，流畅度好，图片清晰度较好
     *
     * @param CTX
     * @param imageView
     * @param ImgUrl
     * @param failseResourceId
     */
    public static void setNormalImage(Context CTX, ImageView imageView, String ImgUrl, int placeHolderResId, int failseResourceId) {
        Log.i("TAG", "URL->" + ImgUrl);
        // An empty URL still goes through Picasso, so the view is handed the failure drawable,
        // which serves as both placeholder and error image here and in every other branch.
        if (StringUtils.isEmpty(ImgUrl)) {
            Log.i(TAG, "setNormalImg->图片URL为空");
            // RGB_565 stores 2 bytes per pixel and has no alpha channel, half the memory of
            // ARGB_8888, which keeps this variant light.
            Picasso.with(CTX)
                    .load(new File(""))
                    .placeholder(failseResourceId)
                    .error(failseResourceId)
                    .config(Bitmap.Config.RGB_565)
                    .into(imageView);
        } else {
            // A string that is not recognised as http is treated as a file path on the device.
            if (!StringUtils.isStartWithHttp(ImgUrl)) {
                Picasso.with(CTX)
                        .load(new File(ImgUrl))
                        .placeholder(failseResourceId)
                        .error(failseResourceId)
                        .config(Bitmap.Config.RGB_565)
                        .into(imageView);
            } else {
                Picasso.with(CTX)
                        .load(ImgUrl)
                        .placeholder(failseResourceId)
                        .error(failseResourceId)
                        .config(Bitmap.Config.RGB_565)
                        .into(imageView);

            }

        }
    }

    /**
     * 更清晰
     *
     * @param CTX
     * @param imageView
     * @param ImgUrl
     * @param failseResourceId
     */
    public static void setHDImage(Context CTX, ImageView imageView, String ImgUrl, int placeHolderResId, int failseResourceId) {
        // Uses the same source selection as setNormalImage, but decodes in ARGB_8888 (4 bytes per
        // pixel, with alpha) for fuller colour at twice the memory.
        if (StringUtils.isEmpty(ImgUrl)) {
            Log.i(TAG, "setHDImg->图片URL为空");
            Picasso.with(CTX)
                    .load(new File(""))
                    .placeholder(failseResourceId)
                    .error(failseResourceId)
                    .config(Bitmap.Config.ARGB_8888)
                    .into(imageView);
        } else {
            // The URL is logged as malformed, then loaded as a local file rather than rejected.
            if (!StringUtils.isStartWithHttp(ImgUrl)) {
                Log.i(TAG, "setHDImg->URL格式不正确");
                Picasso.with(CTX)
                        .load(new File(ImgUrl))
                        .placeholder(failseResourceId)
                        .error(failseResourceId)
                        .config(Bitmap.Config.ARGB_8888)
                        .into(imageView);
            } else {

            Picasso.with(CTX)
                .load(ImgUrl)
                .placeholder(failseResourceId)
                .error(failseResourceId)
                .config(Bitmap.Config.ARGB_8888)
                .into(imageView);
            }
        }
    }


    /**
     * 更清晰
     *
     * @param CTX
     * @param imageView
     * @param ImgUrl
     * @param failseResourceId
     */
    public static void setHDBigImage(Context CTX, ImageView imageView, String ImgUrl, int placeHolderResId, int failseResourceId) {
        // Behaves exactly like setHDImage in every branch, down to the log text.
        if (StringUtils.isEmpty(ImgUrl)) {
            Log.i(TAG, "setHDImg->图片URL为空");
            Picasso.with(CTX)
                    .load(new File(""))
                    .placeholder(failseResourceId)
                    .error(failseResourceId)
                    .config(Bitmap.Config.ARGB_8888)
                    .into(imageView);
        } else {
            if (!StringUtils.isStartWithHttp(ImgUrl)) {
                Log.i(TAG, "setHDImg->URL格式不正确");
                Picasso.with(CTX)
                        .load(new File(ImgUrl))
                        .placeholder(failseResourceId)
                        .error(failseResourceId)
                        .config(Bitmap.Config.ARGB_8888)
                        .into(imageView);

            } else {

                Picasso.with(CTX)
                        .load(ImgUrl)
                        .placeholder(failseResourceId)
                        .error(failseResourceId)
                        .config(Bitmap.Config.ARGB_8888)
                        .into(imageView);

            }
        }
    }

    /**
     * 正常加载方式并且压缩图片，时间短，流畅度好，图片清晰度较好
     *
     * @param CTX
     * @param imageView
     * @param ImgUrl
     * @param failseResourceId
     * @param width            指定压缩后大小
     * @param height
     */
    public static void setReduceImg(Context CTX, ImageView imageView, String ImgUrl, int width, int height, int placeHolderResId, int failseResourceId) {
        // resize makes Picasso decode to width by height pixels, and Picasso rejects negative
        // sizes or a 0 by 0 pair. centerInside is applied only in this branch, so the two branches
        // below scale to exactly width by height.
        if (StringUtils.isEmpty(ImgUrl)) {
            Log.i(TAG, "setNormalImg->图片URL为空");
            Picasso.with(CTX)
                    .load(new File(""))
                    .resize(width, height)
                    .centerInside()
                    .placeholder(failseResourceId).error(failseResourceId)
                    .config(Bitmap.Config.RGB_565)
                    .into(imageView);
        } else {
            if (!StringUtils.isStartWithHttp(ImgUrl)) {
                Log.i(TAG, "setNormalImg->URL格式不正确,使用File加载");
                Picasso.with(CTX)
                        .load(new File(ImgUrl))
                        .resize(width, height)
                        .placeholder(failseResourceId).error(failseResourceId)
                        .config(Bitmap.Config.RGB_565)
                        .into(imageView);
            } else {
                Picasso.with(CTX)
                        .load(ImgUrl)
                        .resize(width, height)
                        .placeholder(failseResourceId).error(failseResourceId)
                        .config(Bitmap.Config.RGB_565)
                        .into(imageView);
            }
        }
    }

    /**
     * 正常加载方式并且压缩图片，时间短，流畅度好，图片清晰度较好
     *
     * @param CTX
     * @param imageView
     * @param ImgUrl
     * @param failseResourceId
     * @param width            指定压缩后大小
     * @param height
     */
    public static void setReduceBigImg(Context CTX, ImageView imageView, String ImgUrl, int width, int height, int placeHolderResId, int failseResourceId) {
        if (StringUtils.isEmpty(ImgUrl)) {
            Log.i(TAG, "setNormalImg->图片URL为空");
            // NO_CACHE skips the memory-cache lookup and NO_STORE keeps the decoded bitmap out of
            // it. The network branch at 220 sets no policy, so it uses the memory cache normally.
            Picasso.with(CTX)
                    .load(new File(""))
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .resize(width, height)
                    .centerInside()
                    .placeholder(failseResourceId).error(failseResourceId)
                    .config(Bitmap.Config.RGB_565)
                    .into(imageView);
        } else {
            if (!StringUtils.isStartWithHttp(ImgUrl)) {
                Log.i(TAG, "setNormalImg->URL格式不正确,使用File加载");
                Picasso.with(CTX)
                        .load(new File(ImgUrl))
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .resize(width, height)
                        .centerInside()
                        .placeholder(failseResourceId).error(failseResourceId)
                        .config(Bitmap.Config.RGB_565)
                        .into(imageView);
            } else {
                Picasso.with(CTX).load(ImgUrl)
                        .resize(width, height)
                        .placeholder(failseResourceId).error(failseResourceId)
                        .centerInside()
                        .config(Bitmap.Config.RGB_565)
                        .into(imageView);
            }
        }
    }

    /**
     * 获取视频的第一帧
     *
     * @param filePath 视频路径
     * @param isURL    true 位网络视频  false 位本地视频
     */
    @SuppressLint("NewApi")
    public static Bitmap getFirstBitmap(String filePath, boolean isURL) {
        // The retriever is released in the finally block on every exit, including the early null
        // return for a missing file. Exceptions from setDataSource are not caught here and reach
        // the caller.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
        if (isURL) {
            // The overload with a header map accepts a remote URI; the map is empty, so no extra
            // request headers are sent.
            mediaMetadataRetriever.setDataSource(filePath, new HashMap<String, String>());
        } else {
            File file = new File(filePath);
            // A missing local file yields null before any data source is set.
            if (!file.exists()) {
                return null;
            }
            mediaMetadataRetriever.setDataSource(filePath);
        }
        // 1000 microseconds is 1 ms into the video. getFrameAtTime can return null when no frame
        // can be extracted.
        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(1000); //unit in microsecond
        return bitmap;
        } finally {
            try {
                // Only failures of release itself are caught, so they cannot hide the returned
                // bitmap.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads only the image header and scales its size toward a 240 by 320 box without allocating
     * pixels. For example, 1000 x 600 gives be = 1000/240 = 4 and Size(250, 150), while 600 x 1000
     * gives be = 1000/320 = 3 and Size(200, 333). Squares and images inside the box keep be = 1.
     * android.util.Size needs API 21, which the lint suppression covers.
     */
    @SuppressLint("NewApi")
    public static Size getImageSize(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns
        // null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int be = 1;
        int w = options.outWidth;
        int h = options.outHeight;
        int ww = 240;
        int hh = 320;
        if (w > h && w > ww) {
            be = options.outWidth / ww;
        } else if (w < h && h > hh) {
            be = options.outHeight / hh;
        }
        // Keeps the divisor at least 1 before the division below.
        if (be <= 0) {
            be = 1;
        }
        return new Size(w / be, h / be);
    }

    /**
     * Uses the same header read and 240 by 320 scaling as getImageSize, but returns {width,
     * height} as an int array, so it does not depend on android.util.Size.
     */
    public static int[] getImageInt(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int be = 1;
        int w = options.outWidth;
        int h = options.outHeight;
        int ww = 240;
        int hh = 320;
        if (w > h && w > ww) {
            be = options.outWidth / ww;
        } else if (w < h && h > hh) {
            be = options.outHeight / hh;
        }
        if (be <= 0) {
            be = 1;
        }
        return new int[]{w / be, h / be};
    }

    /**
     * Decodes in two passes. A bounds-only pass reads the size, and a second pass decodes the
     * pixels with inSampleSize against a 480 by 800 box. For example, 1920 x 1080 gives be =
     * 1920/480 = 4, so the sample size is 4 when isShowBigImage is true and 4 + 15 = 19 otherwise.
     */
    public static Bitmap getImageOptions(String imagePath, boolean isShowBigImage) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first result is always null because only bounds are decoded; it is replaced at 325.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        // This must be reset before the second decode, or that call would also return no pixels.
        options.inJustDecodeBounds = false;
        int be = 1;
        int w = options.outWidth;
        int h = options.outHeight;
        int ww = 480;
        int hh = 800;
        if (w > h && w > ww) {
            be = options.outWidth / ww;
        } else if (w < h && h > hh) {
            be = options.outHeight / hh;
        }
        if (be <= 0) {
            be = 1;
        }
        // BitmapFactory rounds inSampleSize down to a power of two, so 4 stays 4 and 19 acts as
        // 16, shrinking each side by that factor.
        if (isShowBigImage) {
            options.inSampleSize = be;
        } else {
            options.inSampleSize = (be + 15);
        }
        // Returns null if the file cannot be decoded.
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        return bitmap;
    }

    /**
     * Picasso图片加载带进度条
     *
     * @param CTX
     * @param imageView
     * @param imgUrl
     * @param faileResource
     * @param progress
     */
    public static void setImageViewForProgress(Context CTX, ImageView imageView, String imgUrl,
                                               int faileResource, final ProgressBar progress) {
        // The bar is shown before the request, and both callbacks hide it, so it disappears
        // whether loading succeeds or fails. Picasso runs these callbacks on the main thread.
        progress.setVisibility(View.VISIBLE);
        // There is no empty check here; anything not seen as http is loaded as a File.
        if (!StringUtils.isStartWithHttp(imgUrl)) {
            Log.i(TAG, "setNormalImg->URL格式不正确,使用File加载");
            Picasso.with(CTX)
                    .load(new File(imgUrl))
                    .fit()//是图片将全部显示，顾名思义，FIT中文为适合的意思
                    .centerInside()
                    .placeholder(faileResource)
                    .error(faileResource)
                    .config(Bitmap.Config.ARGB_8888)
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            progress.setVisibility(View.GONE);
                        }
                    });
        } else {
            // fit() sizes the decode to the ImageView's measured bounds and waits until the view
            // has been laid out, while centerInside keeps the whole image visible.
            Picasso.with(CTX).load(imgUrl)
                    .fit()//是图片将全部显示，顾名思义，FIT中文为适合的意思
                    .centerInside()
                    .placeholder(faileResource)
                    .error(faileResource)
                    .config(Bitmap.Config.ARGB_8888)
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            progress.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Picasso根据URL获取Bitmap图片
     *
     * @param CTX
     * @param imgUrl
     * @return
     */
    public static Bitmap getBitMapFromUrl(Context CTX, String imgUrl) {
        // Picasso's get() loads synchronously and throws IllegalStateException on the main thread,
        // so this must be called from a background thread. Only IOException is caught.
        if (StringUtils.isEmpty(imgUrl)) {
            Log.i("TAG", "ImageLoaderUtils->URL为空");
        } else {
            try {
                return Picasso.with(CTX).load(imgUrl).get();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns null for an empty URL or a failed load.
        return null;
    }

}
