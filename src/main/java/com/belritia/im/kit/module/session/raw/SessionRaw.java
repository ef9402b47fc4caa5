package com.belritia.im.kit.module.session.raw;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.im.kit.R;
import com.belritia.im.kit.model.chat.SessionBean;
import com.belritia.im.kit.utils.ImageLoaderUtils;
import com.belritia.im.kit.utils.ShowTextViewTextColor;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.widget.BageView.BGABadgeable;
import com.belritia.im.kit.widget.BageView.BGADragDismissDelegate;

/**
 * One row of the session list. The row is inflated once, in the constructor: the default row
 * layout (session_list_item) when isDefaultSessionView() is true, else whatever
 * onInflatSessionView() inflates into this view (it must hold the same ids). Each bind then shows
 * the time and the unread badge here and the rest through setContentDisplay.
 */
public abstract class SessionRaw extends LinearLayout {
    protected Context context;
    protected SessionBean session;
    protected int index;
    protected BaseAdapter adapter;

    protected ImageView imageView;
    protected TextView titleTxt;
    protected TextView contentTxt;
    /**
     * The unread count; a BGABadgeTextView in the default layout.
     */
    protected View chatNumTxt;
    private TextView timeTxt;

    public SessionRaw(Context context, SessionBean session, int index, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.session = session;
        this.index = index;
        this.adapter = adapter;
        if (isDefaultSessionView()) {
            LayoutInflater.from(context).inflate(R.layout.session_list_item, this, true);
        } else {
            onInflatSessionView();
        }
        imageView = (ImageView) findViewById(R.id.sessionIconImg);
        titleTxt = (TextView) findViewById(R.id.sessionTitleTxt);
        contentTxt = (TextView) findViewById(R.id.sessionContentTxt);
        chatNumTxt = findViewById(R.id.sessionNumTxt);
        timeTxt = (TextView) findViewById(R.id.timeTxt);
        onInitSelfView();
    }

    /**
     * Inflates the row's own layout into this view; only called when isDefaultSessionView() is
     * false.
     */
    protected abstract void onInflatSessionView();

    /**
     * Finds the row's own views, after the common ones.
     */
    protected abstract void onInitSelfView();

    /**
     * Shows title, content and icon of the session.
     */
    protected abstract void setContentDisplay(SessionBean session);

    /**
     * true: the row uses the default session row layout.
     */
    protected boolean isDefaultSessionView() {
        return true;
    }

    public TextView getTimeTxt() {
        return timeTxt;
    }

    /**
     * Binds the row to session (at position); dragging the unread badge away reports to
     * dismissDelegate.
     */
    public void onDisplaySessionView(SessionBean session, int position,
                                     BGADragDismissDelegate dismissDelegate) {
        this.session = session;
        this.index = position;
        timeTxt.setText(session.getDate() == null ? "" : session.getDate());
        setUnReadDisplay(session, dismissDelegate);
        setContentDisplay(session);
    }

    /**
     * Unread count as a badge ("99+" above 99); a shielded session shows only a dot.
     */
    private void setUnReadDisplay(SessionBean session, BGADragDismissDelegate dismissDelegate) {
        if (!(chatNumTxt instanceof BGABadgeable)) {
            return;
        }
        BGABadgeable badge = (BGABadgeable) chatNumTxt;
        badge.setDragDismissDelegate(dismissDelegate);
        if (session.getUnReadCount() > 0) {
            badge.getBadgeViewHelper().setDragable(true);
            badge.showTextBadge(session.isShield() ? null : session.getUnReadCountString());
        } else {
            badge.hiddenBadge();
        }
    }

    /**
     * Shows a draft ("[草稿]：text") as its label in red followed by the text; false when the session has no draft.
     */
    protected boolean setDraftDisplay(SessionBean session) {
        String draft = session.getDraft();
        if (StringUtils.isEmpty(draft)) {
            return false;
        }
        String label = StringUtils.subStringToFlag(draft, "：");
        String content = StringUtils.subStringFromFlag(draft, "：");
        if (label == null || content == null) {
            contentTxt.setText(draft);
        } else {
            contentTxt.setText(ShowTextViewTextColor.showTextColor(label, Color.RED).append(content));
        }
        return true;
    }

    /**
     * Title and icon of an ordinary session: the group's name and icon for a group session, else
     * the friend's shown name and head.
     */
    protected void setTitleAndIconDisplay(SessionBean session) {
        if (session.getGroupId() > 0) {
            titleTxt.setText(session.getGroupName() == null ? "" : session.getGroupName());
            ImageLoaderUtils.setNormalImage(context, imageView, session.getGroupIcon(),
                    R.drawable.default_group_icon, R.drawable.default_group_icon);
        } else {
            titleTxt.setText(getFriendShowName(session));
            ImageLoaderUtils.setNormalImage(context, imageView, session.getFriendIcon(),
                    R.drawable.common_default_head, R.drawable.common_default_head);
        }
    }

    /**
     * Name shown for a one-to-one session: the remark name, else the friend's name.
     */
    protected String getFriendShowName(SessionBean session) {
        if (!StringUtils.isEmpty(session.getRemarkName())) {
            return session.getRemarkName();
        }
        return session.getFriendName() == null ? "" : session.getFriendName();
    }
}
