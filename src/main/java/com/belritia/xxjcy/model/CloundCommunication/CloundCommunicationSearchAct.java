/*
 * Searches the member directory by name, name spelling or mobile number, and shows each match
 * below its unit and department rows. If the static CloundMemberCollection cache is non-empty,
 * member data comes from it. Otherwise getDataUnitAndDep is called, and the overridden
 * getData(unitId, depIds) posts a member-list request. That response is sorted by weight and user
 * id, arranged by sortList into a unit, department and member tree whose ids equal positions, and
 * written back to the cache. Each editor action copies the cache into resultBeanList and runs
 * startSearch, which fills requestBeanList and searchBeanList, the two lists the adapter is built
 * over in setDate.
 */
package com.belritia.xxjcy.model.CloundCommunication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.model.IM.relay.ChatRelayParentAct;
import com.belritia.xxjcy.model.IM.relay.RelayTreeViewItemClickListener;
import com.belritia.xxjcy.model.common.GetMemberListRequest;
import com.belritia.xxjcy.model.common.GetMemberListResult;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.utils.SpellHelperUtils;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

/**
 * 检务云搜索
 */
public class CloundCommunicationSearchAct extends ChatRelayParentAct implements View.OnClickListener {

    /**
     * Tapping it finishes the activity (see onClick).
     */
    @ViewInject(R.id.cloundCommunicationResetTxt)
    private TextView cloundCommunicationResetTxt;

    /**
     * Search box; doStartSearch attaches the editor-action listener that triggers startSearch.
     */
    @ViewInject(R.id.cloundCommunicationSearchEdit)
    EditText cloundCommunSearchInput;
    @ViewInject(R.id.cloundCommunitListView)
    private ListView cloundCommunitListView;

    //搜索模块
    private CloundCommunicationAdapter adapter;

    /**
     * Working copies of the cached tree nodes, refilled before each search; addParent indexes it
     * by node id, so its order must match the cache.
     */
    private List<PersonBean> resultBeanList = new LinkedList<PersonBean>();
    /**
     * Second list handed to the adapter; after a search it holds a copy of the final matches, and
     * in the two-character case it also carries first-pass matches between the passes.
     */
    private List<PersonBean> searchBeanList = new LinkedList<PersonBean>();
    /**
     * First list handed to the adapter; search, searchSecondChar and addParent append matching
     * members and their unit and department rows here, skipping entries already present.
     */
    private List<PersonBean> requestBeanList = new LinkedList<PersonBean>();

    // 树形控件列表数据
    private List<PersonBean> list = new LinkedList<PersonBean>();
    /**
     * Nodes built by sortList in tree order; after each successful load they replace the static
     * cache contents.
     */
    private List<PersonBean> listTemp = new LinkedList<PersonBean>();
    /**
     * Holds the member nodes from the last response before sortList runs, and the whole arranged
     * tree after it.
     */
    private List<PersonBean> listDatas = new LinkedList<PersonBean>();
    /**
     * Set from the ReplySearch intent extra; selects which item click listener setDate installs.
     */
    private boolean isReply;

