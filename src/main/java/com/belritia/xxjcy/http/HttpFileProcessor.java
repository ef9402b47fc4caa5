/*
 * Uploads a batch of local files through xUtils, one multipart POST per file, and reports the
 * whole batch to one ArrowHttpProcessListener. UpLoadFile first registers every path in
 * timeFileArray as SENDING under ids 0..n-1. It then starts one request per path, each with an
 * UpdateFielCallBack that carries the path's id. Each successful response runs the synchronized
 * onResult, which parses the returned URL, updates that entry and rescans the whole table. The
 * batch listener gets the URL list only when no entry is SENDING and every entry is SUCCESS;
 * per-file HTTP failures go straight to that listener. DownLoadFile is a separate resumable GET
 * helper.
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

public class HttpFileProcessor {
    private static String TAG = HttpFileProcessor.class.getSimpleName();
    /**
     * Per-file states stored in FileStatus.status; SENDING means no response has been recorded for
     * that file yet.
     */
    public static final int SENDING = 0;
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;


    /**
     * Upload table keyed by each path's 0-based position in the input list and shared by all
     * callbacks of a batch. SparseArray.valueAt walks keys in ascending order, so the success list
     * comes out in input order.
     */
    private SparseArray<FileStatus> timeFileArray = new SparseArray<>();
    /**
     * Batch listener, overwritten on every UpLoadFile call. It receives both the per-file failures
     * and the final success.
     */
    private ArrowHttpProcessListener<ArrayList<String>> callBack;

    /**
     * Called on each upload success. It is synchronized so that concurrent callbacks update and
     * scan the table consistently. The response must be JSON with a "Url" field. If parsing fails,
     * the entry is marked FAILED and the batch failure callback is sent.
     */
    private synchronized void onResult(int fileId, String httpurl, int staus) {
        FileStatus file = timeFileArray.get(fileId);
        if (file != null) {
            try {
                JSONObject jb = new JSONObject(httpurl);
                String url = jb.getString("Url");
                file.setFileUrl(StringConfig.getFullUrlPath(url));
                file.setStatus(staus);
            } catch (JSONException e) {
                e.printStackTrace();
                file.setStatus(FAILED);
                callBack.onFailure(null, e.getMessage());
            }
        }
        // Completion check: b ends true only if no entry in the table is still SENDING.
        boolean b = true;
        for (int i = 0; i < timeFileArray.size(); i++) {
            FileStatus f = timeFileArray.valueAt(i);
            if (f.getStatus() == SENDING) {
                b = false;
                break;
            }
        }
        if (b) {
            ArrayList<String> success = new ArrayList<>();
            for (int i = 0; i < timeFileArray.size(); i++) {
                FileStatus f = timeFileArray.valueAt(i);
                if (f.getStatus() == SUCCESS) {
                    success.add(f.getFileUrl());
                }
            }
            // All-or-nothing: take 3 files where one response failed JSON parsing. success then
            // holds 2 URLs against a table size of 3, so onSuccess is skipped and only the earlier
            // onFailure was sent.
            if (success.size() == timeFileArray.size()) {
                callBack.onSuccess(success);
            }
        }
    }

    /**
     * 上传多张 图 片
     */
    public void UpLoadFile(Context context, List<String> fileAbsList, String url, ArrowHttpProcessListener<ArrayList<String>> callBack) {
        // Stored before any request is posted, so callbacks that arrive early already find the
        // listener.
        this.callBack = callBack;
        int size = fileAbsList.size();
        LogUtils.e(TAG, "上传图片数量  " + size + " 张");
        // First pass registers every entry as SENDING before any request is sent. If entries were
        // added one by one, a fast first response would see a one-entry table that looks complete
        // and report success too early.
        int id = 0;
        for (String ss : fileAbsList) {
            timeFileArray.put(id, new FileStatus(id, ss, null, SENDING));
            id++;
        }
        // Reset so each callback's id matches the key registered in the first pass.
        id = 0;
        for (String ss : fileAbsList) {
            RequestParams params = new RequestParams(url);
            // Each file travels in its own request under the form field "uploadedfile".
            params.addBodyParameter("uploadedfile", new File(ss)); // 传入文件
            UpLoadFile(url, params, new UpdateFielCallBack(id, ss));
            id++;
        }
    }

    //上传文件
    public <T> Callback.Cancelable UpLoadFile(String url, RequestParams params, Callback.CommonCallback<T> callback) {
        // Forces a multipart/form-data body and returns the handle, so the caller can cancel the
        // request.
        params.setMultipart(true);
        Callback.Cancelable cancelable = x.http().post(params, callback);
        return cancelable;
    }

    //下载文件
    public <T> Callback.Cancelable DownLoadFile(String url, String filepath, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        // Resumes a partial download into filepath rather than starting over; the returned
        // Cancelable stops the transfer.
        params.setAutoResume(true);
        params.setSaveFilePath(filepath);
        Callback.Cancelable cancelable = x.http().get(params, callback);
        return cancelable;
    }

    /**
     * Per-request adapter that tags a response with its table id before handing it to onResult.
     */
    private class UpdateFielCallBack extends ArrowHttpProcessListener<String> {
        private int fileId;

        public UpdateFielCallBack(int id, String filePath) {
            fileId = id;
        }

        @Override
        public void onFailure(HttpException e, String msg) {
            // An HTTP failure is passed straight to the batch listener; the entry's status is not
            // changed here.
            callBack.onFailure(e, msg);
        }

        @Override
        public void onSuccess(String result) {
            onResult(fileId, result, SUCCESS);
        }
    }


    /**
     * Per-file record holding the input path, the resolved URL (null until success) and one of
     * SENDING, SUCCESS or FAILED.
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


        public String getFileUrl() {
            return fileUrl;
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


        public FileStatus(int fileId, String source, String sendResult, int status) {
            this.fileId = fileId;
            this.fileSource = source;
            this.fileUrl = sendResult;
            this.status = status;
        }
    }


}
