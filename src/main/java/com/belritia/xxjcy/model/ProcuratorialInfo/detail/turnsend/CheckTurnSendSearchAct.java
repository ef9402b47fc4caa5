/*
 * Search screen over a member tree. On start it copies every entry of
 * CheckMemberCollection.instance() into resultBeanList and binds a CloundCommunicationAdapter to
 * requestBeanList and searchBeanList. Each editor action other than Done or Enter rebuilds that
 * copy and filters it by the typed text, matching a person's name, the name's spelled form or the
 * mobile number, and pulls in the person's department and unit so the tree stays complete. Tapping
 * a result toggles its chosen flag and returns the whole result list and the tapped entry as Gson
 * JSON; back and the reset text return empty strings instead, all with RESULT_OK.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.detail.turnsend;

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

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.model.CloundCommunication.CloundCommunicationAdapter;
import com.belritia.xxjcy.model.CloundCommunication.PersonBean;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckMemberCollection;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckTreeViewItemClickListener;
import com.belritia.xxjcy.utils.SpellHelperUtils;
import com.belritia.xxjcy.utils.StringUtils;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class CheckTurnSendSearchAct extends BaseActivity implements View.OnClickListener
        ,CheckTreeViewItemClickListener.OnTreeItemClickListener{



    /**
     * Full copy of the member collection; the parent ids of entries are used as indexes into this
     * list.
     */
    private List<PersonBean> resultBeanList = new LinkedList<>();
    /**
     * Second list given to the adapter; after a search it holds the same entries as
     * requestBeanList.
     */
    private List<PersonBean> searchBeanList = new LinkedList<>();
    /**
     * Current matches plus their parents, shown by the adapter and indexed by tapped positions; it
     * is cleared and refilled in place, never replaced, and the adapter was built with this same
     * list object.
     */
    private List<PersonBean> requestBeanList = new LinkedList<>();

    @ViewInject(R.id.cloundCommunicationResetTxt)
    private TextView cloundCommunicationResetTxt;
    @ViewInject(R.id.cloundCommunicationSearchEdit)
    EditText cloundCommunSearchInput;
    @ViewInject(R.id.cloundCommunitListView)
    private ListView cloundCommunitListView;

    @Override
    protected int getContentViewID() {
        return R.layout.clound_communication_search_act;
    }

    /**
     * getDate runs first because it creates the adapter through setDate, and startSearch later
     * calls notifyDataSetChanged on that adapter.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        getDate();
        doStartSearch();
    }

    private void getDate() {

        // Each member is wrapped in a new PersonBean built from it.
        for (PersonBean s : CheckMemberCollection.instance()) {
            resultBeanList.add(new PersonBean(s));
        }
        setDate();
        cloundCommunicationResetTxt.setOnClickListener(this);
    }

    private void doStartSearch() {
        cloundCommunSearchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        cloundCommunSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or Enter only hides the keyboard and consumes the event; any other action,
                // including the search action set above, refills resultBeanList from the
                // collection and searches the trimmed text.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    InputMethodManager imm = (InputMethodManager) cloundCommunSearchInput.getContext()
                            .getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                } else {
                    resultBeanList.clear();
                    System.gc();
                    for (PersonBean s : CheckMemberCollection.instance()) {
                        resultBeanList.add(new PersonBean(s));
                    }
                    startSearch(cloundCommunSearchInput.getText().toString().trim());
                 }
                return false;
            }
        });

    }


    /**
     * Hides the keyboard only when the input method is active and a focused view with a window
     * token exists, so it does nothing when nothing has focus.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches that reach the activity close the keyboard before the normal handling.
        hintKbTwo();
        return super.onTouchEvent(event);

    }


    private void startSearch(String s){
        StringBuffer strBuff = new StringBuffer();
        int i;
        // lower-case ASCII capitals, keep every other character as typed
        for (i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);

            // Characters above 128 are kept as typed, so non-ASCII text such as Chinese is
            // searched unchanged.
            if(c > 128){ strBuff.append(c); continue; }

            if((c > 64)&&(c < 91)) {
                // Codes 65 to 90 are the ASCII capitals; adding 32 gives the lower-case letter,
                // e.g. 'B' (66) becomes 'b' (98).
                c = (char) (c + 32);
                strBuff.append(c+"".toLowerCase());
            } else {
                strBuff.append(c);
            }
        }

        // An empty query, including one that was only spaces before trimming, clears the matches
        // so the list shows nothing.
        if(StringUtils.isEmpty("" + strBuff)){
            requestBeanList.clear();
            adapter.notifyDataSetChanged();
        }else {
            requestBeanList.clear();
            searchBeanList.clear();
            char[] temp = strBuff.toString().toCharArray();
            // `&&` binds tighter than `||`. The general search runs when the length is not 2 or
            // either character is a digit. `temp[1]` is read only when the query has exactly two
            // characters. The two-character branch uses the lower-cased characters.
            if(!(strBuff.length() == 2)||(temp[0] > 47)&&(temp[0] < 58)
                    ||(temp[1] > 47)&&(temp[1] < 58)) {
                // Every entry with a non-null getBean() is tested against the whole query; entries
                // whose getBean() is null appear only when pulled in as parents.
                for (i = 0; i < resultBeanList.size(); i++) {
                    PersonBean bean = resultBeanList.get(i);
                    if (bean.getBean() != null) {
                        search(bean, strBuff);
                    }
                }
                searchBeanList.addAll(requestBeanList);
            }else{
                // two non-digit characters: match the first, then the second one after it
                for (i = 0; i< resultBeanList.size(); i++) {
                    PersonBean bean = resultBeanList.get(i);
                    if (bean.getBean() != null) {
                        StringBuffer tempStr = new StringBuffer();
                        tempStr.append(temp[0]);
                        search(bean, tempStr);
                    }
                }
                searchBeanList.addAll(requestBeanList);

                // In the second pass over the first-pass hits, a hit is kept only if the second
                // character follows the first occurrence of the first one. For "zs", the string
                // "zhangsan" has 'z' at 0 and "hangsan" contains 's', so it stays, while "szz" has
                // only "z" after its first 'z' and is dropped.
                requestBeanList.clear();
                for (i = 0; i< searchBeanList.size(); i++) {
                    PersonBean bean = searchBeanList.get(i);
                    if (bean.getBean() != null) {
                        StringBuffer tempStr = new StringBuffer();
                        tempStr.append(temp[1]);
                        searchSecondChar(bean, tempStr,temp[0]);
                    }
                }
                // searchBeanList ends up equal to the final matches, as in the general branch.
                searchBeanList.clear();
                searchBeanList.addAll(requestBeanList);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A person matches when the spelled-out name, the name itself or the mobile number contains
     * the query; duplicates are skipped, and the parents are added before the person so they come
     * before it in the list.
     */
    private void search(PersonBean bean, StringBuffer strBuff) {
        String userNameStr = bean.getBean().getUserName();
        String userNamePinyin = SpellHelperUtils.converterToSpell(userNameStr);
        String phoneStr = bean.getBean().getMobile();
        if (userNamePinyin.contains(strBuff) || userNameStr.contains(strBuff) || phoneStr.contains(strBuff)) {
            if (!requestBeanList.contains(bean)) {
                addParent(bean);
                requestBeanList.add(bean);
            }
        }
    }

    /**
     * getParendId is an index into resultBeanList: the person's parent is the department and the
     * department's parent is the unit, and each is added only once, unit first.
     */
    private void addParent(PersonBean bean) {
        PersonBean depBean = resultBeanList.get(bean.getParendId());
        PersonBean unitBean = resultBeanList.get(depBean.getParendId());
        if (!requestBeanList.contains(unitBean)) {
            requestBeanList.add(unitBean);
        }
        if (!requestBeanList.contains(depBean)) {
            requestBeanList.add(depBean);
        }
    }

    /**
     * Unlike search, only the name and its spelled form are checked, each cut to the text after
     * the first occurrence of ch; when ch is absent that side becomes empty and cannot match.
     */
    private void searchSecondChar(PersonBean bean, StringBuffer strBuff,char ch) {
        String userNameStr = new String(bean.getBean().getUserName());
        String userNamePinyin = SpellHelperUtils.converterToSpell(userNameStr);

        int index = userNameStr.indexOf(ch);
        String userNameStr1;
        if(index > -1){
            userNameStr1 = new String(userNameStr.substring(index+1));
        }else {
            userNameStr1 = "";
        }

        index = userNamePinyin.indexOf(ch);
        if(index > -1){
            userNamePinyin = userNamePinyin.substring(index + 1);
        }else {
            userNamePinyin = "";
        }

        if (userNamePinyin.contains(strBuff) || userNameStr1.contains(strBuff)) {
            if (!requestBeanList.contains(bean)) {
                addParent(bean);
                requestBeanList.add(bean);
            }
        }
    }




    /**
     * Created in setDate; startSearch relies on it existing before the first search.
     */
    private CloundCommunicationAdapter adapter;

    /**
     * position indexes requestBeanList, whose getBean() is cast to PersonChoosedInfoBean; the flag
     * is flipped before serializing, so both JSON extras carry the new state.
     */
    @Override
    public void onTreeItemClickListener(int position) {

        if (((PersonChoosedInfoBean) requestBeanList.get(position).getBean()).isChoosed()){
            ((PersonChoosedInfoBean) requestBeanList.get(position).getBean()).setIsChoosed(false);

        } else {
            ((PersonChoosedInfoBean) requestBeanList.get(position).getBean()).setIsChoosed(true);
        }

        String json = new Gson().toJson(requestBeanList);
        String string_backData = new Gson().toJson(requestBeanList.get(position));
        Intent intent = new Intent();
        intent.putExtra("choose_search_back", json);
        intent.putExtra("choose_search_back_data", string_backData);

        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * Wires the adapter to the request and search lists and hands this activity to
     * CheckTreeViewItemClickListener as its OnTreeItemClickListener; the touch listener closes the
     * keyboard but returns false, so the list still scrolls and receives clicks.
     */
    public void setDate() {

        adapter = new CloundCommunicationAdapter(CTX, requestBeanList, searchBeanList);
        CheckTreeViewItemClickListener cloundTreeViewItemClickListener = new CheckTreeViewItemClickListener(CTX,adapter,this);
        cloundCommunitListView.setOnItemClickListener(cloundTreeViewItemClickListener);
        cloundCommunitListView.setAdapter(adapter);
        cloundCommunitListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hintKbTwo();
                return false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_OK with both extras set to empty strings rather than cancelling, so
        // the caller gets the same two keys in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent();
            intent.putExtra("choose_search_back", "");
            intent.putExtra("choose_search_back_data", "");
            setResult(RESULT_OK, intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            // Gives the same empty result as the back key.
            case R.id.cloundCommunicationResetTxt:
                Intent intent = new Intent();
                intent.putExtra("choose_search_back", "");
                intent.putExtra("choose_search_back_data", "");
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }

}
