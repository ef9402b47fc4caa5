/*
 * Shows and edits one IM group's settings: header info, members, invite and edit entries, chat
 * search, clearing history, muting, and quitting or dissolving. The intent extras are read, group
 * info fetched and the mute box set only after getConnection's service bind succeeds, so groupId
 * is set before each of them. getGroupInfo fills the header and chains getGroupData, which decides
 * manager status and caches the member list. One click listener serves the screen rows and both
 * dialogs. Leaving runs a permission check, then a confirm dialog, then the quit request.
 */
package com.belritia.xxjcy.model.IM.group;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.ArrowIMGroupListener;
import com.belritia.arrow.core.MessageReceiver;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.MessageManager;
import com.belritia.arrow.core.buf.db.NotifyManager;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.client.GroupOperator;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.httprequest.request.group.GetGroupInfoHttpRequest;
import com.belritia.arrow.core.httprequest.request.group.QuitGroupRequest;
import com.belritia.arrow.core.httprequest.request.group.SetGroupMessageShieldRequest;
import com.belritia.arrow.core.httprequest.result.BaseResBean;
import com.belritia.arrow.core.httprequest.result.ResultOfGetGroupMemberBean;
import com.belritia.arrow.core.message.info.group.SendGetGroupInfoResponse;
import com.belritia.arrow.core.message.notify.group.AddGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupResponse;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupResponse;
import com.belritia.arrow.core.message.notify.group.DeleteGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupRequest;
import com.belritia.arrow.core.message.user.DeleteUserRequest;
import com.belritia.im.kit.model.chat.ArrowChatBean;
import com.belritia.im.kit.model.group.member.GroupMemberBean;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.common.broadcastreceiver.IRefreshWithDataListener;
import com.belritia.xxjcy.common.broadcastreceiver.RefreshReceiver;
import com.belritia.xxjcy.common.broadcastreceiver.RefreshReceiverUtils;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.model.IM.IMMainAct;
import com.belritia.xxjcy.model.IM.basic.ArrowChatIntent;
import com.belritia.xxjcy.model.IM.bean.GroupMembers;
import com.belritia.xxjcy.model.IM.http.UserCanDissolutionGroupRequest;
import com.belritia.xxjcy.model.IM.http.UserCanDissolutionGroupResult;
import com.belritia.xxjcy.model.IM.record.ChatRecordAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckTurnSendAct;
import com.belritia.xxjcy.support.view.CommonDialog;
import com.belritia.xxjcy.utils.DisplayUtils;
import com.belritia.xxjcy.utils.SkipUtils;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtil;
import com.belritia.xxjcy.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements the IM group listener so the service can push membership events here, and the refresh
 * listener so a broadcast can reload the group info.
 */
public class GroupSettingAct extends BaseActivity implements ArrowIMGroupListener, IRefreshWithDataListener {

    @ViewInject(R.id.groupMemberRela)
    private RelativeLayout groupMemberRela;

    @ViewInject(R.id.inviteFriendRela)
    private RelativeLayout inviteFriendRela;

    @ViewInject(R.id.editGroupRela)
    private RelativeLayout editGroupRela;

    @ViewInject(R.id.searchChatRela)
    private RelativeLayout searchChatRela;

    @ViewInject(R.id.cleanChatRelative)
    private RelativeLayout cleanChatRelative;

    @ViewInject(R.id.groupSettingNoNotifyBox)
    private CheckBox groupSettingNoNotifyBox;

    @ViewInject(R.id.exitTxt)
    private TextView exitTxt;

    @ViewInject(R.id.headImg)
    private ImageView headImg;

    @ViewInject(R.id.nameTxt)
    private TextView nameTxt;

    @ViewInject(R.id.groupIDTxt)
    private TextView groupIDTxt;

    @ViewInject(R.id.newTxt)
    private TextView newTxt;

    /**
     * Registered with ArrowClient in getConnection and unregistered in onDestroy; it is built with
     * this activity as its group listener.
     */
    private MessageReceiver receiver = null;

    /**
     * Created lazily on the first clear-history click and reused afterwards; its buttons route
     * back into clickListener.
     */
    private CommonDialog cleanChatDialog;

