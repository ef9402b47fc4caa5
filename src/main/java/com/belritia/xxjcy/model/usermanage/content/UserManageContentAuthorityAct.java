/*
 * Lets an administrator give a target user one of three roles and posts the choice to the server.
 * The incoming "ismanager" extra (3, 4 or 5) preselects a row in setDate. Row taps in onClick
 * toggle a single selection, held in three mutually exclusive flags plus isChoose and isCompany.
 * onRightClick turns isCompany back into a 3/4/5 option, then either closes the screen when
 * nothing changed or calls onSubmit. A successful submit broadcasts a refresh, clears the shared
 * member collection and finishes.
 */
package com.belritia.xxjcy.model.usermanage.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.http.base.ResultBase;
import com.belritia.xxjcy.model.CloundCommunication.CloundMemberCollection;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.model.usermanage.http.UserAuthorityRequest;
import com.belritia.xxjcy.utils.ToastUtil;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

/**
 *身份权限   公司/部门/个人检管员
 */

public class UserManageContentAuthorityAct extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.commonUsertChoosedTxt)
    TextView commonUsertChoosedTxt;

    @ViewInject(R.id.companyChoosedTxt)
    TextView companyChoosedTxt;

    @ViewInject(R.id.departChoosedTxt)
    TextView departChoosedTxt;


    /**
     * At most one of these three flags is true at a time. Each one marks which row shows its check
     * mark and decides whether the next tap on that row selects or clears it.
     */
    private boolean managerFlag;
    private boolean unitFlag;
    private boolean commonFlag;
    /**
     * False when no role is selected, and onRightClick then refuses to save and shows a toast
     * instead.
     */
    private boolean isChoose = false;

    /**
     * Role code received from the caller: 3, 4 or 5, or 0 when the extra is missing. It is
     * compared with the chosen option so that an unchanged choice is not resubmitted.
     */
    private int isManager;

    /**
     * Row of the last selection: 1 company, 2 department, 3 personal. It becomes 0 only when the
     * company row is cleared.
     */
    private int isCompany = 0;

    private boolean rightMenu = false;


    @Override
    protected int getContentViewID() {
        return R.layout.user_manage_content_authority_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setActTitle(CTX.getString(R.string.authorityList_userManage));
        topBar.setcancleArrow(true);
        topBar.setTopBarBackgroundColor(getResources().getColor(R.color.black));
        topBar.setRightTextColor(getResources().getColor(R.color.transparentseventyfive));
        // Save starts disabled and dimmed; the first row tap in onClick enables it and turns the
        // text white.
        topBar.setRightEnable(false);
        topBar.setRightText(CTX.getString(R.string.save));

        isManager = getIntent().getIntExtra("ismanager",0);
        setDate();
        initClick();
    }

    /**
     * Maps the incoming code to its row: 3 selects company (isCompany 1), 4 selects department (2)
     * and 5 selects personal (3). Any other value, including the default 0, leaves everything
     * unselected, so the user must pick a row before saving.
     */
    private void setDate() {
        if (isManager == 3) {
            managerFlag = true;
            isChoose = true;
            isCompany = 1;
            unitFlag = false;
            commonFlag = false;
            companyChoosedTxt.setVisibility(View.VISIBLE);
            departChoosedTxt.setVisibility(View.GONE);
            commonUsertChoosedTxt.setVisibility(View.GONE);
        } else if (isManager == 4) {
            unitFlag = true;
            isChoose = true;
            isCompany = 2;
            managerFlag = false;
            commonFlag = false;
            companyChoosedTxt.setVisibility(View.GONE);
            departChoosedTxt.setVisibility(View.VISIBLE);
            commonUsertChoosedTxt.setVisibility(View.GONE);
        } else if (isManager == 5) {
            unitFlag = false;
            managerFlag = false;
            isChoose = true;
            isCompany = 3;
            commonFlag = true;
            companyChoosedTxt.setVisibility(View.GONE);
            departChoosedTxt.setVisibility(View.GONE);
            commonUsertChoosedTxt.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Each row has a label view and a check-mark view, and both get this activity as listener, so
     * tapping either one toggles the same row.
     */
    public void initClick() {
        TextView companyTxt = (TextView) CTX.findViewById(R.id.companyTxt);
        companyTxt.setOnClickListener(this);
        companyChoosedTxt.setOnClickListener(this);
        TextView departTxt = (TextView) CTX.findViewById(R.id.departTxt);
        departTxt.setOnClickListener(this);
        departChoosedTxt.setOnClickListener(this);
        TextView commonUserTxt = (TextView) CTX.findViewById(R.id.commonUserTxt);
        commonUserTxt.setOnClickListener(this);
        commonUsertChoosedTxt.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Set before the switch so that any tap enables Save; the branches below then overwrite
        // isChoose with the real selection state.
        isChoose = true;
        topBar.setRightEnable(true);
        topBar.setRightTextColor(getResources().getColor(R.color.white));
        switch (v.getId()) {
            case R.id.companyTxt:
            case R.id.companyChoosedTxt:
                // Tapping the row that is already selected clears every flag and hides all check
                // marks, leaving nothing chosen. Tapping another row selects it and hides the
                // other two marks.
                if (managerFlag) {
                    isChoose = false;
                    isCompany = 0;
                    managerFlag = false;
                    unitFlag = false;
                    commonFlag = false;
                    commonUsertChoosedTxt.setVisibility(View.GONE);
                    companyChoosedTxt.setVisibility(View.GONE);
                    departChoosedTxt.setVisibility(View.GONE);
                } else {
                    isChoose = true;
                    isCompany = 1;
                    managerFlag = true;
                    unitFlag = false;
                    commonFlag = false;
                    commonUsertChoosedTxt.setVisibility(View.GONE);
                    companyChoosedTxt.setVisibility(View.VISIBLE);
                    departChoosedTxt.setVisibility(View.GONE);
                }
                break;
            case R.id.departChoosedTxt:
            case R.id.departTxt:
                // Clearing here leaves isCompany at 2, but isChoose is false, so onRightClick
                // still rejects the save.
                if (unitFlag) {
                    isChoose = false;
                    unitFlag = false;
                    managerFlag = false;
                    commonFlag = false;
                    commonUsertChoosedTxt.setVisibility(View.GONE);
                    companyChoosedTxt.setVisibility(View.GONE);
                    departChoosedTxt.setVisibility(View.GONE);
                } else {
                    isCompany = 2;
                    isChoose = true;
                    unitFlag = true;
                    managerFlag = false;
                    commonFlag = false;
                    commonUsertChoosedTxt.setVisibility(View.GONE);
                    companyChoosedTxt.setVisibility(View.GONE);
                    departChoosedTxt.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.commonUserTxt:
            case R.id.commonUsertChoosedTxt:
                if (commonFlag) {
                    isChoose = false;
                    unitFlag = false;
                    managerFlag = false;
                    commonFlag = false;
                    companyChoosedTxt.setVisibility(View.GONE);
                    departChoosedTxt.setVisibility(View.GONE);
                    commonUsertChoosedTxt.setVisibility(View.GONE);
                } else {
                    isChoose = true;
                    unitFlag = false;
                    isCompany = 3;
                    managerFlag = false;
                    commonFlag = true;
                    companyChoosedTxt.setVisibility(View.GONE);
                    departChoosedTxt.setVisibility(View.GONE);
                    commonUsertChoosedTxt.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    @Override
    public void onRightClick(View v) {
        // Inverse of setDate: isCompany 1 gives option 3, 2 gives 4 and 3 gives 5. Example: the
        // screen opens with ismanager 4 and the user taps the company row, so option 3 differs
        // from 4 and onSubmit(3) runs. If the user had tapped department twice and then a third
        // time, option 4 would equal isManager and the screen would just close without a request.
        int option=0;
        if (isChoose) {
            if (isCompany==1){
                option=3;
            }else if(isCompany==2){
                option=4;
            }else if (isCompany==3){
                option=5;
            }
            if (option==isManager){
                finish();
            }else{
                onSubmit(option);
            }
        } else {
            ToastUtil.showShort(CTX, "必须要选中一种身份");
        }

    }

    /**
     * Posts the new role for the user named by the "targetId" extra (0 if absent), together with
     * the logged-in user's id, to the configured endpoint. The progress dialog shown here is
     * dismissed on every response path.
     */
    private void onSubmit(int option) {
        showProgressDialog();
        UserAuthorityRequest userAuthorityRequest = new UserAuthorityRequest(CTX);
        userAuthorityRequest.setOption(option);
        userAuthorityRequest.setUserId(LoginOperate.getUserId(CTX));
        userAuthorityRequest.setTargetId(getIntent().getIntExtra("targetId", 0));
        String url = SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, userAuthorityRequest, ResultBase.class, new HttpListener<ResultBase>() {

            @Override
            public void onSuccess(ResultBase bean) {
                int code = bean.getCode();
                // Code 1 means success. Code 4046 gets its own message and any other code gets a
                // generic error; both keep the screen open for another try.
                if (code == 1) {
                    ToastUtil.showShort(CTX, "操作成功");
                    Intent intent= new Intent();
                    // Screens listening for this action reload the user's data. The shared member
                    // collection is also cleared so that it is rebuilt with the new role.
                    intent.setAction("refreshmodifymessage");
                    CTX.sendBroadcast(intent);
                    CloundMemberCollection.instance().clear();
                    System.gc();
                    finish();
                } else if (code == 4046) {
                    ToastUtil.showShort(CTX, "已经存在此检务管理员");
                } else {
                    ToastUtil.showShort(CTX, "服务器异常");
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                ToastUtil.showShort(CTX, "服务器异常");
                dismissProgressDialog();
            }
        });

    }

}
