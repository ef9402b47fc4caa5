/*
 * Collects the fields for a new user account on one form, uploads an avatar image and posts the
 * create-user request. On start, `getData` fetches the unit and department tree, which is later
 * serialized into the unit and department pickers. Each row tap opens a picker or editor activity,
 * and `onActivityResult` copies the returned value into a `UserInfoBean` and the row's text view.
 * The top-bar right button runs `checkCreate`, then uploads the gender icon file saved earlier.
 * After that upload succeeds, `commit` builds a `CreateUserRequest` from the bean and the input
 * fields. Camera, album and crop results come back through the `CameraDialog` callbacks, which
 * update the head image view.
 */
package com.belritia.xxjcy.model.usermanage.create;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.FilePathConfig;
import com.belritia.xxjcy.common.StringConfig;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.http.HttpFileProcessor;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.http.base.ResultBase;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckChooseReceiverBean;
import com.belritia.xxjcy.model.common.GetUnitsDepartsRequest;
import com.belritia.xxjcy.model.common.GetUnitsDepartsResult;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.model.settings.edit.SettingsInfoModifyChooseAct;
import com.belritia.xxjcy.model.settings.edit.SettingsInfoModifyGenderAct;
import com.belritia.xxjcy.model.settings.edit.SettingsInfoModifyNameAct;
import com.belritia.xxjcy.model.settings.photo.CameraDialog;
import com.belritia.xxjcy.model.settings.photo.CameraDialogBean;
import com.belritia.xxjcy.model.usermanage.UserInfoBean;
import com.belritia.xxjcy.model.usermanage.http.CreateUserRequest;
import com.belritia.xxjcy.utils.FileUtils;
import com.belritia.xxjcy.utils.ImageCompressUtils;
import com.belritia.xxjcy.utils.ImageUtils;
import com.belritia.xxjcy.utils.Size;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtil;
import com.belritia.xxjcy.utils.ToastUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

/**
 * Acts as the callback for its own `CameraDialog`, so photo, album and crop results return to the
 * three `onCall` methods below.
 */
public class UserManageCreateAct extends BaseActivity implements CameraDialog.ICameraDialogCallBack {

    /**
     * The empty body leaves the head image and all form state as they were when the dialog is
     * cancelled.
     */
    @Override
    public void onCancel() {
    }

    /**
     * Set as the dialog tag before the head image dialog is shown; `onCallCrop` applies a cropped
     * image only when its tag equals this value.
     */
    public static final int THUMB_IMAGE_CODE = 0x11;
    /**
     * Each index stays -1 until a picker returns one, and is sent back as the "choose_index" extra
     * the next time that picker opens; `workIndex` is not assigned anywhere in this class.
     */
    private int unitIndex = -1;
    private int depIndex = -1;
    private int workIndex = -1;
    private int roleIndex = -1;
    /**
     * Holds the last unit id of 1 or more returned by the unit picker; the department picker
     * receives this value minus one as "targetId".
     */
    private int unitId = -1;
    private String imgPath = FilePathConfig.sendImgCache;

    private String imgMaleName = "male_default_icon.png.png";
    private String imgFamaleName = "famale_default_icon.png.png";
    // 男性图片
    private String imgMalePath;
    // 女性图片
    private String imgFamalePath;
    // 男性图片
    private boolean imgMaleFlag = false;
    // 女性图片
    private boolean imgFamaleFlag = false;
    /**
     * Destination folder for `compressAndSave`; each compressed copy keeps its source file name.
     */
    private static final String IMAGE_SAVE_PATH = FilePathConfig.saveImgCache;

