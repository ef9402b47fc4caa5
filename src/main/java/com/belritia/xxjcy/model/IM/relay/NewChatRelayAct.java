/*
 * Shows a collapsible tree of units, departments and members, from which the user picks a
 * recipient for a relayed message. Member data comes from the shared CloundMemberCollection cache
 * when it is non-empty, otherwise from a POST to the configured URL. Either way, sortList turns
 * the flat member list into tree rows and leaves only the top-level unit rows visible. The adapter
 * and RelayTreeViewItemClickListener work on list and listDatas, and the listener expands rows by
 * copying them from listDatas into list. Picks collect in chooseList, and the dialog's confirm
 * button sends only when exactly one is chosen.
 */
package com.belritia.xxjcy.model.IM.relay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.model.CloundCommunication.CloundCommunicationAdapter;
import com.belritia.xxjcy.model.CloundCommunication.CloundCommunicationSearchAct;
import com.belritia.xxjcy.model.CloundCommunication.CloundMemberCollection;
import com.belritia.xxjcy.model.CloundCommunication.MemberListModifyResultBean;
import com.belritia.xxjcy.model.CloundCommunication.PersonBean;
import com.belritia.xxjcy.model.common.GetMemberListRequest;
import com.belritia.xxjcy.model.common.GetMemberListResult;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

public class NewChatRelayAct extends ChatRelayParentAct {

    private final int CHOOSE_FRIEND = 111;
    /**
     * Request code for the group picker opened from the group row.
     */
    private final int CHOOSE_GROUP = 222;

    private CloundCommunicationAdapter adapter;

    /**
     * Rows currently shown by the adapter. After sortList it holds only the level-0 unit rows, and
     * the item listener inserts or removes rows in place.
     */
    private List<PersonBean> list = new LinkedList<>();
    /**
     * Copies of every built row, used to refill CloundMemberCollection after a network load. Unit
     * and department copies differ from the shown rows only in the last constructor argument,
     * while member rows are the same objects as in list.
     */
    private List<PersonBean> listTemp = new LinkedList<>();
    /**
     * Holds the flat member list while loading and, after sortList, every tree row in display
     * order; the item listener reads children from it when expanding.
     */
    private List<PersonBean> listDatas = new LinkedList<>();

    @ViewInject(value = R.id.listView)
    private ListView listView;

    @ViewInject(value = R.id.groupRela)
    private RelativeLayout groupRela;

    @ViewInject(R.id.search_Linear)
    private LinearLayout search_Linear;

