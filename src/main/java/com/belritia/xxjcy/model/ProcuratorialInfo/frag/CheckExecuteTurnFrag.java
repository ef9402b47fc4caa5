/*
 * Composes and sends a message to chosen receivers, together with a title, body text, feedback
 * type, photos and document attachments. Receivers are picked in separate activities and come back
 * as JSON. Units with their departments go into receResult and groups into groupResult, and both
 * are flattened into chooseObjectList for the two-column chip grid. Submission runs as a chain:
 * submitImage uploads the local photos, then submitFile uploads the attachments and swaps their
 * local paths for the returned URLs, and then commit posts the request. On a rejected post,
 * restoreFileUrls puts the local paths back so a later submit uploads them again.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.frag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseFragment;
import com.belritia.xxjcy.common.CommonAdapter;
import com.belritia.xxjcy.common.CommonGetPhotoAct;
import com.belritia.xxjcy.common.FilePathConfig;
import com.belritia.xxjcy.common.StringConfig;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.common.ViewHolder;
import com.belritia.xxjcy.http.HttpFileProcessor;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpMutipleFileProcessor;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.http.MutipleFileBean;
import com.belritia.xxjcy.http.base.ResultBase;
import com.belritia.xxjcy.model.IM.showpic.ImagePagerActivity;
import com.belritia.xxjcy.model.ProcuratorialInfo.CheckMessageAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckChooseReceiver;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckChooseReceiverBean;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckChooseSpecificGroupAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckTurnChooseDisplayBean;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckTurnChooseObjectAdapter;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckTurnChooseObjectBean;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckTurnChooseObjectRecyclerAdapter;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckTurnFeedbackAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.turnsend.SpacesItemDecoration;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.SendProcuratorialInfoRequest;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.model.settings.photo.CameraDialog;
import com.belritia.xxjcy.support.CommonListDialog;
import com.belritia.xxjcy.support.filemanager.FileManagerAct;
import com.belritia.xxjcy.support.horizontalistview.HorizontalListView;
import com.belritia.xxjcy.support.view.CommonDialog;
import com.belritia.xxjcy.utils.CompressPicUtils;
import com.belritia.xxjcy.utils.DensityUtils;
import com.belritia.xxjcy.utils.DisplayUtils;
import com.belritia.xxjcy.utils.FileUtils;
import com.belritia.xxjcy.utils.Size;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.ex.HttpException;

/**
 * The constructor takes the host's camera dialog, photo lists and top navigation fragment, and the
 * ValidFragment suppression covers that non-default constructor. The context is cast to
 * CheckMessageAct to show and hide the progress dialog, so the fragment must be hosted by that
 * activity.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class CheckExecuteTurnFrag extends BaseFragment {

    private TextView addObjectIconTxt, cancelTxt, addPictureTxt, uploadTxt, allTxt, checkTxt, feedbackTxt;
    private EditText checkInfoTitleInput;
    private EditText detailInput;
    private RecyclerView recyclerView;
    private HorizontalListView addPhotoLv;
    private LinearLayout uploadLinear, outerLinear;
    private RelativeLayout feedbackRela;
    private RadioGroup radioGroup;
    private CommonDialog deleteFileDialog;
    private CheckTurnChooseObjectRecyclerAdapter recyclerAdapter;
    private CheckTurnChooseObjectAdapter chooseObjectAdapter;
    // Flattened display list: one entry per chosen department, then one entry per chosen group. It
    // is rebuilt from receResult and groupResult, and both adapters built in initView share this
    // same list instance.
    private List<CheckTurnChooseDisplayBean> chooseObjectList;

    private String fileName;
    private CommonListDialog dialog;
    // Labels and view ids are parallel arrays: six entries here and four in the group variants. Of
    // these ids, dialogListener handles 13692, 13697 and 13699.
    private String[] dialogText = new String[]{"选项", "发给所选单位、部门", "", "发给系统内分组", "", "取消"};
    private String[] groupDialogText = new String[]{"选项", "发给所选单位、部门", "", "取消"};
    private int[] dialogId = new int[]{13690, 13692, 13695, 13697, 13698, 13699};
    private int[] groupDialogId = new int[]{13690, 13692, 13698, 13699};
    // One bean per unit returned by the receiver picker, each holding its chosen departments. It
    // is sent back to the picker as JSON so the picker reopens with the current choice.
    private List<CheckTurnChooseObjectBean> receResult;
    // Chosen groups as returned by the group picker, sent back to it as JSON the same way.
    private List<CheckTurnChooseObjectBean> groupResult;
    // Per-unit department lists, indexed in step with receResult. setRece reads entry i when unit
    // i has only the -1 department.
    private List<List<CheckChooseReceiverBean>> departList;
    private List<CheckChooseReceiverBean> unitList;
    private List<String> nameList;
    // Adapter position of the last tapped chip, recomputed on every tap.
    private int position = 0;
    //附件参数
    private List<SendProcuratorialInfoRequest.sendFile> beanList = new ArrayList<>();
    //附件本地路径，提交未成功时还原
    private List<String> localFileUrls;
    //判断是否是发给全部
    private boolean isAll = true;
    // Created lazily in addPhoto. updatePhoto notifies it without a null check, so addPhoto has to
    // run before updatePhoto.
    private CommonAdapter addPhotoAdapter;
    private static final String IMAGE_SAVE_PATH = FilePathConfig.saveImgCache;
    //拍照照片管理器
    private CameraDialog cameraDialog;
    protected List<CommonGetPhotoAct.ImageViewWithUrl> imageViewWithUrlList;
    //imageViewWithUrlList 对应的拍照列表  拍照图片直接添加到photoList中
    protected List<String> photoList;
    //类型和photoList类似，保存在fileList中
    protected List<String> fileList;
    private CommonDialog deleteImageDialog;
    private CheckMessageTopNavFrag checkTopNavFrag;

    // Routes option-dialog clicks by view id. One id opens the receiver picker with request code
    // 333, another opens the group picker with 335, and a third only dismisses the dialog.
    private View.OnClickListener dialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case 13692:
                    dialog.dismissDialog();
                    Intent intent = new Intent(CTX, CheckChooseReceiver.class);
                    intent.putExtra("check_turn_info_type", isAll);
                    intent.putExtra("check_turn_receiver_result", new Gson().toJson(receResult));
                    startActivityForResult(intent, 333);
                    break;
                case 13697:
                    dialog.dismissDialog();
                    Intent groupIntent = new Intent(CTX, CheckChooseSpecificGroupAct.class);
                    groupIntent.putExtra("check_turn_receiver_result", new Gson().toJson(groupResult));
                    startActivityForResult(groupIntent, 335);
                    break;
                case 13699:
                    dialog.dismissDialog();
                    break;
            }
        }
    };

    // Keeps the passed lists by reference rather than copying them, so entries the host adds to
    // photoList are what addPhotoAdapter and submitImage later see.
    public CheckExecuteTurnFrag(CameraDialog cameraDialog, List<CommonGetPhotoAct.ImageViewWithUrl>
            imageViewWithUrlList, List<String> photoList, List<String> fileList, CheckMessageTopNavFrag checkTopNavFrag) {
        this.cameraDialog = cameraDialog;
        this.imageViewWithUrlList = imageViewWithUrlList;
        this.photoList = photoList;
        this.fileList = fileList;
        this.checkTopNavFrag = checkTopNavFrag;
    }

    @Override
    protected int getContentViewID() {
        return R.layout.check_execute_turn_act;
    }

    @Override
    protected Context initContext() {
        return getActivity();
    }

    @Override
    protected void initView(View rootView) {
        addObjectIconTxt = (TextView) rootView.findViewById(R.id.addObjectIconTxt);
        cancelTxt = (TextView) rootView.findViewById(R.id.cancelTxt);
        checkInfoTitleInput = (EditText) rootView.findViewById(R.id.checkInfoTitleInput);
        detailInput = (EditText) rootView.findViewById(R.id.detailInput);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        addPictureTxt = (TextView) rootView.findViewById(R.id.addPictureTxt);
        uploadTxt = (TextView) rootView.findViewById(R.id.uploadTxt);
        addPhotoLv = (HorizontalListView) rootView.findViewById(R.id.addPhotoLv);
        // Tap opens the photo pager, and long press asks whether to delete that photo.
        addPhotoLv.setOnItemClickListener(addPhotoItemListener);
        addPhotoLv.setOnItemLongClickListener(addPhotoItemLongListener);
        allTxt = (TextView) rootView.findViewById(R.id.allTxt);
        checkTxt = (TextView) rootView.findViewById(R.id.checkTxt);
        uploadLinear = (LinearLayout) rootView.findViewById(R.id.uploadLinear);
        feedbackRela = (RelativeLayout) rootView.findViewById(R.id.feedbackRela);
        feedbackTxt = (TextView) rootView.findViewById(R.id.feedbackTxt);
        outerLinear = (LinearLayout) rootView.findViewById(R.id.outerLinear);
        // The base class runs only after every view is looked up, and the base top bar is hidden
        // right after because this fragment sits below its own navigation.
        super.initView(rootView);
        topBar.setVisibility(View.GONE);
        checkInfoTitleInput.requestFocus();
        chooseObjectList = new ArrayList<>();
        receResult = new ArrayList<>();
        groupResult = new ArrayList<>();
        // Both adapters wrap chooseObjectList itself, so setChooseObjectAdapterData only has to
        // refill that list and notify them.
        chooseObjectAdapter = new CheckTurnChooseObjectAdapter(CTX, chooseObjectList);
        recyclerAdapter = new CheckTurnChooseObjectRecyclerAdapter(CTX, chooseObjectList);
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(CTX, 2));
        initListener();
    }

    @Override
    protected boolean isInvalidateView() {
        return false;
    }

    private void initListener() {
        ClickListener listener = new ClickListener();
        addObjectIconTxt.setOnClickListener(listener);
        addPictureTxt.setOnClickListener(listener);
        uploadTxt.setOnClickListener(listener);
        cancelTxt.setOnClickListener(listener);
        feedbackRela.setOnClickListener(listener);
        allTxt.setOnClickListener(listener);
        checkTxt.setOnClickListener(listener);
        outerLinear.setOnClickListener(listener);
        recyclerAdapter.setOnItemClickListener(new CheckTurnChooseObjectRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String lastText) {
                // A first tap on any chip switches the grid into delete mode and shows the cancel
                // text. A tap while in delete mode removes the tapped chip from both the source
                // lists and the display list, then leaves delete mode.
                position = recyclerView.getChildAdapterPosition(view);
                if (recyclerAdapter.isDelete()) {
                    recyclerAdapter.setDelete(false);
                    // For a department chip, the owning unit bean is found by unitId and only the
                    // matching department is removed. The unit bean stays in receResult even when
                    // its list empties, which keeps receResult aligned with departList; setRece
                    // skips units with no departments.
                    if (!chooseObjectList.get(position).isGroup()) {
                        for (CheckTurnChooseObjectBean bean : receResult) {
                            if (bean.getUnitId() == chooseObjectList.get(position).getUnitId()) {
                                for (CheckTurnChooseObjectBean.Dep dep : bean.getDeps()) {
                                    if (chooseObjectList.get(position).getDepId() == dep.getDepartmentId()) {
                                        bean.getDeps().remove(dep);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    } else {
                        // A copy is iterated so that removing the matching group from groupResult
                        // cannot disturb the loop.
                        List<CheckTurnChooseObjectBean> temp = new ArrayList<>();
                        temp.addAll(groupResult);
                        for (CheckTurnChooseObjectBean bean : temp) {
                            if (bean.getGroupId() == chooseObjectList.get(position).getGroupId()) {
                                groupResult.remove(bean);
                                break;
                            }
                        }
                    }
                    // The display entry is removed last because the lookups above read it through
                    // position.
                    chooseObjectList.remove(position);
                    recyclerAdapter.notifyDataSetChanged();
                    cancelTxt.setVisibility(View.GONE);
                } else {
                    recyclerAdapter.setDelete(true);
                    recyclerAdapter.notifyDataSetChanged();
                    cancelTxt.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // One listener serves every clickable view and dispatches on the view id.
            switch (view.getId()) {
                case R.id.cancelTxt:
                    recyclerAdapter.setDelete(false);
                    recyclerAdapter.notifyDataSetChanged();
                    view.setVisibility(View.GONE);
                    break;
                case R.id.outerLinear:
                    // A tap on the outer layout hides the soft keyboard.
                    hintKbTwo();
                    break;
                case R.id.allTxt:
                case R.id.checkTxt:
                    setTxtColor(view);
                    break;
                case R.id.addObjectIconTxt:
                    // Opens the receiver picker with the current send mode and the selection as
                    // JSON; the result returns under request code 333.
                    Intent intent = new Intent(CTX, CheckChooseReceiver.class);
                    intent.putExtra("check_turn_info_type", isAll);
                    intent.putExtra("check_turn_receiver_result", new Gson().toJson(receResult));
                    startActivityForResult(intent, 333);
                    break;
                case R.id.addPictureTxt:
                    addPhoto();
                    break;
                case R.id.uploadTxt:
                    uploadFile();
                    break;
                case R.id.feedbackRela:
                    Intent intent2 = new Intent(CTX, CheckTurnFeedbackAct.class);
                    // The feedback picker receives the current choice as 1, 2 or 3, or -1 when
                    // none has been chosen yet; its answer returns under request code 343.
                    int type = -1;
                    if (!StringUtils.isEmpty(feedbackTxt.getText().toString().trim())) {
                        type = chooseTypeInt(feedbackTxt.getText().toString().trim());
                    }
                    intent2.putExtra("targetId", type);
                    startActivityForResult(intent2, 343);
                    break;
            }
        }
    }

    // Switching between "all" and "selected" clears the chosen units and departments, all groups and
    // the display list. Nothing chosen under one mode carries over to the other. Tapping the already
    // active mode does nothing.
    private void setTxtColor(View view) {
        switch (view.getId()) {
            case R.id.allTxt:
                if (!isAll) {
                    // The unit entries go as well: the two modes may list different units, and the
                    // picker builds one entry per unit it lists.
                    receResult.clear();
                    groupResult.clear();
                    isAll = true;
                    allTxt.setTextColor(getResources().getColor(R.color.txtColor036eb8));
                    checkTxt.setTextColor(getResources().getColor(R.color.black));
                    chooseObjectList.clear();
                    recyclerAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.checkTxt:
                if (isAll) {
                    receResult.clear();
                    groupResult.clear();
                    isAll = false;
                    checkTxt.setTextColor(getResources().getColor(R.color.txtColor036eb8));
                    allTxt.setTextColor(getResources().getColor(R.color.black));
                    chooseObjectList.clear();
                    recyclerAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    // Hides the soft keyboard only when the input method is active and a focused view with a
    // window token exists. Otherwise it does nothing, so there is no null focus to dereference.
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 322 is the file manager and also requires RESULT_OK. Codes 333, 335 and 343
        // only require a non-null result intent.
        if (requestCode == 322 && resultCode == Activity.RESULT_OK) {
            fileName = data.getStringExtra("file_path");
            String filePath = data.getStringExtra("file_path");
            int fileSize = data.getIntExtra("file_size", -1);
            // Integer division gives whole megabytes, truncated. 10,485,760 bytes gives 10 and
            // passes, 11,534,336 gives 11 and is rejected, and 11,429,478 bytes (about 10.9 MB)
            // still gives 10. A missing size reads as -1, gives 0 and passes.
            int size = (fileSize / 1024) / 1024;
            if (!StringUtils.isEmpty(fileName)) {
                if (size > 10) {
                    ToastUtil.showShort(CTX, "上传文件大小不能超过10M");
                } else {
                    // Only the listed office and text extensions are accepted, and the check is
                    // case-sensitive, so "A.DOC" fails.
                    if ((fileName.endsWith(".doc") || fileName.endsWith(".xls") || fileName.endsWith(".pdf")
                            || fileName.endsWith(".ppt") || fileName.endsWith(".txt"))
                            || (fileName.endsWith(".docx") || fileName.endsWith(".xlsx") || fileName.endsWith(".pptx"))) {
                        nameList = new ArrayList<>();
                        // Strips the directory, so "/sdcard/docs/a.doc" becomes "a.doc". The full
                        // path stays in filePath for display and upload.
                        int position = fileName.lastIndexOf("/");
                        fileName = fileName.substring(position + 1);
                        if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
                            addUploadFile(fileName, filePath, R.mipmap.check_turn_upload_doc);
                        } else if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx")) {
                            addUploadFile(fileName, filePath, R.mipmap.check_turn_upload_xls);
                        } else if (fileName.endsWith(".pdf")) {
                            addUploadFile(fileName, filePath, R.mipmap.check_turn_upload_pdf);
                        } else if (fileName.endsWith(".ppt") || fileName.endsWith(".pptx")) {
                            addUploadFile(fileName, filePath, R.mipmap.check_turn_upload_ppt);
                        } else if (fileName.endsWith(".txt")) {
                            addUploadFile(fileName, filePath, R.mipmap.check_turn_upload_txt);
                        }
                        SendProcuratorialInfoRequest sendProcuratorialInfoRequest = new SendProcuratorialInfoRequest(CTX);
                        // The flag is the bare name followed by the byte size, which the upload
                        // result is matched against later.
                        SendProcuratorialInfoRequest.sendFile file = sendProcuratorialInfoRequest.new sendFile(fileName, filePath, fileSize, fileName + fileSize);
                        beanList.add(file);
                    } else {
                        ToastUtil.showShort(CTX, "选择文件类型不正确！");
                    }
                }
            }
        } else if (requestCode == 333 && data != null) {
            String json = data.getStringExtra("check_turn_result");
            String unit = data.getStringExtra("check_turn_unit");
            String dep = data.getStringExtra("check_turn_dep");
            if (!StringUtils.isEmpty(json)) {
                receResult = new Gson().fromJson(json, new TypeToken<List<CheckTurnChooseObjectBean>>() {
                }.getType());
                unitList = new Gson().fromJson(unit, new TypeToken<List<CheckChooseReceiverBean>>() {
                }.getType());
                departList = new Gson().fromJson(dep, new TypeToken<List<List<CheckChooseReceiverBean>>>() {
                }.getType());
                setChooseObjectAdapterData();
            }
        } else if (requestCode == 335 && data != null) {
            String json = data.getStringExtra("check_turn_result");
            if (!StringUtils.isEmpty(json)) {
                groupResult = new Gson().fromJson(json, new TypeToken<List<CheckTurnChooseObjectBean>>() {
                }.getType());
                setChooseObjectAdapterData();
            }
        } else if (requestCode == 343 && data != null) {
            String type = data.getStringExtra("check_turn_result");
            if (!StringUtils.isEmpty(type)) {
                feedbackTxt.setText(type);
            }
        }
    }

    // Rebuilds the display list from scratch: departments in unit order, then groups. For example,
    // one unit with two departments plus one group gives three chips, and a unit with an empty
    // department list adds none.
    private void setChooseObjectAdapterData() {
        chooseObjectList.clear();
        for (int i = 0; i < receResult.size(); i++) {
            for (int j = 0; j < receResult.get(i).getDeps().size(); j++) {
                CheckTurnChooseDisplayBean temp = new CheckTurnChooseDisplayBean();
                temp.setUnitId(receResult.get(i).getUnitId());
                temp.setUnit(receResult.get(i).getUnit());
                temp.setDepId(receResult.get(i).getDeps().get(j).getDepartmentId());
                temp.setDep(receResult.get(i).getDeps().get(j).getDepartment());
                chooseObjectList.add(temp);
            }
        }
        for (int i = 0; i < groupResult.size(); i++) {
            CheckTurnChooseDisplayBean temp = new CheckTurnChooseDisplayBean();
            temp.setIsGroup(true);
            temp.setGroup(groupResult.get(i).getGroup());
            temp.setGroupId(groupResult.get(i).getGroupId());
            chooseObjectList.add(temp);
        }
        recyclerAdapter.notifyDataSetChanged();
        chooseObjectAdapter.notifyDataSetChanged();
    }

    // Inflates one attachment chip with a type icon and a 5 dp left margin and appends it to the
    // upload row. Long-pressing the chip offers to delete every attachment with this path.
    private void addUploadFile(String fileName, final String filePath, int id) {
        View view = LayoutInflater.from(CTX).inflate(R.layout.check_execute_turn_upload_view, null);
        TextView fileTxt = (TextView) view.findViewById(R.id.fileTxt);
        ImageView fileImage = (ImageView) view.findViewById(R.id.fileImage);
        fileTxt.setText(fileName);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtils.dip2px(CTX, 5), 0, 0, 0);
        DisplayUtils.setNormalImageView(CTX, fileImage, filePath, id);
        uploadLinear.addView(view, params);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deleteFile(v, filePath);
                return false;
            }
        });
    }

    // Confirming removes the attachment view and every attachment (beanList entry) of filePath.
    private void deleteFile(final View view, final String filePath) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialogConfirmTxt) {
                    uploadLinear.removeView(view);
                    Iterator<SendProcuratorialInfoRequest.sendFile> it = beanList.iterator();
                    while (it.hasNext()) {
                        String s = it.next().getFileUrl();
                        if (s.equals(filePath)) {
                            it.remove();
                        }
                    }
                    deleteFileDialog.dismiss();
                } else if (v.getId() == R.id.dialogCancelTxt) {
                    deleteFileDialog.dismiss();
                }

            }
        };
        // One dialog instance is reused, and each call swaps in a listener bound to the current
        // chip and path so that confirming acts on the chip just pressed.
        if (deleteFileDialog == null) {
            deleteFileDialog = new CommonDialog(CTX, R.style.dialog, listener, false);
            deleteFileDialog.setTitleTxt("是否删除文件？");
            deleteFileDialog.setConfirmTxt("确定");
        } else {
            deleteFileDialog.setClickListener(listener);
        }
        deleteFileDialog.show();
    }


    // Opens the pager at the tapped index and passes the whole photoList as JSON, so the index
    // lines up with the list the adapter shows.
    private AdapterView.OnItemClickListener addPhotoItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(CTX, ImagePagerActivity.class);
            // 图片的索引
            intent.putExtra("image_index", position);
            // 要显示的所有图片的url
            String data = new Gson().toJson(photoList);
            intent.putExtra("image_urls", data);
            startActivity(intent);
        }
    };

    private AdapterView.OnItemLongClickListener addPhotoItemLongListener = new AdapterView
            .OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Deletion goes through a confirm dialog; the position is captured now and used when
            // the user confirms.
            deleteImage(position);
            return false;
        }
    };

    // Binds the horizontal list to photoList the first time only, then opens the shared camera
    // dialog with cropping off, tag 17 and a 230 by 190 crop size.
    private void addPhoto() {
        if (addPhotoAdapter == null) {
            addPhotoAdapter = new CommonAdapter<String>(CTX, photoList, R.layout.check_execute_turn_photo_item) {
                @Override
                public void convert(ViewHolder helper, String item) {
                    helper.setImage(R.id.photoImg, item, CTX);
                }
            };
            addPhotoLv.setAdapter(addPhotoAdapter);
        }
        cameraDialog.setCallCrop(false);
        cameraDialog.setTag(17);
        cameraDialog.setCropSize(new Size(230, 190));
        cameraDialog.showDialog();
    }

    /**
     * for CameraDialog cancel
     */
    public void onCancel() {
    }

    /**
     * 更新拍照选择
     */
    public void updatePhoto() {
        // The list is shown only while photos exist. It relies on addPhotoAdapter already being
        // created by addPhoto.
        if (photoList != null && photoList.size() > 0) {
            addPhotoLv.setVisibility(View.VISIBLE);
        } else {
            addPhotoLv.setVisibility(View.GONE);
        }
        addPhotoAdapter.notifyDataSetChanged();
    }

    private void deleteImage(final int position) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialogConfirmTxt) {
                    photoList.remove(position);
                    updatePhoto();
                    deleteImageDialog.dismiss();
                } else if (v.getId() ==
                        R.id.dialogCancelTxt) {
                    deleteImageDialog.dismiss();
                }
            }
        };
        // The dialog is reused the same way as in deleteFile, with a new listener bound to the
        // captured position on every call.
        if (deleteImageDialog == null) {
            deleteImageDialog = new CommonDialog(CTX, R.style.dialog, listener, false);
            deleteImageDialog.setTitleTxt("是否删除图片？");
            deleteImageDialog.setConfirmTxt("确定");
        } else {
            deleteImageDialog.setClickListener(listener);
        }
        deleteImageDialog.show();
    }

    private void uploadFile() {
        // The picked file returns under request code 322 and is handled in onActivityResult.
        Intent i = new Intent(CTX, FileManagerAct.class);
        startActivityForResult(i, 322);
    }

    private int chooseTypeInt(String type) {
        // Maps the three feedback labels to 1, 2 and 3. Any other text, including empty text,
        // gives -1.
        return type.equals("必须反馈") ? 1
                : type.equals("允许反馈") ? 2
                : type.equals("仅供查询") ? 3 : -1;
    }

    public boolean check() {
        // Checks in a fixed order (receivers, title, body, feedback type) and shows a toast only
        // for the first rule that fails.
        boolean valid = false;
        if (chooseObjectList.size() == 0) {
            ToastUtil.showShort(CTX, "请选择接受对象！");
        } else if (StringUtils.isEmpty(checkInfoTitleInput.getText().toString().trim())) {
            ToastUtil.showShort(CTX, "请填写信息标题！");
        } else if (StringUtils.isEmpty(detailInput.getText().toString().trim())) {
            ToastUtil.showShort(CTX, "请填写正文内容！");
        } else if (StringUtils.isEmpty(feedbackTxt.getText().toString().trim())) {
            ToastUtil.showShort(CTX, "请选择反馈类型！");
        } else {
            valid = true;
        }
        return valid;
    }

    public void onSubmitClick() {
        // Nothing is uploaded unless every rule in check passes.
        if (check()) {
            submitImage();
        }
    }

    // Builds one target per unit that still has departments. A department id of -2 sets isPush to
    // 1 and is never sent as an id. For example, departments [3, -2] give ids [3] and isPush 1.
    private List<SendProcuratorialInfoRequest.Target> setRece() {
        List<SendProcuratorialInfoRequest.Target> targets = new ArrayList<>();
        for (int i = 0; i < receResult.size(); i++) {
            if (receResult.get(i).getDeps().size() != 0) {
                SendProcuratorialInfoRequest.Target target = new SendProcuratorialInfoRequest(CTX).new Target();
                target.setUnitId(receResult.get(i).getUnitId());
                for (CheckTurnChooseObjectBean.Dep dep : receResult.get(i).getDeps()) {
                    if (dep.getDepartmentId() == -2) {
                        target.setIsPush(1);
                    }
                }
                List<Integer> ids = new ArrayList<>();
                // A unit whose only department is -1 takes its ids from departList at the same
                // index, leaving out -1 and -2, and gets isPush 1. For example, a list of [-1, -2,
                // 5, 6] gives ids [5, 6].
                if (receResult.get(i).getDeps().size() == 1 &&
                        receResult.get(i).getDeps().get(0).getDepartmentId() == -1) {
                    for (CheckChooseReceiverBean receiver : departList.get(i)) {
                        if (receiver.getId() != -1 && receiver.getId() != -2) {
                            ids.add(receiver.getId());
                        }
                        target.setIsPush(1);
                    }
                } else {
                    for (CheckTurnChooseObjectBean.Dep dep : receResult.get(i).getDeps()) {
                        if (dep.getDepartmentId() != -2) {
                            ids.add(dep.getDepartmentId());
                        }
                    }
                }
                target.setDepartmentIds(ids);
                targets.add(target);
            }
        }
        return targets;
    }

    // Returns the chosen group ids in selection order, or an empty list when no group is chosen.
    private List<Integer> setGroup() {
        List<Integer> ids = new ArrayList<>();
        if (groupResult.size() != 0) {
            for (CheckTurnChooseObjectBean bean : groupResult) {
                ids.add(bean.getGroupId());
            }
        }
        return ids;
    }

    private void commit(List<String> imageList, List<SendProcuratorialInfoRequest.sendFile> beanList) {
        SendProcuratorialInfoRequest request = new SendProcuratorialInfoRequest(CTX);
        request.setUserId(LoginOperate.getUserId(CTX));
        // Send type 1 is the "all" mode and 2 the "selected" mode, taken from isAll at submit
        // time.
        if (isAll) {
            request.setSendType(1);
        } else {
            request.setSendType(2);
        }
        request.setTitle(checkInfoTitleInput.getText().toString().trim());
        request.setContent(detailInput.getText().toString().trim());
        request.setFeedbackType(chooseTypeInt(feedbackTxt.getText().toString().trim()));
        // imageList is null when there were no photos, and beanList holds remote URLs once
        // submitFile has replaced them.
        request.setImages(imageList);
        request.setFiles(beanList);

        request.setTargets(setRece());
        request.setGroup(setGroup());

        String url = SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, request, ResultBase.class,
                new HttpListener<ResultBase>() {
                    @Override
                    public void onSuccess(ResultBase bean) {
                        // Code 1 resets the top navigation, finishes this activity and starts a
                        // fresh CheckMessageAct. Each other code keeps the screen, restores the
                        // local attachment paths and hides the progress dialog.
                        if (bean.getCode() == 1) {
                            ToastUtil.showShort(CTX, "发送成功！");
                            checkTopNavFrag.setDefaultCheck(1);
                            getActivity().finish();
                            CTX.startActivity(new Intent(CTX, CheckMessageAct.class));
                        } else if (bean.getCode() == 3606) {
                            ToastUtil.showShort(CTX, "对口部门不正确！");
                            restoreFileUrls();
                            ((CheckMessageAct) CTX).dismissProgressDialog();
                        } else if (bean.getCode() == 3610) {
                            ToastUtil.showShort(CTX, "可接收人员为空");
                            restoreFileUrls();
                            ((CheckMessageAct) CTX).dismissProgressDialog();
                        } else {
                            ToastUtil.showShort(CTX, "服务器异常");
                            restoreFileUrls();
                            // Only in this fallback branch is a "refreshMessageList" broadcast
                            // sent in addition to the toast.
                            Intent intent = new Intent();
                            intent.setAction("refreshMessageList");
                            CTX.sendBroadcast(intent);
                            ((CheckMessageAct) CTX).dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String content) {
                        // On transport failure the local paths are restored as well, so the next
                        // submit uploads the attachments again.
                        ToastUtil.showShort(CTX, "发送失败！");
                        restoreFileUrls();
                        ((CheckMessageAct) CTX).dismissProgressDialog();
                    }
                });
    }

    // Puts the saved local paths back into beanList by index. The paths were captured from
    // beanList in order just before the URLs were replaced, so index i matches. Clearing the field
    // afterwards makes a second call do nothing.
    private void restoreFileUrls() {
        if (localFileUrls != null) {
            for (int i = 0; i < localFileUrls.size() && i < beanList.size(); i++) {
                beanList.get(i).setFileUrl(localFileUrls.get(i));
            }
            localFileUrls = null;
        }
    }

    private void submitFile(final List<String> imageList) {
        // Without attachments the post goes out directly. Otherwise every attachment is uploaded
        // with its flag, and the post happens in the upload callback.
        if (beanList.size() == 0) {
            commit(imageList, beanList);
        } else {
            List<MutipleFileBean> sList = new ArrayList<>();
            for (SendProcuratorialInfoRequest.sendFile file : beanList) {
                sList.add(new MutipleFileBean(file.getFileUrl(), file.getFlag()));
            }
            HttpMutipleFileProcessor fileProcessor = new HttpMutipleFileProcessor();
            fileProcessor.UpLoadFile(CTX, sList, SystemConfig.instance().getUploadUrl(), new ArrowHttpProcessListener<List<MutipleFileBean>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(List<MutipleFileBean> result) {
                    // Local paths are snapshotted before being overwritten with remote URLs, so
                    // restoreFileUrls can undo this if the post is rejected.
                    localFileUrls = new ArrayList<>();
                    for (SendProcuratorialInfoRequest.sendFile file : beanList) {
                        localFileUrls.add(file.getFileUrl());
                    }
                    for (MutipleFileBean bean : result) {
                        for (int i = 0; i < beanList.size(); i++) {
                            // Upload results are matched back by the flag built as file
                            // name plus size, for example "a.doc" and 2048 give "a.doc2048". Every
                            // entry whose flag equals the returned flag gets the remote URL, so
                            // entries with identical flags all receive it.
                            if (beanList.get(i).getFlag().equals(bean.getFileFlag())) {
                                beanList.get(i).setFileUrl(bean.getFileUrl());
                            }
                        }
                    }
                    // Entries whose flag matched no returned bean keep their local path in the
                    // request.
                    commit(imageList, beanList);
                }

                @Override
                public void onFailure(HttpException error, String cause) {
                    // Here the URLs have not been replaced yet, so beanList still holds local
                    // paths and needs no restore.
                    ToastUtil.showShort(CTX, "提交失败，请重试!");
                    ((CheckMessageAct) CTX).dismissProgressDialog();
                }
            });
        }
    }

    private void submitImage() {
        ((CheckMessageAct) CTX).showProgressDialog();
        if (photoList.size() == 0) {
            submitFile(null);
        } else {
            // Only local photos are compressed and uploaded. The upload callback's list of files
            // becomes the images of the request.
            ArrayList<String> sList = getCreateProjectImageList();
            HttpFileProcessor fileProcessor = new HttpFileProcessor();
            fileProcessor.UpLoadFile(CTX, sList, SystemConfig.instance().getUploadUrl(), new ArrowHttpProcessListener<ArrayList<String>>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(ArrayList<String> files) {
                    submitFile(files);
                }

                @Override
                public void onFailure(HttpException error, String cause) {
                    ToastUtil.showShort(CTX, "提交失败，请重试!");
                    ((CheckMessageAct) CTX).dismissProgressDialog();
                }
            });
        }
    }

    private ArrayList<String> getCreateProjectImageList() {
        ArrayList<String> sList = new ArrayList<>();
        for (String photo : photoList) {
            // Entries already starting with http are skipped, so they are neither uploaded nor
            // part of the list handed on.
            if (!StringConfig.isStartWithHttp(photo)) {
                String fileAbs = compressAndSave(photo);
                sList.add(fileAbs);
            }
        }
        return sList;
    }

    private String compressAndSave(String picStr) {
        // The copy goes into the image cache folder under the source file's name, prefixed with a
        // hash of the full source path so that sources sharing a file name get separate outputs.
        String fileNewAbs = IMAGE_SAVE_PATH + "/" + Integer.toHexString(picStr.hashCode()) + "_"
                + FileUtils.getFileName(picStr);
        // The compressed copy is written to the cache path, and that path, not the original, is
        // what gets uploaded.
        CompressPicUtils.compressAndSave(picStr, fileNewAbs);
        return fileNewAbs;
    }
}