    /**
     * Taken from the targetId extra, 0 when absent; used by every group request, the mute lookup
     * and the member-removed check.
     */
    private int groupId;
    private String groupIcon;
    private String groupName;
    private boolean isShield;
    /**
     * Set true once the current user appears in the group's manager IDs; it switches the exit
     * label to dissolve, reveals the invite and edit rows, and picks the dialog and toast wording.
     */
    private boolean isManager;
    /**
     * Stays null until getGroupData succeeds with non-empty manager and user lists; serialized to
     * JSON for the member screen.
     */
    private List<GroupMemberBean> memberlist;
    /**
     * Exit confirmation built once by initDialog; its sure and cancel buttons also go through
     * clickListener.
     */
    private Dialog exitDialog;

    /**
     * Listens for the refresh_group_settings broadcast and calls refreshWithData; registered in
     * initView, unregistered in onDestroy.
     */
    private RefreshReceiver refreshReceiver;

    @Override
    protected int getContentViewID() {

        return R.layout.group_setting_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setActTitle(CTX.getString(R.string.group_setting));
        topBar.setcancleArrow(true);
        // The receiver and click handlers are set up right away, while group data waits on the
        // asynchronous service bind started here.
        getConnection();

        refreshReceiver = new RefreshReceiver(CTX, this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_group_settings");
        registerReceiver(refreshReceiver, intentFilter);

        groupMemberRela.setOnClickListener(clickListener);
        inviteFriendRela.setOnClickListener(clickListener);
        editGroupRela.setOnClickListener(clickListener);
        searchChatRela.setOnClickListener(clickListener);
        cleanChatRelative.setOnClickListener(clickListener);
        exitTxt.setOnClickListener(clickListener);
        groupSettingNoNotifyBox.setOnClickListener(clickListener);
    }

    /**
     * Copies the target extras into fields before fetching, because getShield and getGroupData
     * read groupId.
     */
    private void initIntent() {
        Intent intent = getIntent();
        groupId = intent.getIntExtra("targetId", 0);
        groupIcon = intent.getStringExtra("targetIcon");
        groupName = intent.getStringExtra("targetName");
        getGroupInfo();
    }

    /**
     * Binds the service and, on success, loads group data and then the saved mute state; a failed
     * bind does nothing further. The message receiver is registered whatever the bind outcome.
     */
    private void getConnection() {
        ArrowClient.bindService(CTX, new ProcessListener() {
            @Override
            public void onSuccess() {
                initIntent();
                // getShield must follow initIntent because it looks up the flag by groupId.
                groupSettingNoNotifyBox.setChecked(getShield());
            }

            @Override
            public void onFaild() {
            }
        });

        // The receiver is built from the stored IM config credentials, with this activity as its
        // only non-null listener.
        ArrowIMConfig config = new ArrowIMConfig(CTX);
        receiver = new MessageReceiver(config.getAppId(), config.getUserId(), config.getUserPassword(),
                null, this, null, null, null);
        ArrowClient.registerListener(this, receiver);
    }

    /**
     * First of two chained requests: on code 0 it fills name, ID, icon with the default group icon
     * as fallback, and the introduction or a placeholder text when it is empty, then calls
     * getGroupData. Any other code or a failure stops the chain, so managers and members are not
     * loaded.
     */
    private void getGroupInfo() {
        GetGroupInfoHttpRequest request = new GetGroupInfoHttpRequest(CTX);
        request.setAppId(SystemConfig.instance().getAppId());
        request.setCurrentUserId(getCurrentUserId());
        // Reads the ID straight from the intent rather than the groupId field; both hold the same
        // value once initIntent has run.
        request.setGroupId(getIntent().getIntExtra("targetId", 0));

        GroupOperator.getGroupInfo(GroupSettingAct.this, request, new ArrowHttpProcessListener<ResultOfGetGroupMemberBean>() {

            @Override
            public void onSuccess(ResultOfGetGroupMemberBean bean) {
                super.onSuccess(bean);
                if (bean.getCode() == 0) {
                    nameTxt.setText(bean.getGroupName());
                    groupIDTxt.setText(bean.getGroupId() + "");
                    DisplayUtils.setNormalImageView(CTX, headImg, bean.getGroupIcon(), R.mipmap.default_group_icon);
                    if (!StringUtils.isEmpty(bean.getGroupIntroduce())) {
                        newTxt.setText(bean.getGroupIntroduce());
                    } else {
                        newTxt.setText(R.string.group_introduce_word);
                    }
                    getGroupData();
                }

            }

            @Override
            public void onFailure(HttpException e, String msg) {

                super.onFailure(e, msg);
            }
        });
    }

    /**
     * Second request for the same group info, behind a progress dialog; on code 0 it sets manager
     * state via showView, then rebuilds memberlist. The dialog is dismissed on code 0 or on
     * failure.
     */
    private void getGroupData() {
        showProgressDialog();
        GetGroupInfoHttpRequest request = new GetGroupInfoHttpRequest(CTX);
        request.setAppId(SystemConfig.instance().getAppId());
        request.setCurrentUserId(getCurrentUserId());
        request.setGroupId(groupId);
        GroupOperator.getGroupInfo(this, request, new ArrowHttpProcessListener<ResultOfGetGroupMemberBean>() {

            @Override
            public void onSuccess(ResultOfGetGroupMemberBean bean) {
                super.onSuccess(bean);
                if (bean.getCode() == 0) {
                    showView(bean);
                    loadData(bean.getManagerIds(), bean.getMemberUserInfoList());
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                super.onFailure(e, msg);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Rebuilds memberlist from the manager IDs and user records only when both lists are
     * non-empty; otherwise the previous list, possibly null, stays. An existing list is cleared
     * and refilled, so the same list object is kept.
     */
    private void loadData(List<Integer> managerIds, List<UserDbInfo> userList) {

        if (managerIds != null && managerIds.size() > 0 && userList != null && userList.size() > 0) {
            List<GroupMemberBean> data = GroupMemberBean.createGroupMember(
                    getCurrentUserId(), managerIds, userList);
            if (memberlist == null) {
                memberlist = new ArrayList<GroupMemberBean>();
            } else {
                this.memberlist.clear();
            }
            this.memberlist.addAll(data);
        }
    }

    /**
     * Scans manager IDs until one equals the current user; a match sets isManager and swaps the
     * exit label. With IDs [5, 9] and user 9, the first pass sets false and the second sets true
     * and breaks. A null or empty list leaves isManager unchanged.
     */
    private void showView(ResultOfGetGroupMemberBean result) {

        if (result != null) {
            List<Integer> managers = result.getManagerIds();

            if (managers != null && managers.size() > 0) {
                for (Integer i : managers) {
                    if (i == getCurrentUserId()) {
                        exitTxt.setText(getString(R.string.dissolution_group));
                        isManager = true;
                        break;
                    } else {
                        isManager = false;
                    }
                }
            }

            // This class only ever makes these rows visible; it does not hide them again.
            if (isManager) {
                inviteFriendRela.setVisibility(View.VISIBLE);
                editGroupRela.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shared by the page rows, the clear-history dialog (dialogCancelTxt, dialogConfirmTxt) and
     * the exit dialog (cancelTxt, sureTxt), so view IDs from all three must stay distinct.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.groupMemberRela:
                    Intent intent = new Intent(CTX, GroupMemberAct.class);
                    GroupMembers members = new GroupMembers();
                    // Passes the cached member list as JSON through the intent; it is null if
                    // getGroupData has not yet succeeded.
                    members.setMembers(memberlist);
                    String memmberss = new Gson().toJson(members);
                    intent.putExtra("memberlist", memmberss);
                    intent.putExtra("ismanager", isManager);
                    intent.putExtra("targetId", groupId);
                    startActivity(intent);
                    break;

                case R.id.inviteFriendRela:
                    Intent i = new Intent(CTX, CheckTurnSendAct.class);
                    i.putExtra("targetId", groupId);
                    i.putExtra("invite_friend",1);
                    startActivity(i);
                    break;

                case R.id.editGroupRela:
                    Intent j = new Intent(CTX, GroupFinishOrEditInfoAct.class);
                    j.putExtra("groupacttype", 1);
                    j.putExtra("targetId", groupId);
                    SkipUtils.skip(CTX, j, false);
                    break;
                case R.id.searchChatRela:
                    ArrowChatBean data = new ArrowChatBean(false);
                    data.setTargetName(groupName);
                    data.setTargetId(groupId);
                    ArrowChatIntent chatIntent = new ArrowChatIntent(CTX, ChatRecordAct.class, data);
                    startActivity(chatIntent.getIntent());
                    break;
                case R.id.cleanChatRelative:
                    if (cleanChatDialog == null) {
                        cleanChatDialog = new CommonDialog(CTX, R.style.dialog, clickListener, false);
                        cleanChatDialog.setTitleTxt(getResources().getString(R.string.clear_word));
                        cleanChatDialog.setConfirmTextColor(Color.RED);
                        cleanChatDialog.setConfirmTxt(getResources().getString(R.string.clear));
                    }
                    cleanChatDialog.show();
                    break;
                case R.id.groupSettingNoNotifyBox:
                    setShield();
                    break;

                // Shows progress before the dissolve check; userCanDissolutionGroup dismisses it
                // when the check returns.
                case R.id.exitTxt:
                    showProgressDialog();
                    userCanDissolutionGroup();
                    break;

                case R.id.dialogCancelTxt:
                    cleanChatDialog.dismiss();
                    break;

                // Deletes all local chat for this group, then broadcasts a clean-chat refresh; a
                // ServiceNotBindException shows the failure toast instead.
                case R.id.dialogConfirmTxt:
                    cleanChatDialog.dismiss();

                    MessageManager cleaner = MessageManager.instance();
                    try {
                        cleaner.deleteAllChat(CTX, getCurrentUserId(), groupId, true);
                        RefreshReceiverUtils.sendCleanChatMsg(CTX);
                        ToastUtils.showShort(CTX, getString(R.string.msg_clean_success));
                    } catch (ServiceNotBindException e) {

                        e.printStackTrace();
                        ToastUtils.showShort(CTX, getString(R.string.msg_clean_faied));
                    }

                    break;

                case R.id.cancelTxt:
                    exitDialog.dismiss();
                    break;

                // Sends the quit request; the dialog stays open until the response arrives.
                case R.id.sureTxt:
                    exitGroup();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Called after the mute request: success keeps the box as toggled, failure flips it back. For
     * example, a box tapped from off to on whose request fails ends up off again.
     */
    private void setGroupNotifyCheck(boolean isSuccess) {

        if (isSuccess == true) {
            groupSettingNoNotifyBox.setChecked(groupSettingNoNotifyBox.isChecked());
        } else {
            groupSettingNoNotifyBox.setChecked(!groupSettingNoNotifyBox.isChecked());
        }
    }

    /**
     * Runs after the CheckBox has already toggled itself on click, so its checked state is the
     * user's new choice: checked sends 1 (shield), unchecked sends 2. Server code 0 counts as
     * success; any other code or a network failure reverts the box and shows a failure toast.
     */
    protected void setShield() {

        SetGroupMessageShieldRequest r = new SetGroupMessageShieldRequest(CTX);
        r.setGroupId(groupId);
        r.setCurrentUserId(getCurrentUserId());
        if (groupSettingNoNotifyBox.isChecked() == true) {
            r.setIsShield(1);
        } else {
            r.setIsShield(2);
        }
        GroupOperator.setGroupMessageShield(CTX, r, new ArrowHttpProcessListener<BaseResBean>() {

            @Override
            public void onSuccess(BaseResBean bean) {
                if (bean.getCode() == 0) {
                    setGroupNotifyCheck(true);
                } else {
                    setGroupNotifyCheck(false);
                    ToastUtils.showShort(CTX, "操作失败！");
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                setGroupNotifyCheck(false);
                ToastUtils.showShort(CTX, "操作失败！");
            }
        });
    }

    /**
     * Reads the locally stored shield flag for this group and caches it in isShield; any exception
     * yields false, so the box shows unmuted.
     */
    protected boolean getShield() {

        try {
            isShield = NotifyManager.instance().isShield(CTX, groupId, true);
            return isShield;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Asks the app server whether this group may be left or dissolved. Here code 1 means success,
     * unlike the IM calls, which use 0. isDissolution 1 opens the confirm dialog; 2 and 3 show the
     * not-allowed toast for unit or department groups, worded for dissolve or exit by isManager;
     * other values do nothing.
     */
    private void userCanDissolutionGroup() {

        UserCanDissolutionGroupRequest request = new UserCanDissolutionGroupRequest(CTX, groupId);
        request.setUserId(getCurrentUserId());

        String url = SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, request, UserCanDissolutionGroupResult.class,
                new HttpListener<UserCanDissolutionGroupResult>() {
                    @Override
                    public void onSuccess(UserCanDissolutionGroupResult result) {
                        super.onSuccess(result);
                        dismissProgressDialog();

                        if (result.getCode() == 1) {

                            if (result.getIsDissolution() == 1) {//可以解散
                                initDialog();

                            } else if (result.getIsDissolution() == 2) {//单位组不可解散//不可退出
                                if (isManager) {
                                    ToastUtil.showShort(CTX, "单位群不可解散!");
                                } else {
                                    ToastUtil.showShort(CTX, "单位群不可退出!");
                                }
                            } else if (result.getIsDissolution() == 3) {//部门组不可解散//不可退出
                                if (isManager) {
                                    ToastUtil.showShort(CTX, "部门群不可解散!");
                                } else {
                                    ToastUtil.showShort(CTX, "部门群不可退出!");
                                }
                            }

                        }
                    }
                });
    }

    /**
     * On code 0 it returns to the IM main screen and broadcasts a group-list update; otherwise it
     * shows a dissolve or quit failure toast chosen by isManager. The exit and progress dialogs
     * are dismissed in both cases.
     */
    private void exitGroup() {

        QuitGroupRequest request = new QuitGroupRequest(CTX);
        request.setCurrentUserId(getCurrentUserId());
        request.setGroupId(groupId);
        GroupOperator.quitGroup(CTX, request, new ArrowHttpProcessListener<BaseResBean>() {

            @Override
            public void onSuccess(BaseResBean result) {
                exitDialog.dismiss();

                if (result.getCode() == 0) {
                    SkipUtils.skip(CTX, IMMainAct.class, true);
                    RefreshReceiverUtils.sendGroupListUpdate(CTX);
                } else {
                    if (isManager) {
                        ToastUtils.showShort(CTX, "解散群失败!");
                    } else {
                        ToastUtils.showShort(CTX, "退出群失败!");
                    }
                }
                dismissProgressDialog();
                super.onSuccess(result);
            }
        });
    }

    /**
     * Builds the confirm dialog once and reuses it, so its message is fixed by isManager at first
     * build. Width is half the screen width in pixels, e.g. 1080 gives 540; height wraps content,
     * and tapping outside cancels it.
     */
    private void initDialog() {
        if (exitDialog == null) {
            exitDialog = new Dialog(CTX, R.style.dialog);
            LinearLayout layout = new LinearLayout(CTX);
            layout = (LinearLayout) LayoutInflater.from(CTX).inflate(
                    R.layout.commen_cener_dialog, layout);
            TextView sureTxt = (TextView) layout.findViewById(R.id.sureTxt);
            TextView cancelTxt = (TextView) layout.findViewById(R.id.cancelTxt);
            TextView contentTxt = (TextView) layout.findViewById(R.id.contentTxt);

            sureTxt.setText(R.string.sure);
            if (isManager) {
                contentTxt.setText(R.string.dissolution_group_word);
            } else {
                contentTxt.setText(R.string.exit_group_word);
            }

            sureTxt.setOnClickListener(clickListener);
            cancelTxt.setOnClickListener(clickListener);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width * 1 / 2,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            exitDialog.setContentView(layout, lp);
            exitDialog.setCanceledOnTouchOutside(true);
        }
        exitDialog.show();
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onAddGroupMembersRequest(AddGroupMemberRequest request) {
    }

    @Override
    public void onAllowOrDisallowInvitedToGroupRequest(AllowOrDisallowInvitedToGroupRequest request) {
    }

    @Override
    public void onAllowOrDisallowInvitedToGroupResponse(AllowOrDisallowInvitedToGroupResponse response) {
    }

    @Override
    public void onAllowOrDisallowUserAddedToGroupRequest(AllowOrDisallowUserAddedToGroupRequest request) {
    }

    @Override
    public void onAllowOrDisallowUserAddedToGroupResponse(AllowOrDisallowUserAddedToGroupResponse response) {
    }

    /**
     * Closes this screen when the event removes the current user from this very group with request
     * type 1; other removals are ignored.
     */
    @Override
    public void onDeleteGroupMemberRequest(DeleteGroupMemberRequest request) {
        if (getCurrentUserId() == request.getDeleteMemberId() && request.getGroupId() == groupId &&
                request.getRequestType() == 1) {
            finish();
        }
    }

    @Override
    public void onDeleteUser(DeleteUserRequest deleteUserRequest) {
    }

    @Override
    public void onDeleteGroupRequest(DeleteGroupRequest request) {
    }

    @Override
    public void onGetGroupInfoResponse(SendGetGroupInfoResponse response) {
    }

    /**
     * Reloads the header and then the members through the getGroupInfo chain; the passed objects
     * are ignored.
     */
    @Override
    public void refreshWithData(Object... objects) {
        getGroupInfo();
    }


    /**
     * Undoes the service bind and both registrations made at startup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ArrowClient.unBindService(CTX);
        ArrowClient.unRegisteListener(this, receiver);
        unregisterReceiver(refreshReceiver);
    }
}
