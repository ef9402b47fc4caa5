/*
 * Shows a group's members, parsed from a JSON intent extra, in a list that can be filtered by
 * typed text and, for managers, switched into an edit mode where members are marked and then
 * removed by a server request. The two int flags editType and searchType hold the current mode,
 * and the click, item, right-button and back-key handlers all branch on them. searchMemberList
 * holds references to the same bean objects as memberList, so a selection flag set through either
 * list is seen in both. After a confirmed deletion succeeds, a refresh broadcast is sent and the
 * screen closes.
 */
package com.belritia.xxjcy.model.IM.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.arrow.core.client.GroupOperator;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.httprequest.request.group.DeleteGroupMemberHttpRequest;
import com.belritia.arrow.core.httprequest.result.BaseResBean;
import com.belritia.arrow.utils.StringUtil;
import com.belritia.im.kit.model.group.member.GroupMemberBean;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.model.IM.adapter.GroupMemberAdapter;
import com.belritia.xxjcy.model.IM.bean.GroupMembers;
import com.belritia.xxjcy.model.settings.PersonSettingsInfoAct;
import com.belritia.xxjcy.support.view.CommonDialog;
import com.belritia.xxjcy.utils.SpellHelperUtils;
import com.belritia.xxjcy.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * @类描述：群成员界面
 */

public class GroupMemberAct extends BaseActivity {
    @ViewInject(R.id.memberListView)
    private ListView memberListView;
    @ViewInject(R.id.search_Linear)
    private LinearLayout search_Linear;

    @ViewInject(R.id.seearch_Rela)
    private RelativeLayout seearch_Rela;

    @ViewInject(R.id.cancelTxt)
    private TextView cancelTxt;
    @ViewInject(R.id.searchInput)
    private EditText searchInput;
    private GroupMemberAdapter adapter;
    private List<GroupMemberBean> memberList;
    private List<GroupMemberBean> searchMemberList; // 搜索到的
    /**
     * Built in getData in the same order as memberList, so index i here and in memberCharNameList
     * both refer to memberList.get(i).
     */
    private List<String> memberNameList;
    /**
     * Spelled-out form of each name from SpellHelperUtils.converterToSpell, so typed text can
     * match names by their spelling as well as by their characters.
     */
    private List<String> memberCharNameList;

    private int groupId;
    private boolean isManager = false;
    private int editType = -1; // 编辑模式 0 编辑模式  -1 正常模式
    private int searchType = -1; // -1 未开启查询模式 0开启查询模式

    /**
     * Ids collected when the delete button is pressed; deleteMember reads this field later, when
     * the dialog is confirmed, so it must keep its value until then.
     */
    private List<Integer> users;
    private CommonDialog deleteMemberDialog;

    @Override
    protected int getContentViewID() {
        return R.layout.group_member_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setActTitle(getString(R.string.chat_member));
        topBar.setcancleArrow(true);
        // Must run before getData, which builds the adapter and name lists from the memberList set
        // here.
        initIntent();
        search_Linear.setOnClickListener(clickListener);
        cancelTxt.setOnClickListener(clickListener);
        getData();
    }

    private void getData() {
        adapter = new GroupMemberAdapter(CTX);
        adapter.setData(memberList);
        memberListView.setAdapter(adapter);
        memberListView.setOnItemClickListener(itemListener);
        searchMemberList = new ArrayList<>();
        memberNameList = new ArrayList<>();
        memberCharNameList = new ArrayList<>();
        for (GroupMemberBean bean : memberList) {
            memberNameList.add(bean.getUserName());
            memberCharNameList.add(SpellHelperUtils.converterToSpell(bean.getUserName()));
        }
    }

