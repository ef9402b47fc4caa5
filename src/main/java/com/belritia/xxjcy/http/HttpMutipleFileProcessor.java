/*
 * Uploads a list of MutipleFileBean entries, each a local path plus a flag, as separate multipart
 * POSTs. The batch is reported as new beans that hold the server URLs together with their original
 * flags. UpLoadFile registers every entry as SENDING under ids 0..n-1 before sending anything.
 * Each UpdateFielCallBack then routes its response into the synchronized onResult, which updates
 * that entry and rescans the table. onSuccess fires when no entry is SENDING and every entry is
 * SUCCESS; per-file HTTP failures and parse failures both go to the same listener's onFailure.
 */
package com.belritia.xxjcy.http;

import android.content.Context;
import android.util.SparseArray;

import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.xxjcy.common.StringConfig;
import com.belritia.xxjcy.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpMutipleFileProcessor {
    private static String TAG = "HttpFileProcessor";
    public static final int SENDING = 0;
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;


    /**
     * Keyed by input position; valueAt walks keys in ascending order, so the result list follows
     * the input order.
     */
    private SparseArray<FileStatus> timeFileArray = new SparseArray<>();
    /**
     * Batch listener, overwritten by each UpLoadFile call and shared by every callback of the
     * batch.
     */
    private ArrowHttpProcessListener<List<MutipleFileBean>> callBack;

    /**
     * Called on each upload success and synchronized across callbacks. The result is built from
     * the stored state, not from mutipleFileBean. If the "Url" field is missing or the JSON cannot
     * be parsed, the entry stays SENDING and a failure is reported to the batch callback.
     */
    private synchronized void onResult(int fileId, String httpurl, int staus, MutipleFileBean mutipleFileBean) {
        FileStatus file = timeFileArray.get(fileId);
        if (file != null) {
            try {
                JSONObject jb = new JSONObject(httpurl);
                String url = jb.getString("Url");
                file.setFileUrl(StringConfig.getFullUrlPath(url));
                file.setStatus(staus);
            } catch (JSONException e) {
                e.printStackTrace();
                callBack.onFailure(null, e.getMessage());
                // Returning here skips the completion scan for this response, so neither the scan
                // nor onSuccess runs on this call.
                return;
            }
        }
        boolean b = true;
        for (int i = 0; i < timeFileArray.size(); i++) {
            FileStatus f = timeFileArray.valueAt(i);
            if (f.getStatus() == SENDING) {
                b = false;
                break;
            }
        }
        if (b) {
            List<MutipleFileBean> success = new ArrayList<>();
            for (int i = 0; i < timeFileArray.size(); i++) {
                FileStatus f = timeFileArray.valueAt(i);
                if (f.getStatus() == SUCCESS) {
                    // Each output bean is built from the stored record: fileUrl is set to the
                    // resolved server URL and the flag is copied from the input entry, so callers
                    // can match results to inputs by flag.
                    MutipleFileBean fle = new MutipleFileBean(f.getFileUrl(), f.getFileFlag());
                    fle.setFileUrl(f.getFileUrl());
                    success.add(fle);
                }
            }
            // Success is reported only when every table entry is SUCCESS. For example, with 4
            // entries and only 3 marked SUCCESS, the sizes differ and no success call is made.
            if (success.size() == timeFileArray.size()) {
                callBack.onSuccess(success);
            }
        }
    }

    /**
     * 上传多张 文 件
     */
    public void UpLoadFile(Context context, List<MutipleFileBean> fileAbsList, String url, ArrowHttpProcessListener<List<MutipleFileBean>> callBack) {
        // Set before any request starts, so every callback of this batch reports to it.
        this.callBack = callBack;
        int size = fileAbsList.size();
        LogUtils.e(TAG, "上传文件数量  " + size + " 张");
        // Every entry goes in as SENDING before the first request. Otherwise an early response
        // could find a partly filled table that looks complete. Here the bean's fileUrl is the
        // local path to upload, stored as the record's source.
        int id = 0;
        for (MutipleFileBean ss : fileAbsList) {
            timeFileArray.put(id, new FileStatus(id, ss.getFileUrl(), null, SENDING, ss.getFileFlag()));
            id++;
        }
        // Reset so each callback's id matches its table key.
        id = 0;
        for (MutipleFileBean ss : fileAbsList) {
            RequestParams params = new RequestParams(url);
            // The bean's fileUrl is read as a local file path and sent under the form field
            // "uploadedfile".
            params.addBodyParameter("uploadedfile", new File(ss.getFileUrl())); // 传入文件
            UpLoadFile(url, params, new UpdateFielCallBack(id, ss));
            id++;
        }
    }

    //上传文件
    public <T> Callback.Cancelable UpLoadFile(String url, RequestParams params, Callback.CommonCallback<T> callback) {
        // Forces a multipart body and returns the handle, so the caller can cancel the request.
        params.setMultipart(true);
        Callback.Cancelable cancelable = x.http().post(params, callback);
        return cancelable;
    }

    //下载文件
    public <T> Callback.Cancelable DownLoadFile(String url, String filepath, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        // Resumable GET whose response body is saved to filepath.
        params.setAutoResume(true);
        params.setSaveFilePath(filepath);
        Callback.Cancelable cancelable = x.http().get(params, callback);
        return cancelable;
    }

    /**
     * Carries the table id of its request. HTTP failures bypass onResult and go straight to the
     * batch listener.
     */
    private class UpdateFielCallBack extends ArrowHttpProcessListener<String> {
        private int fileId;
        private MutipleFileBean mutipleFileBean;

        public UpdateFielCallBack(int id, MutipleFileBean mutipleFileBean) {
            fileId = id;
            this.mutipleFileBean = mutipleFileBean;
        }

        @Override
        public void onFailure(HttpException e, String msg) {
            callBack.onFailure(e, msg);
        }

        @Override
        public void onSuccess(String result) {
            onResult(fileId, result, SUCCESS, mutipleFileBean);
        }
    }


    /**
     * Per-file record: fileSource is the local path, fileUrl stays null until a successful
     * response, and fileFlag is copied from the input bean.
     */
    private class FileStatus {
        public int getFileId() {
            return fileId;
        }

        public String getFileSource() {
            return fileSource;
        }

        private int fileId;
        private String fileSource;
        private String fileUrl;
        private String fileFlag;

        public String getFileUrl() {
            return fileUrl;
        }

        public String getFileFlag() {
            return fileFlag;
        }

        public void setFileFlag(String fileFlag) {
            this.fileFlag = fileFlag;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        private int status;


        public FileStatus(int fileId, String source, String sendResult, int status, String fileFlag) {
            this.fileId = fileId;
            this.fileSource = source;
            this.fileUrl = sendResult;
            this.status = status;
            this.fileFlag = fileFlag;
        }
    }


}