    @Override
    protected int getContentViewID() {
        return R.layout.clound_communication_search_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // 监听搜索框
        doStartSearch();
        // In reply mode the inherited selection dialog reports its cancel and confirm buttons to
        // onClick here and shares chooseList with the relay click listener.
        if (getIntent().hasExtra("ReplySearch")){
            isReply =getIntent().getBooleanExtra("ReplySearch",false);
            dialog.setClickListener(this);
            dialog.setChooseList(chooseList);
        }
        getData();
        cloundCommunicationResetTxt.setOnClickListener(this);
        // Both bind callbacks are empty, so the outcome of the bind is not acted on.
        ArrowClient.bindService(CTX, new ProcessListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFaild() {

            }
        });
    }

    @Override
    public void refreshWithData(Object... objects) {
        super.refreshWithData(objects);
        // The tree lists are emptied before any reload so that sortList starts numbering listTemp
        // from position 0.
        list.clear();
        listDatas.clear();
        listTemp.clear();

        Intent intent;
        // Without arguments an empty Intent is used; its action is null and matches nothing, so
        // only the three lists are cleared.
        if (objects.length > 0) {
            intent = (Intent) objects[0];
        } else {
            intent = new Intent();
        }
        // A modify-check notification reloads every unit: unitId 0 with no department ids takes
        // the all-units branch in sortList.
        if ("jishou_notify_modifycheck".equals(intent.getAction())) {
            getData(0, new ArrayList<Integer>());
        }
    }

    /**
     * 优先使用已缓存的成员列表，否则重新获取单位和部门
     */
    private void getData() {
        // A non-empty cache skips the network; each node is wrapped in a new PersonBean built from
        // it, in the same order, so ids still index positions.
        if (CloundMemberCollection.instance() != null && CloundMemberCollection.instance().size() > 0) {
            for (PersonBean s : CloundMemberCollection.instance()) {
                resultBeanList.add(new PersonBean(s));
            }
            setDate();
        } else {
            getDataUnitAndDep();
        }
    }

    @Override
    public void getData(int unitId, final List<Integer> depIds) {
        // Posts the user id, unit id and department ids to the configured URL; the listener below
        // handles the reply.
        GetMemberListRequest request = new GetMemberListRequest(CTX);
        request.setUserId(LoginOperate.getUserId(CTX));
        request.setUnitId(unitId);
        request.setDepartmentId(depIds);
        String url = SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, request, GetMemberListResult.class, new HttpListener<GetMemberListResult>() {
            @Override
            public void onSuccess(GetMemberListResult bean) {
                // The lists are released in onDestroy; a late response has nothing to update.
                if (list == null) {
                    return;
                }
                // Any other code leaves the tree, cache and adapter untouched but still dismisses
                // the progress dialog.
                if (bean.getCode() == 1) {
                    // An empty member list clears the tree and shows a toast. listTemp is left as
                    // it was.
                    if (bean.getDatas() == null || bean.getDatas().size() == 0) {
                        list.clear();
                        listDatas.clear();
                        adapter.setData(list);
                        ToastUtil.showShort(CTX, "成员列表为空！");
                    } else {
                        listDatas.clear();
                        for (GetMemberListResult.GetMemberListInfo s : bean.getDatas()) {
                            MemberListModifyResultBean temp = new MemberListModifyResultBean();
                            temp.setUserId(s.getChatId());
                            temp.setUserIcon(s.getUserIcon());
                            // The role text from getStringWork is appended in parentheses when
                            // non-empty, e.g. nickname A with role text R gives "A(R)".
                            if ("".equals(getStringWork(s.getRole()))) {
                                temp.setUserName(s.getNickname());
                            } else {
                                temp.setUserName(s.getNickname() + "(" + getStringWork(s.getRole()) + ")");
                            }
                            // Unit and department names joined by a space are stored as the
                            // login-name field.
                            temp.setUserLoginName(s.getUnit() + " " + s.getDepartment());
                            temp.setNickname(s.getNickname());
                            temp.setMobile(s.getMobile());
                            temp.setUnitId(s.getUnitId());
                            temp.setDepId(s.getDepartmentId());
                            temp.setUnit(s.getUnit());
                            temp.setDep(s.getDepartment());
                            temp.setWeight(s.getWeight());

                            // Member node at level 2; its id and parent id are placeholders, since
                            // sortList builds new nodes with real ids and reuses only the bean.
                            PersonBean tempPerson = new PersonBean(null, 2, 0, 0, false, true);
                            tempPerson.setBean(temp);
                            listDatas.add(tempPerson);
                        }
                        // 排序
                        sortPerson(listDatas);
                        // Sorting first means members appear under each department in weight
                        // order, then user id order.
                        sortList(unitId, depIds);
                    }

                    // The cache is static, so nodes from earlier loads are replaced by this
                    // load's nodes, keeping each id equal to its position.
                    CloundMemberCollection.instance().clear();
                    CloundMemberCollection.instance().addAll(listTemp);
                    // resultBeanList is rebuilt from the new cache so addParent looks parents up
                    // by the new ids.
                    resultBeanList.clear();
                    for (PersonBean s : CloundMemberCollection.instance()) {
                        resultBeanList.add(new PersonBean(s));
                    }

                    // 设置数据
                    setDate();
                }
                // Reached for every response except one arriving after onDestroy.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // A failed request leaves the tree, cache and adapter as they were.
                ToastUtil.showShort(CTX, "网络异常！");
                dismissProgressDialog();
            }
        });
    }


    private void setDate() {
        // A new adapter is built on each call over the two search-result lists, so the list view
        // shows search results rather than the full tree.
        adapter = new CloundCommunicationAdapter(CTX, requestBeanList, searchBeanList);
        // Normal mode opens member details through CloundTreeViewItemClickListener; reply mode
        // gives RelayTreeViewItemClickListener the shared chooseList and dialog.
        if (!isReply) {
            CloundTreeViewItemClickListener cloundTreeViewItemClickListener = new CloundTreeViewItemClickListener(CTX, adapter);
            cloundCommunitListView.setOnItemClickListener(cloundTreeViewItemClickListener);
            cloundCommunitListView.setAdapter(adapter);
        } else {
            RelayTreeViewItemClickListener cloundTreeViewItemClickListener =
                    new RelayTreeViewItemClickListener(CTX, adapter,chooseList,dialog);
            cloundCommunitListView.setOnItemClickListener(cloundTreeViewItemClickListener);
            cloundCommunitListView.setAdapter(adapter);
        }
        cloundCommunitListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hintKbTwo();
                // Returning false leaves the touch to the ListView, so scrolling and item clicks
                // still work after the keyboard is hidden.
                return false;
            }
        });
    }


    private void doStartSearch() {
        // 设置输入法标签
        cloundCommunSearchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // 监听是否已经点击完毕
        cloundCommunSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A Done action or an Enter key only hides the keyboard and consumes the event
                // without searching; other actions, including the search action set above, fall
                // through to the search.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    ((InputMethodManager) cloundCommunSearchInput.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                // The working list is refilled from the cache on every action so each search sees
                // the latest load.
                resultBeanList.clear();
                System.gc();
                // 得到结果
                for (PersonBean s : CloundMemberCollection.instance()) {
                    resultBeanList.add(new PersonBean(s));
                }
                //开始查找
                startSearch(cloundCommunSearchInput.getText().toString().trim());
                // Returning false lets the editor also run its default handling for the action.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelTxt:
                // Cancel drops every chosen entry before closing.
                chooseList.clear();
                dialog.dismiss();
                break;
            case R.id.confirmTxt:
                // Confirm sends only when exactly one entry is chosen; otherwise the dialog stays
                // open.
                if (chooseList.size()==1) {
                    confirmSend();
                    dialog.dismiss();
                }
                break;
            case  R.id.cloundCommunicationResetTxt:
                finish();
                break;
        }
    }

    /**
     * 隐藏手机的软键盘
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when a focused view with a window token exists, since getCurrentFocus returns
        // null when nothing has focus.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    public boolean onTouchEvent(android.view.MotionEvent event) {
        // Any touch that reaches the activity hides the keyboard, then normal handling continues.
        hintKbTwo();
        return super.onTouchEvent(event);
    }


    // 查找
    private void startSearch(String s) {
        // Normalises the query: characters above 128 pass unchanged, ASCII A–Z become lowercase by
        // adding 32, and everything else is kept, e.g. "Zh3" becomes "zh3".
        StringBuffer strBuff = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c > 128) {
                strBuff.append(c);
                continue;
            }
            if (c > 64 && c < 91) {
                c += 32;
                strBuff.append((c + "").toLowerCase());
            } else {
                strBuff.append(c);
            }
        }
        // An empty query clears requestBeanList only; searchBeanList keeps its previous contents.
        if (StringUtils.isEmpty("" + strBuff)) {
            requestBeanList.clear();
            adapter.notifyDataSetChanged();
        } else {
            requestBeanList.clear();
            searchBeanList.clear();
            PersonBean bean;
            StringBuffer tempStr;
            // A two-character query with no ASCII digit (codes 48–57) is matched in order: first
            // character anywhere, then second character after it.
            char[] temp = strBuff.toString().toCharArray();
            // 如果用户输入的是两个非数字字符
            if (strBuff.length() == 2
                    && (temp[0] <= 47 || temp[0] >= 58)
                    && (temp[1] <= 47 || temp[1] >= 58)) {
                // 首先分析首个字符
                for (int i = 0; i < resultBeanList.size(); i++) {
                    // Nodes without a member bean are skipped, so only members are tested; their
                    // unit and department rows come in through addParent.
                    bean = resultBeanList.get(i);
                    if (bean.getBean() != null) {
                        tempStr = new StringBuffer();
                        tempStr.append(temp[0]);
                        search(bean, tempStr);
                    }
                }
                // 开始分析第二个字符
                searchBeanList.addAll(requestBeanList);
                requestBeanList.clear();
                for (int i = 0; i < searchBeanList.size(); i++) {
                    bean = searchBeanList.get(i);
                    if (bean.getBean() != null) {
                        tempStr = new StringBuffer();
                        tempStr.append(temp[1]);
                        // Example: query "zs" keeps a name spelled "zhangsan", since "hangsan"
                        // after the first z contains s, but drops "sunzhi", where only "hi"
                        // follows the z.
                        searchSecondChar(bean, tempStr, temp[0]);
                    }
                }
                // 得到初级结果
                searchBeanList.clear();
                // searchBeanList ends as a copy of the final matches, replacing the first-pass
                // set.
                searchBeanList.addAll(requestBeanList);
            } else {
                for (int i = 0; i < resultBeanList.size(); i++) {
                    bean = resultBeanList.get(i);
                    if (bean.getBean() != null) {
                        // Queries of other lengths, and two-character queries containing a digit,
                        // use one substring test on the whole query.
                        search(bean, strBuff);
                    }
                }
                searchBeanList.addAll(requestBeanList);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void search(PersonBean bean, StringBuffer strBuff) {
        // Matches when the spelling from SpellHelperUtils, the display name with any role suffix,
        // or the mobile number contains the query.
        String userNameStr = bean.getBean().getUserName();
        String userNamePinyin = SpellHelperUtils.converterToSpell(userNameStr);
        String phoneStr = bean.getBean().getMobile();
        if ((userNamePinyin.contains(strBuff) || userNameStr.contains(strBuff) || phoneStr
                .contains(strBuff)) && !requestBeanList.contains(bean)) {
            // Parents go in before the member, and since resultBeanList is in tree order, each
            // unit and department stays above its matching members.
            addParent(bean);
            requestBeanList.add(bean);
        }
    }

    private void addParent(PersonBean bean) {
        // Relies on ids equalling indexes in resultBeanList: a member's parent id gives its
        // department, and that department's parent id gives its unit; with U=0, D=1, m=2, a match
        // on m adds U, then D.
        PersonBean depBean = resultBeanList.get(bean.getParendId());
        PersonBean unitBean = resultBeanList.get(depBean.getParendId());
        if (!requestBeanList.contains(unitBean)) {
            requestBeanList.add(unitBean);
        }
        if (!requestBeanList.contains(depBean)) {
            requestBeanList.add(depBean);
        }
    }

    private void searchSecondChar(PersonBean bean, StringBuffer strBuff, char ch) {
        String userNameStr1 = "";
        String userNamePinyin = "";
        String userNameStr = new String(bean.getBean().getUserName());
        userNamePinyin = SpellHelperUtils.converterToSpell(userNameStr);
        // Only text after the first occurrence of the first query character counts; if the display
        // name lacks it, userNameStr1 stays empty, and a spelling without it is emptied.
        int index = userNameStr.indexOf(ch);
        if (index > -1) {
            userNameStr1 = new String(userNameStr.substring(index + 1));
        }
        index = userNamePinyin.indexOf(ch);
        if (index > -1) {
            userNamePinyin = userNamePinyin.substring(index + 1);
        }else{
            userNamePinyin="";
        }
        if ((userNamePinyin.contains(strBuff) || userNameStr1.contains(strBuff))
                && !requestBeanList.contains(bean)) {
            addParent(bean);
            requestBeanList.add(bean);
        }
    }

    /**
     * 排序列表
     */
    private void sortList(int unitId, List<Integer> depId) {
        // Ids come from k in the same order nodes are added to listTemp, so with listTemp empty
        // beforehand each id equals its listTemp position.
        list.clear();
        int k = 0;// 用来记录设定id
        // unitId 0 builds every unit; otherwise more than one department id builds all departments
        // of unit unitId, and a single id builds just that department.
        if (unitId == 0) {
            // 创建所有单位
            for (int i = 0; i < unitList.size() - 1; i++) {
                // Entry 0 of unitList and of each departList entry is skipped; unit i+1 pairs with
                // departList.get(i+1).
                PersonBean unitBean = new PersonBean(unitList.get(i + 1).getTitle(), 0, k, -1,true, false);
                // Units and departments get two nodes each, one with false as last argument for
                // list and one with true for listTemp, while each member node is one object shared
                // by both lists.
                PersonBean unitBeanTemp = new PersonBean(unitList.get(i + 1).getTitle(), 0, k, -1,true, true);
                list.add(unitBean);
                listTemp.add(unitBeanTemp);
                k++;

                for (int j = 0; j < departList.get(i + 1).size() - 1; j++) {
                    PersonBean depBean = new PersonBean(departList.get(i + 1).get(j + 1).getTitle(), 1, k, unitBean.getId(),true, false);
                    PersonBean depBeanTemp = new PersonBean(departList.get(i + 1).get(j + 1).getTitle(), 1, k, unitBean.getId(),true, true);
                    list.add(depBean);
                    listTemp.add(depBeanTemp);
                    k++;

                    for (PersonBean s : listDatas) {
                        if (s.getBean() != null) {
                            // Members are attached by matching their department id with the
                            // department's getId; a member whose department is not listed gets no
                            // node.
                            if (s.getBean().getDepId() == departList.get(i + 1).get(j + 1).getId()) {
                                // Example: unit A holding D1 (members m1, m2) and D2 gives ids
                                // A=0, D1=1, m1=2, m2=3, D2=4, with m1 and m2 pointing to parent
                                // 1.
                                PersonBean personBean = new PersonBean(null, 2, k, depBean.getId(),
                                        false, false);
                                personBean.setBean(s.getBean());
                                list.add(personBean);
                                listTemp.add(personBean);
                                k++;
                            }
                        }
                    }
                }
            }

        } else if (depId.size() > 1) {
            // 创建单位
            PersonBean unitBean = new PersonBean(unitList.get(unitId).getTitle(), 0, k, -1, true, false);
            PersonBean unitBeanTemp = new PersonBean(unitList.get(unitId).getTitle(), 0, k, -1, true, true);
            list.add(unitBean);
            listTemp.add(unitBeanTemp);

            k++;
            // Same as the all-units branch, but for the single unit at index unitId.
            for (int j = 0; j < departList.get(unitId).size() - 1; j++) {
                PersonBean depBean = new PersonBean(departList.get(unitId).get(j + 1).getTitle(), 1, k, unitBean.getId(), true, false);
                PersonBean depBeanTemp = new PersonBean(departList.get(unitId).get(j + 1).getTitle(), 1, k, unitBean.getId(), true, true);
                list.add(depBean);
                listTemp.add(depBeanTemp);
                k++;

                for (PersonBean s : listDatas) {
                    if (s.getBean() != null) {
                        if (s.getBean().getDepId() == departList.get(unitId).get(j + 1).getId()) {
                            PersonBean personBean = new PersonBean(null, 2, k, depBean.getId(), false, false);
                            personBean.setBean(s.getBean());
                            list.add(personBean);
                            listTemp.add(personBean);
                            k++;
                        }
                    }
                }
            }
        } else {
            // 创建单位
            PersonBean unitBean = new PersonBean(unitList.get(unitId).getTitle(), 0, k, -1,true, false);
            PersonBean unitBeanTemp = new PersonBean(unitList.get(unitId).getTitle(), 0, k, -1,true, true);
            list.add(unitBean);
            listTemp.add(unitBeanTemp);

            k++;
            // depId.get(0) is used as an index into the unit's department list, while members are
            // still matched on that department's getId.
            PersonBean depBean = new PersonBean(departList.get(unitId).get(depId.get(0)).getTitle(), 1, k, unitBean.getId(), true, false);
            PersonBean depBeanTemp = new PersonBean(departList.get(unitId).get(depId.get(0)).getTitle(), 1, k, unitBean.getId(), true, true);
            list.add(depBean);
            listTemp.add(depBeanTemp);
            k++;
            for (PersonBean s : listDatas) {
                if (s.getBean() != null) {
                    if (s.getBean().getDepId() == departList.get(unitId).get(depId.get(0)).getId()) {
                        PersonBean personBean = new PersonBean(null, 2, k, depBean.getId(), false, false);
                        personBean.setBean(s.getBean());
                        list.add(personBean);
                        listTemp.add(personBean);
                        k++;
                    }
                }
            }
        }
        // listDatas是原本建立的无序Tree，需要先清空，才可以接收排好序的树
        listDatas.clear();
        // listDatas now holds every node in tree order, and list keeps only the level-0 unit
        // nodes.
        listDatas.addAll(list);
        // 重新添加list，记得先清list
        list.clear();
        for (PersonBean s : listDatas) {
            if (s.getLevel() == 0) {
                list.add(s);
            }
        }
        System.gc();
    }


    /**
     * 对集合进行排序（权重，userId）
     *
     * @param list
     */
    private void sortPerson(List<PersonBean> list) {
        Collections.sort(list, new Comparator<PersonBean>() {

            @Override
            public int compare(PersonBean lhs, PersonBean rhs) {
                // Ascending by weight, then by user id on ties; e.g. (weight 1, id 7), (1, 3), (2,
                // 1) becomes (1, 3), (1, 7), (2, 1). Every node passed in must carry a member
                // bean.
                Integer weight1 = lhs.getBean().getWeight();
                Integer weight2 = rhs.getBean().getWeight();
                if (weight1.compareTo(weight2) == 0) {
                    Integer id1 = lhs.getBean().getUserId();
                    Integer id2 = rhs.getBean().getUserId();

                    return id1.compareTo(id2);
                } else {
                    return weight1.compareTo(weight2);
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        // 释放list
        list = null;
        // The static cache is left filled, so a later opening can show data through getData()
        // without a request.
        listDatas = null;
        requestBeanList = null;
        resultBeanList = null;
        System.gc();
        super.onDestroy();
    }
}
