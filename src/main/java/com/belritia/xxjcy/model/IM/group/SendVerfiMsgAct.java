/*
 * Screen for composing a verification message: it uses the friend verify layout, titles the page,
 * adds a send label and back arrow to the top bar, and keeps the text input in a protected field.
 */
package com.belritia.xxjcy.model.IM.group;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;

public class SendVerfiMsgAct extends BaseActivity {

    private Menu menu;
    protected EditText msgInput;

    @Override
    protected int getContentViewID() {

        return R.layout.friend_send_verify_msg_act;
    }

    @Override
    public void onRightClick(View v) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setRightText(R.string.send);
        topBar.setcancleArrow(true);
        msgInput = (EditText) findViewById(R.id.msgInput);
        super.setActionTitle(R.string.check_info);
    }
}
