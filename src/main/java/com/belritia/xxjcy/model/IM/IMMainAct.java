/*
 * Hosts a two-tab instant messaging screen: the session list at index 0 and the team list at index
 * 1, both kept in one container and switched by hiding and showing rather than replacing. The
 * radio group drives setFragment, which builds both fragments on first use and records the shown
 * tab in currentIndex and currentFragment. The right title button's icon and action follow the
 * current tab. The fragments call back into this activity to open search or a chat screen and to
 * show or hide a red dot on each tab button. Leaving by the left title button or the back key
 * broadcasts "refreshMainNumIM".
 */
package com.belritia.xxjcy.model.IM;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.im.kit.common.interfaces.SessionFragCallBack;
import com.belritia.im.kit.model.chat.ArrowChatBean;
import com.belritia.im.kit.model.chat.SessionBean;
import com.belritia.im.kit.module.chat.other.ArrowChatIntent;
import com.belritia.im.kit.module.session.SessionListFrag;
import com.belritia.im.kit.module.session.interfac.RefreshNotifyButtonListener;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.model.CloundCommunication.CloundCommunicationInfoAct;
import com.belritia.xxjcy.model.CloundCommunication.CloundCommunicationSearchAct;
import com.belritia.xxjcy.model.IM.common.ChatGroupAct;
import com.belritia.xxjcy.model.IM.common.ChatSingleAct;
import com.belritia.xxjcy.model.IM.group.GroupEditNameAct;
import com.belritia.xxjcy.support.BadgeView.BGABadgeRadioButton;
import com.belritia.xxjcy.support.BadgeView.BGABadgeViewHelper;
import com.belritia.xxjcy.utils.SkipUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 即时通信
 *
 */
public class IMMainAct extends BaseActivity implements SessionFragCallBack,RefreshNotifyButtonListener {

    @ViewInject(R.id.rightTitleLinear)
    private RelativeLayout rightTitleLinear;
    @ViewInject(R.id.exitLinear)
    private RelativeLayout exitLinear;
    @ViewInject(R.id.icloundImage)
    private ImageView icloundImage;
    @ViewInject(R.id.createTxt)
    private TextView createTxt;
    @ViewInject(R.id.radio_group)
    private RadioGroup radio_group;
    @ViewInject(R.id.chatbtn)
    private BGABadgeRadioButton chatbtn;
    @ViewInject(R.id.myGroupBtn)
    private BGABadgeRadioButton myGroupBtn;

    /**
     * -1 means nothing has been shown yet, and addOrShowFragment takes its first-add path on that
     * value; otherwise it is 0 for sessions or 1 for teams, which the title click and title icons
     * read.
     */
    private int currentIndex = -1;

    private Fragment sessionFrag; // 会话列表
    private Fragment groupFrag; // 我的团队列表
    private Fragment currentFragment; // 当前加载的
    /**
     * The position in this list is the tab index: 0 is sessionFrag and 1 is groupFrag.
     */
    private ArrayList<Fragment> fragList;

    @Override
    protected int getContentViewID() {
        return R.layout.im_main_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // This runs before the radio listener is attached, so the first tab is shown and
        // currentIndex is set without a checked-change event.
        setFragment(0);
        radio_group.setOnCheckedChangeListener(radioChangeListener);
        rightTitleLinear.setOnClickListener(listener);
        exitLinear.setOnClickListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setFragment(int index) {
        // The fragments are created only once. Their callbacks point at this activity before
        // either fragment is attached, so no badge or click event is missed.
        if (fragList == null || fragList.size() <= 0) {
            fragList = new ArrayList<>();
            sessionFrag = new SessionListFrag();
            groupFrag = new MyGroupFrag();

            ((MyGroupFrag)groupFrag).setRefreshNotifyButtonListener(this);
            ((SessionListFrag) sessionFrag).setSessionFragCallBack(this);
            ((SessionListFrag) sessionFrag).setRefreshNotifyButtonListener(this);

            fragList.add(sessionFrag);
            fragList.add(groupFrag);
        }
        // Picking the tab already shown skips the transaction, but the title icons are still
        // refreshed below.
        if (currentIndex != index) {
            addOrShowFragment(getSupportFragmentManager().beginTransaction(), fragList.get(index), index);
        }

        changeRightTitleShow();
    }

    /**
     * Keeps both fragments alive by hiding the current one and adding or showing the target. With
     * currentIndex at -1 there is nothing to hide, so a separate transaction adds the session list
     * and the passed transaction is never committed.
     */
    private void addOrShowFragment(FragmentTransaction transaction, Fragment fragment, int index) {
        if (currentFragment != fragment) {
            if (!fragment.isAdded()) {
                if (currentIndex == -1) {
                    getSupportFragmentManager().beginTransaction().add(R.id.im_fragment_container, sessionFrag).commit();
                } else {
                    // 如果当前Fragment不为空，就隐藏当前Fragment
                    transaction.hide(currentFragment)
                            .add(R.id.im_fragment_container, fragment).commit();
                }
            } else {
                // The target was added before, so it is only made visible again and keeps its
                // state.
                transaction.hide(currentFragment).show(fragment)
                        .commit();
            }

            // These update only when a switch happened; the next hide call depends on
            // currentFragment naming the visible fragment.
            currentIndex = index;
            currentFragment = fragment;
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.exitLinear:
                    finish();
                    break;
                case R.id.rightTitleLinear:
                    // With index 0 this opens the info screen. With index 1 it opens
                    // GroupEditNameAct with groupacttype 1, which the inline comment marks as
                    // creating a new team.
                    if (currentIndex == 0) {
                        SkipUtils.skip(CTX,
                                CloundCommunicationInfoAct.class, false);
                    } else if (currentIndex == 1) {
                        Intent intent = new Intent(CTX, GroupEditNameAct.class);
                        intent.putExtra("groupacttype", 1); //新建
                        SkipUtils.skip(CTX, intent, false);
                    }
                    break;
                default:
                    break;

            }
        }
    };


