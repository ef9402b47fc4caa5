/*
 * Lets the user pick male or female and returns the choice as the boolean extra modify_gender. The
 * launch value, which defaults to male when absent, marks the matching check view and is kept in
 * save, so cancel and Back return it unchanged. Tapping either row returns the new choice at once,
 * and the right-click handler returns the current value. Cancel and Back also echo the
 * create_gender marker 222 when the launcher sent it.
 */
package com.belritia.xxjcy.model.settings.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;

/**
 * 性别修改Activity
 */
public class SettingsInfoModifyGenderAct extends BaseActivity {

    @ViewInject(R.id.maleTxt)
    private TextView maleTxt;
    @ViewInject(R.id.maleCheckedTxt)
    private TextView maleCheckedTxt;
    @ViewInject(R.id.femaleTxt)
    private TextView femaleTxt;
    @ViewInject(R.id.femaleCheckedTxt)
    private TextView femaleCheckedTxt;

    private boolean isMale;
    /**
     * Launch value, returned by cancel and Back in place of any tapped choice.
     */
    private boolean save;

    @Override
    protected int getContentViewID() {
        return R.layout.settings_modify_gender_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        topBar.setActTitle(CTX.getString(R.string.settings_modify_gender_title));
        topBar.setcancleArrow(true);

        maleTxt.setOnClickListener(clickListener);
        maleCheckedTxt.setOnClickListener(clickListener);
        femaleTxt.setOnClickListener(clickListener);
        femaleCheckedTxt.setOnClickListener(clickListener);

        isMale = getIntent().getBooleanExtra("modify_gender", true);
        save = isMale;
        if (isMale) {
            maleCheckedTxt.setVisibility(View.VISIBLE);
        } else {
            femaleCheckedTxt.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // A row's label and its check view share one branch, so a tap on either finishes with
            // that gender.
            switch (v.getId()) {
                case R.id.maleTxt:
                case R.id.maleCheckedTxt:
                    isMale = true;
                    intent.putExtra("modify_gender", isMale);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case R.id.femaleTxt:
                case R.id.femaleCheckedTxt:
                    isMale = false;
                    intent.putExtra("modify_gender", isMale);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRightClick(View v) {

        Intent intent = new Intent();
        intent.putExtra("modify_gender", isMale);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onLeftClick(View v) {
        Intent oldIntent = getIntent();
        Intent intent = new Intent();
        // The 222 marker is passed back only when it was present at launch; any other value is
        // dropped.
        if (oldIntent.getIntExtra("create_gender", 0) == 222) {
            intent.putExtra("create_gender", 222);
        }
        intent.putExtra("modify_gender", save);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent oldIntent = getIntent();
            Intent intent = new Intent();
            if (oldIntent.getIntExtra("create_gender", 0) == 222) {
                intent.putExtra("create_gender", 222);
            }
            intent.putExtra("modify_gender", save);
            setResult(RESULT_OK, intent);
            finish();
        }
        // After the result is set, Back still falls through to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
