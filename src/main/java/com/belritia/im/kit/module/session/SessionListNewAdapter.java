/*
 * Turns a list of SessionBean rows into the views of a session list, choosing one of 18 row
 * layouts per row. The layout comes from the row's MessageFormat and, for custom JSON messages,
 * from whether the content parses as a red-packet bean. getItemViewType and getView both run the
 * same classifier, getFormatValue, so a recycled view handed back by the list is always of the
 * SessionRaw subclass it was built as. A row view is created once by createSessionRawView and
 * after that is only rebound through onDisplaySessionView. Each row view carries a drag-dismiss
 * listener in a keyed tag, and dismissing the badge marks that row's session read for the user id
 * loaded at construction.
 */
package com.belritia.im.kit.module.session;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.SessionManager;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.model.chat.RedPacketChatBean;
import com.belritia.im.kit.model.chat.SessionBean;
import com.belritia.im.kit.module.session.raw.SessionCommonRaw;
import com.belritia.im.kit.module.session.raw.SessionRaw;
import com.belritia.im.kit.module.session.raw.custom.SessionRedPacketRaw;
import com.belritia.im.kit.module.session.raw.friend.SessionFriendAddRaw;
import com.belritia.im.kit.module.session.raw.friend.SessionFriendRefuseRaw;
import com.belritia.im.kit.module.session.raw.group.SessionGroupAgreeInviteRaw;
import com.belritia.im.kit.module.session.raw.group.SessionGroupAgreeJoinRaw;
import com.belritia.im.kit.module.session.raw.group.SessionGroupCreateRaw;
import com.belritia.im.kit.module.session.raw.group.SessionGroupDissolveRaw;
import com.belritia.im.kit.module.session.raw.group.SessionGroupForceCancelRaw;
import com.belritia.im.kit.module.session.raw.group.SessionGroupInviteJoinRaw;
import com.belritia.im.kit.module.session.raw.group.SessionGroupReceiveUserAgreeInviteRaw;
import com.belritia.im.kit.module.session.raw.group.SessionGroupRefuseJoinRaw;
import com.belritia.im.kit.module.session.raw.group.SessionGroupUpdateInfoRaw;
import com.belritia.im.kit.module.session.raw.group.SessionGroupUserAgreeInviteRaw;
import com.belritia.im.kit.module.session.raw.group.SessionGroupUserCancelRaw;
import com.belritia.im.kit.module.session.raw.group.SessionGroupUserRefuseInviteRaw;
import com.belritia.im.kit.module.session.raw.group.SessionGroupUserRequestJoinRaw;
import com.belritia.im.kit.widget.BageView.BGABadgeable;
import com.belritia.im.kit.widget.BageView.BGADragDismissDelegate;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 回话列表
 */
public class SessionListNewAdapter extends BaseAdapter {
    /** 普通的回话 */
    private final static int SESSION_COMMON = 0;
    /** 用户同意群邀请的确认提示 */
    private final static int SESSION_COMMON_NOTIFY_USER_AGREE_INVITE = 1;
    /** 创建群成功管理员提示 */
    private final static int SESSION_COMMON_NOTIFY_MANAGER_CREATE_GROUP = 2;
    /** 管理员提示用户确认加群成功 */
    private final static int SESSION_COMMON_NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE = 3;
    /** 用户同意和管理员同意加群的加群提示 */
    private final static int SESSION_COMMON_NOTIFY_MANAGER_AGREE_JOIN_GROUP_OR_NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP = 4;
    /** 有人添加好友成功 */
    private final static int SESSION_FRIEND_NOTIFY_SOME_ONE_ADD_FRIENDS = 5;
    /** 拒绝好友邀请 */
    private final static int SESSION_FRIEND_NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS = 6;
    /** 同意好友申请 */
    private final static int SESSION_FRIEND_NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS = 7;
    /** 用户拒绝群邀请的拒绝提示 */
    private final static int SESSION_GROUP_NOTIFY_USER_REFUSE_INVITE = 8;
    /** 用户申请加群通知 */
    private final static int SESSION_GROUP_NOTIFY_USER_REQUEST_JOIN_GROUP = 9;
    /** 管理员主动邀请用户加群通知 */
    private final static int SESSION_GROUP_NOTIFY_MANAGER_INVITE_JOIN_GROUP = 10;
    /** 管理员拒绝加群通知 */
    private final static int SESSION_GROUP_NOTIFY_MANAGER_REFUSE_JOIN_GROUP = 11;
    /** 管理员强制退群通知 */
    private final static int SESSION_GROUP_NOTIFY_MANAGER_FORCE_CANCEL_GROUP = 12;
    /** 普通用户退群通知 */
    private final static int SESSION_GROUP_NOTIFY_USER_CANCEL_GROUP = 13;
    /** 管理员解散群通知 */
    private final static int SESSION_GROUP_NOTIFY_MANAGER_DISSOLVE_GROUP = 14;
    /** 普通用户更新群信息通知 */
    private final static int SESSION_GROUP_NOTIFY_MEMBER_UPDATE_GROUP_ICON_OR_NOTIFY_MEMBER_UPDATE_GROUP_NAME_OR_NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON = 15;
    /** 管理员确认收到拉群邀请 */
    private final static int SESSION_GROUP_NOTIFY_NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY = 16;
    /** 红包 */
    private final static int SESSION_RED_PACKET = 17;
    /**
     * Current user's id, loaded once by init from ArrowIMConfig; onDismiss passes it to
     * SessionManager when marking a session read.
     */
    private int userId;
    /**
     * Used both to read the config in init and as the context of every row view built by
     * createSessionRawView.
     */
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list by reference, so changes the
     * caller makes show up here once the adapter is told the data changed. Every position used
     * below indexes this list.
     */
    private List<SessionBean> list = new ArrayList<>();