    @ViewInject(R.id.usernameTxt)
    private TextView usernameTxt;
    @ViewInject(R.id.nameTxt)
    private TextView nameTxt;
    @ViewInject(R.id.nicknameTxt)
    private TextView nicknameTxt;
    @ViewInject(R.id.genderTxt)
    private TextView genderTxt;
    @ViewInject(R.id.workTxt)
    private TextView workTxt;
    @ViewInject(R.id.managerTxt)
    private TextView managerTxt;
    @ViewInject(R.id.unitTxt)
    private TextView unitTxt;
    @ViewInject(R.id.departmentTxt)
    private TextView departmentTxt;
    @ViewInject(R.id.addMobileTxt)
    private TextView addMobileTxt;
    @ViewInject(R.id.mobileInputOne)
    private EditText mobileInputOne;
    @ViewInject(R.id.mobileRowTwo)
    private TableRow mobileRowTwo;
    @ViewInject(R.id.mobileInputTwo)
    private EditText mobileInputTwo;
    @ViewInject(R.id.mobileRowThree)
    private TableRow mobileRowThree;
    @ViewInject(R.id.mobileInputThree)
    private EditText mobileInputThree;
    @ViewInject(R.id.headImg)
    private ImageView headImg;
    @ViewInject(R.id.telInput)
    private EditText telInput;
    @ViewInject(R.id.weightInput)
    private EditText weightInput;

    private List<String> list;

    /**
     * Gathers the picked values as they return; `commit` reads name, gender, work, unit and
     * department from here rather than from the text views.
     */
    private UserInfoBean bean;
    /**
     * Track whether the second and third extra phone rows are visible; the add and delete handlers
     * keep these flags in step with row visibility.
     */
    private boolean isTwoShow;
    private boolean isThreeShow;
    /**
     * Set only when the units request returns code 1, so the unit and department rows refuse to
     * open while it is null.
     */
    private GetUnitsDepartsResult dataBean;
    /**
     * `onActivityResult` forwards to this dialog any request code not handled by the picker
     * branches, which is how camera and crop results reach it.
     */
    private CameraDialog dialog;