    @Override
    protected int getContentViewID() {
        return R.layout.new_chat_relay_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setActTitle(CTX.getString(R.string.relay_chat_relay_pop));
        topBar.setcancleArrow(true);
        // The adapter receives list for the visible rows and listDatas for the full row set, and
        // the item listener reads them back through the adapter.
        adapter = new CloundCommunicationAdapter(CTX, list, listDatas);
        // The item listener appends picked members to the inherited chooseList and shows the
        // dialog, whose confirm and cancel buttons are routed to clickListener below.
        RelayTreeViewItemClickListener cloundTreeViewItemClickListener = new RelayTreeViewItemClickListener(CTX, adapter, chooseList, dialog);

        listView.setOnItemClickListener(cloundTreeViewItemClickListener);
        groupRela.setOnClickListener(clickListener);
        dialog.setClickListener(clickListener);
        dialog.setChooseList(chooseList);
        search_Linear.setOnClickListener(clickListener);
        // Clears the group flag on the relayed message, but only when one was passed in.
        if (turnBean != null) {
            turnBean.setGroup(false);
        }
        getDataUnitAndDep();
        // The service is bound for the activity's lifetime and unbound in onDestroy; both
        // callbacks are left empty.
        ArrowClient.bindService(CTX, new ProcessListener() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFaild() {

            }
        });
    }


    /**
     * Routes clicks from the group row, the search bar and the dialog buttons; data, intent and
     * gson are reused across clicks.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        String data;
        Intent intent;
        Gson gson = new Gson();

        @Override
        public void onClick(View v) {
            int ID = v.getId();
            if (ID == R.id.groupRela) {
                // The current picks travel to the group screen as JSON together with the message,
                // and the result returns under CHOOSE_GROUP.
                data = gson.toJson(chooseList);
                intent = new Intent(CTX, ChatRelayGroupAct.class);
                intent.putExtra("chooseGroupData", data);
                intent.putExtra("turn_message_bk", turnBean);
                startActivityForResult(intent, CHOOSE_GROUP);
            } else if (ID == R.id.confirmTxt) {


                // Sending happens only for a single pick; with zero or several entries the click
                // does nothing and the dialog stays open.
                if (chooseList.size() == 1) {
                    confirmSend();
                    dialog.dismiss();
                }
            } else if (ID == R.id.cancelTxt) {
                // Cancelling drops every pick, so the next member tap starts from an empty
                // selection.
                chooseList.clear();
                dialog.dismiss();
            } else if (ID == R.id.search_Linear) {

                // Any exception from starting the search screen is printed and otherwise ignored.
                try {
                    Intent intent = new Intent(CTX, CloundCommunicationSearchAct.class);
                    intent.putExtra("ReplySearch", true);
                    intent.putExtra("turn_message_bk", turnBean);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void refreshWithData(Object... objects) {
        super.refreshWithData(objects);
        // All three lists are emptied first, so a reload starts from empty lists; any other intent
        // action leaves the tree empty.
        list.clear();
        listDatas.clear();
        listTemp.clear();
        Intent intent;
        // With no argument an empty Intent is used, whose action is null, so nothing is reloaded.
        if (objects.length > 0) {
            intent = (Intent) objects[0];
        } else intent = new Intent();
        if ("jishou_notify_modifycheck".equals(intent.getAction())) {
            // unitId 0 makes sortList build every unit, so the empty department list is never
            // read.
            getData(0, new ArrayList<Integer>());
        }
    }

    @Override
    public void getData(final int unitId, final List<Integer> depIds) {
        // A non-empty cache skips the network call. sortList only places cached entries whose bean
        // is non-null and whose department id matches a department.
        if (CloundMemberCollection.instance() != null && CloundMemberCollection.instance().size() > 0) {
            listDatas.clear();
            listDatas.addAll(CloundMemberCollection.instance());
            sortList(unitId, depIds);
            listView.setAdapter(adapter);
            adapter.setData(list);
            dismissProgressDialog();
        } else {
            GetMemberListRequest r = new GetMemberListRequest(CTX);
            r.setUserId(LoginOperate.getUserId(CTX));
            r.setUnitId(unitId);
            r.setDepartmentId(depIds);

            String url = SystemConfig.instance().getJishouUrl();
            // Only code 1 counts as success; any other code just closes the progress dialog and
            // keeps the current rows.
            HttpProcessor.executePost(CTX, url, r, GetMemberListResult.class, new HttpListener<GetMemberListResult>() {

                @Override
                public void onSuccess(GetMemberListResult bean) {
                    // onDestroy sets these fields to null, so a reply that arrives after the
                    // activity is gone is dropped here.
                    if (list == null || listDatas == null) {
                        return;
                    }
                    if (bean.getCode() == 1) {
                        if (bean.getDatas() != null && bean.getDatas().size() != 0) {
                            listDatas.clear();

                            for (GetMemberListResult.GetMemberListInfo s : bean.getDatas()) {
                                MemberListModifyResultBean temp = new MemberListModifyResultBean();
                                temp.setUserId(s.getChatId());
                                temp.setUserIcon(s.getUserIcon());

                                // A non-empty role text is appended in brackets: nickname Li with
                                // role text Clerk gives the display name Li(Clerk), while an empty
                                // role leaves the bare nickname.
                                if ("".equals(getStringWork(s.getRole()))) {
                                    temp.setUserName(s.getNickname());
                                } else {
                                    temp.setUserName(s.getNickname() + "(" + getStringWork(s.getRole()) + ")");
                                }

                                // Unit and department names, joined by one space, go into the
                                // login-name field.
                                temp.setUserLoginName(s.getUnit() + " " + s.getDepartment());
                                temp.setNickname(s.getNickname());
                                temp.setMobile(s.getMobile());
                                temp.setUnitId(s.getUnitId());
                                temp.setDepId(s.getDepartmentId());
                                temp.setUnit(s.getUnit());
                                temp.setDep(s.getDepartment());
                                temp.setWeight(s.getWeight());
                                // Each member is wrapped as a level-2 leaf row. sortList later
                                // creates fresh row objects for the tree and reuses only this
                                // wrapper's bean.
                                PersonBean tempPerson = new PersonBean(null, 2, 0, 0, false, true);
                                tempPerson.setBean(temp);
                                listDatas.add(tempPerson);
                            }
                            // Sorting first matters because sortList walks listDatas in order, so
                            // members inside each department come out ordered by weight, then by
                            // user id.
                            sortPerson(listDatas);
                            sortList(unitId, depIds);
                        } else {
                            // An empty member list clears the tree and shows a toast saying the
                            // member list is empty.
                            list.clear();
                            listDatas.clear();
                            adapter.setData(list);
                            ToastUtil.showShort(CTX, "成员列表为空！");
                        }

                        // The cache is replaced with listTemp, so the next getData call can
                        // rebuild from memory.
                        CloundMemberCollection.instance().clear();
                        CloundMemberCollection.instance().addAll(listTemp);

                        listView.setAdapter(adapter);
                        adapter.setData(list);
                    }
                    dismissProgressDialog();

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtil.showShort(CTX, "网络异常！");
                    dismissProgressDialog();
                }
            });
        }

    }

    /**
     * Builds tree rows from listDatas into list, numbering rows with k in insertion order. Each
     * unit row's id becomes the parent of its department rows, and each department row's id
     * becomes the parent of its members. unitId 0 takes every unit; otherwise only the entry at
     * unitId in unitList is used.
     */
    private void sortList(final int unitId, List<Integer> depId) {
        list.clear();
        int k = 0;
        if (unitId == 0) {

            // Index 0 of unitList and of each department list is skipped because i runs to size -
            // 2 and reads i + 1. For example, a unitList of size 3 yields units 1 and 2.
            for (int i = 0; i < unitList.size() - 1; i++) {
                PersonBean unitBean = new PersonBean(unitList.get(i + 1).getTitle(), 0, k, -1, true, false);
                // This copy goes to listTemp for the cache and differs from the shown row only in
                // its last constructor argument.
                PersonBean unitBeanTemp = new PersonBean(unitList.get(i + 1).getTitle(), 0, k, -1, true, true);
                list.add(unitBean);
                listTemp.add(unitBeanTemp);
                k++;
                for (int j = 0; j < departList.get(i + 1).size() - 1; j++) {
                    PersonBean depBean = new PersonBean(departList.get(i + 1).get(j + 1).getTitle(), 1, k, unitBean.getId(), true, false);
                    PersonBean depBeanTemp = new PersonBean(departList.get(i + 1).get(j + 1).getTitle(), 1, k, unitBean.getId(), true, true);
                    list.add(depBean);
                    listTemp.add(depBeanTemp);
                    k++;
                    // All of listDatas is scanned once per department, picking members whose
                    // department id equals that department's id; a member matching no department
                    // gets no row.
                    for (PersonBean s : listDatas) {
                        if (s.getBean() != null && s.getBean().getDepId() == departList.get(i + 1).get(j + 1).getId()) {
                            PersonBean personBean = new PersonBean(null, 2, k, depBean.getId(), false, false);
                            personBean.setBean(s.getBean());
                            list.add(personBean);
                            // Member rows are the same object in both lists.
                            listTemp.add(personBean);
                            k++;
                        }
                    }
                }
            }
        } else {
            // More than one entry builds the whole unit with all its departments. Otherwise only
            // one department is built, so depIds must hold at least one entry whenever unitId is
            // non-zero.
            if (depId.size() > 1) {
                PersonBean unitBean = new PersonBean(unitList.get(unitId).getTitle(), 0, k, -1, true, false);
                PersonBean unitBeanTemp = new PersonBean(unitList.get(unitId).getTitle(), 0, k, -1, true, true);
                list.add(unitBean);
                listTemp.add(unitBeanTemp);
                k++;
                for (int j = 0; j < departList.get(unitId).size() - 1; j++) {
                    PersonBean depBean = new PersonBean(departList.get(unitId).get(j + 1).getTitle(), 1, k, unitBean.getId(), true, false);
                    PersonBean depBeanTemp = new PersonBean(departList.get(unitId).get(j + 1).getTitle(), 1, k, unitBean.getId(), true, true);
                    list.add(depBean);
                    listTemp.add(depBeanTemp);
                    k++;
                    for (PersonBean s : listDatas) {
                        if (s.getBean() != null && s.getBean().getDepId() == departList.get(unitId).get(j + 1).getId()) {
                            PersonBean personBean = new PersonBean(null, 2, k, depBean.getId(), false, false);
                            personBean.setBean(s.getBean());
                            list.add(personBean);
                            listTemp.add(personBean);
                            k++;
                        }
                    }
                }
            } else {
                PersonBean unitBean = new PersonBean(unitList.get(unitId).getTitle(), 0, k, -1, true, false);
                PersonBean unitBeanTemp = new PersonBean(unitList.get(unitId).getTitle(), 0, k, -1, true, true);
                list.add(unitBean);
                listTemp.add(unitBeanTemp);
                k++;
                // Here depIds.get(0) is an index into departList.get(unitId), while members are
                // matched on that department's getId().
                PersonBean depBean = new PersonBean(departList.get(unitId).get(depId.get(0)).getTitle(), 1, k, unitBean.getId(), true, false);
                PersonBean depBeanTemp = new PersonBean(departList.get(unitId).get(depId.get(0)).getTitle(), 1, k, unitBean.getId(), true, true);
                list.add(depBean);
                listTemp.add(depBeanTemp);
                k++;
                for (PersonBean s : listDatas) {
                    if (s.getBean() != null && s.getBean().getDepId() == departList.get(unitId).get(depId.get(0)).getId()) {
                        PersonBean personBean = new PersonBean(null, 2, k, depBean.getId(), false, false);
                        personBean.setBean(s.getBean());
                        list.add(personBean);
                        listTemp.add(personBean);
                        k++;
                    }
                }
            }
        }
        // listDatas now holds every tree row in display order and list keeps only the level-0 unit
        // rows, so the view opens fully collapsed. For example, rows U1, D1, P1, U2 leave list as
        // U1, U2.
        listDatas.clear();
        listDatas.addAll(list);
        list.clear();
        for (PersonBean s : listDatas) {
            if (s.getLevel() == 0) {
                list.add(s);
            }
        }
        System.gc();
    }

    /**
     * Sorts rows by their bean's weight in ascending order, then by user id. Weights 2 and 1 put
     * the weight-1 row first, and two weight-5 rows with ids 30 and 12 put id 12 first. Every row
     * needs a bean with a non-null weight and id, because both are unboxed for compareTo.
     */
    private void sortPerson(List<PersonBean> list) {
        Collections.sort(list, new Comparator<PersonBean>() {

            @Override
            public int compare(PersonBean lhs, PersonBean rhs) {
                Integer d1 = lhs.getBean().getWeight();
                Integer d2 = rhs.getBean().getWeight();
                int compareTo;
                if (d1.compareTo(d2) == 0) {
                    // 权重相同时按用户id排序
                    Integer d3 = lhs.getBean().getUserId();
                    Integer d4 = rhs.getBean().getUserId();
                    compareTo = d3.compareTo(d4);
                } else {
                    compareTo = d1.compareTo(d2);
                }
                return compareTo;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // With these set to null, the pending HTTP callback in getData sees the activity is gone
        // and returns early.
        list = null;
        listDatas = null;
        System.gc();
        // Pairs with the bindService call in initView.
        ArrowClient.unBindService(CTX);
        super.onDestroy();
    }
}