    /**
     * Reads three extras: the JSON member list, the group id ("targetId", default 0) and whether
     * the user is a manager (default false); only managers get the right-hand Edit button.
     */
    private void initIntent() {
        Intent intent = getIntent();
        String members = intent.getStringExtra("memberlist");
        if (!StringUtil.isEmpty(members)) {
            GroupMembers memberLists = new Gson().fromJson(members, GroupMembers.class);
            memberList = memberLists.getMembers();
        }
        groupId = intent.getIntExtra("targetId", 0);
        isManager = intent.getBooleanExtra("ismanager", false);
        if (isManager) {
            topBar.setRightText(getString(R.string.edit));
        }
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancelTxt:
                    // Cancel acts only while searching; clearing the input fires the watcher,
                    // which refills searchMemberList with every member, so the list returns to its
                    // full state.
                    if (searchType == 0) {
                        searchType = -1;
                        seearch_Rela.setVisibility(View.GONE);
                        search_Linear.setVisibility(View.VISIBLE);
                        adapter.setData(memberList);
                        searchInput.setText("");
                    }

                    break;
                case R.id.search_Linear:
                    if (searchType == -1) {
                        // Opening search shows the input row and fills the search list with every
                        // member, so the positions of shown rows match searchMemberList before
                        // anything is typed.
                        searchType = 0;
                        seearch_Rela.setVisibility(View.VISIBLE);
                        search_Linear.setVisibility(View.GONE);
                        searchInput.addTextChangedListener(watcher);
                        searchMemberList.addAll(memberList);
                    } else {
                        searchType = -1;
                        seearch_Rela.setVisibility(View.GONE);
                        search_Linear.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Rebuilds the filtered list on every edit: first members whose spelled name contains
            // the trimmed input, then members whose raw name contains it and who were not already
            // added. Spelled matches therefore come first in the list. Matching uses
            // String.contains, so it is case-sensitive; input that is empty after trimming shows
            // every member.
            searchMemberList.clear();
            String input = s.toString().trim();
            if (input.equals("")) {
                searchMemberList.clear();
                searchMemberList.addAll(memberList);
                adapter.setData(memberList);
            } else {
                for (int i = 0; i < memberCharNameList.size(); i++) {
                    if (memberCharNameList.get(i).contains(input)) {
                        searchMemberList.add(memberList.get(i));
                    }
                }
                for (int i = 0; i < memberNameList.size(); i++) {
                    // List.contains compares with the bean's equals, which stops a member found by
                    // both passes from appearing twice.
                    if (memberNameList.get(i).contains(input) && !searchMemberList.contains(memberList.get(i))) {
                        searchMemberList.add(memberList.get(i));
                    }
                }
                adapter.setData(searchMemberList);
            }

        }
    };

    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The row's tag is cast to the adapter's holder so the check mark can be shown or
            // hidden directly, without redrawing the list.
            GroupMemberAdapter.ContactHolder holder = (GroupMemberAdapter.ContactHolder) view.getTag();
            // In edit mode a tap toggles selection, and the row of the current user can never be
            // selected. position indexes memberList or searchMemberList, depending on which list
            // the adapter is showing for the current searchType.
            if (editType == 0) {
                if (searchType == -1) {
                    if (memberList.get(position).getUserId() != getCurrentUserId()) {
                        if (memberList.get(position).isSelect()) {
                            memberList.get(position).setIsSelect(false);
                            holder.selectImage.setVisibility(View.GONE);
                        } else {
                            memberList.get(position).setIsSelect(true);
                            holder.selectImage.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (searchType == 0) {
                    if (searchMemberList.get(position).getUserId() != getCurrentUserId()) {
                        if (searchMemberList.get(position).isSelect()) {
                            // The matching entry in memberList is found by equals and updated as
                            // well, because onRightClick collects the ids to delete only from
                            // memberList.
                            for (int i = 0; i < memberList.size(); i++) {
                                if (memberList.get(i).equals(searchMemberList.get(position))) {
                                    memberList.get(i).setIsSelect(false);
                                    break;
                                }
                            }
                            searchMemberList.get(position).setIsSelect(false);
                            holder.selectImage.setVisibility(View.GONE);
                        } else {
                            for (int i = 0; i < memberList.size(); i++) {
                                if (memberList.get(i).equals(searchMemberList.get(position))) {
                                    memberList.get(i).setIsSelect(true);
                                    break;
                                }
                            }
                            searchMemberList.get(position).setIsSelect(true);
                            holder.selectImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (editType == -1) {
                // In normal mode a tap opens the member's profile screen, taking the member from
                // whichever list is currently shown.
                GroupMemberBean member = searchType == 0 ? searchMemberList.get(position) : memberList.get(position);
                Intent intent = new Intent(CTX, PersonSettingsInfoAct.class);
                intent.putExtra("personacttype", 0);
                intent.putExtra("chatId", member.getUserId());
                intent.putExtra("targetName", member.getUserName());
                startActivity(intent);
            }
        }
    };

    /**
     * Clears every selection and empties the search list. In search mode it then reruns the filter
     * on the current text, so searchMemberList and the adapter show the current filter again.
     */
    private void restoreList() {
        for (GroupMemberBean bean : memberList) {
            bean.setIsSelect(false);
        }
        searchMemberList.clear();
        if (searchType == 0) {
            watcher.afterTextChanged(searchInput.getText());
        }
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        if (isManager) {
            // The first press enters edit mode and relabels the button Delete. The second press
            // collects the ids of selected members, shows the confirm dialog if there are any, and
            // then leaves edit mode with all selections cleared.
            if (editType == -1) {
                topBar.setRightText(getString(R.string.delete));
                editType = 0;
                adapter.setEditType(true);
            } else if (editType == 0) {
                users = new ArrayList<>();
                for (GroupMemberBean bean : memberList) {
                    if (bean.isSelect()) {
                        users.add(bean.getUserId());
                    }
                }
                // With nothing selected, the press only leaves edit mode and no request is made.
                if (users.size() > 0) {
                    deleteMemberDialogShow();
                }

                // Selections are cleared before the dialog is answered; this is harmless because
                // the ids are already copied into users.
                restoreList();
                topBar.setRightText(getString(R.string.edit));
                editType = -1;
                adapter.setEditType(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean superResult = false;
        // Only the first back event is handled, and repeats from a held key are ignored. In normal
        // mode it closes the screen; in edit mode it leaves edit mode without deleting anyone. The
        // event is reported as consumed in both cases.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (editType == -1) {
                finish();
            } else if (editType == 0) {
                restoreList();
                editType = -1;
                topBar.setRightText(getString(R.string.edit));
                adapter.setEditType(false);
            }
            superResult = true;
        } else {
            superResult = super.onKeyDown(keyCode, event);
        }
        return superResult;

    }

    private void deleteMemberDialogShow() {
        // The dialog is built once and reused on later presses; its confirm button calls
        // deleteMember, which reads the users field as it is at that moment.
        if (deleteMemberDialog == null) {
            deleteMemberDialog = new CommonDialog(CTX, R.style.dialog, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.dialogConfirmTxt:
                            deleteMember();
                            break;
                        case R.id.dialogCancelTxt:
                            deleteMemberDialog.dismiss();
                            break;
                    }

                }
            }, false);
            deleteMemberDialog.setTitleTxt(getString(R.string.delete_member));
            deleteMemberDialog.setConfirmTxt(getString(R.string.sure));
            deleteMemberDialog.setCancelTxt(getString(R.string.cancel));
            deleteMemberDialog.setCancelTextColor(R.color.blue);
        }
        deleteMemberDialog.show();
    }

    private void deleteMember() {
        // The request carries the current user's id, the selected ids and the group id taken from
        // the intent.
        DeleteGroupMemberHttpRequest request = new DeleteGroupMemberHttpRequest(CTX);
        request.setCurrentUserId(getCurrentUserId());
        request.setUsers(users);
        request.setGroupId(groupId);
        GroupOperator.deleGroupMember(this, request, new ArrowHttpProcessListener<BaseResBean>() {
            @Override
            public void onSuccess(BaseResBean result) {
                // A result code of 0 is treated as success: a toast is shown, the
                // "refresh_group_settings" broadcast is sent so listeners can reload group data,
                // and the activity finishes. Any other code only shows a failure toast. The dialog
                // is dismissed in both cases.
                if (result.getCode() == 0) {
                    ToastUtil.showLong(CTX, "删除成功");
                    //更新群组信息
                    sendBroadcast(new Intent("refresh_group_settings"));
                    finish();
                } else {
                    ToastUtil.showLong(CTX, "删除失败");
                }
                deleteMemberDialog.dismiss();

            }
        });

    }

}
