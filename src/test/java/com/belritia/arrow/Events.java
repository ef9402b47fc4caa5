/*
 * Test listener that records every SDK callback argument, in arrival order, so a test can wait for
 * an event and pick it out by type. register hooks one instance in for all four listener roles.
 * Callbacks append through add, and find, all and await read that same list. The static await runs
 * Robolectric's main looper between checks, so anything posted to the main thread runs while the
 * test waits. It fails with an AssertionError after 20 seconds.
 */
package com.belritia.arrow;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.ArrowIMFriendListener;
import com.belritia.arrow.core.ArrowIMGroupListener;
import com.belritia.arrow.core.ArrowIMMessageListener;
import com.belritia.arrow.core.ArrowListener;
import com.belritia.arrow.core.MessageReceiver;
import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendGroupMessageResponse;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.SendMessageResponse;
import com.belritia.arrow.core.message.conn.ServerErrorMessage;
import com.belritia.arrow.core.message.info.group.SendGetGroupInfoResponse;
import com.belritia.arrow.core.message.login.LoginResult;
import com.belritia.arrow.core.message.login.LoginWithOtherDeviceResponse;
import com.belritia.arrow.core.message.notify.friend.AddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.AddFriendsResponse;
import com.belritia.arrow.core.message.notify.friend.DeleteFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsResponse;
import com.belritia.arrow.core.message.notify.group.AddGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupResponse;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupResponse;
import com.belritia.arrow.core.message.notify.group.DeleteGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupRequest;
import com.belritia.arrow.core.message.user.DeleteUserRequest;
import com.belritia.arrow.utils.encrypt.MD5Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the SDK reports to an app screen: every listener callback's argument, in order. */
public final class Events implements ArrowListener, ArrowIMMessageListener, ArrowIMFriendListener,
        ArrowIMGroupListener {
    /**
     * Appended to by the callbacks and read by the test; every access is synchronized on this
     * instance.
     */
    private final List<Object> seen = new ArrayList<Object>();

    /** Registers a receiver as the app's screens do: app id, user id, MD5 of the password. */
    public static Events register(Context context, int userId, String plainPassword) {
        Events e = new Events();
        // The same object is passed for each of the four listener arguments, so one list collects
        // every kind of event.
        ArrowClient.registerListener(context, new MessageReceiver(ImHost.APP_ID, userId,
                MD5Util.getMD5Code(plainPassword), e, e, e, e));
        return e;
    }

    /** Waits (running the main looper) until a callback argument of this type arrives; returns it. */
    public <T> T await(final Class<T> type) {
        // Returns the earliest recorded event of the type, even one that arrived before this call,
        // and not the next new one.
        await(type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(type) != null;
            }
        });
        return find(type);
    }

    public synchronized <T> T find(Class<T> type) {
        for (Object o : seen) {
            if (type.isInstance(o)) {
                return type.cast(o);
            }
        }
        return null;
    }

    /**
     * Every recorded event of the type, in arrival order, as a new list.
     */
    public synchronized <T> List<T> all(Class<T> type) {
        List<T> r = new ArrayList<T>();
        for (Object o : seen) {
            if (type.isInstance(o)) {
                r.add(type.cast(o));
            }
        }
        return r;
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void await(String what, Callable<Boolean> condition) {
        // The deadline is checked only after a failed check, so the condition is always tried at
        // least once.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                // Runs the tasks queued on the main looper, so work posted there is done before
                // the condition is checked again.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // A timeout, or an assertion that fails inside the condition, passes through
            // unchanged. Any other exception from the condition ends the wait at once and is
            // wrapped as a failure.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private synchronized void add(Object o) {
        // A null argument is stored as the string "null", and onLogout stores "logout", so
        // find(String.class) returns whichever of the two came first.
        seen.add(o == null ? "null" : o);
    }

    @Override public void onLoginWithOtherDeviceResponse(LoginWithOtherDeviceResponse r) { add(r); }
    @Override public void onLoginResponse(LoginResult r) { add(r); }
    @Override public void onLogout() { add("logout"); }
    @Override public void onServerError(ServerErrorMessage r) { add(r); }
    @Override public void onDeleteUser(DeleteUserRequest r) { add(r); }
    @Override public void onReceiveMessage(SendMessageRequest r) { add(r); }
    @Override public void onSendMessageResponse(SendMessageResponse r) { add(r); }
    @Override public void onReceiveGroupMessage(SendGroupMessageRequest r) { add(r); }
    @Override public void onSendGroupMessageResponse(SendGroupMessageResponse r) { add(r); }
    @Override public void onAddFriendsRequest(AddFriendsRequest r) { add(r); }
    @Override public void onDeleteFriendRequest(DeleteFriendsRequest r) { add(r); }
    @Override public void onAddFriendsResponse(AddFriendsResponse r) { add(r); }
    @Override public void onResultOfAddFriendsRequest(ResultOfAddFriendsRequest r) { add(r); }
    @Override public void onResultOfAddFriendsResponse(ResultOfAddFriendsResponse r) { add(r); }
    @Override public void onAddGroupMembersRequest(AddGroupMemberRequest r) { add(r); }
    @Override public void onDeleteGroupMemberRequest(DeleteGroupMemberRequest r) { add(r); }
    @Override public void onDeleteGroupRequest(DeleteGroupRequest r) { add(r); }
    @Override public void onGetGroupInfoResponse(SendGetGroupInfoResponse r) { add(r); }
    @Override public void onAllowOrDisallowUserAddedToGroupRequest(AllowOrDisallowUserAddedToGroupRequest r) { add(r); }
    @Override public void onAllowOrDisallowUserAddedToGroupResponse(AllowOrDisallowUserAddedToGroupResponse r) { add(r); }
    @Override public void onAllowOrDisallowInvitedToGroupRequest(AllowOrDisallowInvitedToGroupRequest r) { add(r); }
    @Override public void onAllowOrDisallowInvitedToGroupResponse(AllowOrDisallowInvitedToGroupResponse r) { add(r); }
}
