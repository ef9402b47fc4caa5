/*
 * Group chat screen: it sets up the top bar with a settings icon and the target name, and reports
 * isGroupChat as true to ChatParentAct.
 */
package com.belritia.xxjcy.model.IM.common;

import com.belritia.xxjcy.R;

public class ChatGroupAct extends ChatParentAct {

    @Override
    protected void initTopBar() {
        topBar.setcancleArrow(true);
        topBar.setRightBackground(R.mipmap.group_setting);
        topBar.setActTitle(targetName);
    }

    @Override
    protected boolean isGroupChat() {
        return true;
    }

}
