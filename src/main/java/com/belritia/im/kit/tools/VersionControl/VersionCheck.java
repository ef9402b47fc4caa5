/*
 * Checks the server for a newer app version and offers an update. Creating an instance posts the
 * user's request as a JSON body right away. A reply with code 0 is stored and compared against
 * both local version strings. A newer inside version opens a mandatory dialog. Otherwise a newer
 * open version opens an optional one. Pressing the update button hands the stored result to
 * VersionService, which downloads it.
 */
package com.belritia.im.kit.tools.VersionControl;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belritia.im.kit.R;
import com.belritia.im.kit.common.dialog.ArrowIMCommonDialog;
import com.belritia.im.kit.http.HttpListener;
import com.belritia.im.kit.http.HttpProcessor;
import com.belritia.im.kit.model.other.VersionRequest;
import com.belritia.im.kit.model.other.VersionResult;
import com.google.gson.Gson;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class VersionCheck {
    private Context CTX;
    private String url;
    private String localOpenVersion;
    private String localInsideVersion;
    /**
     * Set only by a successful reply, and read later by both the version comparison and the update
     * button.
     */
    private VersionResult versionResult;

    private ArrowIMCommonDialog versionPromptDialog;
    /**
     * Fields are assigned before start runs because the async callback reads url, the local
     * versions and the context.
     */
    public VersionCheck(Context CTX, String url, int userId, String localOpenVersion, String localInsideVersion) {
        this.CTX = CTX;
        this.url  = url;
        this.localInsideVersion = localInsideVersion;
        this.localOpenVersion = localOpenVersion;
        VersionRequest request  = new VersionRequest(CTX);
        request.setUserId(userId);
        start(request);

    }

    private void start(VersionRequest request) {
        RequestParams requestParams = new RequestParams(this.url);
        requestParams.setBodyContent(new Gson().toJson(request));
        HttpProcessor.executePost(
                CTX, requestParams, VersionResult.class,
                new HttpListener<VersionResult>() {
                    @Override
                    public void onSuccess(VersionResult result) {
                        super.onSuccess(result);
                        if (result != null) {
                            versionResult = result;
                            // A non-zero code is stored but shows no dialog. The same is true of a
                            // failed request.
                            if (result.getCode() == 0)
                                CheckVersion();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        super.onFailure(e, s);
                    }
                });
    }

    private void CheckVersion() {
        String serverInsideVersion = versionResult.getInsideVersionNum();
        String serverOpenVersion = versionResult.getOpenVersionNum();
        // The inside version takes priority. The open version is compared only when the inside one
        // is not newer, so at most one dialog opens per reply.
        boolean insideHasNewVersion = CompareVersion(localInsideVersion, serverInsideVersion);
        if (insideHasNewVersion) {
            initVersionDialog(true);
        } else {
            boolean openHasNewVersion = CompareVersion(localOpenVersion, serverOpenVersion);
            if (openHasNewVersion)
                initVersionDialog(false);
        }
    }

    /**
     * A null result does nothing. The extra key must match the one VersionService reads back with
     * getSerializableExtra.
     */
    public void executeUpdateVersion(VersionResult versionBean){
        if(versionBean != null){
            Intent intent  = new Intent(CTX, VersionService.class);
            intent.putExtra("VersionResult", versionBean);
            CTX.startService(intent);
        }
    }

    /**
     * @param localVersion 本地版本号
     * @param serverVersion 服务器版本号
     * @return serverVersion是否大于 localVersion
     */
    private boolean CompareVersion(String localVersion, String serverVersion) {
        // The split is on a literal dot, and every part must parse as a number.
        String[] localParts = localVersion.split("\\.");
        String[] serverParts = serverVersion.split("\\.");
        // Stays false when all parts are equal, so equal versions never prompt.
        boolean flag = false;
        // Part by part, a missing part counting as 0: 1.10 is above 1.9, and 1.2 equals 1.2.0.
        for (int i = 0; i < Math.max(localParts.length, serverParts.length); i++) {
            double dl = i < localParts.length ? Double.parseDouble(localParts[i]) : 0;
            double ds = i < serverParts.length ? Double.parseDouble(serverParts[i]) : 0;
            if (ds != dl) {
                // With local "2.0" and server "1.9.9", index 0 compares 1 against 2 and returns
                // false. A lower server version never prompts.
                flag = ds > dl;
                break;
            }
        }
        return flag;
    }

    /**
     * 版本控制对话框
     * @param isMustUpdate 是否必须更新
     */
    private void initVersionDialog(boolean isMustUpdate) {
        // The dialog is built once. Later calls reuse the mode of the first call even when
        // isMustUpdate differs.
        if(versionPromptDialog == null){
            if(isMustUpdate){
                // The mandatory mode cannot be cancelled and shows only the single update button.
                versionPromptDialog = new ArrowIMCommonDialog(CTX,R.style.dialog,listener,true);
                versionPromptDialog.setCancelable(false);
                versionPromptDialog.setSingleTxt("更新");
            }else {
                versionPromptDialog = new ArrowIMCommonDialog(CTX,R.style.dialog,listener,false);
                versionPromptDialog.setCancelable(true);
                versionPromptDialog.setConfirmTxt("更新");
                versionPromptDialog.setCancelTxt("取消");
            }
            versionPromptDialog.setTitle("版本更新");
            versionPromptDialog.setMessageTxt("已检测到新版本，是否确认更新");
        }
        versionPromptDialog.show();
    }

    /**
     * 版本更新 逻辑处理
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both update buttons start the download but leave the dialog open.
            if(v.getId() == R.id.singleTxt || v.getId() == R.id.confirmTxt){
                if(versionResult != null){
                    executeUpdateVersion(versionResult);
                }
            }else if(v.getId() == R.id.cancelTxt){
                // Only the optional mode shows a cancel button.
                versionPromptDialog.dismiss();
            }
        }
    };

}
