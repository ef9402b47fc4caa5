/*
 * Offers a bottom dialog to take a photo or pick one from the gallery, optionally crops it with
 * ImageClipAct, and reports the final file path through ICameraDialogCallBack together with the
 * caller's tag. The dialog's click listener launches the camera or gallery from the host Activity.
 * The host must pass its activity-result values back through setActivityForResult, which routes
 * them to processCamera, processAlbum or the crop branch. The camera file path, crop flag and crop
 * size are instance state: they are set before the dialog is shown and read when results arrive.
 */
package com.belritia.xxjcy.model.settings.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.Log;
import android.view.View;

import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.utils.FileUtils;
import com.belritia.xxjcy.utils.Size;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.File;

public class CameraDialog {
    private final String TAG = "CameraDialog";
    /**
     * Request code for the camera intent; setActivityForResult compares incoming codes against it,
     * so change it with setRequestCode before showDialog.
     */
    private int requestCode = 7001;
    /**
     * Caller-chosen value passed back unchanged in every result callback, so one callback can tell
     * several dialogs apart.
     */
    private int tag=0;
    private Context context;
    private PhotoDialog dialog;
    private String[] dialogText = new String[]{"拍照", "相册", "取消"};
    private int[] dialogId = new int[]{15001, 15002, 15003};
    private String dialogTitle = "选择照片";
    private ICameraDialogCallBack callBack;
    private String fileName = "";
    private String fileParentPath;
    /**
     * Absolute path the camera writes to; it is set on the camera click and read later by
     * processCamera, so it must stay unchanged until that result arrives.
     */
    private String sourceFileAbs = "";
    private String cropFileAbs;
    /**
     * When true, camera and album results are sent to ImageClipAct instead of straight to the
     * callback.
     */
    private boolean isCallCrop = false;
    private Size cropSize;

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
    

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setCropSize(Size cropSize) {
        this.cropSize = cropSize;
    }


    /**
     *
     * @param context
     * @param theme
     * @param fileParentPath 保存的ROOT目录
     * @param callBack
     */
    public CameraDialog(Context context, int theme,String fileParentPath, ICameraDialogCallBack callBack) {
    	// Chains to the three-argument constructor, which builds the PhotoDialog, then stores the
    	// root directory used for both camera and crop files.
    	this(context, theme, callBack);
    	this.fileParentPath=fileParentPath;
    }

    public void setFileParentPath(String fileParentPath) {
		this.fileParentPath = fileParentPath;
	}

	public void setCallCrop(boolean isCallCrop) {
        this.isCallCrop = isCallCrop;
    }

    /**
     * The context is cast to Activity here via PhotoDialog and later by callCamera, callAlbum and
     * callCrop, so it must be an Activity; this constructor leaves fileParentPath unset until
     * setFileParentPath is called.
     */
    public CameraDialog(Context context, int theme, ICameraDialogCallBack callBack) {
        this.context = context;
        this.callBack=callBack;
        // Field initializers run before the constructor body, so dialogListener is already
        // non-null when it is handed to PhotoDialog.
        dialog = new PhotoDialog(context, theme, dialogListener);
    }
    private View.OnClickListener dialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.cameraRela:

