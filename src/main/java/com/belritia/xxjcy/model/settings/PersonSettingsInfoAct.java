/*
 * Activity that shows a person's profile: it loads it from the server using the chatId and
 * targetId extras, fills the text views, and puts the mobile numbers into one shared list. That
 * list backs both the page's number list and the list in the SMS dialog, and one item listener
 * serves both. Taps can open the avatar preview, a call dialog, an SMS composer or a chat. A
 * broadcast receiver redraws the icon or fields from values stored in LoginOperate. initIntent
 * must run before initClick, because actType decides whether contact actions are wired.
 */
package com.belritia.xxjcy.model.settings;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belritia.im.kit.model.chat.ArrowChatBean;
import com.belritia.im.kit.module.common.showpic.ImagePagerAct;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.CommonAdapter;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.common.ViewHolder;
import com.belritia.xxjcy.common.broadcastreceiver.IRefreshWithDataListener;
import com.belritia.xxjcy.common.broadcastreceiver.RefreshReceiver;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.model.IM.basic.ArrowChatIntent;
import com.belritia.xxjcy.model.IM.common.ChatGroupAct;
import com.belritia.xxjcy.model.IM.common.ChatSingleAct;
import com.belritia.xxjcy.model.common.PersonInfoRequest;
import com.belritia.xxjcy.model.common.PersonInfoResult;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.model.settings.edit.SettingsInfoEditAct;
import com.belritia.xxjcy.support.view.SListView;
import com.belritia.xxjcy.utils.DisplayUtils;
import com.belritia.xxjcy.utils.SkipUtils;
import com.belritia.xxjcy.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人信息设置页
 */
public class PersonSettingsInfoAct extends BaseActivity implements IRefreshWithDataListener {

    @ViewInject(R.id.headImg)
    private ImageView headImg;
    @ViewInject(R.id.nameTxt)
    private TextView nameTxt;
    @ViewInject(R.id.nicknameTxt)
    private TextView nicknameTxt;
    @ViewInject(R.id.genderTxt)
    private TextView genderTxt;
    @ViewInject(R.id.workTxt)
    private TextView workTxt;
    @ViewInject(R.id.unitTxt)
    private TextView unitTxt;
    @ViewInject(R.id.departmentTxt)
    private TextView departmentTxt;
    @ViewInject(R.id.telTxt)
    private TextView telTxt;
    @ViewInject(R.id.sv)
    private ScrollView sv;
    @ViewInject(R.id.listView)
    private SListView listView;

    /**
     * Holds the last successful response; it is assigned in setData.
     */
    private PersonInfoResult dataBean;
    /**
     * Created only in setData, so it is null until the first successful load; refreshWithData
     * checks for that.
     */
    private CommonAdapter<MobileBean> adapter;
    /**
     * Both the page adapter and the SMS dialog adapter read this same list, so list positions mean
     * the same row in both.
     */
    private List<MobileBean> list;
    private Dialog callDialog;
    private Dialog smsDialog;
    /**
     * Content text of the call dialog; the confirm button dials whatever it shows.
     */
    private TextView numberTxt;
    /**
     * Filled from the chatId extra and used as the chat target when messaging.
     */
    private int userId;
    private String userIcon;
    private String userName;
    /**
     * Stays -1 until initIntent reads personacttype (default 0); 1 means own profile, and 0 lets
     * list taps open the call dialog.
     */
    private int actType = -1;

    IntentFilter intentFilter = new IntentFilter();
    private RefreshReceiver refreshReceiver;

    @Override
    protected int getContentViewID() {
        return R.layout.settings_info_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setActTitle(CTX.getString(R.string.settings_info_actTitle));
        topBar.setcancleArrow(true);
        // The receiver is registered here and unregistered in onDestroy, so each page instance
        // holds exactly one registration.
        refreshReceiver = new RefreshReceiver(CTX, this);
        intentFilter.addAction("modifyMineIcon");
        intentFilter.addAction("modifyall");
        registerReceiver(refreshReceiver, intentFilter);
        initIntent();
        sv.smoothScrollTo(0, 0);
        listView.setOnItemClickListener(itemClickListener);
        // The list must exist before setData appends to it and before initSmsDialog binds an
        // adapter to it.
        list = new ArrayList<>();
        getData();
        initClick();
        // The dialogs are built after the listeners are set; the listeners only touch the dialogs
        // when clicked, by which time these exist.
        initDialog();
    }

