/*
 * Fragment whose content view is the settings_modify_name_act layout; initView binds nothing to
 * it, its context is whatever getActivity() returns, and isInvalidateView answers false.
 */
package com.belritia.xxjcy.model.usermanage.create;

import android.content.Context;
import android.view.View;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseFragment;

public class UserManageNameFrag extends BaseFragment {
    @Override
    protected int getContentViewID() {
        return R.layout.settings_modify_name_act;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected Context initContext() {
        return getActivity();
    }

    @Override
    protected boolean isInvalidateView() {
        return false;
    }

}
