package com.belritia.im.kit.module.session.interfac;

/**
 * Tells the host whether a tab button should show its red point (true) or hide it (false).
 */
public interface RefreshNotifyButtonListener {

    /**
     * Red point of the session list tab: true while some session has unread messages.
     */
    void onRefreshSessionList(boolean isShow);

    /**
     * Red point of the group list tab.
     */
    void onRefreshGroupList(boolean isShow);
}