    private RadioGroup.OnCheckedChangeListener radioChangeListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.chatbtn:
                    setFragment(0);
                    break;
                case R.id.myGroupBtn:
                    setFragment(1);
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    public void sessionFragClickCallBack(int id) {
        // Only the search area id opens a screen; any other id is ignored.
        switch (id){
            case R.id.search_Linear:
                Intent intent = new Intent(CTX,
                        CloundCommunicationSearchAct.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void sessionFragItemClickCallBack(SessionBean sessionBean) {
        ArrowChatBean arrowChatBean = null;
        // A groupId of 0 marks a one-to-one session, so the friend is the chat target. For
        // example, groupId 12 builds ArrowChatBean(false) with target 12 and the group name, and
        // then opens ChatGroupAct.
        if(sessionBean.getGroupId() == 0){
            arrowChatBean = new ArrowChatBean(true);
            arrowChatBean.setTargetId(sessionBean.getFriendId());
            arrowChatBean.setTargetName(sessionBean.getFriendName());
        }else {
            arrowChatBean = new ArrowChatBean(false);
            arrowChatBean.setTargetId(sessionBean.getGroupId());
            arrowChatBean.setTargetName(sessionBean.getGroupName());
        }

        arrowChatBean.setSessionId(sessionBean.getSessionId());
        final ArrowChatIntent arrowChatIntent = new ArrowChatIntent(CTX,
                sessionBean.getGroupId()>0? ChatGroupAct.class : ChatSingleAct.class,
                arrowChatBean);
        // The whole SessionBean also travels under "chatSessionBean", in addition to the fields
        // copied into arrowChatBean.
        arrowChatIntent.getIntent().putExtra("chatSessionBean", sessionBean);
        startActivity(arrowChatIntent.getIntent());
    }

    /**
     * 切换右边标题
     */
    private void changeRightTitleShow() {
        // For any index other than 0 or 1, both views keep their current visibility.
        if (currentIndex == 0) { // 会话列表
            icloundImage.setVisibility(View.VISIBLE);
            createTxt.setVisibility(View.GONE);
        } else if (currentIndex == 1) { // 我的团队列表
            icloundImage.setVisibility(View.GONE);
            createTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The fragments call this: true puts a red dot on the chat tab and false removes it.
     */
    @Override
    public void onRefreshSessionList(boolean isShow) {
        if(isShow){
            showRedPoint(chatbtn);
        }else {
            chatbtn.hiddenBadge();
        }
    }

    /**
     * Same rule as the session badge, applied to the team tab button.
     */
    @Override
    public void onRefreshGroupList(boolean isShow) {
        if(isShow){
            showRedPoint(myGroupBtn);
        }else {
            myGroupBtn.hiddenBadge();
        }
    }

    /**
     * A text badge with null text is shown as a plain dot. It is then styled as not draggable,
     * red, 16sp, and placed at the top right with 5dp margins on each side.
     */
    private void showRedPoint(BGABadgeRadioButton view){
        view.getBadgeViewHelper().setDragable(false);
        view.showTextBadge(null);
        view.getBadgeViewHelper().setBadgeTextSizeSp(16);
        view.getBadgeViewHelper().setBadgeBgColorInt(CTX.getResources().getColor(R.color.red));
        view.getBadgeViewHelper().setBadgeGravity(BGABadgeViewHelper.BadgeGravity.RightTop);
        view.getBadgeViewHelper().setBadgeVerticalMarginDp(5);
        view.getBadgeViewHelper().setBadgeHorizontalMarginDp(5);
    }

    /**
     * Set from outside this class; refreshSessionList forwards to it only while it is non-null.
     */
    private ISessionListener sessionListener;
    public ISessionListener getSessionListener() {
        return sessionListener;
    }

    public void setSessionListener(ISessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        final Intent intent = new Intent();
        // Receivers listening for this action can refresh their IM counts when the user leaves
        // through the title bar.
        intent.setAction("refreshMainNumIM");
        sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The broadcast is sent before the key goes to the default handling, so it fires on every
        // back press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final Intent intent = new Intent();
            intent.setAction("refreshMainNumIM");
            sendBroadcast(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Implemented by whatever registers through setSessionListener. The flag is passed through
     * unchanged to say whether user info should be fetched again.
     */
    public interface ISessionListener{
        void refreshSessionData(boolean isNeedGetUserInfo);
    }

    /**
     * Does nothing when no listener has been registered.
     */
    private void refreshSessionList(boolean isNeedGetUserInfo){
        if(sessionListener  != null){
            sessionListener.refreshSessionData(isNeedGetUserInfo);
        }
    }
}
