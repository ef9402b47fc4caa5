/*
 * Extends the shared common dialog with only a must-update flag, which starts false and is not
 * read inside this class.
 */
package com.belritia.im.kit.tools.VersionControl;

import android.content.Context;

import com.belritia.im.kit.common.dialog.ArrowIMCommonDialog;

public class VersionDialog  extends ArrowIMCommonDialog {
    private boolean isMustUpdate;
    public VersionDialog(Context context) {
        super(context);
    }


    public boolean isMustUpdate() {
        return isMustUpdate;
    }

    public void setMustUpdate(boolean mustUpdate) {
        isMustUpdate = mustUpdate;
    }
}
