/*
 * Lets the user pick people from a unit, department and person tree, then either relays an item to
 * their user ids or adds their chat ids to a group, depending on the invite_friend extra. getData
 * fills listDatas with members, either from CheckMemberCollection or from a GetMemberListRequest,
 * and sortList lays them out under the inherited unitList and departList. Taps, and rows returned
 * by CheckTurnSendSearchAct, set each person's chosen flag and fill choosedList, which feeds the
 * horizontal strip and the button count. The button then sends choosedList. hor_adapter exists
 * only after setData has run, which happens once getData has finished.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.client.GroupOperator;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.httprequest.request.group.JoinGroupRequest;
import com.belritia.arrow.core.httprequest.result.BaseResBean;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.common.CommonAdapter;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.common.ViewHolder;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.http.base.ResultBase;
import com.belritia.xxjcy.model.CloundCommunication.CloundCommunicationAdapter;
import com.belritia.xxjcy.model.CloundCommunication.PersonBean;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.turnsend.CheckTurnSendSearchAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.turnsend.PersonChoosedInfoBean;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.CheckRelayRequest;
import com.belritia.xxjcy.model.common.GetMemberListRequest;
import com.belritia.xxjcy.model.common.GetMemberListResult;
import com.belritia.xxjcy.model.common.GetUnitAndDepAct;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.support.horizontalistview.HorizontalListView;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtil;
import com.belritia.xxjcy.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

/**
 * unitId, unitList, departList, topBar and CTX are inherited, not declared here.
 */
public class CheckTurnSendAct extends GetUnitAndDepAct implements View.OnClickListener,CheckTreeViewItemClickListener.OnTreeItemClickListener {

    @ViewInject(R.id.listView)
    private ListView listView;
    @ViewInject(R.id.horizon_listview)
    private HorizontalListView horizon_listview;
    @ViewInject(R.id.horizonParent)
    private LinearLayout horizonParent;
    @ViewInject(R.id.sure_add_btn)
    private Button sure_add_btn;

    /**
     * Filled in tap order by onTreeItemClickListener, but rebuilt in listDatas order by
     * onActivityResult.
     */
    private List<PersonBean> choosedList = new ArrayList<>(); //选中的数据
    private CloundCommunicationAdapter adapter;
    /**
     * Rows handed to the adapter. After sortList it holds only the level-0 rows of the tree.
     */
    private List<PersonBean> list = new LinkedList<>();
    /**
     * Flat member rows before sortList runs, and every tree row afterwards.
     */
    private List<PersonBean> listDatas = new LinkedList<>();
    /**
     * Created only in setData, so a tap before data has loaded has nothing to notify.
     */
    private CommonAdapter hor_adapter;
    /**
     * Twins of the tree rows for the member cache. sortList only appends to it, and only
     * refreshWithData empties it.
     */
    private List<PersonBean> listTemp = new LinkedList<>();

    /**
     * JSON snapshot of list, handed to the search screen.
     */
    private String CheckTurnSendInfo;
    private int type;
    @ViewInject(R.id.search_Linear)
    private LinearLayout searchLayout;




    @Override
    protected int getContentViewID() {
        return R.layout.check_turn_send_act;
    }

    @Override
    protected boolean isTrun() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The invite_friend extra chooses the mode. Invite mode starts from unit 0, the value
        // sortList treats as every unit.
        if (getIntent().getIntExtra("invite_friend",0)==1){
            topBar.setActTitle(R.string.invite_member);
            unitId= 0;
        }else {
            topBar.setActTitle(R.string.check_turn_send_title);
            unitId =LoginOperate.getUserUnitId(CTX);
        }
        topBar.setcancleArrow(true);
        searchLayout.setOnClickListener(this);
        // The adapter is given list and listDatas. These fields are never reassigned, only cleared
        // and refilled, so these same list objects are the ones sortList rebuilds.
        adapter = new CloundCommunicationAdapter(CTX, list,listDatas);
        CheckTreeViewItemClickListener cloundTreeViewItemClickListener = new CheckTreeViewItemClickListener(CTX, adapter, this);
        listView.setOnItemClickListener(cloundTreeViewItemClickListener);

        sure_add_btn.setOnClickListener(clickListener);

