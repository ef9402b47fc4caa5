package com.belritia.xxjcy.base;

import android.view.View;

import com.belritia.im.kit.base.ArrowIMBaseFragment;

/**
 * Base of the app's fragments. It is the kit's ArrowIMBaseFragment (layout from
 * getContentViewID, CTX from initContext, topBar from the layout's topBarRootRela, progress
 * dialog), with a concrete initView so that subclasses can call super.initView(view) after their
 * own lookups.
 */
public abstract class BaseFragment extends ArrowIMBaseFragment {

    @Override
    protected void initView(View rootView) {
    }
}
