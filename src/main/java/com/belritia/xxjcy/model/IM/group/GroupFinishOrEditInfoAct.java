/*
 * Edits a group's name, introduction and icon, either for an existing group whose current values
 * are first loaded from the server (actType 1) or for a group whose name arrives in the intent
 * (actType 2). The name and introduction are edited in child activities, and their results come
 * back through onActivityResult. The icon is picked and cropped through CameraDialog, and the
 * chosen local path is kept in thumbImageView. Saving from the top bar compresses that icon and
 * uploads it if there is one, then sends the update request with the trimmed texts and broadcasts
 * a refresh before finishing.
 */
package com.belritia.xxjcy.model.IM.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.arrow.core.client.GroupOperator;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.httprequest.request.group.GetGroupInfoHttpRequest;
import com.belritia.arrow.core.httprequest.request.group.UpDateGroupInfoRequest;
import com.belritia.arrow.core.httprequest.result.BaseResBean;
import com.belritia.arrow.core.httprequest.result.ResultOfGetGroupMemberBean;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.FilePathConfig;
import com.belritia.xxjcy.common.StringConfig;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.http.HttpFileProcessor;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.model.settings.photo.CameraDialog;
import com.belritia.xxjcy.model.settings.photo.CameraDialogBean;
import com.belritia.xxjcy.utils.DisplayUtils;
import com.belritia.xxjcy.utils.FileUtils;
import com.belritia.xxjcy.utils.ImageCompressUtils;
import com.belritia.xxjcy.utils.ImageUtils;
import com.belritia.xxjcy.utils.Size;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements the camera dialog callback, so camera, album and crop results land in onCallCamera,
 * onCallAlbum and onCallCrop after onActivityResult hands them to the dialog.
 */