    /**
     * init must run after context is assigned, because it builds ArrowIMConfig from it; a null
     * list would make getCount throw.
     */
    public SessionListNewAdapter(Context context, List<SessionBean> list) {
        this.context = context;
        this.list = list;
        init();
    }

    private void init() {
        ArrowIMConfig config = new ArrowIMConfig(context);
        userId = config.getUserId();
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getFormatValue can return; the constants run
        // from 0 to 17, which gives 18, and every returned type must stay below this count for
        // view recycling to work.
        return 18;// item类型个数
    }

    /**
     * Runs the same classifier as getView, so the list keeps a separate recycle pool per type. For
     * example, a NOTIFY_MEMBER_UPDATE_GROUP_NAME row gets type 15 and is only ever handed a
     * convertView built as SessionGroupUpdateInfoRaw.
     */
    @Override
    public int getItemViewType(int position) {
        SessionBean obj = list.get(position);
        return getFormatValue(obj.getMessageFormat(), obj.getContent());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to a session and shift when rows are
        // inserted or removed.
        return position;
    }

    /**
     * One instance lives with each row view and moves with it when the view is recycled, so its
     * position is reset on every bind instead of being fixed at creation.
     */
    private class BGADragDismissDelegateListener implements BGADragDismissDelegate {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Looks up the session at dismiss time from the shared list using the last bound position,
         * then marks it read for userId.
         */
        @Override
        public void onDismiss(BGABadgeable badgeable) {
            try {
                // If the service is not bound, the exception is only printed, so the session stays
                // unread and nothing reaches the caller.
                SessionManager.instance().updateSessionReaded(context, userId, list.get(position).getSessionId(), true);
            } catch (ServiceNotBindException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Classifies the row, then either builds a new SessionRaw for that type or reuses convertView,
     * which the list only passes back when its type matches. In both cases the listener's position
     * and the row content are refreshed before returning.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SessionBean obj = list.get(position);
        int sessionType = getFormatValue(obj.getMessageFormat(), obj.getContent());
        BGADragDismissDelegateListener mBGADragDismissDelegateListener;
        if (convertView == null) {
            // The bean and position given here only seed the new view, because
            // onDisplaySessionView below binds the current row again anyway. The casts to
            // SessionRaw hold because the factory result is assigned to a View, so SessionRaw is a
            // View type.
            convertView = createSessionRawView(context, obj, sessionType, position, SessionListNewAdapter.this);
            // 将BGADragDismissDelegate实例设置给convertView
            mBGADragDismissDelegateListener = new BGADragDismissDelegateListener();
            // View.setTag with a key requires an application resource id, so the id of the row's
            // time text view serves as the key; reading the tag back must use the same key.
            convertView.setTag(((SessionRaw) convertView).getTimeTxt().getId(), mBGADragDismissDelegateListener);
        } else {
            // Recycled views already carry their listener under that key, so no new listener is
            // allocated.
            mBGADragDismissDelegateListener = (BGADragDismissDelegateListener) convertView.getTag(((SessionRaw) convertView).getTimeTxt().getId());
        }
        // Needed because a recycled view may have shown another row; without it, a badge dismiss
        // would mark the earlier row's session read.
        mBGADragDismissDelegateListener.setPosition(position);
        ((SessionRaw) convertView).onDisplaySessionView(obj, position, mBGADragDismissDelegateListener);
        return convertView;
    }

    /**
     * Maps a message format to a view type constant and falls back to SESSION_COMMON when format
     * is null or matches no branch. Several formats share one type: the three group name or icon
     * update formats all give 15, and the two join-group agree formats both give 4.
     */
    private int getFormatValue(MessageFormat format, String content) {
        int value = SESSION_COMMON;
        if (null != format) {
            if (format == MessageFormat.NOTIFY_USER_AGREE_INVITE) {
                value = SESSION_COMMON_NOTIFY_USER_AGREE_INVITE;
            } else if (format == MessageFormat.NOTIFY_MANAGER_CREATE_GROUP) {
                value = SESSION_COMMON_NOTIFY_MANAGER_CREATE_GROUP;
            } else if (format == MessageFormat.NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE) {
                value = SESSION_COMMON_NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE;
            } else if (format == MessageFormat.NOTIFY_MANAGER_AGREE_JOIN_GROUP || format == MessageFormat.NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP) {
                value = SESSION_COMMON_NOTIFY_MANAGER_AGREE_JOIN_GROUP_OR_NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP;
            } else if (format == MessageFormat.NOTIFY_SOME_ONE_ADD_FRIENDS) {
                value = SESSION_FRIEND_NOTIFY_SOME_ONE_ADD_FRIENDS;
            } else if (format == MessageFormat.NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS) {
                value = SESSION_FRIEND_NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS;
            } else if (format == MessageFormat.NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS) {
                value = SESSION_FRIEND_NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS;
            } else if (format == MessageFormat.NOTIFY_USER_REFUSE_INVITE) {
                value = SESSION_GROUP_NOTIFY_USER_REFUSE_INVITE;
            } else if (format == MessageFormat.NOTIFY_USER_REQUEST_JOIN_GROUP) {
                value = SESSION_GROUP_NOTIFY_USER_REQUEST_JOIN_GROUP;
            } else if (format == MessageFormat.NOTIFY_MANAGER_INVITE_JOIN_GROUP) {
                value = SESSION_GROUP_NOTIFY_MANAGER_INVITE_JOIN_GROUP;
            } else if (format == MessageFormat.NOTIFY_MANAGER_REFUSE_JOIN_GROUP) {
                value = SESSION_GROUP_NOTIFY_MANAGER_REFUSE_JOIN_GROUP;
            } else if (format == MessageFormat.NOTIFY_MANAGER_FORCE_CANCEL_GROUP) {
                value = SESSION_GROUP_NOTIFY_MANAGER_FORCE_CANCEL_GROUP;
            } else if (format == MessageFormat.NOTIFY_USER_CANCEL_GROUP) {
                value = SESSION_GROUP_NOTIFY_USER_CANCEL_GROUP;
            } else if (format == MessageFormat.NOTIFY_MANAGER_DISSOLVE_GROUP) {
                value = SESSION_GROUP_NOTIFY_MANAGER_DISSOLVE_GROUP;
            } else if (format == MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_ICON || format == MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME || format == MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON) {
                value = SESSION_GROUP_NOTIFY_MEMBER_UPDATE_GROUP_ICON_OR_NOTIFY_MEMBER_UPDATE_GROUP_NAME_OR_NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON;
            } else if (format == MessageFormat.NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY) {
                value = SESSION_GROUP_NOTIFY_NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY;
            } else if (format == MessageFormat.CUSTOM_JSON) {// 判断自定义消息
                try {
                    // Parses the content with Gson into RedPacketJsonBean. Any JSON object parses,
                    // even one with no red-packet fields, and yields type 17. Gson returns null
                    // for null content, which leaves type 0. Malformed JSON throws and is caught
                    // below, which also leaves type 0. The parse runs on every call, so it happens
                    // in both getItemViewType and getView.
                    RedPacketChatBean.RedPacketJsonBean jsonObject = new Gson().fromJson(content, RedPacketChatBean.RedPacketJsonBean.class);
                    if (null != jsonObject) {// 红包
                        value = SESSION_RED_PACKET;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * Builds the row view for a type returned by getFormatValue, and every value from 0 to 17 has
     * a branch. SESSION_COMMON and SESSION_FRIEND_NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS both build
     * SessionCommonRaw but remain separate types, so they recycle in separate pools. The adapter
     * itself is passed so each row view holds a reference to it.
     */
    private SessionRaw createSessionRawView(final Context context, final SessionBean sessionBean, final int sessionType, final int position, final BaseAdapter baseAdatper) {
        SessionRaw mSessionRaw = null;
        if (sessionType == SESSION_COMMON) {
            mSessionRaw = new SessionCommonRaw(context, sessionBean, position, baseAdatper);
        } else if (sessionType == SESSION_COMMON_NOTIFY_USER_AGREE_INVITE) {
            mSessionRaw = new SessionGroupAgreeInviteRaw(context, sessionBean, position, baseAdatper);
        } else if (sessionType == SESSION_COMMON_NOTIFY_MANAGER_CREATE_GROUP) {
            mSessionRaw = new SessionGroupCreateRaw(context, sessionBean, position, baseAdatper);
        } else if (sessionType == SESSION_COMMON_NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE) {
            mSessionRaw = new SessionGroupReceiveUserAgreeInviteRaw(context, sessionBean, position, baseAdatper);
        } else if (sessionType == SESSION_COMMON_NOTIFY_MANAGER_AGREE_JOIN_GROUP_OR_NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP) {
            mSessionRaw = new SessionGroupAgreeJoinRaw(context, sessionBean, position, baseAdatper);
        } else if (sessionType == SESSION_FRIEND_NOTIFY_SOME_ONE_ADD_FRIENDS) {
            mSessionRaw = new SessionFriendAddRaw(context, sessionBean, position, baseAdatper);
        } else if (sessionType == SESSION_FRIEND_NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS) {
            mSessionRaw = new SessionFriendRefuseRaw(context, sessionBean, position, baseAdatper);
        } else if (sessionType == SESSION_FRIEND_NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS) {
            mSessionRaw = new SessionCommonRaw(context, sessionBean, position, baseAdatper);
        } else if (sessionType == SESSION_GROUP_NOTIFY_USER_REFUSE_INVITE) {
            mSessionRaw = new SessionGroupUserRefuseInviteRaw(context, sessionBean, position, baseAdatper);
        } else if (sessionType == SESSION_GROUP_NOTIFY_USER_REQUEST_JOIN_GROUP) {
            mSessionRaw = new SessionGroupUserRequestJoinRaw(context, sessionBean, position, baseAdatper);
        } else if (sessionType == SESSION_GROUP_NOTIFY_MANAGER_INVITE_JOIN_GROUP) {
            mSessionRaw = new SessionGroupInviteJoinRaw(context, sessionBean, position, baseAdatper);
        } else if (sessionType == SESSION_GROUP_NOTIFY_MANAGER_REFUSE_JOIN_GROUP) {
            mSessionRaw = new SessionGroupRefuseJoinRaw(context, sessionBean, position, baseAdatper);
        } else if (sessionType == SESSION_GROUP_NOTIFY_MANAGER_FORCE_CANCEL_GROUP) {
            mSessionRaw = new SessionGroupForceCancelRaw(context, sessionBean, position, baseAdatper);
        } else if (sessionType == SESSION_GROUP_NOTIFY_USER_CANCEL_GROUP) {
            mSessionRaw = new SessionGroupUserCancelRaw(context, sessionBean, position, baseAdatper);
        } else if (sessionType == SESSION_GROUP_NOTIFY_MANAGER_DISSOLVE_GROUP) {
            mSessionRaw = new SessionGroupDissolveRaw(context, sessionBean, position, baseAdatper);
        } else if (sessionType == SESSION_GROUP_NOTIFY_MEMBER_UPDATE_GROUP_ICON_OR_NOTIFY_MEMBER_UPDATE_GROUP_NAME_OR_NOTIFY_MEMBER_UPDATE_GROUP_NAME_AND_ICON) {
            mSessionRaw = new SessionGroupUpdateInfoRaw(context, sessionBean, position, baseAdatper);
        } else if (sessionType == SESSION_GROUP_NOTIFY_NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE_NOTIFY) {
            mSessionRaw = new SessionGroupUserAgreeInviteRaw(context, sessionBean, position, baseAdatper);
        } else if (sessionType == SESSION_RED_PACKET) {
            mSessionRaw = new SessionRedPacketRaw(context, sessionBean, position, baseAdatper);
        }
        // Stays null only for a type with no branch, and getFormatValue returns none such.
        return mSessionRaw;
    }
}
