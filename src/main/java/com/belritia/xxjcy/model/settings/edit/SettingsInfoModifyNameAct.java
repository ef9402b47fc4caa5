/*
 * Edits one text value (name, username, duty or nickname) in a single input, choosing the mode
 * from the launch extras. initView and onRightClick test the extras in the same order (different
 * == 111, username == 110, difDuty, nickName), so the mode set up for display is the one validated
 * on save. Save rejects empty trimmed input for each mode and returns it under a mode-specific
 * key, while cancel and Back always return an empty modify_name. The text watcher and the clear
 * button keep the clear button shown only while the trimmed input is non-empty, and touches that
 * reach the activity hide the keyboard.
 */
package com.belritia.xxjcy.model.settings.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtil;
import com.belritia.xxjcy.utils.ToastUtils;

import org.xutils.view.annotation.ViewInject;

/**
 * 昵称修改Activity
 */
public class SettingsInfoModifyNameAct extends BaseActivity {

    @ViewInject(R.id.nameInput)
    private EditText nameInput;
    @ViewInject(R.id.clearTxt)
    private TextView clearTxt;

    private String name;
    /**
     * Set only in duty mode; onRightClick tests this flag rather than the difDuty extra.
     */
    private boolean isWorkRow;

    @Override
    protected int getContentViewID() {
        return R.layout.settings_modify_name_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        Intent intent = getIntent();

        if (intent.getIntExtra("different",0) == 111) {

            topBar.setActTitle(CTX.getString(R.string.settings_modify_name_name));
            nameInput.setHint(CTX.getString(R.string.settings_modify_name));

        }else if (intent.getIntExtra("username",0) == 110) {

            topBar.setActTitle(CTX.getString(R.string.settings_modify_username_name));
            nameInput.setHint(CTX.getString(R.string.settings_modify_username));
            // Username mode switches the input to the phone keypad.
            nameInput.setInputType(InputType.TYPE_CLASS_PHONE);

        }else if (intent.hasExtra("difDuty")) {

            topBar.setActTitle("职务");
            isWorkRow = true;
            nameInput.setText(intent.getStringExtra("difDuty"));
            nameInput.setHint(CTX.getString(R.string.settings_modify_workRow));

        }else if (intent.hasExtra("nickName")) {

            topBar.setActTitle(CTX.getString(R.string.settings_modify_name_title));
            nameInput.setText(intent.getStringExtra("nickName"));
            nameInput.setHint(CTX.getString(R.string.settings_modify_nickname)+" 大于2位小于4位");
        }

        topBar.setcancleArrow(true);
        topBar.setRightText(CTX.getString(R.string.save));

        nameInput.addTextChangedListener(watcher);
        clearTxt.setOnClickListener(clickListener);

    }

    @Override
    public void onRightClick(View v) {
        Intent intentRequest = getIntent();
        Intent intentResult = new Intent();
        // Input is trimmed before every check and before it is returned, so "  ab  " is saved as
        // "ab".
        name = nameInput.getText().toString().trim();
        if (intentRequest.getIntExtra("different",0) == 111) {

            if (StringUtils.isEmpty(name)) {
                ToastUtil.showShort(CTX, CTX.getString(R.string.settings_modify_name_toast));
                return;
            }
            intentResult.putExtra("modify_name", name);
            setResult(RESULT_OK, intentResult);

        }else if (intentRequest.getIntExtra("username",0) == 110) {

            if (StringUtils.isEmpty(name)) {
                ToastUtil.showShort(CTX, CTX.getString(R.string.settings_modify_username_toast));
                return;
            }
            intentResult.putExtra("modify_username", name);
            setResult(RESULT_OK, intentResult);

        }else if (isWorkRow) {
            if (StringUtils.isEmpty(name)) {
                ToastUtil.showShort(CTX, CTX.getString(R.string.settings_modify_workRow_toast));
                return;
            }
            intentResult.putExtra("modify_workRow", name);
            setResult(RESULT_OK, intentResult);
        }else if (getIntent().hasExtra("nickName")) {

            if (StringUtils.isEmpty(name)) {
                ToastUtil.showShort(CTX, CTX.getString(R.string.settings_modify_nickname_toast));
                return;
            }else if (name.trim().length() > 4) {
                ToastUtils.showShort(CTX,"昵称不能大于4位！");
                return;
            }
            intentResult.putExtra("modify_nickname",name);
            setResult(RESULT_OK, intentResult);
        }

        // When no mode matched, the screen finishes without setting a result.
        finish();
    }



    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as empty, so the clear button stays hidden for it.
            if (!StringUtils.isEmpty(s.toString().trim())) {
                clearTxt.setVisibility(View.VISIBLE);
            } else {
                clearTxt.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 点击事件的处理
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.clearTxt:
                    // Setting empty text also fires the watcher, and hiding the button here gives
                    // the same outcome directly.
                    nameInput.setText("");
                    clearTxt.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches not consumed by a child view reach this handler; they hide the keyboard and
        // then get the default handling.
        hintKbTwo();
        return super.onTouchEvent(event);
    }

    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides only when the input method is active and a focused view has a window token;
        // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onLeftClick(View v) {
        // Cancel returns RESULT_OK with an empty modify_name in every mode, including username,
        // duty and nickname.
        Intent intent = new Intent();
        intent.putExtra("modify_name", "");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 按键事件监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("modify_name", "");
            setResult(RESULT_OK, intent);
            finish();
        }
        // After the result is set, Back still falls through to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
