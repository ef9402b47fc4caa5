/*
 * Turns stored session records into their display types. The list overload passes each record
 * through the single-record overload and drops any null result. A record whose message format is
 * not a session notification is returned unchanged. A session notification with a listed format is
 * wrapped in its matching session subclass built from that record, and any other notification
 * format is returned as is. Null records and records without a format come back as null, so they
 * disappear from the list.
 */
package com.belritia.arrow.core.buf.db.bean.session;

import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.buf.db.bean.session.friend.SessionAddFriendInfo;
import com.belritia.arrow.core.buf.db.bean.session.friend.SessionAgreeFriendInfo;
import com.belritia.arrow.core.buf.db.bean.session.friend.SessionRefuseFriendInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionDissolveGroupInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionInviteJoinGroupInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionRefuseJoinGroupInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionUserCancelGroupInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionUserRefuseInviteInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionUserRequestJoinGroupInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SessionFactory
{
    /**
     * Always returns a new ArrayList, never null, keeping input order; for example three records,
     * one lacking a format, give a list of two.
     */
    public static List<SessionInfo> createSession(List<SessionInfo> list)
    {
        List<SessionInfo> l = new ArrayList<SessionInfo>();
        if (!ListUtils.isEmpty(list))
        {
            for (SessionInfo sessionInfo : list)
            {
                SessionInfo s = createSession(sessionInfo);
                // A null result means the record was null or had no format, so it is skipped
                // rather than stored as a null element.
                if (s != null)
                    l.add(s);
            }
            return l;
        } else
        {
            return l;
        }
    }

    /**
     * Returns the same instance for ordinary messages, a new wrapper for listed session
     * notifications, and null for a null record or one without a format.
     */
    public static SessionInfo createSession(SessionInfo info)
    {
        if (info != null)
        {
            MessageFormat format = info.getMessageFormat();
            if (format != null)
            {
                // isSessionNotify decides the split; a format that is not a session notification
                // is an ordinary message and keeps its original object.
                if (!format.isSessionNotify())
                {
                    return info;
                } else
                {
                    // Wrap session notifications in their specific session type
                    switch (format)
                    {
                        case NOTIFY_SOME_ONE_ADD_FRIENDS:
                            return new SessionAddFriendInfo(info);
                        case NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS:
                            return new SessionAgreeFriendInfo(info);
                        case NOTIFY_SOME_ONE_REFUSE_ADD_FRIENDS:
                            return new SessionRefuseFriendInfo(info);
                        case NOTIFY_MANAGER_REFUSE_JOIN_GROUP:
                            return new SessionRefuseJoinGroupInfo(info);
                        case NOTIFY_USER_CANCEL_GROUP:
                            return new SessionUserCancelGroupInfo(info);
                        case NOTIFY_USER_REFUSE_INVITE:
                            return new SessionUserRefuseInviteInfo(info);
                        case NOTIFY_USER_REQUEST_JOIN_GROUP:
                            return new SessionUserRequestJoinGroupInfo(info);
                        case NOTIFY_MANAGER_INVITE_JOIN_GROUP:
                            return new SessionInviteJoinGroupInfo(info);
                        case NOTIFY_MANAGER_DISSOLVE_GROUP:
                            return new SessionDissolveGroupInfo(info);
                        // A session notification format not listed above falls back to the
                        // unwrapped record, so it only gets its own session type if it has a case
                        // here.
                        default:
                            return info;
                    }
                }

            } else
            {
                // Without a format the record cannot be classified, so null is returned and the
                // list overload drops it.
                return null;
            }
        } else
        {
            return null;
        }
    }
}