                    // The path joins fileParentPath and a name from FileUtils.getRandomPNG, e.g.
                    // "/sdcard/pics" and "a.png" give "/sdcard/pics/a.png"; the dialog is
                    // dismissed before the directory check, so a missing directory only logs and
                    // nothing is launched.
                    fileName = FileUtils.getRandomPNG();
                    sourceFileAbs=fileParentPath+"/"+fileName;
                    dialog.dismiss();
                    if(StringUtils.isEmpty(fileParentPath)) {
						Log.e(TAG, "---------------请设置文件保存路径---------------");
						return;
					}
                    callCamera();
                    break;
                case R.id.photoRela:
                    dialog.dismiss();
                    callAlbum();
                    break;
                case R.id.cannelRela:
                    callCaancel();
                    dialog.dismiss();
                    break;
            }
        }
    };

    /* 开启摄像头拍摄*/
    private void callCamera() {
        // The camera writes to sourceFileAbs through a file Uri, so processCamera looks for the
        // picture on disk rather than in the result intent.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        /* 取得相片后返回本画面 */
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(sourceFileAbs)));
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    private void callCaancel() {
        callBack.onCancel();
    }

    private void callAlbum() {
        // Album picks use the fixed request code 3001, which setActivityForResult matches
        // directly.
        Intent intent = new Intent(Intent.ACTION_PICK, Media.EXTERNAL_CONTENT_URI);
        ((Activity) context).startActivityForResult(intent, 3001);// 取得相片后返回本画面
    }

    /**
     * Results are routed by the camera's request code (7001 unless setRequestCode changed it) and
     * 3001 for the album. The crop screen starts with request code 0 and is recognised only by its
     * result code 10478963.
     */
    public void setActivityForResult(CameraDialogBean cameraDialogBean) {
    	if(cameraDialogBean==null||callBack==null) {
			return;
		}
        int requestcode = cameraDialogBean.getRequestCode();
        int resultcode = cameraDialogBean.getResultCode();
        Intent data = cameraDialogBean.getIntent();
        // Backing out of the camera or gallery, and the cancel button or back key in ImageClipAct,
        // all arrive as RESULT_CANCELED and end here.
        if (resultcode == Activity.RESULT_CANCELED) {
            return;
        }
        // Example: after setRequestCode(42), a result with code 42 maps to case 7001, a result
        // carrying 7001 also reaches the camera branch, and 3001 reaches the album branch; the
        // crop's code 0 matches neither and falls through to the result-code check.
        switch (requestcode == requestCode ? 7001 : requestcode) {
            case 7001:
                processCamera();
                break;
            case 3001:
                processAlbum(data);
                break;
        }
        // ImageClipAct returns this result code with the crop path in its intent, so the path is
        // read from data rather than from the cropFileAbs field.
        if(resultcode==10478963){
            String cropPath = data.getStringExtra("cropFileAbs");
            if (callBack != null) callBack.onCallCrop(cropPath,tag);
        }
    }

    private void processCamera() {
        File sourceFile = new File(sourceFileAbs);
        // The callback or crop runs only when the camera actually wrote the file; otherwise an
        // error is logged and no callback fires.
        if(sourceFile.exists()){
            if(!isCallCrop){
                callBack.onCallCamera(sourceFileAbs,tag);
            }else{
                callCrop(sourceFileAbs);
            }
        }else   ArrowImLog.e(TAG,"---------------文件不存在---------------");
    }

    private void processAlbum(Intent data) {
        String sourceFilePath = "";
        // A Uri with an authority is resolved to a file path through the content resolver's DATA
        // column; one without an authority has its path used directly.
        Uri originalUri = data.getData();
        if (originalUri != null) {
            if (!StringUtils.isEmpty(originalUri.getAuthority())) {
                ContentResolver cr = context.getContentResolver();
                Cursor cursor = cr.query(originalUri, new String[]{Media.DATA}, null, null, null);
                if (cursor == null) {
                    ToastUtil.showShort(context, "no found");
                    return;
                }
                // An empty cursor or an absent column leaves sourceFilePath empty, so the check
                // below skips the callback.
                if (cursor.moveToFirst() && cursor.getColumnIndex(Media.DATA) >= 0) {
                    sourceFilePath = cursor.getString(cursor.getColumnIndex(Media.DATA));
                }
                cursor.close();
            } else {
                Log.d("may", "path=" + originalUri.getPath());
                sourceFilePath = originalUri.getPath();
            }
            if (!StringUtils.isEmpty(sourceFilePath)) {
                File sourceFile = new File(sourceFilePath);
                if(sourceFile.exists()){
                    if(!isCallCrop){
                        callBack.onCallAlbum(sourceFilePath,tag);
                    }else{
                        callCrop(sourceFilePath);
                    }
                }else   ArrowImLog.e(TAG,"---------------文件不存在---------------");
            }
        }
    }
    private void callCrop(String sourceFilePath){
        // Each crop gets a fresh file name under fileParentPath, so the source picture is never
        // overwritten.
        cropFileAbs=fileParentPath+"/"+ FileUtils.getRandomPNG();
        Intent it = new Intent(context, ImageClipAct.class);
        it.putExtra("sourceFileAbs", sourceFilePath);
        it.putExtra("cropFileAbs", cropFileAbs);
        // The value 987 makes ImageClipAct load the image with ImageUtils.degreeBitmap instead of
        // decodeFile.
        it.putExtra("cropType",987);
        // The crop size is added as Gson JSON under "size" only when setCropSize was called.
        if(cropSize!=null)  it.putExtra("size",new Gson().toJson(cropSize));
        ((Activity) context).startActivityForResult(it,0);
    }

    public void showDialog() {
        dialog.show();
    }

    /**
     * Each method receives a path plus the tag; onCallCrop replaces onCallCamera and onCallAlbum
     * when cropping is on, and onCancel fires only for the dialog's cancel row.
     */
    public interface ICameraDialogCallBack {
        void onCallCamera(String cameraPath,int tag);
        void onCallCrop(String cropPath,int tag);
        void onCallAlbum(String albumPath,int tag);
        void onCancel();
    }

}
