/*
 * Abstract base for group-notice session rows: building any subclass sends a red-point refresh
 * broadcast, and each subclass reports true as a default session view unless it overrides that.
 */
package com.belritia.im.kit.module.session.raw.group;

import android.content.Context;
import android.widget.BaseAdapter;

import com.belritia.im.kit.common.broadcast.RefreshReceiverUtils;
import com.belritia.im.kit.model.chat.SessionBean;
import com.belritia.im.kit.module.session.raw.SessionRaw;

public abstract class SessionGrouParentRaw extends SessionRaw {
    public SessionGrouParentRaw(Context context, SessionBean session, int index, BaseAdapter adapter) {
        super(context, session, index, adapter);
        RefreshReceiverUtils.sendRefreshRedPoint(context);
    }

    @Override
    protected boolean isDefaultSessionView() {
        return true;
    }
}
