package com.belritia.xxjcy.model.IM.common;

import com.belritia.xxjcy.R;

public class ChatSingleAct extends ChatParentAct {

    @Override
    protected void initTopBar() {
        topBar.setcancleArrow(true);
        topBar.setRightBackground(R.mipmap.common_default_head);
        topBar.setActTitle(targetName);
    }

    /**
     * Makes ChatParentAct build a one-to-one ChatFrag and open SingleSettingAct from the right
     * button.
     */
    @Override
    protected boolean isGroupChat() {
        return false;
    }

}