    @Override
    public void refreshWithData(Object... obj) {
        super.refreshWithData(obj);
        // obj[0] is taken as the broadcast Intent. Its modifyall extra picks the branch: 888
        // redraws the icon, 777 redraws the other fields, and any other value (default 0) changes
        // nothing.
        Intent intent = (Intent) obj[0];
        if (intent.getIntExtra("modifyall", 0) == 888) {
            // 修改头像
            String userIconUrl = LoginOperate.getUserIcon(CTX);
            DisplayUtils.setNormalImageView(CTX, headImg, userIconUrl, R.mipmap.common_default_head);
        } else if (intent.getIntExtra("modifyall", 0) == 777) {
            // 修改信息
            String nickName = LoginOperate.getNickName(CTX);
            String userWork = LoginOperate.getUserWork(CTX);
            String userTel = LoginOperate.getUserTel(CTX);
            int userGender = LoginOperate.getGender(CTX);
            String userMobile = LoginOperate.getUserMobile(CTX);
            nicknameTxt.setText(nickName);
            workTxt.setText(userWork);
            telTxt.setText(userTel);
            // Genders other than 1 or 2 leave the old text in place, whereas setData shows female
            // for anything but 1.
            switch (userGender){
                case 1:
                    genderTxt.setText(getString(R.string.male_userManage));
                    break;
                case 2:
                    genderTxt.setText(getString(R.string.female_userManage));
                    break;
                default:
                    break;
            }

            String[] Mobile;
            // The stored mobile value is comma-separated. For example "a,b" gives two rows, and
            // text without a comma gives one row, so an empty string gives a single empty row.
            if (userMobile.contains(",")) {
                Mobile = userMobile.split(",");
            } else {
                Mobile = new String[]{userMobile};
            }
            // Clearing first replaces the numbers rather than appending to them; the page adapter
            // is redrawn only if setData has already created it.
            list.clear();
            for (int i = 0; i < Mobile.length; i++) {
                MobileBean bean = new MobileBean();
                bean.setMobile(Mobile[i]);
                list.add(bean);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取从上一个页面传进来的数据，判断菜单上是否有编辑按钮
     */
    private void initIntent() {
        Intent intent = getIntent();
        actType = intent.getIntExtra("personacttype", 0);
        // chatId serves as the user id for starting a chat.
        userId = intent.getIntExtra("chatId", 0);
        if (actType == 1) {
            topBar.setRightText(CTX.getString(R.string.edit));
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        showProgressDialog();
        PersonInfoRequest request = new PersonInfoRequest(CTX);
        // Sends the logged-in user's id plus the chatId and targetId extras, each defaulting to 0
        // when absent.
        request.setUserId(LoginOperate.getUserId(CTX));
        request.setChatId(getIntent().getIntExtra("chatId", 0));
        request.setTargetId(getIntent().getIntExtra("targetId", 0));
        String url = SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, request, PersonInfoResult.class, new HttpListener<PersonInfoResult>() {
            @Override
            public void onSuccess(PersonInfoResult bean) {
                // Code 1 is success, but a null data object or a user id of 0 still counts as a
                // failure and nothing is bound.
                if (bean.getCode() == 1) {
                    if (bean.getData() == null || bean.getData().getUserId() == 0) {
                        ToastUtil.showShort(CTX, "网络异常！");
                        // Dismissed here because the early return skips the dismiss below.
                        dismissProgressDialog();
                        return;
                    }
                    setData(bean);
                } else {
                    // On any failure the top-bar right button is hidden, so Edit is not offered
                    // without loaded data.
                    topBar.setRightVisibility(View.GONE);
                    ToastUtil.showShort(CTX, "服务器异常！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(HttpException ex, String error) {
                topBar.setRightVisibility(View.GONE);
                ToastUtil.showShort(CTX, "服务器异常！");
                dismissProgressDialog();
            }
        });
    }

    /**
     * 绑定头像，姓名，昵称，性别，工作职务，单位，部门，电话，手机号码
     */
    private void setData(PersonInfoResult bean) {
        dataBean = bean;
        DisplayUtils.setNormalImageView(CTX, headImg, bean.getData().getUserIcon(), R.mipmap.common_default_head);
        userIcon = bean.getData().getUserIcon();
        nameTxt.setText(bean.getData().getRealName());
        userName = bean.getData().getRealName();
        nicknameTxt.setText(bean.getData().getNickName());
        // Any gender value other than 1 is shown as female.
        if(bean.getData().getGender() == 1){
            genderTxt.setText(getString(R.string.male_userManage));
        }else{
            genderTxt.setText(getString(R.string.female_userManage));
        }
        workTxt.setText(bean.getData().getWork());
        unitTxt.setText(bean.getData().getUnit());
        departmentTxt.setText(bean.getData().getDepartment());
        // 单位电话
        telTxt.setText(bean.getData().getTel());
        // 手机号列表展示
        if (bean.getData().getMobile() != null && bean.getData().getMobile().size() > 0) {
            for (String s : bean.getData().getMobile()) {
                MobileBean mobileBean = new MobileBean();
                mobileBean.setMobile(s);
                list.add(mobileBean);
            }
        }

        // Each call builds a new adapter for the page list, while the SMS dialog keeps its own
        // adapter over the same list.
        adapter = new CommonAdapter<MobileBean>(CTX, list, R.layout.settings_info_mobile_item) {
            @Override
            public void convert(ViewHolder helper, MobileBean bean) {
                helper.setText(R.id.mobileTxt, bean.getMobile());
                // Row 0 keeps the layout's default label; each row i above 0 gets the label string
                // with i appended, so the third row ends in 2.
                int i = helper.getPosition();
                if (i > 0) {
                    helper.setText(R.id.mobileInput, CTX.getString(R.string.settings_info_mobile) + i);
                }
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * 设置按钮和头像的点击事件
     */
    private void initClick() {
        TextView shortMessageTxt = (TextView) findViewById(R.id.shortMessageTxt);
        TextView messageTxt = (TextView) findViewById(R.id.messageTxt);
        // 头像点击事件
        headImg.setOnClickListener(clickListener);
        // INVISIBLE keeps messageTxt's space in the layout, while GONE removes shortMessageTxt;
        // telTxt gets no listener, so the office number cannot be dialled.
        if (actType == 1) {
            // 点击自己的头像信息，不能拨打电话、发送短信、发送消息
            shortMessageTxt.setVisibility(View.GONE);
            messageTxt.setVisibility(View.INVISIBLE);
        } else {
            shortMessageTxt.setOnClickListener(clickListener);
            messageTxt.setOnClickListener(clickListener);
            telTxt.setOnClickListener(clickListener);
        }
    }

    /**
     * One listener serves the page's views and the call dialog's confirm and cancel buttons, and
     * it dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // 发短信
                case R.id.shortMessageTxt:
                    smsDialog.show();
                    break;
                // 头像
                case R.id.headImg:
                    Intent intent = new Intent(PersonSettingsInfoAct.this, ImagePagerAct.class);
                    // 预览第几张图片
                    intent.putExtra("image_index", 0);
                    // 是否显示保存图片与查看原图按钮
                    intent.putExtra("isPersonInfo", true);
                    ArrayList<String> images = new ArrayList<String>();
                    // The avatar URL is wrapped in a one-item list and sent as JSON; userIcon
                    // stays null until setData has run.
                    images.add(userIcon);
                    Gson gson = new Gson();
                    String data = gson.toJson(images);
                    // 包含的图片
                    intent.putExtra("image_urls", data);
                    startActivity(intent);
                    break;
                // 单位电话，弹出拨号dialog
                case R.id.telTxt:
                    // Copies the office number into the dialog, so the confirm button dials it.
                    numberTxt.setText(telTxt.getText().toString().trim());
                    callDialog.show();
                    break;
                // 确认拨打电话
                case R.id.sureTxt:
                    String phone = numberTxt.getText().toString();
                    //直接拨打电话的intent  @<uses-permission android:name="android.permission.CALL_PHONE"/>
                    Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    try {
                        startActivity(intent1);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                // 取消Dialog
                case R.id.cancelTxt:
                    callDialog.dismiss();
                    break;
                // 给用户发送消息
                case R.id.messageTxt:
                    // A manager value of -1 blocks messaging. Otherwise the chat screen is chosen
                    // from chatBean.getIsSingle().
                    if (LoginOperate.getManager(CTX) == -1){
                        ToastUtil.showShort(CTX, "您没有权限");
                    } else {
                        ArrowChatBean chatBean = new ArrowChatBean(true);
                        chatBean.setTargetId(userId);
                        chatBean.setTargetName(userName);
                        ArrowChatIntent chatIntent = new ArrowChatIntent(CTX, chatBean.getIsSingle() ? ChatSingleAct.class : ChatGroupAct.class, chatBean);
                        startActivity(chatIntent.getIntent());
                    }
                    break;
            }
        }
    };

    /**
     * 顶部菜单右边点击事件
     *
     * @param v 右边菜单View
     */
    @Override
    public void onRightClick(View v) {
        if (LoginOperate.getManager(CTX) == -1){
            ToastUtil.showShort(CTX, "您没有权限");
        } else {
                Intent intent = new Intent(CTX, SettingsInfoEditAct.class);
                // Edit opens for the logged-in user's own id, not for the viewed targetId extra.
                intent.putExtra("targetId",LoginOperate.getUserId(CTX));
                SkipUtils.skip(CTX, intent, false);
        }

    }

    /**
     * ListView条目点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The page list and the SMS dialog list share this listener and are told apart by
            // whether smsDialog is showing. While it shows, a tap opens an SMS composer for that
            // row's number. Otherwise, when actType is 0, the tap opens the call dialog, and any
            // other actType does nothing. Position i indexes list in both cases.
            if(smsDialog.isShowing()){
                String phone = list.get(i).getMobile();
                final Uri smsToUri = Uri.parse("smsto:" + phone);
                final Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                startActivity(intent);
            }else if (actType == 0) {
                //弹出拨号dialog
                numberTxt.setText(list.get(i).getMobile());
                callDialog.show();
            }
        }
    };

    /**
     * 初始化Dialog
     */
    private void initDialog() {
        callDialog = new Dialog(CTX, R.style.dialog);
        View view = LayoutInflater.from(CTX).inflate(R.layout.commen_cener_dialog, new LinearLayout(CTX));
        TextView sureTxt = (TextView) view.findViewById(R.id.sureTxt);
        TextView cancelTxt = (TextView) view.findViewById(R.id.cancelTxt);
        // numberTxt is set before each show of callDialog, from either the office number or a list
        // row.
        numberTxt = (TextView) view.findViewById(R.id.contentTxt);
        sureTxt.setOnClickListener(clickListener);
        cancelTxt.setOnClickListener(clickListener);
        // 设置弹出框的大小
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // The dialog is half the screen wide; for example, a 1080 px screen gives 540 px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width * 1 / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        callDialog.setContentView(view, lp);
        callDialog.setCanceledOnTouchOutside(true);
        // Both dialogs exist once this returns, before any click can reach them.
        initSmsDialog();
    }
    /**
     * 初始化发送短信dialog
     */
    private void initSmsDialog(){
        smsDialog = new Dialog(CTX, R.style.dialog);
        View view = LayoutInflater.from(CTX).inflate(R.layout.person_setting_info_sms_dialog, new LinearLayout(CTX));
        ListView dialogListView = (ListView) view.findViewById(R.id.dialogListView);
        dialogListView.setOnItemClickListener(itemClickListener);
        // This adapter reads the shared list but is kept only by the dialog's ListView, not in a
        // field.
        CommonAdapter<MobileBean> adapter = new CommonAdapter<MobileBean>(CTX, list, R.layout.person_setting_info_sms_item) {
            @Override
            public void convert(ViewHolder helper, MobileBean bean) {
                helper.setText(R.id.contentTxt, bean.getMobile());
                helper.setText(R.id.titleTxt, "手机号");
            }
        };
        dialogListView.setAdapter(adapter);
        // 设置弹出框的大小
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width * 1 / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Same half-width sizing as the call dialog.
        smsDialog.setContentView(view, lp);
        smsDialog.setCanceledOnTouchOutside(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(refreshReceiver);
    }


}