public class GroupFinishOrEditInfoAct extends BaseActivity implements
        com.belritia.xxjcy.model.settings.photo.CameraDialog.ICameraDialogCallBack {

    /**
     * Tag given to the dialog before it opens; onCallCrop only accepts crops carrying this tag, so
     * other crop requests do not replace the icon.
     */
    public static final int THUMB_IMAGE_CODE = 0x11;

    /**
     * Directory where compressAndSave writes the compressed copy of the chosen icon before upload.
     */
    private static final String IMAGE_SAVE_PATH = FilePathConfig.saveImgCache;

    @ViewInject(R.id.IntroduceTxt)
    private TextView IntroduceTxt;
    private CameraDialog dialog;
    @ViewInject(R.id.groupIconImage)
    private ImageView groupIconImage;
    private String groupIconUrl;
    private int groupId;
    private String groupIntroduce;
    @ViewInject(R.id.groupIntroduceLinear)
    private LinearLayout groupIntroduceLinear;
    private String groupName;
    @ViewInject(R.id.groupNameRela)
    private RelativeLayout groupNameRela;
    @ViewInject(R.id.groupNameTxt)
    private TextView groupNameTxt;
    /**
     * Wraps groupIconImage and remembers the local path of a newly chosen icon; while that path is
     * empty, saving skips compression and upload and sends no icon.
     */
    private ImageViewWithUrl thumbImageView;
    /**
     * Read from the intent with default 0; any value other than 1 or 2 sets no title, loads
     * nothing and leaves the name empty.
     */
    private int actType = -1;//1是修改群信息，2是完善群信息
    private boolean isChange = false;
    /**
     * Becomes true only when getGroupInfo gets code 0; in edit mode onRightClick refuses to save
     * until then, so unloaded empty texts are not sent as the new name and introduction.
     */
    private boolean isInfoLoaded = false;
    private View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.groupNameRela:
                    intent.setClass(CTX, GroupEditNameAct.class);
                    // The request codes 101 and 102 are not checked on return; onActivityResult
                    // tells the edits apart by the result code the child activity sets.
                    intent.putExtra("groupacttype", 2);
                    intent.putExtra("targetName", groupNameTxt.getText());
                   startActivityForResult(intent,101);
                    break;
                case R.id.groupIntroduceLinear:
                    intent.setClass(CTX, GroupEditIntroduceAct.class);
                    intent.putExtra("groupIntroduce", IntroduceTxt.getText().toString());
                    startActivityForResult(intent,102);
                    break;
                case R.id.groupIconImage:
                    // Crop output is asked at 230 by 190, and the tag lets onCallCrop recognize
                    // this request as the group icon.
                    dialog.setCallCrop(true);
                    dialog.setTag(THUMB_IMAGE_CODE);
                    dialog.setCropSize(new Size(230, 190));
                    dialog.showDialog();
                    break;
            }
        }
    };

    @Override
    protected int getContentViewID() {
        return R.layout.group_finish_or_edit_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setcancleArrow(true);
        // The dialog must exist before the icon click listener or onActivityResult use it, since
        // both call into it.
        dialog = new CameraDialog(CTX, R.style.dialog, this);
        dialog.setFileParentPath(FilePathConfig.headCache);
        thumbImageView = new ImageViewWithUrl();
        thumbImageView.setImageView(groupIconImage);
        // Runs after thumbImageView is wired to the icon view; in edit mode it starts the
        // asynchronous load, so the texts fill in later.
        initIntent();
        groupNameRela.setOnClickListener(listener);
        groupIntroduceLinear.setOnClickListener(listener);
        groupIconImage.setOnClickListener(listener);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // A missing extra gives group id 0, which is then sent as is in the load and update
        // requests.
        groupId = intent.getIntExtra("targetId", 0);
        actType = intent.getIntExtra("groupacttype", 0);
        if (actType == 1) {
            topBar.setActTitle(CTX.getString(R.string.group_edit_info));
            topBar.setRightText(R.string.save);
            getGroupInfo();
        } else if (actType == 2) {
            topBar.setActTitle(CTX.getString(R.string.group_finish_info));
            topBar.setRightText(R.string.save);
            groupName = intent.getStringExtra("targetName");
            groupNameTxt.setText(groupName);
        }
    }

    /**
     * Fetches the group's current name, icon URL and introduction and shows them; a non-zero code
     * or a failure only leaves isInfoLoaded false, so the next save click retries the load.
     */
    private void getGroupInfo() {
        GetGroupInfoHttpRequest request = new GetGroupInfoHttpRequest(CTX);
        request.setAppId(SystemConfig.instance().getAppId());
        request.setCurrentUserId(getCurrentUserId());
        request.setGroupId(groupId);
        GroupOperator.getGroupInfo(this, request,
                new ArrowHttpProcessListener<ResultOfGetGroupMemberBean>() {
                    @Override
                    public void onSuccess(ResultOfGetGroupMemberBean bean) {
                        super.onSuccess(bean);
                        if (bean.getCode() == 0) {
                            isInfoLoaded = true;
                            groupName = bean.getGroupName();
                            groupIconUrl = bean.getGroupIcon();
                            groupIntroduce = bean.getGroupIntroduce();
                            groupNameTxt.setText(groupName);
                            // The remote icon URL is only displayed; thumbImageView's source stays
                            // empty, so an unchanged icon is never re-uploaded.
                            DisplayUtils.setNormalImageView(CTX, groupIconImage
                                    , groupIconUrl, R.mipmap.default_group_icon);
                            IntroduceTxt.setText(groupIntroduce);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        super.onFailure(e, msg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Child editors signal their edit by result code; every other result, including camera and
        // album returns, is wrapped and forwarded to the dialog, which then calls back into this
        // activity.
        if (resultCode == StringConfig.MODIFY_GROUP_NAME_RESULT) {
            groupName = data.getStringExtra("targetName");
            groupNameTxt.setText(groupName);
            isChange = true;
        } else if (resultCode == StringConfig.MODIFY_GROUP_INTRODUCE_RESULT) {
            groupIntroduce = data.getStringExtra("groupIntroduce");
            IntroduceTxt.setText(groupIntroduce);
            isChange = true;
        } else {
            CameraDialogBean bean = new CameraDialogBean(requestCode, resultCode,
                    data);
            dialog.setActivityForResult(bean);
        }
    }

    /**
     * Builds the update from what the text views show now rather than the cached fields, and sets
     * the icon only when the upload returned at least one URL, using the first. The progress
     * dialog is dismissed on success, on a server error code and on failure alike.
     */
    private void updateInfo(List<String> imageList) {
        UpDateGroupInfoRequest request = new UpDateGroupInfoRequest(
                CTX);
        request.setCurrentUserId(LoginOperate.getChatId(CTX));
        request.setGroupId(groupId);
        request.setGroupName(groupNameTxt.getText().toString().trim());
        request.setGroupIntroduce(IntroduceTxt.getText().toString().trim());
        if (imageList.size() > 0)
            request.setGroupIcon(imageList.get(0));
        GroupOperator.updateGroupInfo(CTX, request,
                new ArrowHttpProcessListener<BaseResBean>() {
                    @Override
                    public void onSuccess(BaseResBean bean) {
                        if (bean.getCode() == 0) {
                            ToastUtil.showShort(CTX, "修改群信息成功！");
                            Intent intent = new Intent();
                            //更新群组信息
                            intent.setAction("refresh_group_settings");
                            // Other screens listening for this action reload the group settings
                            // before this one closes.
                            sendBroadcast(intent);
                            finish();
                        } else
                            ToastUtil.showShort(CTX, "修改群信息失败！");
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        dismissProgressDialog();
                        ToastUtil.showShort(CTX, "服务器异常！");
                    }
                });
    }

    @Override
    public void onRightClick(View v) {
        // In edit mode a save before the info has loaded shows a retry message and starts a new
        // load instead of submitting.
        if (actType == 1 && !isInfoLoaded) {
            ToastUtil.showShort(CTX, "群信息加载失败，请重试!");
            getGroupInfo();
            return;
        }
        submitCreateProjectImage();
    }

    // 压缩图片并收集需要上传到服务器的本地图片路径
    private ArrayList<String> getCreateProjectImageList() {
        // Holds at most one entry, the compressed copy of the newly chosen icon, and stays empty
        // when no icon was picked; the http check keeps a remote URL out of the upload list.
        ArrayList<String> sList = new ArrayList<String>();
        String thumbUrl;
        if (!StringUtils.isEmpty(thumbImageView.getImageSource())) {
            thumbUrl = compressAndSave(thumbImageView.getImageSource());
            if (!StringConfig.isStartWithHttp(thumbUrl)) {
                sList.add(thumbUrl);
            }
        }
        return sList;
    }

    /**
     * 图片压缩并保存在本地
     *
     * @param picUrl 图片url
     * @return 压缩后图片的路径
     */
    private String compressAndSave(String picUrl) {
        // The source is decoded with a scale of 5 and bounded to 480 by 800; the copy is named
        // after the source's file name in IMAGE_SAVE_PATH, so two sources with the same name write
        // to the same file.
        ImageCompressUtils.CompressOptions options = new ImageCompressUtils.CompressOptions();
        options.filePath = picUrl;
        options.scale = 5;
        options.maxWidth = 480;
        options.maxHeight = 800;
        ImageCompressUtils compressor = new ImageCompressUtils();
        Bitmap bitmap = compressor.compressFromUri(CTX, options);
        String fileNewAbs = IMAGE_SAVE_PATH + "/" + FileUtils.getFileName(picUrl);
        // 将压缩的图片保存在本地
        ImageUtils.savePhotoToSDCard(bitmap, fileNewAbs);
        return fileNewAbs;
    }

    /**
     * Shows the progress dialog first; each later path dismisses it, either in updateInfo's
     * callbacks or on upload failure. On upload success, the returned list goes to updateInfo,
     * which takes its first item as the icon.
     */
    private void submitCreateProjectImage() {
        showProgressDialog(CTX, "", "正在提交");
        ArrayList<String> sList = getCreateProjectImageList();
        if (sList.size() == 0) { // 没有需要上传的图片
            updateInfo(new ArrayList<String>());
        } else {
            HttpFileProcessor fileProcessor = new HttpFileProcessor();
            fileProcessor.UpLoadFile(CTX, sList, SystemConfig.instance().getUploadUrl(),
                    new ArrowHttpProcessListener<ArrayList<String>>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(ArrayList<String> files) {
                            updateInfo(files);
                        }

                        @Override
                        public void onFailure(HttpException e, String msg) {
                            ToastUtil.showShort(CTX, "提交失败，请重试!");
                            dismissProgressDialog();
                        }
                    });
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onCallCamera(String fileAbs, int tag) {
        // The photo is rotated by degreeBitmap on the calling thread; writing it back to disk runs
        // on ProcessImageThread, and the handler dismisses the progress dialog when done.
        showProgressDialog(null, "正在处理中");
        Bitmap bmp = ImageUtils.degreeBitmap(fileAbs);
        ProcessImageThread thread = new ProcessImageThread();
        thread.setBitmap(bmp);
        thread.setFileAbs(fileAbs);
        thread.start();
        System.out.println(fileAbs);
    }

    @Override
    public void onCallAlbum(String fileAbs, int tag) {
        Bitmap bmp = ImageUtils.decodeFile(fileAbs);
        // The album pick is shown and remembered only when the icon view's tag reads "1";
        // otherwise the decoded bitmap is dropped.
        String isClick = groupIconImage.getTag().toString();
        if ("1".equals(isClick)) {
            thumbImageView.getImageView().setBackgroundResource(0);
            thumbImageView.getImageView().setImageBitmap(bmp);
            thumbImageView.setImageSource(fileAbs);
        }
        System.out.println(fileAbs);
    }

    @Override
    public void onCallCrop(String fileAbs, int tag) {
        // Crops with any other tag are ignored, so only the icon request updates the preview and
        // the path used on save.
        if (tag == THUMB_IMAGE_CODE) {
            Bitmap bitmap = ImageUtils.decodeFile(fileAbs);
            thumbImageView.getImageView().setBackgroundResource(0);
            thumbImageView.getImageView().setImageBitmap(bitmap);
            thumbImageView.setImageSource(fileAbs);
        }
    }

    /**
     * Saves the rotated bitmap over the original camera file, then posts either the bitmap or the
     * path to the handler, depending on the icon view's tag.
     */
    private class ProcessImageThread extends Thread {

        private Bitmap bitmap;
        private String fileAbs;

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setFileAbs(String fileAbs) {
            this.fileAbs = fileAbs;
        }

        @Override
        public void run() {
            super.run();
            ImageUtils.savePhotoToSDCard(bitmap, fileAbs);
            String isClick = groupIconImage.getTag().toString();
            Message message = handler.obtainMessage();
            if ("1".equals(isClick)) {
                message.obj = bitmap;
                // Records the saved path from this worker thread, so a save started before the
                // handler runs can already see the new icon.
                thumbImageView.setImageSource(fileAbs);
            } else {
                message.obj = fileAbs;
            }
            handler.sendMessage(message);
        }
    }

    /**
     * Built during field setup, so it uses the looper of the thread creating the activity, and its
     * callback runs on that thread, where views may be touched. Returning false lets the Handler's
     * own handleMessage run after this callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismissProgressDialog();
            Object obj = msg.obj;
            String isClick = groupIconImage.getTag().toString();
            if (obj instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) obj;
                // The bitmap is shown only for tag "1", matching the worker thread, which sends a
                // bitmap only in that case.
                if ("1".equals(isClick)) {
                    thumbImageView.getImageView().setBackgroundResource(0);
                    thumbImageView.getImageView().setImageBitmap(bitmap);
                }
            } else if (obj instanceof String) {
                if (!"1".equals(isClick)) {
                    String fileAbs = (String) obj;
                }
            }
            return false;
        }
    });

    /**
     * Pairs the icon view with the path of the image chosen for it; getImageSource is what the
     * save path reads to decide whether anything needs uploading.
     */
    private class ImageViewWithUrl {

        private String imageSource;

        private String imageUrl;

        private ImageView imageView;

        public String getImageSource() {
            return imageSource;
        }

        public void setImageSource(String imageSource) {
            this.imageSource = imageSource;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

    }

}