        // Loading waits for the ArrowClient service to bind. If binding fails, onFaild does
        // nothing and no data is loaded. onDestroy unbinds.
        ArrowClient.bindService(CTX, new ProcessListener() {
            @Override
            public void onSuccess() {

                    getDataUnitAndDep();
            }

            @Override
            public void onFaild() {

            }
        });
    }


    @Override
    public void refreshWithData(Object... objects) {
        super.refreshWithData(objects);

        // All chosen state is dropped along with the rows, so a reload starts with no one chosen.
        list.clear();
        listDatas.clear();
        listTemp.clear();
        choosedList.clear();
        Intent intent;

        if (objects.length > 0) {
            intent = (Intent) objects[0];
        } else {
            intent = new Intent();
        }
        // Only this action triggers a reload, and always for unit 0 with no departments, which
        // lays out every unit.
        if ("jishou_notify_modifycheck".equals(intent.getAction())) {
            getData(0,new ArrayList<Integer>());
        }
    }

    @Override
    public void getData(int unitId,List<Integer> depIds) {
        // A non-empty member cache filled for the same unit skips the network request. The cached
        // rows replace listDatas and are rebuilt without sortPerson; nobody starts chosen, whatever
        // an earlier opening chose.
        if (CheckMemberCollection.instance() != null && CheckMemberCollection.instance().size() > 0
                && CheckMemberCollection.getUnitId() == unitId) {
            listDatas.clear();
            listDatas.addAll(CheckMemberCollection.instance());
            for (PersonBean s : listDatas) {
                if (s.getBean() != null) {
                    ((PersonChoosedInfoBean) s.getBean()).setIsChoosed(false);
                }
            }
            sortList(unitId,depIds);
            listView.setAdapter(adapter);
            adapter.setData(list);
            dismissProgressDialog();
            setData();
        } else {
            // Asks the server for members of unitId, limited to depIds.
            GetMemberListRequest r = new GetMemberListRequest(CTX);
            r.setUserId(LoginOperate.getUserId(CTX));
             r.setUnitId(unitId);//检察院
             r.setDepartmentId(depIds);
            String url = SystemConfig.instance().getJishouUrl();
            HttpProcessor.executePost(CTX, url, r, GetMemberListResult.class, new HttpListener<GetMemberListResult>() {
                @Override
                public void onSuccess(GetMemberListResult bean) {
                    // Only code 1 updates the list. Any other code leaves the list as it is,
                    // closes the progress dialog and shows a message.
                    if (bean.getCode() == 1) {
                        if (bean.getDatas()!=null&&bean.getDatas().size()!=0){
                            for (GetMemberListResult.GetMemberListInfo s:bean.getDatas()){
                                PersonChoosedInfoBean temp = new PersonChoosedInfoBean();
                                // Both ids are kept, because the member cache serves both modes:
                                // relay sends user ids, inviteFriends sends chat ids as group members.
                                temp.setUserId(s.getUserId());
                                temp.setOtherId(s.getChatId());

                                // With a role text R, a nickname N becomes "N(R)". With an empty
                                // role text it stays "N".
                                if ("".equals(getStringWork(s.getRole()))){
                                    temp.setUserName(s.getNickname());
                                }else {
                                    temp.setUserName(s.getNickname()+"("+getStringWork(s.getRole())+")");
                                }
                                temp.setUserIcon(s.getUserIcon());
                                temp.setUserLoginName(s.getUnit()+" "+s.getDepartment());
                                temp.setNickname(s.getNickname());
                                temp.setMobile(s.getMobile());
                                temp.setUnitId(s.getUnitId());
                                temp.setDepId(s.getDepartmentId());
                                temp.setUnit(s.getUnit());
                                temp.setDep(s.getDepartment());
                                temp.setWeight(s.getWeight());




                                // Person rows pass 2 as the second argument, and sortList gives 0
                                // to units and 1 to departments.
                                PersonBean tempPerson = new PersonBean(null,2,0,0,false,true);
                                tempPerson.setBean(temp);
                                listDatas.add(tempPerson);

                            }
                            // Members are ordered by weight, then user id, before being placed
                            // under their departments.
                            sortPerson(listDatas);
                            sortList(unitId,depIds);

                        }else {
                            list.clear();
                            listDatas.clear();
                            adapter.setData(list);
                            ToastUtil.showShort(CTX,"成员列表为空！");
                        }
                        // listTemp is what goes into the member cache, in place of another
                        // unit's members, so the next getData call for this unit takes the cached
                        // branch.
                        CheckMemberCollection.instance().clear();
                        CheckMemberCollection.setUnitId(unitId);
                        CheckMemberCollection.instance().addAll(listTemp);
                        listView.setAdapter(adapter);
                        adapter.setData(list);
                        dismissProgressDialog();
                        setData();
                    } else {
                        ToastUtil.showShort(CTX,"服务器异常！");
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(HttpException e, String msg) {
                    ToastUtil.showShort(CTX,"网络异常！");
                    dismissProgressDialog();
                }
            });
        }
    }

    @Override
    protected void setData() {

        // Each chip shows one chosen person's user name. The adapter reads choosedList, so later
        // changes need only notifyDataSetChanged.
        hor_adapter = new CommonAdapter<PersonBean>(CTX, choosedList, R.layout.person_choosed_hor_item) {
            @Override
            public void convert(ViewHolder helper, PersonBean bean) {
                helper.setTextLink(R.id.userNameTxt, bean.getBean().getUserName());
            }
        };
        horizon_listview.setAdapter(hor_adapter);
    }




    @Override
    public void onTreeItemClickListener(int position) {
        // position indexes list, the rows the adapter currently shows. A tap flips the chosen flag
        // and keeps choosedList in step.
        if (((PersonChoosedInfoBean) list.get(position).getBean()).isChoosed()) {
            ((PersonChoosedInfoBean) list.get(position).getBean()).setIsChoosed(false);
            choosedList.remove(list.get(position));
            if (choosedList.size() == 0) {
                horizonParent.setVisibility(View.GONE);
            }
        } else {
            ((PersonChoosedInfoBean) list.get(position).getBean()).setIsChoosed(true);
            choosedList.add(list.get(position));
            horizonParent.setVisibility(View.VISIBLE);
        }
        // Three people chosen gives "完成（3）".
        sure_add_btn.setText("完成（" + choosedList.size() + "）");
        adapter.setData(list);
        hor_adapter.notifyDataSetChanged();
    }
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The same extra read in initView decides which request the button sends.
            if (getIntent().getIntExtra("invite_friend",0)==1){
                inviteFriends();
            }else {
                relay();

            }
        }
    };
    private void relay(){
        CheckRelayRequest r = new CheckRelayRequest(CTX);
        r.setUserId(LoginOperate.getUserId(CTX));
        // The item to relay comes from the targetId extra, 0 if it is absent.
        r.setProId(getIntent().getIntExtra("targetId",0));
        List<Integer> ids = new ArrayList<>();
        for(PersonBean s:choosedList){
            // Relay sends user ids, while inviteFriends sends the other ids of the same rows.
            ids.add(s.getBean().getUserId());
        }
        r.setTargetIds(ids);
        String url = SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, r, ResultBase.class, new HttpListener<ResultBase>() {
            @Override
            public void onSuccess(ResultBase bean) {
                // The screen closes only on code 1. Any other code, or a failed request, leaves
                // the screen open with the choice kept.
                if (bean.getCode()==1){
                    ToastUtil.showShort(CTX,"转发成功！");
                    finish();
                }else {
                    ToastUtil.showShort(CTX,"转发失败！");
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                ToastUtil.showShort(CTX,"服务器异常！");

            }
        });
    }

    private void inviteFriends(){
        JoinGroupRequest request = new JoinGroupRequest(CTX);
        // The group request identifies the current user by chat id, not by user id.
        request.setCurrentUserId(LoginOperate.getChatId(CTX));

        List<Integer> ids = new ArrayList<>();
        for(PersonBean s:choosedList){
            // getOtherId holds the chat id stored by getData.
            ids.add(s.getBean().getOtherId());
        }
        request.setUsers(ids);
        request.setContent("");
        request.setGroupId(getIntent().getIntExtra("targetId",0));
        request.setRequestType(1);//新增成员

        GroupOperator.joinGroup(CTX, request, new ArrowHttpProcessListener<BaseResBean>() {

            @Override
            public void onSuccess(BaseResBean bean) {
                super.onSuccess(bean);

                // This service reports success with code 0, unlike the code 1 checked by the other
                // requests here.
                if (bean.getCode() == 0) {
                    ToastUtil.showShort(CTX,"邀请好友成功！");
                    finish();
                } else {
                    ToastUtils.showLong(CTX,"邀请好友失败！");
                }
                // The dialog is dismissed after both success and failure codes.
                dismissProgressDialog();
            }
            @Override
            public void onFailure(HttpException e, String msg) {
                ToastUtil.showShort(CTX,"服务器异常！");
                dismissProgressDialog();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_Linear:
                // Only the rows in list at this moment are sent, which after sortList are the
                // level-0 rows.
                CheckTurnSendInfo = new Gson().toJson(list);

                Intent intent = new Intent(CTX,CheckTurnSendSearchAct.class);
                intent.putExtra("communRequest",CheckTurnSendInfo);
                // Request code 345 is matched again in onActivityResult.
                startActivityForResult(intent,345);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==345&&data!=null){
            String json=data.getStringExtra("choose_search_back");
            String obj=data.getStringExtra("choose_search_back_data");

            // Both extras must be non-empty. The returned row is matched by id among all rows,
            // opened or not, and choosedList is then rebuilt from every chosen row.
            if (!StringUtils.isEmpty(json)&&!StringUtils.isEmpty(obj)){
                choosedList.clear();
                // The returned row is identified only by getId, which sortList assigned from its
                // counter k.
                PersonBean personBean = new Gson().fromJson(obj,PersonBean.class);
                for(PersonBean s:listDatas){
                    // A matching row must carry a PersonChoosedInfoBean, since it is cast without
                    // a null check.
                    if (s.getId()==personBean.getId()){
                        ((PersonChoosedInfoBean) s.getBean()).setIsChoosed(true);;
                    }
                }
                // Every row still flagged as chosen is collected, including people chosen by
                // earlier taps.
                for (PersonBean s:listDatas){
                    if (s.getBean()!=null&&((PersonChoosedInfoBean) s.getBean()).isChoosed())
                        choosedList.add(s);
                }
                // The strip is hidden when nobody is chosen and shown otherwise, as in
                // onTreeItemClickListener.
                if (choosedList.size()==0){
                    horizonParent.setVisibility(View.GONE);
                }else {
                    horizonParent.setVisibility(View.VISIBLE);
                }

                sure_add_btn.setText("完成（" + choosedList.size() + "）");
                adapter.setData(list);
                hor_adapter.notifyDataSetChanged();
            }
        }
    }

    private void sortPerson(List<PersonBean> list){
        Collections.sort(list, new Comparator<PersonBean>() {


            @Override
            public int compare(PersonBean lhs, PersonBean rhs) {
                // Sorts in place, by ascending weight.
                Integer d1 = lhs.getBean().getWeight();
                Integer d2 = rhs.getBean().getWeight();
                int compareTo ;
                // Ties on weight fall back to ascending user id. For example, (weight 2, id 9),
                // (1, 7) and (1, 3) sort as (1, 3), (1, 7), (2, 9).
                if(d1.compareTo(d2) == 0) {
                    Integer d3 = lhs.getBean().getUserId();
                    Integer d4 = rhs.getBean().getUserId();
                    compareTo = d3.compareTo(d4); // 升序
                } else {
                    compareTo = d1.compareTo(d2);
                }

                return compareTo;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the service bound in initView.
        ArrowClient.unBindService(CTX);
    }

    /**
     * Turns the flat members in listDatas into tree rows. Each unit is followed by its
     * departments, and each department by its members. Every row gets the next k, and the fourth
     * argument is the id of the row above it, or -1 for a unit.
     */
    private void sortList(int unitId,List<Integer> depId){
        // k numbers rows in the order they are added.
        list.clear();
        int k = 0;
        // Unit 0 lays out every unit from index 1 on, skipping index 0 of unitList and of each
        // department list. With units [x, A, B], A's departments [y, D1] and members p and q in
        // D1, the rows are A, D1, p, q, then B.
        if (unitId==0){
            for (int i=0;i<unitList.size()-1;i++){
                PersonBean unitBean =new PersonBean(unitList.get(i+1).getTitle(),0,k,-1,true,false);
                PersonBean unitBeanTemp =new PersonBean(unitList.get(i+1).getTitle(),0,k,-1,true,true);
                list.add(unitBean);
                listTemp.add(unitBeanTemp);
                k++;
                // departList.get(i+1) pairs with unitList.get(i+1), so the two lists must line up
                // by index.
                for (int j=0;j<departList.get(i+1).size()-1;j++){
                    PersonBean depBean = new PersonBean(departList.get(i+1).get(j+1).getTitle(),1,k,unitBean.getId(),true,false);
                    PersonBean depBeanTemp = new PersonBean(departList.get(i+1).get(j+1).getTitle(),1,k,unitBean.getId(),true,true);
                    list.add(depBean);
                    listTemp.add(depBeanTemp);
                    k++;
                    // A member is placed under every department whose id equals its depId. The
                    // same person row goes into list and listTemp, while units and departments get
                    // separate twins.
                    for(PersonBean s:listDatas){
                        if (s.getBean()!=null&&s.getBean().getDepId()==departList.get(i+1).get(j+1).getId()){
                            PersonBean personBean = new PersonBean(null,2,k,depBean.getId(),false,false);
                            personBean.setBean(s.getBean());
                            list.add(personBean);
                            listTemp.add(personBean);
                            k++;
                        }
                    }
                }
            }
        }else {
            // With more than one department id, unitId is used as an index into unitList and
            // departList, and all of that unit's departments from index 1 are shown.
            if (depId.size()>1){
                PersonBean unitBean =new PersonBean(unitList.get(unitId).getTitle(),0,k,-1,true,false);
                PersonBean unitBeanTemp =new PersonBean(unitList.get(unitId).getTitle(),0,k,-1,true,true);
                list.add(unitBean);
                listTemp.add(unitBeanTemp);
                k++;
                for (int j=0;j<departList.get(unitId).size()-1;j++){
                    PersonBean depBean = new PersonBean(departList.get(unitId).get(j+1).getTitle(),1,k,unitBean.getId(),true,false);
                    PersonBean depBeanTemp = new PersonBean(departList.get(unitId).get(j+1).getTitle(),1,k,unitBean.getId(),true,true);
                    list.add(depBean);
                    listTemp.add(depBeanTemp);
                    k++;
                    for(PersonBean s:listDatas){
                        if (s.getBean()!=null&&s.getBean().getDepId()==departList.get(unitId).get(j+1).getId()){
                            PersonBean personBean = new PersonBean(null,2,k,depBean.getId(),false,false);
                            personBean.setBean(s.getBean());
                            list.add(personBean);
                            listTemp.add(personBean);
                            k++;
                        }
                    }
                }
            }else {
                // With exactly one department id, depId.get(0) is used as an index into the unit's
                // department list, and only that department is laid out.
                PersonBean unitBean =new PersonBean(unitList.get(unitId).getTitle(),0,k,-1,true,false);
                PersonBean unitBeanTemp =new PersonBean(unitList.get(unitId).getTitle(),0,k,-1,true,true);
                list.add(unitBean);
                listTemp.add(unitBeanTemp);
                k++;
                PersonBean depBean = new PersonBean(departList.get(unitId).get(depId.get(0)).getTitle(),1,k,unitBean.getId(),true,false);
                PersonBean depBeanTemp = new PersonBean(departList.get(unitId).get(depId.get(0)).getTitle(),1,k,unitBean.getId(),true,true);
                list.add(depBean);
                listTemp.add(depBeanTemp);
                k++;
                for(PersonBean s:listDatas){
                    if (s.getBean()!=null&&s.getBean().getDepId()==departList.get(unitId).get(depId.get(0)).getId()){
                        PersonBean personBean = new PersonBean(null,2,k,depBean.getId(),false,false);
                        personBean.setBean(s.getBean());
                        list.add(personBean);
                        listTemp.add(personBean);
                        k++;
                    }
                }
            }
        }
        // listDatas now holds the whole tree, with the original flat rows replaced.
        listDatas.clear();
        listDatas.addAll(list);
        list.clear();
        // Only rows whose getLevel() is 0, the top of the tree, remain in list for display.
        for (PersonBean s:listDatas){
            if (s.getLevel()==0){
                list.add(s);
            }
        }
        System.gc();
    }

}