    /**
     * Pairs `headImg` with the local path of the image last placed in it.
     */
    private ImageViewWithUrl thumbImageView;
    /**
     * One listener serves every row; each editor launch passes a distinct extra key so the shared
     * editor activity knows which field it edits, and the value returns through the matching
     * request code.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.usernameRela:
                    Intent usernameIntent = new Intent(CTX, SettingsInfoModifyNameAct.class);
                    usernameIntent.putExtra("username", 110);
                    startActivityForResult(usernameIntent, StringConfig.MODIFY_USERNAME_REQUSET);
                    break;
                case R.id.nameRela:
                    Intent nameIntent = new Intent(CTX, SettingsInfoModifyNameAct.class);
                    nameIntent.putExtra("different", 111);
                    startActivityForResult(nameIntent, StringConfig.MODIFY_NAME_REQUSET);
                    break;
                case R.id.nicknameRela:
                    Intent nickIntent = new Intent(CTX, SettingsInfoModifyNameAct.class);
                    nickIntent.putExtra("nickName", 112);
                    startActivityForResult(nickIntent, StringConfig.MODIFY_NICKNAME_REQUSET);
                    break;
                case R.id.genderRela:
                    Intent genderIntent = new Intent(CTX, SettingsInfoModifyGenderAct.class);
                    genderIntent.putExtra("create_gender", 222);
                    startActivityForResult(genderIntent, StringConfig.MODIFY_GENDER_REQUSET);
                    break;
                case R.id.workRela:
                    Intent workIntent = new Intent(CTX, SettingsInfoModifyNameAct.class);
                    workIntent.putExtra("difDuty", 114);
                    startActivityForResult(workIntent, StringConfig.MODIFY_WORK_REQUEST);
                    break;
                case R.id.managerRela:
                    Intent roleIntent = new Intent(CTX, SettingsInfoModifyChooseAct.class);
                    roleIntent.putExtra("modify_type", 4);
                    roleIntent.putExtra("choose_index", roleIndex);
                    startActivityForResult(roleIntent, StringConfig.MODIFY_ROLE_REQUEST);
                    break;
                case R.id.unitRela:
                    if (dataBean != null) {
                        Intent unitIntent = new Intent(CTX, SettingsInfoModifyChooseAct.class);
                        // The whole unit tree goes to the picker as JSON, together with the
                        // current index and text so the current choice can be passed along.
                        String dj = new Gson().toJson(dataBean);
                        unitIntent.putExtra("modify_type_content_unit", dj);
                        unitIntent.putExtra("modify_type", 2);
                        unitIntent.putExtra("choose_index", unitIndex);
                        unitIntent.putExtra("modify_type_content", unitTxt.getText());
                        startActivityForResult(unitIntent, StringConfig.MODIFY_UNIT_REQUEST);
                    } else ToastUtil.showShort(CTX, "服务器异常！");
                    break;
                case R.id.departmentRela:
                    // Department choice needs both the fetched tree and a unit already shown in
                    // `unitTxt`; either missing ends the click with a toast.
                    if (dataBean == null) {
                        ToastUtil.showShort(CTX, "服务器异常！");
                        return;
                    }
                    if (StringUtils.isEmpty(unitTxt.getText().toString().trim())) {
                        ToastUtils.showShort(CTX, "请选择单位！");
                        return;
                    }
                    Intent departIntent = new Intent(CTX, SettingsInfoModifyChooseAct.class);
                    String cd = new Gson().toJson(dataBean);
                    departIntent.putExtra("modify_type_content_dep", cd);
                    // Sends `unitId` minus one, so a unit whose id came back as 3 is passed as 2.
                    departIntent.putExtra("targetId", unitId - 1);
                    departIntent.putExtra("choose_index", depIndex);
                    departIntent.putExtra("modify_type", 3);
                    departIntent.putExtra("modify_type_content", departmentTxt.getText());
                    startActivityForResult(departIntent, StringConfig.MODIFY_DEPARTMENT_REQUEST);
                    break;
                case R.id.deleteTwo:
                    // With three rows shown, the third number moves up into row two and row three
                    // hides, so the visible rows stay contiguous; otherwise row two is cleared and
                    // hidden.
                    if (isThreeShow) {
                        mobileInputTwo.setText(mobileInputThree.getText().toString().trim());
                        mobileInputThree.setText("");
                        mobileRowThree.setVisibility(View.GONE);
                        addMobileTxt.setVisibility(View.VISIBLE);
                        isThreeShow = false;
                    } else {
                        mobileInputTwo.setText("");
                        mobileRowTwo.setVisibility(View.GONE);
                        addMobileTxt.setVisibility(View.VISIBLE);
                        isTwoShow = false;
                    }
                    break;
                case R.id.deleteThree:
                    mobileInputThree.setText("");
                    mobileRowThree.setVisibility(View.GONE);
                    addMobileTxt.setVisibility(View.VISIBLE);
                    isThreeShow = false;
                    break;
                case R.id.addMobileTxt:
                    // First tap shows row two; a tap while row two is visible shows row three and
                    // hides the add link (INVISIBLE, so its space is kept), capping the list at
                    // three numbers.
                    if (isTwoShow) {
                        mobileRowThree.setVisibility(View.VISIBLE);
                        isThreeShow = true;
                        addMobileTxt.setVisibility(View.INVISIBLE);
                    } else {
                        mobileRowTwo.setVisibility(View.VISIBLE);
                        isTwoShow = true;
                    }
                    break;
                case R.id.headImg:
                    // Head image taps request a cropped 230 by 190 image tagged
                    // `THUMB_IMAGE_CODE`.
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
        return R.layout.user_manage_create_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setActTitle(CTX.getString(R.string.createUser_userManage));
        topBar.setcancleArrow(true);
        topBar.setRightText(CTX.getString(R.string.create));
        // A fresh bean and dialog are built each time the view is set up, and the units fetch
        // starts before the click listeners are attached.
        bean = new UserInfoBean();
        dialog = new CameraDialog(CTX, R.style.dialog, this);
        dialog.setFileParentPath(FilePathConfig.headCache);

        thumbImageView = new ImageViewWithUrl();
        thumbImageView.setImageView(headImg);
        getData();
        initClick();
    }

    /**
     * Creates `imgPath` if needed, then records the path and sets the flag for any file whose name
     * matches the male or female default icon name.
     */
    private void initImage() {
        FileUtils.mkdirs(imgPath);
        File file = new File(imgPath);
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().equals(imgMaleName)) {
                imgMalePath = files[i].getPath();
                imgMaleFlag = true;
            }
            if (files[i].getName().equals(imgFamaleName)) {
                imgFamalePath = files[i].getPath();
                imgFamaleFlag = true;
            }
        }
    }

    private void initClick() {
        headImg.setOnClickListener(clickListener);
        RelativeLayout uesrnameRela = (RelativeLayout) findViewById(R.id.usernameRela);
        RelativeLayout nameRela = (RelativeLayout) findViewById(R.id.nameRela);
        RelativeLayout nicknameRela = (RelativeLayout) findViewById(R.id.nicknameRela);
        RelativeLayout genderRela = (RelativeLayout) findViewById(R.id.genderRela);
        RelativeLayout workRela = (RelativeLayout) findViewById(R.id.workRela);
        RelativeLayout managerRela = (RelativeLayout) findViewById(R.id.managerRela);
        RelativeLayout unitRela = (RelativeLayout) findViewById(R.id.unitRela);
        RelativeLayout departmentRela = (RelativeLayout) findViewById(R.id.departmentRela);
        uesrnameRela.setOnClickListener(clickListener);
        nameRela.setOnClickListener(clickListener);
        nicknameRela.setOnClickListener(clickListener);
        genderRela.setOnClickListener(clickListener);
        workRela.setOnClickListener(clickListener);
        managerRela.setOnClickListener(clickListener);
        unitRela.setOnClickListener(clickListener);
        departmentRela.setOnClickListener(clickListener);

        TextView deleteTwo = (TextView) findViewById(R.id.deleteTwo);
        deleteTwo.setOnClickListener(clickListener);
        TextView deleteThree = (TextView) findViewById(R.id.deleteThree);
        deleteThree.setOnClickListener(clickListener);
        TextView addMobileTxt = (TextView) findViewById(R.id.addMobileTxt);
        addMobileTxt.setOnClickListener(clickListener);
    }

    // 如果在Activity中 重写该方法，系统会先把事件交给dispatchTouchEvent进行处理
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        hintKbTwo();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // No branch checks resultCode.
        if (requestCode == StringConfig.MODIFY_USERNAME_REQUSET) {
            String username = intent.getStringExtra("modify_username");
            if (username != null && !StringUtils.isEmpty(username)) {
                bean.setLoginName(username);
                usernameTxt.setText(username);
            }
        } else if (requestCode == StringConfig.MODIFY_NAME_REQUSET) {
            String name = intent.getStringExtra("modify_name");
            if (name != null && !StringUtils.isEmpty(name)) {
                bean.setRealName(name);
                nameTxt.setText(name);
            }
        } else if (requestCode == StringConfig.MODIFY_NICKNAME_REQUSET) {
            String nickname = intent.getStringExtra("modify_nickname");
            if (nickname != null && !StringUtils.isEmpty(nickname)) {
                bean.setNickname(nickname);
                nicknameTxt.setText(nickname);
            }
        } else if (requestCode == StringConfig.MODIFY_GENDER_REQUSET) {
            // The gender is applied only when the returned "create_gender" extra is not 222
            // (absent reads as 0); true maps to 1 and false to 2.
            boolean gender = intent.getBooleanExtra("modify_gender", false);
            int code = intent.getIntExtra("create_gender", 0);
            if (code != 222) {
                if (gender) {
                    bean.setGender(1);
                    genderTxt.setText(CTX.getString(R.string.male_userManage));

                    // Writes the chosen gender's icon into `headCache`;
                    // `getCreateProjectImageList` later compresses and uploads this file, not the
                    // cropped head image.
                    FileUtils.saveImge(CTX, R.mipmap.common_icon_male, FilePathConfig.headCache + "/male.jpg");
                } else {
                    bean.setGender(2);
                    genderTxt.setText(CTX.getString(R.string.female_userManage));
                    FileUtils.saveImge(CTX, R.mipmap.common_icon_female, FilePathConfig.headCache + "/female.jpg");
                }
            }
        } else if (requestCode == StringConfig.MODIFY_WORK_REQUEST) {
            String work = intent.getStringExtra("modify_workRow");
            if (work != null && !StringUtils.isEmpty(work)) {
                workTxt.setText(work);
                bean.setWork(work);
            }
        } else if (requestCode == StringConfig.MODIFY_ROLE_REQUEST) {
            String role = intent.getStringExtra("modify_choose");
            // The role index is stored even when the returned role text is empty.
            roleIndex = intent.getIntExtra("choose_index", -1);
            if (role != null && !StringUtils.isEmpty(role)) {
                managerTxt.setText(role);
                bean.setRole(role);
            }
        } else if (requestCode == StringConfig.MODIFY_UNIT_REQUEST) {
            String unit = intent.getStringExtra("modify_choose");
            // Results with a target id below 1, including a missing extra that reads as -1, leave
            // unit state untouched; the local `unitId` shadows the field until it is copied in.
            int unitId = intent.getIntExtra("targetId", -1);
            if (unitId >= 1) {
                this.unitId = unitId;
                unitIndex = intent.getIntExtra("choose_index", -1);
                if (unit != null && !StringUtils.isEmpty(unit)) {
                    unitTxt.setText(unit);
                }
                bean.setUnitId(unitId);
            }
        } else if (requestCode == StringConfig.MODIFY_DEPARTMENT_REQUEST) {
            String department = intent.getStringExtra("modify_choose");
            int depId = intent.getIntExtra("targetId", -1);
            if (depId >= 1) {
                // Unlike the other pickers, a missing index here defaults to 0.
                depIndex = intent.getIntExtra("choose_index", 0);
                if (department != null && !StringUtils.isEmpty(department)) {
                    departmentTxt.setText(department);
                }
                bean.setDepartmentId(depId);
            }
        } else {
            // Unhandled request codes are wrapped whole, result code and intent included, for the
            // camera dialog to process.
            CameraDialogBean bean = new CameraDialogBean(requestCode, resultCode, intent);
            dialog.setActivityForResult(bean);
        }
    }

    /**
     * 填写项的校验
     */
    private boolean checkCreate() {
        // Checks run in a fixed order, and only the first failure is toasted; `flag` becomes true
        // only when every earlier check passes and the login name equals one of the phone inputs.
        boolean flag = false;
        if (StringUtils.isEmpty(usernameTxt.getText().toString().trim())) {
            ToastUtils.showShort(CTX, "请输入登录名！");
        } else if (!StringUtils.isMobileNum(usernameTxt.getText().toString().trim())) {
            ToastUtils.showShort(CTX, "登录名只能是手机号！");
        } else if (StringUtils.isEmpty(nameTxt.getText().toString().trim())) {
            ToastUtils.showShort(CTX, "请输入姓名！");
        } else if (StringUtils.isEmpty(nicknameTxt.getText().toString().trim())) {
            ToastUtils.showShort(CTX, "请输入昵称！");
        } else if (nicknameTxt.getText().toString().trim().length() < 2) {
            ToastUtils.showShort(CTX, "昵称不能小于2位！");
        } else if (StringUtils.isEmpty(genderTxt.getText().toString().trim())) {
            ToastUtils.showShort(CTX, "请选择性别！");
        } else if (StringUtils.isEmpty(workTxt.getText().toString().trim())) {
            ToastUtils.showShort(CTX, "请选择职务！");
        } else if (StringUtils.isEmpty(managerTxt.getText().toString().trim())) {
            ToastUtils.showShort(CTX, "请选择用户身份！");
        } else if (StringUtils.isEmpty(unitTxt.getText().toString().trim())) {
            ToastUtils.showShort(CTX, "请选择单位！");
        } else if (StringUtils.isEmpty(departmentTxt.getText().toString().trim())) {
            ToastUtils.showShort(CTX, "请选择部门！");
        } else if (StringUtils.isEmpty(weightInput.getText().toString().trim())) {
            ToastUtils.showShort(CTX, "请填写排序等级！");
        } else if (weightInput.getText().toString().trim().equals(String.valueOf(0))) {
            ToastUtils.showShort(CTX, "排序等级不能为零！");
        } else if (StringUtils.isEmpty(mobileInputOne.getText().toString().trim())) {
            ToastUtils.showShort(CTX, "请填写手机号！");
        } else if (usernameTxt.getText().toString().trim().equals(mobileInputOne.getText().toString().trim())) {
            flag = true;
        } else if (usernameTxt.getText().toString().trim().equals(mobileInputTwo.getText().toString().trim())) {
            flag = true;
        } else if (usernameTxt.getText().toString().trim().equals(mobileInputThree.getText().toString().trim())) {
            flag = true;
        } else ToastUtils.showShort(CTX, "手机号一定要包含登录号！");
        return flag;
    }

    @Override
    public void onRightClick(View v) {
        // Validation gates the upload, and the user request is posted only from the upload's
        // success callback.
        if (checkCreate()) {
            submitCreateProjectImage();
        }
    }

    //照相后
    @Override
    public void onCallCamera(String fileAbs, int tag) {
        // The progress dialog opened here is dismissed by `handler` once the worker thread
        // finishes.
        showProgressDialog(null, "正在处理中");

        Bitmap bmp = ImageUtils.degreeBitmap(fileAbs);
        // Saving the bitmap runs off the main thread, and the result is handed back to the main
        // thread through `handler`.
        ProcessImageThread thread = new ProcessImageThread();
        thread.setBitmap(bmp);
        thread.setFileAbs(fileAbs);
        thread.start();
        System.out.println(fileAbs);
    }

    @Override
    public void onCallAlbum(String fileAbs, int tag) {
        Bitmap bmp = ImageUtils.decodeFile(fileAbs);
        // The album image is shown only when the head view's tag reads "1"; otherwise only the
        // path is printed.
        String isClick = headImg.getTag().toString();
        if ("1".equals(isClick)) {
            thumbImageView.getImageView().setBackgroundResource(0);
            thumbImageView.getImageView().setImageBitmap(bmp);
            thumbImageView.setImageSource(fileAbs);
        }
        System.out.println(fileAbs);
    }

    // 保存剪切后的图片
    @Override
    public void onCallCrop(String fileAbs, int tag) {
        // Crop results with another tag are ignored; a match replaces the background with the
        // decoded bitmap and records its path.
        if (tag == THUMB_IMAGE_CODE) {
            Bitmap bitmap = ImageUtils.decodeFile(fileAbs);
            thumbImageView.getImageView().setBackgroundResource(0);
            thumbImageView.getImageView().setImageBitmap(bitmap);
            thumbImageView.setImageSource(fileAbs);
        }
    }

    /**
     * 上传创建图片
     */
    private void submitCreateProjectImage() {
        // Uploads the compressed gender icon list; the listener's `onStart` does nothing, and a
        // failure only shows a retry toast.
        ArrayList<String> sList = getCreateProjectImageList();
        HttpFileProcessor fileProcessor = new HttpFileProcessor();
        fileProcessor.UpLoadFile(CTX, sList, SystemConfig.instance().getUploadUrl(),
                new ArrowHttpProcessListener<ArrayList<String>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(ArrayList<String> files) {
                        // The returned list is passed straight on, and `commit` takes its first
                        // entry as the user icon.
                        commit(files);
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        ToastUtil.showShort(CTX, "提交失败，请重试!");
                    }
                });
    }

    /**
     * Message `what` 1 shows a "submitting" progress dialog and -1 dismisses it; other values are
     * ignored.
     */
    private Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showProgressDialog(CTX, "", "正在提交");
                    break;
                case -1:
                    dismissProgressDialog();
                    break;
            }
            return false;
        }
    });

    private ArrayList<String> getCreateProjectImageList() {
        ArrayList<String> sList = new ArrayList<String>();

        // The list gets one path when the gender text equals "男" or "女" and stays empty otherwise.
        if ("男".equals(genderTxt.getText())) {
            sList.add(compressAndSave(FilePathConfig.headCache + "/male.jpg"));
        } else if ("女".equals(genderTxt.getText())) {
            sList.add(compressAndSave(FilePathConfig.headCache + "/female.jpg"));
        }

        return sList;
    }

    /**
     * For example, `headCache`/male.jpg is compressed with scale 5 within 480 by 800 and saved as
     * `IMAGE_SAVE_PATH`/male.jpg, and that new path is returned.
     */
    private String compressAndSave(String picUrl) {
        String img = picUrl;
        ImageCompressUtils.CompressOptions options = new ImageCompressUtils.CompressOptions();
        options.filePath = img;
        options.scale = 5;
        options.maxWidth = 480;
        options.maxHeight = 800;
        ImageCompressUtils compressUtils = new ImageCompressUtils();
        Bitmap bitmap = compressUtils.compressFromUri(CTX, options);
        String fileNewAbs = IMAGE_SAVE_PATH + "/" + FileUtils.getFileName(img);
        ImageUtils.savePhotoToSDCard(bitmap, fileNewAbs);
        return fileNewAbs;
    }

    /**
     * Created during construction on the main thread, so its callback runs there and may touch
     * views; it always dismisses the progress dialog first.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismissProgressDialog();
            Object obj = msg.obj;
            String tag = headImg.getTag().toString();
            if (obj instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) obj;
                if (tag.equals("1")) {
                    thumbImageView.getImageView().setBackgroundResource(0);
                    thumbImageView.getImageView().setImageBitmap(bitmap);
                }
            } else if (obj instanceof String) {
                if (!tag.equals("1")) {
                    String fileAbs = (String) obj;
                }
            }
            return false;
        }
    });

    /**
     * Setters must be called before `start`; `run` saves the bitmap to `fileAbs` and then posts
     * either the bitmap or the path depending on the head view's tag.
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
            String tag = headImg.getTag().toString();
            Message message = handler.obtainMessage();
            if ("1".equals(tag)) {
                message.obj = bitmap;
                // The image source is recorded here on the worker thread, before the bitmap
                // reaches the view on the main thread.
                thumbImageView.setImageSource(fileAbs);
            } else {
                message.obj = fileAbs;
            }
            handler.sendMessage(message);
        }
    }

    /**
     * Plain holder linking an `ImageView` to a local source path and a URL string.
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

    /**
     * Broadcasts the action "refreshcreateuser" before finishing, for any receiver listening for
     * it.
     */
    private void create() {
        dismissProgressDialog();
        ToastUtils.showShort(CTX, "创建成功！");
        Intent intent = new Intent();
        intent.setAction("refreshcreateuser");
        CTX.sendBroadcast(intent);
        finish();
    }

    private void commit(List<String> imageList) {
        CreateUserRequest r;
        // Phone order is row one, then row three, then row two; empty rows two and three are
        // skipped, while row one is added unchecked because validation already required it.
        list = new ArrayList<>();
        list.add(mobileInputOne.getText().toString());
        if (!StringUtils.isEmpty(mobileInputThree.getText().toString()))
            list.add(mobileInputThree.getText().toString());
        if (!StringUtils.isEmpty(mobileInputTwo.getText().toString()))
            list.add(mobileInputTwo.getText().toString());
        bean.setPhone(telInput.getText().toString().trim());
        r = new CreateUserRequest(CTX);
        // Uses the first uploaded path as the user icon.
        r.setUserIcon(imageList.get(0));
        r.setUserId(LoginOperate.getUserId(CTX));
        r.setLoginName(bean.getLoginName());
        r.setRealName(bean.getRealName());
        r.setNickName(bean.getNickname());
        r.setGender(bean.getGender());
        r.setWork(bean.getWork());
        r.setUnitId(bean.getUnitId());
        r.setDepartmentId(bean.getDepartmentId());
        r.setTel(bean.getPhone());
        r.setMobile(list);
        // The sort level is parsed from the trimmed weight input, which validation has already
        // required to be non-empty and not "0".
        r.setWeight(Integer.parseInt(weightInput.getText().toString().trim()));
        r.setRole(getRole());
        String url = SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, r, ResultBase.class, new HttpListener<ResultBase>() {

            @Override
            public void onSuccess(ResultBase bean) {
                // Code 1 finishes through `create`; 4041 reports an existing user, and any other
                // code reports failure, with the progress dialog dismissed in every case.
                if (bean.getCode() == 1) {
                    create();
                } else if (bean.getCode() == 4041) {
                    ToastUtil.showShort(CTX, "用户已经存在");
                } else {
                    ToastUtil.showShort(CTX, "创建失败！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                dismissProgressDialog();
                ToastUtil.showShort(CTX, "服务器异常！");
            }

        });
    }

    /**
     * "单位检务管理员" maps to 3, "部门检务管理员" to 4, and any other role text, including empty, to 5.
     */
    private int getRole() {
        int role;
        role = managerTxt.getText().toString().trim().equals("单位检务管理员") ? 3 : managerTxt.getText().toString().trim().equals("部门检务管理员") ? 4 : 5;
        return role;
    }

    /**
     * Shows progress while the unit and department tree loads and dismisses it on both success and
     * failure; a code other than 1 leaves `dataBean` null.
     */
    private void getData() {
        showProgressDialog();
        GetUnitsDepartsRequest r = new GetUnitsDepartsRequest(CTX);
        String url = SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, r, GetUnitsDepartsResult.class,
                new HttpListener<GetUnitsDepartsResult>() {

                    @Override
                    public void onSuccess(GetUnitsDepartsResult bean) {
                        if (bean.getCode() == 1) {
                            // `dataBean` is assigned before sorting, so the in-place sorts below
                            // also reorder the tree that the pickers later receive as JSON.
                            dataBean = bean;
                            // 对单位进行排序
                            UserManageCreateAct.sortUnitData(bean.getDatas());
                            // For every unit, the nested loop reads the unit's departments, and
                            // then the department list is sorted in place.
                            for (int i = 0; i < bean.getDatas().size(); i++) {
                                CheckChooseReceiverBean data = new CheckChooseReceiverBean();
                                data.setTitle(bean.getDatas().get(i).getUnit());
                                data.setId(bean.getDatas().get(i).getUnitId());
                                data.setIsSelected(false);
                                for (int j = 0; j < bean.getDatas().get(i).getDeparts()
                                        .size(); j++) {
                                    CheckChooseReceiverBean data2 = new CheckChooseReceiverBean();
                                    data2.setTitle(bean.getDatas().get(i).getDeparts().get(j)
                                            .getDepartment());
                                    data2.setId(bean.getDatas().get(i).getDeparts().get(j)
                                            .getDepartId());
                                    data2.setIsSelected(false);
                                }
                                // 对部门进行排序
                                UserManageCreateAct
                                        .sortDepData(bean.getDatas().get(i).getDeparts());
                            }
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        dismissProgressDialog();
                    }

                });
    }

    /**
     * Sorts ascending by weight and breaks ties by unit id, e.g. (weight 2, id 1), (weight 1, id
     * 9) and (weight 1, id 4) become id 4, id 9, id 1.
     */
    public static void sortUnitData(List<GetUnitsDepartsResult.Unit> data) {
        Collections.sort(data, new Comparator<GetUnitsDepartsResult.Unit>() {
            @Override
            public int compare(GetUnitsDepartsResult.Unit d1, GetUnitsDepartsResult.Unit d2) {
                Integer l1 = d1.getWeight();
                Integer l2 = d2.getWeight();
                int compareTo = l1.compareTo(l2);
                if (compareTo == 0) {
                    Integer l3 = d1.getUnitId();
                    Integer l4 = d2.getUnitId();
                    compareTo = l3.compareTo(l4);
                }
                return compareTo;
            }

        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hintKbTwo();
        return super.onTouchEvent(event);
    }

    // 隐藏键盘
    private void hintKbTwo() {
        // Hides the keyboard only when the input method is active and the focused view has a
        // window token; otherwise the call does nothing.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Orders departments the same way as units, by weight and then by department id, e.g. equal
     * weights with ids 6 and 2 put id 2 first.
     */
    public static void sortDepData(List<GetUnitsDepartsResult.Unit.DepartInfo> data) {
        Collections.sort(data, new Comparator<GetUnitsDepartsResult.Unit.DepartInfo>() {
            @Override
            public int compare(GetUnitsDepartsResult.Unit.DepartInfo d1,
                               GetUnitsDepartsResult.Unit.DepartInfo d2) {
                Integer l1 = d1.getWeight();
                Integer l2 = d2.getWeight();
                int compareTo = l1.compareTo(l2);
                if (compareTo == 0) {
                    Integer l3 = d1.getDepartId();
                    Integer l4 = d2.getDepartId();
                    compareTo = l3.compareTo(l4);
                }
                return compareTo;
            }
        });
    }

}
