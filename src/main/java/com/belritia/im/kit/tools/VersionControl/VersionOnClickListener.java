/*
 * Holds a context, a version result and a must-update flag behind setters. Its onClick body is
 * empty, so attaching it to a view does nothing on click.
 */
package com.belritia.im.kit.tools.VersionControl;

import android.content.Context;
import android.view.View;

import com.belritia.im.kit.model.other.VersionResult;

/**
 * description：版本更新控制类
 */
public class VersionOnClickListener implements View.OnClickListener{
    private VersionResult versionBean;
    /**
     * Starts false, because the constructor does not set it.
     */
    private boolean isMustUpdate;
    private Context CTX;

    public VersionOnClickListener(Context CTX, VersionResult versionBean) {
        this.versionBean = versionBean;
        this.CTX = CTX;
    }

    public boolean isMustUpdate() {
        return isMustUpdate;
    }

    public void setMustUpdate(boolean mustUpdate) {
        isMustUpdate = mustUpdate;
    }

    public void setVersionBean(VersionResult versionBean) {
        this.versionBean = versionBean;
    }

    @Override
    public void onClick(View v) {

    }
}
