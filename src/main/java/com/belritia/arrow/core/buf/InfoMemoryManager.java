/*
 * Keeps one shared in-memory cache of the logged-in user's data and keeps it in step with the
 * database managers. The cache holds users, friend flags, groups, "my group" ids, group-member
 * relations, chat sessions and, only while isChatInfoMemory is true, chat messages. initDataFromDb
 * clears everything and reloads it from the database. The put* and process* methods merge data
 * from the server or the UI into memory first and then queue the matching database write on
 * ThreadPool. The asign* and getMemory* methods fill listeners or return results from the cache,
 * and request anything missing over the connection for the login's app id. Nearly every method is
 * synchronized on the single instance. Sessions are keyed by strings from getSessionKey, and
 * member relations by "groupId-userId" strings.
 */
package com.belritia.arrow.core.buf;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.belritia.arrow.core.ArrowIMSdk;
import com.belritia.arrow.core.ArrowService;
import com.belritia.arrow.core.DBParamException;
import com.belritia.arrow.core.MemoryParamException;
import com.belritia.arrow.core.buf.db.GroupDbInfoManager;
import com.belritia.arrow.core.buf.db.GroupUserRelationDbInfoManager;
import com.belritia.arrow.core.buf.db.MessageDBManager;
import com.belritia.arrow.core.buf.db.NotifyDBManager;
import com.belritia.arrow.core.buf.db.SessionDBManager;
import com.belritia.arrow.core.buf.db.UserDbInfoManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.GroupUserRelationDbInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyType;
import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfoFactory;
import com.belritia.arrow.core.buf.db.bean.interfac.GroupDbInfoListener;
import com.belritia.arrow.core.buf.db.bean.interfac.UserDbInfoListener;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.arrow.core.message.info.friend.SendGetFriendIdListRequest;
import com.belritia.arrow.core.message.info.friend.SendGetUserInfoRequest;
import com.belritia.arrow.core.message.info.friend.SendGetUserInfoResponse;
import com.belritia.arrow.core.message.info.friend.remark.SendGetFriendRemarkRequest;
import com.belritia.arrow.core.message.info.group.ReceiveGroupInfoRequest;
import com.belritia.arrow.core.message.info.group.SendGetGroupIdListRequest;
import com.belritia.arrow.core.message.info.group.SendGetGroupInfoRequest;
import com.belritia.arrow.core.message.info.group.extra.SendGetGroupInfoExtraListRequest;
import com.belritia.arrow.core.message.info.group.remark.ReceiveGroupMemberRemarkRequest;
import com.belritia.arrow.core.service.ArrowConnection;
import com.belritia.arrow.core.service.LoginInfo;
import com.belritia.arrow.core.service.ServiceLoginConfig;
import com.belritia.arrow.im.common.log.ArrowImLog;
import com.belritia.arrow.utils.ListUtils;
import com.belritia.arrow.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ArrowIM内存管理器 会话列表内存管理 用户信息内存管理 群聊信息内存管理 好友列表内存管理
 */
public class InfoMemoryManager {

    /**
     * Log tag used only when putFriendRelation removes a zero id from its input.
     */
    private static final String clzzName = "InfoMemoryManager";

    // 单例
    private static InfoMemoryManager instance = new InfoMemoryManager();

    // 是内存是否已经成功初始化
    private boolean isInitialize = false;

    // 是否缓存聊天内容
    private boolean isChatInfoMemory = false;

    // 用户信息
    private SparseArray<UserDbInfo> userArray = new SparseArray<UserDbInfo>();

    // 群信息
    private SparseArray<GroupDbInfo> groupArray = new SparseArray<GroupDbInfo>();

    // 好友关系 true 表示好友
    private SparseBooleanArray friendRelaArray = new SparseBooleanArray();

    // 群关系 存放群ID 待优化
    private List<Integer> groupMineRelaArray = new ArrayList<Integer>();

    // 群用户关系
    private Map<String, GroupUserRelationDbInfo> groupUserRelationMap = new HashMap<String, GroupUserRelationDbInfo>();

    // 所有的聊天会话
    private Map<String, SessionInfo> sessionMap = new HashMap<String, SessionInfo>();

    // 聊天内容 待优化
    private Map<Long, ChatInfo> chatMap = new HashMap<Long, ChatInfo>();

    /**
     * Eagerly created singleton. Every caller shares the same maps, so all synchronized methods
     * below lock this one object.
     */
    public static InfoMemoryManager instance() {
        return instance;
    }

    /**
     * Reports only the stored flag. initDataFromDb does not change it; only setInitialize does.
     */
    public boolean isInitialize() {
        return isInitialize;
    }

    /**
     * Plain setter. Nothing in this class reads the flag back except isInitialize().
     */
    public void setInitialize(boolean isInitialize) {
        this.isInitialize = isInitialize;
    }

    /**
     * 从数据库中读取数据 放入程序内存中
     *
     * @param context
     * @throws MemoryParamException
     */
    public synchronized void initDataFromDb(final Context context)
            throws MemoryParamException {
        // The start time feeds the elapsed-time log at the end. clear() runs first, so a second
        // load replaces the previous contents instead of merging with them.
        long time = System.currentTimeMillis();
        // 先清空所有内存
        clear();

        // 获取当前用户的ID APPID
        LoginInfo loginInfo = new ServiceLoginConfig(context).getLoginInfo();
        // The id comes from the stored login config and scopes all the database queries below to
        // this user.
        final int currentUserId = loginInfo.getCurrentUserId();

        // 从数据库里面 用户信息
        List<UserDbInfo> friendList = UserDbInfoManager.instance()
                .loadUserList(context, currentUserId);
        // 循环遍历好友列表
        for (UserDbInfo friendDbInfo : friendList) {
            // 如果好友不存在
            if (!existUser(friendDbInfo.getUserId())) {
                // The stored friend flag fills friendRelaArray, which putFriendDbInfo reads.
                if (friendDbInfo.isFriend()) {
                    friendRelaArray.put(friendDbInfo.getUserId(), true);
                }
                // Passing false keeps the load from writing rows back to the table they were just
                // read from. Because of the existUser check, a userId that appears twice in the
                // list keeps only its first row.
                putFriendDbInfo(context, friendDbInfo, false);
            }
        }

        // 从数据库里面读取自己的群
        List<GroupDbInfo> groupList = GroupDbInfoManager.instance().getGroupList(
                context, currentUserId);
        // 如果群列表不等于空，
        if (!ListUtils.isEmpty(groupList)) {
            // Empty lists are skipped because putGroupDbInfo throws MemoryParamException on an
            // empty list, which would abort the rest of the load.
            putGroupDbInfo(context, groupList, false);
        }

        // 从数据库里面 群关系
        List<GroupUserRelationDbInfo> groupRelationList = GroupUserRelationDbInfoManager
                .instance().loadGroupMemberRelationList(context, currentUserId);
        // 如果群关系列表不为空
        if (!ListUtils.isEmpty(groupRelationList)) {
            // The same emptiness guard applies here: putGroupUserRelation also throws on an empty
            // list.
            putGroupUserRelation(context, groupRelationList, false);
        }

        // 是否缓存聊天内容
        if (isChatInfoMemory) {
            // 加载所有聊天内容
            List<ChatInfo> chatList = MessageDBManager.instance().loadAllMessage(
                    context, currentUserId);
            // This step runs only when message caching is enabled. An empty or null result simply
            // leaves chatMap empty.
            if (!ListUtils.isEmpty(chatList)) {
                for (ChatInfo chatInfo : chatList) {
                    // Each message lands in chatMap twice, once under its serverMessageId and once
                    // under its chatMessageId.
                    putChatInfoToMemory(chatInfo);
                }
            }
        }
        // Logs the elapsed load time in milliseconds, measured from the start time above.
        Log.i("loadSession1", "initDataFromDb 结束: "
                + (System.currentTimeMillis() - time));
    }

    /**
     * 表示当前用户没有被请求过 优先请求当前用户的信息
     *
     * @param context
     */
    public synchronized void sendGetInfoRequest(Context context) {
        // 获取当前用户的ID APPID
        LoginInfo loginInfo = new ServiceLoginConfig(context).getLoginInfo();
        // The current user id decides whether the user's own profile must be requested first.
        final int currentUserId = loginInfo.getCurrentUserId();
        // appId selects which ArrowConnection the list requests go through.
        final short appId = loginInfo.getAppId();

        // 内存中没有当前用户信息时
        if (!existUser(currentUserId)) {
            // Wraps the single id in a list so the general request path, with its zero check and
            // de-duplication, can be reused.
            List<Integer> userIdList = new ArrayList<Integer>();
            userIdList.add(currentUserId);
            // 优先发送获取当前用户信息的请求
            sendGetUserInfoMessage(context, userIdList);
        }

        // The connection is looked up by the login's app id, the same key that sendInfoMessage
        // uses.
        final ArrowConnection conn = ArrowService.getConnection(appId);

        // The two branches send different request pairs. With isNewVersion true, the extra group
        // info and the friend remarks are requested; otherwise the friend id list and the group id
        // list are requested.
        if (ArrowIMSdk.isNewVersion()) {
            conn.sendMessage(new SendGetGroupInfoExtraListRequest());
            conn.sendMessage(new SendGetFriendRemarkRequest());
        } else {
            conn.sendMessage(new SendGetFriendIdListRequest());
            conn.sendMessage(new SendGetGroupIdListRequest());
        }
    }

    /**
     * 获取具体的会话
     *
     * @param sessionId
     * @return
     */
    public synchronized SessionInfo getSingleSession(long sessionId) {
        // sessionMap is keyed by strings, not by session id, so this is a linear scan. It returns
        // the first session whose id matches, or null if none does.
        Collection<SessionInfo> collections = sessionMap.values();
        for (SessionInfo sessionInfo : collections) {
            if (sessionInfo.getSessionId() == sessionId) {
                return sessionInfo;
            }
        }
        return null;
    }

    /**
     * 获取单个会话
     *
     * @param currentUserId
     * @param targetId
     * @param isGroup
     * @return
     */
    public synchronized SessionInfo getSingleSessionByTargetId(int currentUserId,
                                                               int targetId, boolean isGroup) {
        // The key is built with a null format, so only chat sessions ("s"/"g" keys) can match,
        // never notify sessions. Example: user 7 with group 42 gives "7g42"; user 7 with friend 9
        // gives "7s9".
        String key = "";
        // 如果是群会话 固定key
        if (isGroup) {
            // 群会话的key
            key = getSessionKey(currentUserId, 0, targetId, null);
        } else {
            // 好友会话的key
            key = getSessionKey(currentUserId, targetId, 0, null);
        }
        return sessionMap.get(key);
    }

    /**
     * 查看是否屏蔽 默认都是未屏蔽
     *
     * @param id
     * @param isGroup
     * @return
     */
    public synchronized boolean isShield(int id, boolean isGroup) {
        // A group or user counts as shielded only when its cached entry exists and its shield
        // equals the SHIELD constant. Uncached ids therefore report false.
        if (isGroup) {
            GroupDbInfo groupDbInfo = groupArray.get(id);
            if (groupDbInfo != null
                    && groupDbInfo.getShield() == GroupDbInfo.SHIELD) {
                return true;
            }
        } else {
            UserDbInfo userDbInfo = userArray.get(id);
            if (userDbInfo != null
                    && userDbInfo.getShield() == UserDbInfo.SHIELD) {
                return true;
            }
        }
        return false;
    }

    /******************************************** 好友信息相关 ***********************************************************/

    /**
     * 获取好友列表
     *
     * @return
     */
    public synchronized List<UserDbInfo> getFriendList() {
        // The ids come from friendRelaArray and the data from userArray. A friend flagged without
        // cached user info is left out, so the list can be shorter than the friend set. Order
        // follows the ascending keys of the SparseBooleanArray.
        List<UserDbInfo> friendInfoList = new ArrayList<UserDbInfo>();
        for (int i = 0; i < this.friendRelaArray.size(); i++) {
            int friendId = friendRelaArray.keyAt(i);
            UserDbInfo userInfo = userArray.get(friendId);
            if (userInfo != null) {
                friendInfoList.add(userInfo);
            }
        }
        return friendInfoList;
    }

    /**
     * Merges a user into userArray. It rejects null, a userId ≤ 0 or a currentUserId ≤ 0 with
     * MemoryParamException. For a user already cached, only non-empty strings and a non-zero
     * shield overwrite the cached object, so a partial server record cannot blank out existing
     * fields. A new user is stored as the given object itself.
     */
    public synchronized void putFriendDbInfo(final Context context,
                                             final UserDbInfo info, boolean isUpdateDatabase)
            throws MemoryParamException {
        if (info == null) {
            throw new MemoryParamException("userDbInfo == null");
        }
        if (info.getUserId() <= 0) {
            throw new MemoryParamException("userDbInfo userId <= 0");
        }
        if (info.getCurrentUserId() <= 0) {
            throw new MemoryParamException("userDbInfo currentUserId <= 0");
        }
        // The cached entry, if any, stays the object held in userArray. Updates below are written
        // onto it in place.
        UserDbInfo memoryUser = userArray.get(info.getUserId());
        if (memoryUser != null) {
            // 用户名称
            String userName = info.getUserName();
            // 用户头像
            String userIcon = info.getUserIcon();
            // 用户登录名称
            String userLoginName = info.getUserLoginName();

            // An empty string is treated as "not supplied" here, and the same rule applies to the
            // icon, the login name and the remark name below.
            if (!StringUtil.isEmpty(userName)) {
                memoryUser.setUserName(userName);
            }
            if (!StringUtil.isEmpty(userIcon)) {
                memoryUser.setUserIcon(userIcon);
            }
            if (!StringUtil.isEmpty(userLoginName)) {
                memoryUser.setUserLoginName(userLoginName);
            }

            if (!StringUtil.isEmpty(info.getRemarkName())) {
                memoryUser.setRemarkName(info.getRemarkName());
            }
            // 好友关系以内存中的为准
            info.setFriend(memoryUser.isFriend());
            // 屏蔽状态不为0时才更新
            if (info.getShield() != 0) {
                // A shield of 0 means "not supplied", so a record without shield information keeps
                // the cached value.
                memoryUser.setShield(info.getShield());
            }
        } else {
            // For a new entry, any friend flag carried by the record is replaced by
            // friendRelaArray, defaulting to false. The relation flag must therefore be set before
            // the user info arrives if the user should appear as a friend.
            info.setFriend(isFriend(info.getUserId()));
            userArray.put(info.getUserId(), info);
        }
        // The database receives info, the incoming object, not the merged cached entry. For an
        // already cached user, that object carries the friend flag copied from memory above.
        if (isUpdateDatabase) {
            Runnable r = new Runnable() {
                public void run() {
                    UserDbInfoManager.instance().upDateUserInfo(context, info);
                }
            };
            // The write runs later on ThreadPool, outside this lock. The memory change is visible
            // to other callers immediately.
            ThreadPool.execute(r);
        }
    }

    /**
     * 添加完内存 添加 数据库
     *
     * @param context
     * @param currentUserId
     * @param friendId
     * @param remarkName
     * @param shield
     * @throws MemoryParamException
     */
    public synchronized void putFriendRemark(final Context context,
                                             int currentUserId, int friendId, String remarkName, short shield)
            throws MemoryParamException {
        // Ids must be positive; a zero or negative id throws before any state changes.
        if (currentUserId <= 0) {
            throw new MemoryParamException("currentUserId <= 0");
        }
        if (friendId <= 0) {
            throw new MemoryParamException("friendId <= 0");
        }
        // A remark on the user's own id marks the entry as not a friend. Example: currentUserId 7
        // with friendId 7 gives friend = false.
        boolean isMySelf = (currentUserId == friendId) ? true : false;

        // 先从内存中获取该好友信息
        final UserDbInfo user = userArray.get(friendId);
        // 如果好友信息已经存在 将备注信息添充之后放入内存 最后更新到数据库中
        if (user != null) {
            // Unlike the merge in putFriendDbInfo, remark, friend flag and shield are overwritten
            // unconditionally here, even with an empty remark or shield 0. friendRelaArray is not
            // changed.
            user.setRemarkName(remarkName);
            // 自己不算好友
            user.setFriend(!isMySelf);
            // 设置是否屏蔽
            user.setShield(shield);

            // The cached object itself is written to the database on the worker thread.
            Runnable r = new Runnable() {
                public void run() {
                    UserDbInfoManager.instance().upDateUserInfo(context, user);
                }
            };
            ThreadPool.execute(r);
        } else {
            // For an uncached user, a minimal record is built. putFriendDbInfo then replaces its
            // friend flag with the value from friendRelaArray, so the flag set here does not
            // survive that step.
            UserDbInfo info = new UserDbInfo();
            info.setCurrentUserId(currentUserId);
            info.setUserId(friendId);
            info.setRemarkName(remarkName);
            info.setFriend(!isMySelf);
            info.setShield(shield);
            // 数据库更新
            putFriendDbInfo(context, info, true);
        }
    }

    /**
     * 删除用户信息
     *
     * @param context
     * @param currentUserId
     * @param userId
     */
    public synchronized void deleteUserDbInfo(final Context context,
                                              final int currentUserId, final int userId) {
        // The friend flag is dropped first. Deleting a key that is not present is a no-op for
        // SparseBooleanArray.
        friendRelaArray.delete(userId);
        if (existUser(userId)) {
            userArray.delete(userId);
        }
        // The database delete is queued whether or not the user was cached.
        Runnable r = new Runnable() {
            public void run() {
                UserDbInfoManager.instance().deleteUser(context, currentUserId,
                        userId);
            }
        };
        ThreadPool.execute(r);
    }

    /**
     * 删除好友 设置好友关系为否 数据库中更新好友关系为否
     *
     * @param context
     * @param currentUserId
     * @param friendId
     * @throws MemoryParamException
     */
    public synchronized void deleteFriendRelation(final Context context,
                                                  final int currentUserId, final int friendId)
            throws MemoryParamException {
        // The user stays cached but loses the friend flag and the remark. The database only gets
        // the relation flag set to false.
        friendRelaArray.delete(friendId);
        final UserDbInfo user = userArray.get(friendId);
        if (user != null) {
            user.setFriend(false);
            user.setRemarkName("");
        }
        Runnable r = new Runnable() {
            public void run() {
                UserDbInfoManager.instance().upDateUserRelation(context,
                        currentUserId, friendId, false);
            }
        };
        ThreadPool.execute(r);
    }

    /**
     * 查看好友关系 从内存中查看
     *
     * @param friendId
     * @return
     */
    private synchronized boolean isFriend(int friendId) {
        // Unknown ids default to false.
        return friendRelaArray.get(friendId, false);
    }

    /********************************************** 群信息相关 *************************************************************/

    /**
     * 添加某个群信息
     *
     * @param context
     * @param groupInfo
     * @throws MemoryParamException
     */
    public synchronized void putGroupDbInfo(final Context context,
                                            final GroupDbInfo groupInfo, boolean isUpdateDataBase)
            throws MemoryParamException {
        // These checks apply only to the single-item form; the list overload does not validate
        // individual ids.
        if (groupInfo == null) {
            throw new MemoryParamException("groupDbInfo == null");
        }
        if (groupInfo.getGroupId() <= 0) {
            throw new MemoryParamException("groupDbInfo groupId <= 0");
        }
        if (groupInfo.getCurrentUserId() <= 0) {
            throw new MemoryParamException("groupDbInfo currentUserId <= 0");
        }

        // Wrapping the item in a list keeps all merge rules in the list overload.
        List<GroupDbInfo> groupInfoList = new ArrayList<GroupDbInfo>();
        groupInfoList.add(groupInfo);

        putGroupDbInfo(context, groupInfoList, isUpdateDataBase);
    }

    /**
     * 添加某个群信息 数据库中也添加
     *
     * @param context
     * @param groupInfoList
     * @param isUpdateDataBase
     * @throws MemoryParamException
     */
    public synchronized void putGroupDbInfo(final Context context,
                                            final List<GroupDbInfo> groupInfoList, boolean isUpdateDataBase)
            throws MemoryParamException {
        // An empty or null list throws, which is why callers such as initDataFromDb check for
        // emptiness first.
        if (ListUtils.isEmpty(groupInfoList)) {
            throw new MemoryParamException("groupInfoList is empty");
        }
        for (GroupDbInfo info : groupInfoList) {
            // 从内存中读取群信息 如果内存中有 将其相应信息进行赋值
            GroupDbInfo groupInfo = groupArray.get(info.getGroupId());
            // For an existing group, only a non-zero type, a non-zero shield, a non-empty icon and
            // a non-empty name overwrite the cached values. groupMineRelaArray is not touched in
            // this branch.
            if (groupInfo != null) {
                String groupIcon = info.getGroupIcon();
                String groupName = info.getGroupName();
                int groupType = info.getGroupType();
                short shield = info.getShield();
                // Verbose log of the incoming type, id and name before the merge.
                Log.v("InfoMemoryManager", " 修改群信息到内存中 groupType != 0 "
                        + (groupType != 0) + " groupType " + groupType
                        + " groupId " + info.getGroupId() + " groupName "
                        + info.getGroupName());
                if (groupType != 0) {
                    groupInfo.setGroupType(groupType);
                }
                if (shield != 0) {
                    groupInfo.setShield(info.getShield());
                }
                if (!StringUtil.isEmpty(info.getGroupIcon())) {
                    groupInfo.setGroupIcon(groupIcon);
                }
                if (!StringUtil.isEmpty(groupName)) {
                    groupInfo.setGroupName(groupName);
                }
            } else {
                // A new group whose type is -1 is cached but not counted as one of the user's
                // groups. deleteGroupDbInfo uses -1 for groups the user has left.
                Log.v("InfoMemoryManager",
                        " 添加群信息到内存中 " + (info.getGroupType() != -1) + " groupId "
                                + info.getGroupId() + " groupName "
                                + info.getGroupName());
                // 群类型不为-1时属于我的群
                if (info.getGroupType() != -1) {
                    // 将群ID放到内存中管理
                    groupMineRelaArray.add(info.getGroupId());
                }
                // The incoming object itself becomes the cached entry.
                groupArray.put(info.getGroupId(), info);
            }
            // 更新到数据库
            if (isUpdateDataBase) {
                // Each group gets its own queued write. A DBParamException there is only printed,
                // and the memory change stays in place.
                Runnable r = new Runnable() {
                    public void run() {
                        try {
                            GroupDbInfoManager.instance().upDateGroup(context, info);
                        } catch (DBParamException e) {
                            e.printStackTrace();
                        }
                    }
                };
                ThreadPool.execute(r);
            }
        }
    }

    /**
     * 将用户标记为好友关系
     *
     * @param context
     * @param friendId
     * @throws MemoryParamException
     */
    public synchronized void putFriendRelation(Context context, int friendId)
            throws MemoryParamException {
        // Single-id convenience form of the list overload below.
        List<Integer> list = new ArrayList<Integer>();
        list.add(friendId);
        putFriendRelation(context, list);
    }

    /**
     * 将用户ID列表标记为好友关系
     *
     * @param context
     * @param friendIdList
     * @throws MemoryParamException
     */
    public synchronized void putFriendRelation(Context context,
                                               List<Integer> friendIdList) throws MemoryParamException {
        // An empty list throws. A zero id is removed from the caller's own list, so the caller
        // sees that change after the call returns.
        if (ListUtils.isEmpty(friendIdList)) {
            throw new MemoryParamException("friendList is empty");
        } else {
            // userID 不可能等于0
            if (friendIdList.contains(0)) {
                friendIdList.remove(Integer.valueOf(0));
                ArrowImLog.e(clzzName, "friendList.contains 0 has removed");
            }
        }
        for (Integer friendId : friendIdList) {
            // 内存上 给好友关系数组赋值
            friendRelaArray.put(friendId, true);
            // 用户信息也标记为好友并更新数据库
            UserDbInfo user = userArray.get(friendId);
            // Ids without cached user info get only the flag. When their info arrives later, the
            // new-entry branch of putFriendDbInfo reads the flag.
            if (user != null) {
                user.setFriend(true);
                // This re-enters the same lock. The cached object takes the merge branch with
                // itself as input, so its fields stay as they are and it is then queued for a
                // database write.
                putFriendDbInfo(context, user, true);
            }
        }
    }

    /**
     * 添加用户关系信息
     *
     * @param context
     * @param groupRelation
     * @throws MemoryParamException
     */
    public synchronized void putGroupUserRelation(Context context,
                                                  final GroupUserRelationDbInfo groupRelation, boolean isUpdateDataBase)
            throws MemoryParamException {
        // Null is rejected here. The list form itself does not check for null elements.
        if (groupRelation == null) {
            throw new MemoryParamException("groupRelation == null");
        }
        List<GroupUserRelationDbInfo> list = new ArrayList<GroupUserRelationDbInfo>();
        list.add(groupRelation);
        putGroupUserRelation(context, list, isUpdateDataBase);
    }

    /**
     * 添加用户信息
     *
     * @param context
     * @param groupRelationList
     * @throws MemoryParamException
     */
    public synchronized void putGroupUserRelation(Context context,
                                                  final List<GroupUserRelationDbInfo> groupRelationList,
                                                  boolean isUpdateDataBase) throws MemoryParamException {
        // An entry with the same groupId-userId key replaces the earlier relation object whole;
        // nothing is merged.
        if (ListUtils.isEmpty(groupRelationList)) {
            throw new MemoryParamException("groupRelationList is empty");
        }
        for (final GroupUserRelationDbInfo relation : groupRelationList) {
            String key = getGroupUserRelationKey(relation.getGroupId(),
                    relation.getUserId());
            groupUserRelationMap.put(key, relation);

            // Each relation is queued separately. A DBParamException is only printed.
            if (isUpdateDataBase) {
                Runnable r = new Runnable() {
                    public void run() {
                        try {
                            GroupUserRelationDbInfoManager.instance().upDateRelation(
                                    context, relation);
                        } catch (DBParamException e) {
                            e.printStackTrace();
                        }
                    }
                };
                ThreadPool.execute(r);
            }
        }
    }

    /**
     * 获取指定群用户关系
     *
     * @param context
     * @param groupId
     * @param friendId
     * @return
     * @throws MemoryParamException
     */
    public synchronized GroupUserRelationDbInfo getGroupUserRelation(
            Context context, int groupId, int friendId)
            throws MemoryParamException {
        // Both ids must be positive. The lookup returns null when no relation is cached.
        if (groupId <= 0) {
            throw new MemoryParamException("groupId <= 0");
        }
        if (friendId <= 0) {
            throw new MemoryParamException("friendId <= 0");
        }
        String key = getGroupUserRelationKey(groupId, friendId);
        return groupUserRelationMap.get(key);
    }

    /**
     * 处理群成员的备注消息
     *
     * @param context
     * @param currentUserId
     * @param groupRelationList
     * @throws MemoryParamException
     */
    public synchronized void processGroupMemberRemark(Context context,
                                                      int currentUserId,
                                                      List<ReceiveGroupMemberRemarkRequest.GroupMember> groupRelationList) throws MemoryParamException {
        // The user id must be positive and the list non-empty; either failure throws before
        // anything is stored.
        if (currentUserId <= 0) {
            throw new MemoryParamException("currentUserId <= 0");
        }
        if (ListUtils.isEmpty(groupRelationList)) {
            throw new MemoryParamException("groupRelationList is empty");
        }
        if (!ListUtils.isEmpty(groupRelationList)) {
            for (ReceiveGroupMemberRemarkRequest.GroupMember groupMember : groupRelationList) {
                int groupId = groupMember.getGroupId();
                ReceiveGroupMemberRemarkRequest.GroupMemberRemark mark = groupMember.getGroupMemberRemark();
                // Members without a remark object are skipped entirely.
                if (mark != null) {
                    // 群用户关系
                    final GroupUserRelationDbInfo relation = new GroupUserRelationDbInfo();
                    // The relation is built from the remark data: member id, join time, remark
                    // name and role, under the given group and current user.
                    relation.setCurrentUserId(currentUserId);
                    relation.setUserId(mark.getMemberUserId());
                    relation.setGroupId(groupId);
                    relation.setJoinGroupTime(mark.getJoinGroupTime());
                    relation.setRemarkName(mark.getRemarkName());
                    relation.setRole(mark.getRole());
                    // 添加群和用户关系到内存中
                    putGroupUserRelation(context, relation, true);

                    // 更新到数据库中
                    Runnable r = new Runnable() {
                        public void run() {
                            try {
                                GroupUserRelationDbInfoManager.instance().upDateRelation(
                                        context, relation);
                            } catch (DBParamException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // This queues an additional upDateRelation for the same relation object,
                    // separate from the one putGroupUserRelation queues when called with true.
                    ThreadPool.execute(r);
                }
            }
        }
    }

    /**
     * 添加某个群信息关系
     *
     * @param groupId
     */
    public synchronized void putGroupMine(Context context, int groupId) {
        // The id is added without a duplicate check, and the group info is requested immediately,
        // whether or not it is already cached.
        groupMineRelaArray.add(groupId);

        List<Integer> groupList = new ArrayList<Integer>();
        groupList.add(groupId);
        sendGetGroupInfoMessage(context, groupList);
    }

    /**
     * 判断是否属于我的群
     *
     * @param groupId
     * @return
     */
    private synchronized boolean isMineGroup(int groupId) {
        // This is a linear List.contains over the ids collected from new groups whose type is not
        // -1.
        return groupMineRelaArray.contains(groupId);
    }

    /********************************************** 聊天回话相关 *************************************************************/

    /**
     * @param context
     * @param chatInfo         消息
     * @param isUpdateDatabase 是否更新数据库
     * @param isDraft          是否草稿
     * @throws MemoryParamException
     */
    public synchronized void putSessionInfo(final Context context,
                                            final ChatInfo chatInfo, boolean isUpdateDatabase, boolean isDraft)
            throws MemoryParamException {
        // A null chatInfo throws. An ERROR_FORMAT message is dropped silently below.
        if (chatInfo == null) {
            throw new MemoryParamException("chatInfo == null");
        }
        if (chatInfo.getMessageFormat() == MessageFormat.ERROR_FORMAT) {
            return;
        }
        int currentUserId = chatInfo.getCurrentUserId();
        int friendId = chatInfo.getFriendId();
        int groupId = chatInfo.getGroupId();
        // The key uses a null format, so the group id decides the key. A friend message (user 7,
        // friend 9, group 0) gives "7s9"; a group message from friend 9 in group 42 gives "7g42".
        String key = getSessionKey(currentUserId, friendId, groupId, null);

        SessionInfo memorySession = sessionMap.get(key);

        final SessionInfo saveSession;

        // For an existing session, asignSessionInfo folds the new message into the cached session.
        // A new SessionInfo built from the result then replaces the map entry, and that same
        // object is what the database write receives.
        if (memorySession != null) {
            // 用新消息更新已有会话
            SessionInfo.asignSessionInfo(memorySession, chatInfo);
            saveSession = new SessionInfo(memorySession);
            sessionMap.put(key, saveSession);
        } else {
            // A first message for this key creates the session, passing the caller's draft flag
            // through.
            saveSession = new SessionInfo(chatInfo, isDraft);
            sessionMap.put(key, saveSession);
        }
        // The database update is optional and runs on ThreadPool. A DBParamException is only
        // printed.
        if (isUpdateDatabase) {
            Runnable r = new Runnable() {
                public void run() {
                    try {
                        SessionDBManager.instance().updateSession(context,
                                saveSession);
                    } catch (DBParamException e) {
                        e.printStackTrace();
                    }
                }
            };
            ThreadPool.execute(r);
        }
    }

    /**
     * 将会话放入内存中 不更新数据库
     *
     * @param context
     * @param sessionInfo
     */
    public synchronized void putSessionInfo(final Context context,
                                            final SessionInfo sessionInfo) {
        // This is a memory-only path: null or ERROR_FORMAT input returns silently instead of
        // throwing, and no database write follows.
        if (sessionInfo == null || sessionInfo.getMessageFormat() == MessageFormat.ERROR_FORMAT) {
            return;
        }
        int currentUserId = sessionInfo.getCurrentUserId();
        int friendId = sessionInfo.getFriendId();
        int groupId = sessionInfo.getGroupId();
        // Passing the session's own format means notify sessions are stored under "fn"/"gn" keys,
        // apart from the chat sessions.
        String key = getSessionKey(currentUserId, friendId, groupId, sessionInfo.getMessageFormat());
        final SessionInfo saveSession = new SessionInfo(sessionInfo);
        sessionMap.put(key, saveSession);
    }

    /**
     * 放入通知类会话 同类通知只保留一个
     *
     * @param context
     * @param sessionInfo
     * @param isUpdateDatabase
     * @throws MemoryParamException
     */
    public synchronized void putSessionInfoWithNotify(final Context context,
                                                      final SessionInfo sessionInfo, boolean isUpdateDatabase)
            throws MemoryParamException {
        // The validation order matters. The format's null check must come before isSessionNotify
        // is called on it.
        if (sessionInfo == null) {
            throw new MemoryParamException("sessionInfo == null");
        }
        if (sessionInfo.getMessageFormat() == null) {
            throw new MemoryParamException("messageFormat == null");
        }
        if (!sessionInfo.getMessageFormat().isSessionNotify()) {
            throw new MemoryParamException("messageFormat is not SessionNotify");
        }
        if (sessionInfo.getMessageFormat() == MessageFormat.ERROR_FORMAT) {
            return;
        }
        // The scan looks for any cached notify session of the same kind, friend-notify or
        // group-notify, and stops at the first one. This keeps at most one session per kind.
        Set<Map.Entry<String, SessionInfo>> set = sessionMap.entrySet();
        String removeKey = "";
        long removeSessionId = 0L;
        for (Iterator<Map.Entry<String, SessionInfo>> n = set.iterator(); n
                .hasNext(); ) {
            Map.Entry<String, SessionInfo> entry = n.next();
            SessionInfo value = entry.getValue();
            if (value != null) {
                if ((value.getMessageFormat().isSessionFriendNotify() && sessionInfo
                        .getMessageFormat().isSessionFriendNotify())
                        || (value.getMessageFormat().isSessionGroupNotify() && sessionInfo
                        .getMessageFormat().isSessionGroupNotify())) {
                    removeKey = getSessionKey(value.getCurrentUserId(),
                            value.getFriendId(), value.getGroupId(),
                            value.getMessageFormat());
                    removeSessionId = value.getSessionId();
                    break;
                }
            }
        }
        // The old entry is removed before the new one is stored, because the new key can differ
        // (for example a different friendId) and would otherwise leave two sessions of the same
        // kind.
        if (!StringUtil.isEmpty(removeKey) && sessionMap.containsKey(removeKey)) {
            sessionMap.remove(removeKey);
        }
        // The new entry is a new SessionInfo built from the argument, and only it is changed
        // below.
        SessionInfo saveSession = new SessionInfo(sessionInfo);
        // 修改sessionId 使其稳定 群通知为-200 好友通知为-100
        if (saveSession.getMessageFormat().isSessionGroupNotify()) {
            // Fixed ids keep notify sessions addressable across replacements: -200 for group
            // notify, -100 for friend notify.
            saveSession.setSessionId(-200);
        } else if (saveSession.getMessageFormat().isSessionFriendNotify()) {
            saveSession.setSessionId(-100);
        }

        // The key is built from the incoming session's own fields and its notify format, giving a
        // "fn" or "gn" key.
        String key = getSessionKey(sessionInfo.getCurrentUserId(),
                sessionInfo.getFriendId(), sessionInfo.getGroupId(),
                sessionInfo.getMessageFormat());
        // 把之前会话id赋给新接受的会话
        if (removeSessionId != 0) {
            // If a previous session of this kind existed, its id wins over the fixed one. Example:
            // an earlier group notify with id 17 makes the new session 17, not -200.
            saveSession.setSessionId(removeSessionId);
        }
        // 设置 未读通知个数
        saveSession.setUnReadCount((sessionInfo.getGroupId() > 0) ? NotifyDBManager
                .instance().loadUnReadGroupNotifyCount(context,
                        sessionInfo.getCurrentUserId()) : NotifyDBManager
                .instance().loadUnReadFriendNotifyCount(context,
                        sessionInfo.getCurrentUserId()));

        // 把数据放到内存中
        sessionMap.put(key, saveSession);
        // 修改final值才能在内部类中使用
        final SessionInfo finalSaveSession = saveSession;
        if (isUpdateDatabase) {
            if (isUpdateDatabase) {
                // The notify session is written with updateSessionNotify on the worker thread,
                // only when isUpdateDatabase is true.
                Runnable r = new Runnable() {
                    public void run() {
                        try {
                            SessionDBManager.instance().updateSessionNotify(context,
                                    finalSaveSession);
                        } catch (DBParamException e) {
                            e.printStackTrace();
                        }
                    }
                };
                ThreadPool.execute(r);
            }
        }
    }

    /**
     * 添加一条聊天内容 内存中添加 数据库中添加 session 内存中 数据库中
     *
     * @param context
     * @param chatInfo
     * @throws MemoryParamException
     */
    public synchronized int putChatInfo(final Context context,
                                        final ChatInfo chatInfo, boolean isUpdateSession)
            throws MemoryParamException {
        // The checks run in this order: null, user id, format, serverMessageId, then the
        // group/friend consistency rule, before anything is stored.
        if (chatInfo == null) {
            throw new MemoryParamException("chatInfo == null");
        }
        if (chatInfo.getCurrentUserId() <= 0) {
            throw new MemoryParamException("currentUserId <= 0");
        }
        if (chatInfo.getMessageFormat() == null) {
            throw new MemoryParamException("messageFormat 不能为空");
        }
        if (chatInfo.getServerMessageId() <= 0) {
            throw new MemoryParamException("serverMessageId <= 0");
        }
        if (chatInfo.isComing() && chatInfo.getGroupId() > 0
                && chatInfo.getFriendId() <= 0) {
            throw new MemoryParamException("接收的消息 群Id不为0时，FriendId必须也不为0");
        }
        if (!chatInfo.getMessageFormat().isChatNotify()
                && chatInfo.getServerMessageId() <= 0 && chatInfo.isComing()) {
            throw new MemoryParamException("接收的 非通知类型的消息 ServerMessageId不可为0!");
        }
        // Duplicates are detected only through chatMap, which is filled only while
        // isChatInfoMemory is true. Otherwise a repeated serverMessageId passes this check.
        if (chatMap.containsKey(chatInfo.getServerMessageId())) {
            throw new MemoryParamException("-----------重复消息-----------ServerMessageId "
                    + chatInfo.getServerMessageId());
        }
        // 从内存中放入数据
        putChatInfoToMemory(chatInfo);

        // 从数据库中放入数据
        try {
            // The message is saved synchronously while the lock is held. A DBParamException is
            // only printed, so the session update below still happens and 1 is still returned.
            MessageDBManager.instance().saveMessage(context, chatInfo);
        } catch (DBParamException e1) {
            e1.printStackTrace();
        }

        // 更新会话列表
        if (isUpdateSession) {
            // The session update is posted to ThreadPool. It calls back into this singleton and
            // waits for the lock, storing to the database with isDraft false.
            Runnable r = new Runnable() {
                public void run() {
                    try {
                        InfoMemoryManager.instance().putSessionInfo(context,
                                chatInfo, true, false);
                    } catch (MemoryParamException e) {
                        e.printStackTrace();
                    }
                }
            };
            ThreadPool.execute(r);
        }

        // Returns 1 on every non-throwing path; invalid input throws instead.
        return 1;
    }

    /**
     * @param context
     * @param chatInfo
     * @return
     * @throws MemoryParamException
     */
    public synchronized int upDateChatContent(final Context context,
                                              final ChatInfo chatInfo) throws MemoryParamException {
        // Unlike putChatInfo, this path does not require a positive serverMessageId and does no
        // duplicate check, so it overwrites any chatMap entries under the same ids.
        if (chatInfo == null) {
            throw new MemoryParamException("chatInfo == null");
        }
        if (chatInfo.getCurrentUserId() <= 0) {
            throw new MemoryParamException("currentUserId <= 0");
        }
        if (chatInfo.getMessageFormat() == null) {
            throw new MemoryParamException("messageFormat 不能为空");
        }
        if (chatInfo.isComing() && chatInfo.getGroupId() > 0
                && chatInfo.getFriendId() <= 0) {
            throw new MemoryParamException("接收的消息 群Id不为0时，FriendId必须也不为0");
        }
        if (!chatInfo.getMessageFormat().isChatNotify()
                && chatInfo.getServerMessageId() <= 0 && chatInfo.isComing()) {
            throw new MemoryParamException("接收的 非通知类型的消息 ServerMessageId不可为0!");
        }
        // 从内存中放入数据
        putChatInfoToMemory(chatInfo);

        // 从数据库中放入数据
        Runnable r = new Runnable() {
            public void run() {
                try {
                    // The stored message content is replaced by chatMessageId on the worker
                    // thread.
                    MessageDBManager.instance().upDateChatContent(context,
                            chatInfo.getChatMessageId(), chatInfo.getContent());
                    // This key uses the message's format, so a notify-format message maps to an
                    // "fn"/"gn" session key rather than "s"/"g".
                    String key = getSessionKey(chatInfo.getCurrentUserId(),
                            chatInfo.getFriendId(), chatInfo.getGroupId(),
                            chatInfo.getMessageFormat());

                    // sessionMap is read here on the worker thread, after the outer method has
                    // returned and released the lock.
                    SessionInfo memorySession = sessionMap.get(key);

                    if (memorySession != null) {
                        // Only a message newer than the session's last message changes the
                        // preview. Example: session millis 1000 and edited message millis 900
                        // leave the session content unchanged.
                        if (chatInfo.getMillis() > memorySession.getMillis()) {
                            memorySession.setContent(chatInfo.getContent());
                            SessionDBManager.instance().updateSession(context,
                                    new SessionInfo(memorySession));
                        }
                    } else {
                        // With no cached session, a session is written built from the message,
                        // with the constructor's draft argument set to true.
                        SessionDBManager.instance().updateSession(context,
                                new SessionInfo(chatInfo, true));
                    }
                } catch (DBParamException e) {
                    e.printStackTrace();
                }
            }
        };
        ThreadPool.execute(r);
        return 1;
    }

    /**
     * 添加一条聊天内容 内存中添加 数据库中添加
     *
     * @param context
     * @param chatInfo
     * @throws DBParamException
     */
    public synchronized int putChatInfoFromNet(final Context context,
                                               final ChatInfo chatInfo) throws DBParamException {
        // These are the same checks as putChatInfo, except that a non-positive serverMessageId is
        // allowed for notify or outgoing messages. Failures are reported as DBParamException
        // instead of MemoryParamException.
        if (chatInfo == null) {
            throw new DBParamException("chatInfo == null");
        }
        if (chatInfo.getCurrentUserId() <= 0) {
            throw new DBParamException("currentUserId <= 0");
        }
        if (chatInfo.getMessageFormat() == null) {
            throw new DBParamException("messageFormat 不能为空");
        }
        if (chatInfo.isComing() && chatInfo.getGroupId() > 0
                && chatInfo.getFriendId() <= 0) {
            throw new DBParamException("接收的消息 群Id不为0时，FriendId必须也不为0");
        }

        if (!chatInfo.getMessageFormat().isChatNotify()
                && chatInfo.getServerMessageId() <= 0 && chatInfo.isComing()) {
            throw new DBParamException("接收的 非通知类型的消息 ServerMessageId不可为0!");
        }

        // As in putChatInfo, this duplicate check only sees messages cached while isChatInfoMemory
        // is true.
        if (chatMap.containsKey(chatInfo.getServerMessageId())) {
            throw new DBParamException("-----------重复消息-----------ServerMessageId "
                    + chatInfo.getServerMessageId());
        }

        // 从内存中放入数据
        putChatInfoToMemory(chatInfo);

        // 从数据库中放入数据
        Runnable r = new Runnable() {
            public void run() {
                try {
                    // The message is saved with saveMessageFromNet on the worker thread. No
                    // session is created or updated on this path.
                    MessageDBManager.instance().saveMessageFromNet(context,
                            chatInfo);
                } catch (DBParamException e) {
                    e.printStackTrace();
                }
            }
        };
        ThreadPool.execute(r);
        return 1;
    }

    /**
     * 处理接受的消息 确定消息是否已经存在
     *
     * @param context
     * @param serverMessageId
     * @return
     */
    public synchronized boolean existChatInfo(Context context, long serverMessageId) {
        boolean isExist = false;
        // With caching on, only memory is consulted. Otherwise a database count above 0 means the
        // message exists.
        if (isChatInfoMemory) {
            isExist = chatMap.containsKey(serverMessageId);
        } else {
            // A count of 0 or less maps to false, and any positive count maps to true.
            isExist = (MessageDBManager.instance().existServerCount(context,
                    serverMessageId) <= 0) ? false : true;
        }
        return isExist;
    }

    /**
     * 消息处理 将chatInfo消息放到内存中 先判断chatInfo是否有效 然后再判断是否 放入内存中
     *
     * @param chatInfo
     */
    private synchronized void putChatInfoToMemory(ChatInfo chatInfo) {
        // Nothing is stored for a null message or while caching is off.
        if (chatInfo != null) {
            if (isChatInfoMemory) {
                // 缓存所有的消息到内存 (服务器id -- > 消息)
                chatMap.put(chatInfo.getServerMessageId(), new ChatInfo(
                        chatInfo));
                // 缓存所有的消息到内存 (消息Id --- > 消息)
                chatMap.put(chatInfo.getChatMessageId(), new ChatInfo(chatInfo));
            }
        }
    }

    /**
     * 消息查询 根据消息Id查出 内存中的消息 没有返回空
     *
     * @param chatMessageId
     * @return
     */
    public ChatInfo queryMessage(long chatMessageId) {
        // Both id kinds share chatMap, so a serverMessageId passed here also finds its message.
        // The result is null when caching is off or the id is absent.
        ChatInfo chatInfo = null;
        if (isChatInfoMemory) {
            if (chatMap.containsKey(chatMessageId)) {
                chatInfo = chatMap.get(chatMessageId);
            }
        }
        return chatInfo;
    }

    /**
     * 从内存中删除消息
     *
     * @param chatMessageId
     */
    private synchronized void deleteChatInfo(long chatMessageId) {
        // Both entries for a message are removed. The chat entry is read first to learn its
        // serverMessageId, then that key and the chatMessageId key are deleted.
        if (isChatInfoMemory) {
            if (chatMap.containsKey(chatMessageId)) {
                ChatInfo memoryChat = chatMap.get(chatMessageId);
                if (memoryChat != null) {
                    long serverMessageId = memoryChat.getServerMessageId();
                    if (chatMap.containsKey(serverMessageId)) {
                        chatMap.remove(serverMessageId);
                    }
                    chatMap.remove(chatMessageId);
                }
            }
        }
    }

    /**
     * 消息处理 标记会话已读状态
     *
     * @param currentUserId
     * @param targetId
     * @param isGroup
     * @param isReaded
     * @return
     */
    public synchronized int upDateSessionReadedStatus(final Context context,
                                                      final int currentUserId, final int targetId,
                                                      final boolean isGroup, final boolean isReaded) {
        // For a group the target id doubles as the group id; for a friend the group id is 0.
        // Example: user 7 with group 42 gives "7g42". Unread count drops to 0 whatever isReaded
        // is, and the database update is queued even if the session is not cached.
        String key = getSessionKey(currentUserId, targetId, isGroup ? targetId
                : 0, null);
        SessionInfo session = sessionMap.get(key);
        if (session != null) {
            session.setReaded(isReaded);
            session.setUnReadCount(0);
        }
        Runnable r = new Runnable() {
            public void run() {
                SessionDBManager.instance().upDateSessionReadedStatus(context,
                        currentUserId, targetId, isGroup, isReaded);
            }
        };
        ThreadPool.execute(r);
        return 1;
    }

    /**
     * 消息处理 更新会话信息 draft;临时会话缓存
     *
     * @param context
     * @param currentUserId
     * @param targetId
     * @param isGroup
     * @param sessionInfo
     * @return
     */
    public synchronized int updateSession(final Context context,
                                          final int currentUserId, final int targetId,
                                          final boolean isGroup, final SessionInfo sessionInfo) {
        // The group id is taken from sessionInfo rather than targetId. In memory only the draft is
        // copied; the database receives the whole sessionInfo.
        String key = getSessionKey(currentUserId, targetId, isGroup ? sessionInfo
                .getGroupId() : 0, null);
        SessionInfo session = sessionMap.get(key);
        if (session != null) {
            session.setDraft(sessionInfo.getDraft());
        }
        Runnable r = new Runnable() {
            public void run() {
                try {
                    SessionDBManager.instance().updateSession(context,
                            sessionInfo);
                } catch (DBParamException e) {
                    e.printStackTrace();
                }
            }
        };
        ThreadPool.execute(r);
        return 1;
    }

    /**
     * 标记未读 设置内存和数据库
     *
     * @param context
     * @param currentUserId
     * @param targetId
     * @param isGroup
     * @param isMarkUnread
     * @return
     */
    public synchronized boolean markUnreadSession(final Context context,
                                                  final int currentUserId, final int targetId,
                                                  final boolean isGroup, final boolean isMarkUnread) {
        // The flag is set in memory when the session is cached, and the database update is queued
        // in either case. The method always returns true.
        String key = getSessionKey(currentUserId, targetId, isGroup ? targetId
                : 0, null);
        SessionInfo session = sessionMap.get(key);
        if (session != null) {
            session.setMarkUnread(isMarkUnread);
        }
        Runnable r = new Runnable() {
            public void run() {
                SessionDBManager.instance().markUnreadSession(context,
                        currentUserId, targetId, isGroup, isMarkUnread);
            }
        };
        ThreadPool.execute(r);
        return true;
    }

    /**
     * 消息处理 将所有有未读的会话标记为已读 保存已读状态
     *
     * @param context
     * @param currentUserId
     * @return
     */
    public synchronized int upDateAllSessionReadedStatus(final Context context,
                                                         final int currentUserId) {
        // The scan covers every cached session, whatever its currentUserId. Each one with unread >
        // 0 is reset and counted. Example: unread counts 2, 0 and 5 return 2.
        Set<Map.Entry<String, SessionInfo>> set = sessionMap.entrySet();
        int count = 0;

        final List<Long> sessionIdList = new ArrayList<Long>();
        for (Iterator<Map.Entry<String, SessionInfo>> n = set.iterator(); n
                .hasNext(); ) {
            Map.Entry<String, SessionInfo> entry = n.next();
            SessionInfo value = entry.getValue();
            if (value != null) {
                if (value.getUnReadCount() > 0) {
                    count++;
                    value.setUnReadCount(0);
                    value.setReaded(true);
                    sessionIdList.add(value.getSessionId());
                }
            }
        }
        // The id list is complete before the Runnable is created and is not touched afterwards, so
        // the worker reads a fixed list.
        Runnable r = new Runnable() {
            public void run() {
                SessionDBManager.instance().upDateAllSessionReadedStatus(
                        context, currentUserId, sessionIdList);
            }
        };
        ThreadPool.execute(r);
        return count;
    }

    /**
     * 消息处理 更新会话为已读状态sessionId
     *
     * @param context
     * @param currentUserId
     * @param sessionId
     * @param isReaded
     * @return
     */
    public synchronized int upDateSessionReadedStatus(final Context context,
                                                      final int currentUserId, final long sessionId,
                                                      final boolean isReaded) {
        // No break here: every cached session with this id is updated, and its unread count is
        // cleared.
        Set<Map.Entry<String, SessionInfo>> set = sessionMap.entrySet();
        for (Iterator<Map.Entry<String, SessionInfo>> n = set.iterator(); n
                .hasNext(); ) {
            Map.Entry<String, SessionInfo> entry = n.next();
            SessionInfo value = entry.getValue();
            if (value != null && value.getSessionId() == sessionId) {
                value.setReaded(isReaded);
                value.setUnReadCount(0);
            }
        }
        Runnable r = new Runnable() {
            public void run() {
                SessionDBManager.instance().upDateSessionReadedStatus(context,
                        currentUserId, sessionId, isReaded);
            }
        };
        ThreadPool.execute(r);

        return 1;
    }

    /**
     * 会话置顶
     *
     * @param context
     * @param currentUserId
     * @param targetId
     * @param isGroup
     * @param isTop
     * @param format
     * @return
     */
    public synchronized boolean updateTopSessionTop(final Context context,
                                                    final int currentUserId, final int targetId,
                                                    final boolean isGroup, final boolean isTop, MessageFormat format) {
        // Pinning stores the current time as topMillis, and unpinning stores 0.
        // ComparatorChatTimeByToptime sorts on that value first, so later pins come first.
        String key = getSessionKey(currentUserId, targetId, isGroup ? targetId
                : 0, format);
        SessionInfo session = sessionMap.get(key);
        if (session != null) {
            if (isTop) {
                // 置顶时间
                session.setTopMillis(System.currentTimeMillis());
            } else {
                session.setTopMillis(0);
            }
        }
        // With no cached session the id is 0, which updateTopSession treats as no session.
        final long sessionId = session != null ? session.getSessionId() : 0;
        // The database update is queued even when no session is cached.
        Runnable r = new Runnable() {
            public void run() {
                SessionDBManager.instance().updateTopSession(context, sessionId, isTop);
            }
        };
        ThreadPool.execute(r);

        return true;
    }

    /**
     * 消息处理 获取会话列表 从内存中获取 按置顶时间和消息时间倒序
     *
     * @param context
     * @param currentUserId
     * @return
     */
    public synchronized List<SessionInfo> loadSessionList(Context context,
                                                          final int currentUserId) {
        // Sorting a new ArrayList leaves sessionMap untouched. The elements are still the cached
        // session objects themselves.
        List<SessionInfo> list = new ArrayList<SessionInfo>(sessionMap.values());
        // Pinned sessions come first, newest pin first, then all others by last message time,
        // newest first.
        Collections.sort(list, new ComparatorChatTimeByToptime());

        return list;
    }

    /**
     * @param context
     * @param currentUserId
     * @return
     */
    public synchronized int deleteAllSessionInfo(final Context context,
                                                 final int currentUserId) {
        // Keys are collected first and removed afterwards, because removing from sessionMap while
        // iterating its values would throw ConcurrentModificationException.
        Collection<SessionInfo> values = sessionMap.values();
        List<String> keyList = new ArrayList<String>();
        for (SessionInfo sessionInfo : values) {
            if (sessionInfo.getCurrentUserId() == currentUserId) {
                // The key is rebuilt with the session's own format, so notify sessions of this
                // user are removed too.
                String delKey = getSessionKey(currentUserId, sessionInfo
                        .getFriendId(), sessionInfo.getGroupId(), sessionInfo
                        .getMessageFormat());
                keyList.add(delKey);
            }
        }
        // 从内存中的删除
        for (String string : keyList) {
            if (sessionMap.containsKey(string)) {
                sessionMap.remove(string);
            }
        }
        // 从数据库中删除
        Runnable r = new Runnable() {
            public void run() {
                // The database delete for all of the user's sessions runs on ThreadPool.
                SessionDBManager.instance().deleteAllSession(context,
                        currentUserId);
            }
        };
        ThreadPool.execute(r);

        return 1;
    }

    /**
     * 删除某一个会话
     *
     * @param context
     * @param currentUserId
     * @param targetId
     * @param isGroup
     * @return
     */
    public synchronized int deleteSessionInfo(final Context context,
                                              final int currentUserId, final int targetId,
                                              final boolean isGroup) {
        // For a group, every session of that group id matches, chat and notify alike. For a
        // friend, only sessions with no group and that friend id match, which also covers
        // friend-notify sessions.
        Collection<SessionInfo> values = sessionMap.values();
        List<String> keyList = new ArrayList<String>();
        for (SessionInfo sessionInfo : values) {
            if (isGroup) {
                if (sessionInfo.getCurrentUserId() == currentUserId
                        && sessionInfo.getGroupId() == targetId) {
                    String delKey = getSessionKey(currentUserId, sessionInfo
                            .getFriendId(), sessionInfo.getGroupId(),
                            sessionInfo.getMessageFormat());
                    keyList.add(delKey);
                }
            } else {
                if (sessionInfo.getGroupId() <= 0
                        && sessionInfo.getCurrentUserId() == currentUserId
                        && sessionInfo.getFriendId() == targetId) {
                    String delKey = getSessionKey(currentUserId, sessionInfo
                            .getFriendId(), sessionInfo.getGroupId(),
                            sessionInfo.getMessageFormat());
                    keyList.add(delKey);
                }
            }
        }
        // 从内存中的删除
        for (String string : keyList) {
            if (sessionMap.containsKey(string)) {
                sessionMap.remove(string);
            }
        }

        // 从数据库中删除
        Runnable r = new Runnable() {
            public void run() {
                // The database delete uses the same target and group flag as the memory delete
                // above.
                SessionDBManager.instance().deleteSession(context,
                        currentUserId, targetId, isGroup);
            }
        };
        ThreadPool.execute(r);
        return 1;
    }

    /**
     * 会话删除
     *
     * @param context
     * @param sessionId
     * @return
     */
    public synchronized int deleteSessionInfo(final Context context,
                                              final long sessionId) {
        // The loop stops at the first session with this id. Notify sessions with the fixed ids
        // -100 or -200 can be deleted this way too.
        Collection<SessionInfo> values = sessionMap.values();
        List<String> keyList = new ArrayList<String>();
        final List<Long> removeSessionIdList = new ArrayList<Long>();
        for (SessionInfo sessionInfo : values) {
            if (sessionInfo.getSessionId() == sessionId) {
                String key = getSessionKey(sessionInfo.getCurrentUserId(),
                        sessionInfo.getFriendId(), sessionInfo.getGroupId(),
                        sessionInfo.getMessageFormat());
                removeSessionIdList.add(sessionId);
                keyList.add(key);
                break;
            }
        }
        // 从内存中的删除
        if (!ListUtils.isEmpty(keyList)) {
            for (String key : keyList) {
                if (!StringUtil.isEmpty(key) && sessionMap.containsKey(key)) {
                    sessionMap.remove(key);
                }
            }
        }
        // 从数据库中删除
        if (!ListUtils.isEmpty(removeSessionIdList)) {
            for (final Long l : removeSessionIdList) {
                Runnable r = new Runnable() {
                    public void run() {
                        // Each collected id gets its own queued database delete; there is at most
                        // one here because of the break.
                        SessionDBManager.instance().deleteSession(context, l);
                    }
                };
                ThreadPool.execute(r);
            }
        }
        return 1;
    }

    /**
     * 发送消息状态
     *
     * @param context
     * @param chatSessionId
     */
    public synchronized void upDateSendMessageStatus(Context context, final long chatSessionId) {
        // 更新内存中的发送状态
        Collection<SessionInfo> values = sessionMap.values();
        // Only the first session whose chatSessionId matches gets sendStatus 1, both in memory and
        // in the database.
        List<String> keyList = new ArrayList<String>();
        final List<Long> sessionIdList = new ArrayList<Long>();
        for (SessionInfo sessionInfo : values) {
            if (sessionInfo.getChatSessionId() == chatSessionId) {
                String key = getSessionKey(sessionInfo.getCurrentUserId(),
                        sessionInfo.getFriendId(), sessionInfo.getGroupId(),
                        sessionInfo.getMessageFormat());
                sessionInfo.setSendStatus(1);
                sessionIdList.add(chatSessionId);
                keyList.add(key);
                break;
            }
        }
        if (!ListUtils.isEmpty(sessionIdList)) {
            // 更新数据库中的发送状态
            for (final Long l : sessionIdList) {
                Runnable r = new Runnable() {
                    public void run() {
                        SessionDBManager.instance().upDateSendMessageStatus(context, l, 1);
                    }
                };
                ThreadPool.execute(r);
            }
        }
    }

    /**
     * 删除单一chatInfo消息
     *
     * @param context
     * @param currentUserId
     * @param chatMessageId
     * @return
     */
    public synchronized int deleteChatInfo(final Context context,
                                           final int currentUserId, final long chatMessageId)
            throws MemoryParamException {
        // Both ids must be positive. The memory removal then goes through the private overload,
        // which is a no-op while caching is off.
        if (currentUserId <= 0) {
            throw new MemoryParamException("currentUserId <= 0");
        }
        if (chatMessageId <= 0) {
            throw new MemoryParamException("chatMessageId <= 0");
        }
        // 从内存中的删除
        deleteChatInfo(chatMessageId);
        // 从数据库删除
        Runnable r = new Runnable() {
            public void run() {
                try {
                    // The database delete is queued even if the message was never cached.
                    MessageDBManager.instance().deleteMessage(context,
                            currentUserId, chatMessageId);
                } catch (DBParamException e) {
                    e.printStackTrace();
                }
            }
        };
        ThreadPool.execute(r);
        return 1;
    }

    /******************************************** 群相关信息 *****************************************************************************/

    /**
     * 群的从内存中的删除
     *
     * @param context
     * @param currentUserId
     * @param groupId
     * @return
     * @throws MemoryParamException
     */
    public synchronized int deleteGroupDbInfo(final Context context,
                                              final int currentUserId, int groupId)
            throws MemoryParamException {
        // Single-id form of the list overload; it shares that method's validation and return
        // value.
        List<Integer> list = new ArrayList<Integer>();
        list.add(groupId);
        return deleteGroupDbInfo(context, currentUserId, list);
    }

    /**
     * 从内存和数据库中删除群
     *
     * @param context
     * @param currentUserId
     * @param groupIdList
     * @return
     * @throws MemoryParamException
     */
    public synchronized int deleteGroupDbInfo(final Context context,
                                              final int currentUserId, List<Integer> groupIdList)
            throws MemoryParamException {
        // A non-positive user id, a null or empty list, or any zero group id throws before
        // anything changes.
        if (currentUserId <= 0) {
            throw new MemoryParamException("currentUserId <= 0");
        }
        if (groupIdList == null || groupIdList.size() <= 0) {
            throw new MemoryParamException("groupIdList == null || groupIdList.size() <= 0");
        }
        if (groupIdList.contains(0)) {
            throw new MemoryParamException("groupIdList contains  0");
        }

        // 从内存中的删除
        if (groupIdList != null) {
            // Only cached groups are processed; uncached ids are skipped without any database
            // work. groupId is an Integer, so groupMineRelaArray.remove removes that value rather
            // than an index.
            for (Integer groupId : groupIdList) {
                // 如果群存在
                if (existGroup(groupId)) {
                    // 会话的删除
                    deleteSessionInfo(context, currentUserId, groupId, true);
                    // 从我的群中移除
                    groupMineRelaArray.remove(groupId);
                    // 标记为已不在群中
                    final GroupDbInfo groupInfo = groupArray.get(groupId);
                    if (groupInfo != null) {
                        // The group stays cached with type -1. A later putGroupDbInfo can
                        // overwrite the type but does not re-add the id to groupMineRelaArray,
                        // because that happens only for new entries.
                        groupInfo
                                .setGroupType(-1);
                        // The loop variable is copied into a final local so the anonymous Runnable
                        // can capture it.
                        final int finalGroupId = groupId;
                        Runnable r = new Runnable() {
                            public void run() {
                                // Both deletes share one try block, so a DBParamException from
                                // upDateGroup skips the relation delete.
                                try {
                                    GroupDbInfoManager.instance().upDateGroup(context,
                                            groupInfo);
                                    GroupUserRelationDbInfoManager.instance()
                                            .deleteGroupUserRelation(context,
                                                    currentUserId, finalGroupId);
                                } catch (DBParamException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        ThreadPool.execute(r);
                    }
                }
            }
        }
        return 1;
    }

    /**
     * Method deleteGroupMemberDbInfo
     *
     * @param context
     * @param currentUserId
     * @param groupId
     * @param userIdList
     * @throws MemoryParamException
     */
    public synchronized void deleteGroupMemberDbInfo(final Context context,
                                                     final int currentUserId, final int groupId,
                                                     final List<Integer> userIdList) throws MemoryParamException {
        // A non-positive group id is only logged, and the removals continue with it.
        if (currentUserId <= 0) {
            throw new MemoryParamException("currentUserId <= 0");
        }
        if (groupId <= 0) {
            ArrowImLog.e("ArrowIM", "groupId <= 0");
        }
        if (ListUtils.isEmpty(userIdList)) {
            throw new MemoryParamException("userIdList is Empty");
        }

        // 群用户信息删除
        for (Integer friendId : userIdList) {
            // Each member's relation is removed by its groupId-userId key; a missing key is a
            // no-op.
            String key = getGroupUserRelationKey(groupId, friendId);
            groupUserRelationMap.remove(key);
        }
        Runnable r = new Runnable() {
            public void run() {
                // The caller's userIdList is captured by the Runnable and read later on the worker
                // thread.
                GroupUserRelationDbInfoManager.instance()
                        .deleteGroupMemberRelation(context, currentUserId,
                                groupId, userIdList);
            }
        };
        ThreadPool.execute(r);
    }

    /**
     * 数据初始化
     *
     * @param context
     * @param userDbInfoListener
     * @param isNeed
     */
    public synchronized void asignUserInfo(Context context, UserDbInfoListener userDbInfoListener, boolean isNeed) {
        // A null listener is ignored, so no request is sent.
        if (userDbInfoListener != null) {
            List<UserDbInfoListener> list = new ArrayList<UserDbInfoListener>();
            list.add(userDbInfoListener);
            asignUserInfo(context, list, isNeed);
        }
    }

    /**
     * 数据赋值 保持数据最新
     *
     * @param context
     * @param list
     * @param isNeed  能否发送请求
     */
    public synchronized void asignUserInfo(Context context, List<UserDbInfoListener> list, boolean isNeed) {
        // Each listener receives a new UserDbInfo built from the cache entry. Uncached positive
        // ids are collected; duplicates are removed later by sendGetUserInfoMessage.
        if (list != null && list.size() > 0) {

            List<Integer> friendList = new ArrayList<Integer>();
            for (UserDbInfoListener r : list) {
                if (r != null) {
                    // 获得好友ID
                    int friednId = r.getFriendId();
                    // 从内存中获取用户
                    UserDbInfo u = userArray.get(friednId);
                    // 如果用户存在
                    if (u != null) {
                        // 赋值副本
                        r.setUserDbInfo(new UserDbInfo(u));
                    }
                    // 如果用户不存在 将该用户放到待请求列表中
                    else {
                        // Zero is kept out because sendGetUserInfoMessage drops the whole request
                        // when its list contains 0.
                        if (friednId > 0) {
                            friendList.add(friednId);
                        }
                    }
                }
            }
            // 如果需要发送信息请求 发送
            if (isNeed) {
                // An empty id list only logs and sends nothing.
                sendGetUserInfoMessage(context, friendList);
            }
        }
    }

    /**
     * 数据初始化 保持数据最新
     *
     * @param context
     * @param groupDbInfoListener
     * @param isNeed
     */
    public synchronized void asignGroupInfo(Context context, GroupDbInfoListener groupDbInfoListener, boolean isNeed) {
        // A null listener is still wrapped here; the list overload skips null entries.
        List<GroupDbInfoListener> list = new ArrayList<GroupDbInfoListener>();
        list.add(groupDbInfoListener);
        asignGroupInfo(context, list, isNeed);
    }

    /**
     * 数据初始化
     *
     * @param context
     * @param list
     * @param isNeed
     */
    public synchronized void asignGroupInfo(Context context, List<GroupDbInfoListener> list, boolean isNeed) {
        // One pass fills group info, member info with group remarks, system text for ChatInfo and
        // request lists. A single object can be a group listener, a user listener, a ChatInfo and
        // a NotifyInfo at once, and each check runs independently.
        if ((list != null) && (list.size() > 0)) {
            List<Integer> friendList = new ArrayList<Integer>();
            List<Integer> groupList = new ArrayList<Integer>();
            for (GroupDbInfoListener r : list) {
                if (r != null) {
                    int groupId = r.getGroupId();
                    GroupDbInfo groupDbInfo = groupArray.get(groupId);
                    if (groupDbInfo != null) {
                        // The listener gets a new GroupDbInfo built from the cache entry. Uncached
                        // positive group ids are queued for a request.
                        r.setGroupDbInfo(new GroupDbInfo(groupDbInfo));
                    } else if (groupId > 0) {
                        groupList.add(groupId);
                    }
                    // 如果是UserDbInfoListener跳转
                    if ((r instanceof UserDbInfoListener)) {
                        // Listeners that are also UserDbInfoListener get the member's user info.
                        // The cached UserDbInfo itself is left unchanged.
                        UserDbInfoListener userListener = (UserDbInfoListener) r;
                        int friendId = userListener.getFriendId();
                        UserDbInfo memoryUser = userArray.get(friendId);
                        if (memoryUser != null) {
                            UserDbInfo userDbInfo = new UserDbInfo(memoryUser);
                            // 从群用户关系 找到备注名
                            if (groupId > 0) {
                                String key = getGroupUserRelationKey(groupId,
                                        friendId);
                                GroupUserRelationDbInfo relation = groupUserRelationMap
                                        .get(key);
                                // A non-empty group remark overrides the user's own remark. An
                                // empty one keeps the user's remark so a name still shows.
                                if (relation != null) {
                                    // 备注名为空的时候 需要显示用户名
                                    if (!StringUtil.isEmpty(relation
                                            .getRemarkName())) {
                                        userDbInfo.setRemarkName(relation
                                                .getRemarkName());
                                    }
                                }
                            }
                            userListener.setUserDbInfo(userDbInfo);
                        } else if (friendId > 0) {
                            friendList.add(friendId);
                        }
                    }
                    // 如果是ChatInfo跳转
                    if ((r instanceof ChatInfo)) {
                        // 设置系统显示的文字
                        ChatInfo info = (ChatInfo) r;
                        // The content is replaced with the text that getSystemNotifyString derives
                        // from the format and the friend name.
                        String content = getSystemNotifyString(info.getContent(), info.getFriendName(), info.getMessageFormat());
                        info.setContent(content);
                    }
                    if ((r instanceof NotifyInfo)) {
                        NotifyInfo notifyInfo = (NotifyInfo) r;
                        NotifyType type = notifyInfo.getNotifyType();
                        if ((type == NotifyType.DELETE_GROUP) || (type == NotifyType.DELETEGROUP_MEMBER_ADMIN)
                                || (type == NotifyType.DELETEGROUP_MEMBER_USER)) {
                            // Notifications about group deletion or member removal take their
                            // group id back out of the request list, so those groups are not
                            // requested from the server.
                            groupList.remove(Integer.valueOf(groupId));
                        }
                    }
                }
            }
            // Both requests are sent only when isNeed is true; empty lists only log.
            if (isNeed) {
                sendGetUserInfoMessage(context, friendList);
                sendGetGroupInfoMessage(context, groupList);
            }
        }
    }

    /**
     * Maps a notification format to display text. The two friend-agreement formats get fixed text,
     * and the four group-join formats pass content through String.valueOf, which turns null into
     * "null". The two leave formats get the name prefix (empty if missing) plus fixed text. Any
     * other format, or a null format, returns content unchanged.
     */
    private static String getSystemNotifyString(String content, String prifix, MessageFormat format) {
        if (format != null) {
            switch (format) {
                // 好友

                case NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS:
                case NOTIFY_I_AGREE_ADD_FRIENDS:
                    content = "你们已经成为好友，开始聊天吧!";
                    break;
                // 群

                case NOTIFY_MANAGER_AGREE_JOIN_GROUP:
                case NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE:
                    content = String.valueOf(content);
                    break;
                case NOTIFY_USER_AGREE_INVITE:
                case NOTIFY_USER_RECEIVE_MANAGER_AGREE_JOIN_GROUP:
                    content = String.valueOf(content);
                    break;
                case NOTIFY_USER_CANCEL_GROUP:
                case NOTIFY_MANAGER_FORCE_CANCEL_GROUP:
                    String n = "";
                    n = (StringUtil.isEmpty(prifix) ? n : prifix);
                    content = (n + "已退出群");
                    break;
                default:
                    break;
            }
        }
        return content;
    }

    /**
     * 确定会话是否为空
     *
     * @return
     */
    public synchronized boolean isSessionEmpty() {
        // True only when no session of any user or kind is cached.
        return sessionMap.size() <= 0;
    }

    /**
     * 查看用户是否存在
     *
     * @param userId
     * @return
     */
    public synchronized boolean existUser(int userId) {
        // Membership is checked by key with indexOfKey, so a key mapped to null would still count
        // as present.
        return userArray.indexOfKey(userId) >= 0;
    }

    /**
     * 查看群是否存在
     *
     * @param groupId
     * @return
     */
    public synchronized boolean existGroup(int groupId) {
        // Same key test as existUser, applied to groupArray.
        return groupArray.indexOfKey(groupId) >= 0;
    }

    /**
     * 找寻会话的 好友ID 和群ID
     *
     * @param context
     * @param data
     * @param isNeed
     * @param time
     */
    public synchronized void asignSessionInfo(Context context, List<SessionInfo> data, boolean isNeed, long time) {
        // Each session gets new copies of its cached user and group info. Missing positive ids are
        // requested when isNeed is true. A group session still looks up its friend id.
        if ((data != null) && (data.size() > 0)) {
            List<Integer> friendList = new ArrayList<Integer>();
            List<Integer> groupList = new ArrayList<Integer>();
            for (SessionInfo info : data) {
                // 获取会话关联的ID
                int friendId = info.getFriendId();
                int groupId = info.getGroupId();
                UserDbInfo u = userArray.get(friendId);
                GroupDbInfo g = groupArray.get(groupId);
                if (u != null) {
                    info.setUserDbInfo(new UserDbInfo(u));
                } else if (friendId > 0) {
                    friendList.add(Integer.valueOf(friendId));
                }
                if (g != null) {
                    info.setGroupDbInfo(new GroupDbInfo(g));
                } else if (groupId > 0) {
                    groupList.add(Integer.valueOf(groupId));
                }
                // The session preview text is rewritten by the same format rules used for ChatInfo
                // listeners.
                String content = getSystemNotifyString(info.getContent(), info.getFriendName(), info.getMessageFormat());
                info.setContent(content);
            }
            if (isNeed) {
                sendGetUserInfoMessage(context, friendList);
                sendGetGroupInfoMessage(context, groupList);
            }
        }
    }

    /**
     * 获取会话主键
     *
     * @param currentUserId
     * @param friendId
     * @param groupId
     * @param format
     * @return
     */
    private synchronized String getSessionKey(int currentUserId, int friendId, int groupId, MessageFormat format) {
        // A null format and a non-notify format build the same keys. Examples: (7, 9, 0) gives
        // "7s9"; (7, 0, 42) gives "7g42"; a friend notify for (7, 9, 0) gives "7fn9". Only groupId
        // == 0 counts as a friend key.
        String key = "";
        if (format == null) {
            if (groupId == 0) {
                // 好友会话标识符 currentUserId + s + friendId
                key = (currentUserId + "s" + friendId);

            } else {
                // 群会话标识符 currentUserId + g + groupId
                key = (currentUserId + "g" + groupId);
            }
        } else if (format.isSessionNotify()) {
            if (groupId == 0) {
                // 好友通知的标识符 currentUserId + fn + friendId
                key = (currentUserId + "fn" + friendId);
            } else {
                // 群通知的标识符 currentUserId + gn + groupId
                key = (currentUserId + "gn" + groupId);
            }
        } else {
            if (groupId == 0) {
                // 好友会话 Id
                key = (currentUserId + "s" + friendId);
            } else {
                // 群会话ID
                key = (currentUserId + "g" + groupId);
            }
        }
        return key;
    }

    /**
     * 获取主键信息
     *
     * @param groupId
     * @param friendId
     * @return
     */
    private synchronized String getGroupUserRelationKey(int groupId, int friendId) {
        // The group id comes first, followed by a dash and the user id. Example: group 42 and user
        // 9 give "42-9".
        return groupId + "-" + friendId;
    }

    /**
     * 从内存中取出集合中的用户列表
     *
     * @param context
     * @param list
     * @return
     */
    public synchronized List<UserDbInfo> getMemoryUserList(Context context, List<Integer> list) {
        // Returns new copies of the cached users in input order. A null or empty input yields an
        // empty list. Missing ids are requested, but a missing 0 makes sendGetUserInfoMessage drop
        // the whole request.
        List<UserDbInfo> list1;
        if (!ListUtils.isEmpty(list)) {
            list1 = new ArrayList<UserDbInfo>();
            ArrayList<Integer> notExistList = new ArrayList<Integer>();
            for (Iterator localIterator = list.iterator(); localIterator.hasNext(); ) {
                Integer i = (Integer) localIterator.next();
                UserDbInfo tmp = userArray.get(i.intValue());
                if (tmp != null) {
                    list1.add(new UserDbInfo(tmp));
                } else {
                    notExistList.add(i);
                }
            }
            // 如果集合当中 有用户信息不存在发送获取信息请求
            sendGetUserInfoMessage(context, notExistList);
        } else {
            list1 = new ArrayList<UserDbInfo>();
        }
        return list1;
    }

    /**
     * 获取内存中的用户信息
     *
     * @param context
     * @param userId
     * @return
     */
    public synchronized UserDbInfo getMemoryUserInfo(Context context, int userId) {
        // Returns a copy of the cached user or null. A missing user triggers a request as a side
        // effect.
        List<Integer> idList = new ArrayList<Integer>();
        idList.add(userId);
        List<UserDbInfo> list = getMemoryUserList(context, idList);
        return (!ListUtils.isEmpty(list)) ? list.get(0) : null;
    }

    /**
     * 获取用户列表信息
     *
     * @param context
     * @param list
     * @return
     */
    public synchronized List<SendGetUserInfoResponse.UserInfo> getMemoryUsersInfo(Context context, List<Integer> list) {
        // Builds wire-format UserInfo objects from the cache. A missing entry for the user's own
        // id still yields a placeholder carrying only the id. Only ids above 0 are requested, so a
        // zero in the input is logged but does not block the request.
        List<SendGetUserInfoResponse.UserInfo> l;
        if ((list != null) && (list.size() > 0)) {
            if (list.contains(Integer.valueOf(0))) {
                ArrowImLog.e("ArrowIM", "getMemoryUsersInfo list 包含 0");
            }
            l = new ArrayList<SendGetUserInfoResponse.UserInfo>();
            ArrayList<Integer> notExistList = new ArrayList<Integer>();

            LoginInfo loginInfo = new ServiceLoginConfig(context).getLoginInfo();
            for (Integer i : list) {
                UserDbInfo tmp = userArray.get(i);
                if (tmp != null) {
                    SendGetUserInfoResponse.UserInfo u = new SendGetUserInfoResponse.UserInfo();
                    u.setUserIcon(tmp.getUserIcon());
                    u.setUserName(tmp.getUserName());
                    u.setUserLoginName(tmp.getUserLoginName());
                    u.setUserId(Integer.valueOf(tmp.getUserId()));
                    l.add(u);
                } else {
                    // 如果是自己
                    if ((i > 0) && (i == loginInfo.getCurrentUserId())) {
                        SendGetUserInfoResponse.UserInfo u = new SendGetUserInfoResponse.UserInfo();
                        u.setUserId(i);
                        l.add(u);
                    }
                    if (i > 0) {
                        notExistList.add(i);
                    }
                }
            }
            // 不存在时候 直接发送网络请求

            sendGetUserInfoMessage(context, notExistList);
        } else {
            l = new ArrayList<SendGetUserInfoResponse.UserInfo>();
        }
        return l;
    }

    /**
     * 进行群组标识匹配
     *
     * @param context
     * @param currentUserId
     * @param needSendRequest
     * @param groupType
     * @return
     */
    public synchronized List<GroupDbInfo> getMemoryGroupList(
            Context context, int currentUserId, boolean needSendRequest, int groupType) {
        // Returns the cached group objects themselves, not copies. Only groups whose type equals
        // groupType and whose id is in groupMineRelaArray are included. currentUserId is used only
        // for the zero check.
        List<GroupDbInfo> l;
        if (currentUserId == 0) {
            ArrowImLog.e("ArrowIM", "currentUserId 为 0");
            l = new ArrayList<GroupDbInfo>();
        } else {
            l = new ArrayList<GroupDbInfo>();
            for (int i = 0; i < this.groupArray.size(); i++) {
                GroupDbInfo tmp = this.groupArray.valueAt(i);
                if ((tmp.getGroupType() == groupType) && (tmp != null) && (isMineGroup(tmp.getGroupId()))) {
                    l.add(tmp);
                }
            }
        }
        return l;
    }

    /**
     * Returns a copy of the cached group or null, and requests the group when missing and
     * needSendRequest is true.
     */
    public synchronized GroupDbInfo getMemorySpecificGroupInfo(Context context, int groupId, boolean needSendRequest) {
        List<Integer> list = new ArrayList<Integer>();
        list.add(groupId);
        List<GroupDbInfo> result = getMemorySpecificGroupInfoList(context, list, needSendRequest);
        return (!ListUtils.isEmpty(result) ? (GroupDbInfo) result.get(0) : null);
    }

    /**
     * 从内存中取出指定群ID的群信息
     *
     * @param context
     * @param list
     * @param needSendRequest 是否需要发送请求
     * @return
     */
    public synchronized List<GroupDbInfo> getMemorySpecificGroupInfoList(Context context, List<Integer> list, boolean needSendRequest) {
        // Any zero id makes the result empty and only logs. Otherwise the cached groups are
        // returned as new copies and missing ids are optionally requested.
        List<GroupDbInfo> l;
        if (ListUtils.isEmpty(list)) {
            l = new ArrayList<GroupDbInfo>();
        } else if (!list.contains(Integer.valueOf(0))) {
            l = new ArrayList<GroupDbInfo>();
            ArrayList<Integer> notExistGroup = new ArrayList<Integer>();
            for (Iterator localIterator = list.iterator(); localIterator.hasNext(); ) {
                Integer i = (Integer) localIterator.next();
                GroupDbInfo tmp = (GroupDbInfo) this.groupArray.get(i.intValue());
                if (tmp != null) {
                    l.add(new GroupDbInfo(tmp));
                } else {
                    notExistGroup.add(i);
                }
            }
            if (needSendRequest) {
                sendGetGroupInfoMessage(context, notExistGroup);
            }
        } else {
            ArrowImLog.e("ArrowIM", "getMemoryGroupInfo list 包含 0");
            l = new ArrayList<GroupDbInfo>();
        }
        return l;
    }

    /**
     * 处理群ID列表 请求内存中不存在的群信息
     *
     * @param context
     * @param groupIdList
     * @throws MemoryParamException
     */
    public synchronized void processReceiveGroupIdList(Context context, List<Integer> groupIdList) throws MemoryParamException {
        // A zero id is logged but kept. If group 0 is uncached it joins the set, and
        // sendGetGroupInfoMessage then drops the whole request. The HashSet removes duplicate ids.
        if (ListUtils.isEmpty(groupIdList)) {
            throw new MemoryParamException("groupIdList is Empty");
        }
        if (groupIdList.contains(Integer.valueOf(0))) {
            ArrowImLog.e("ArrowIM", "groupIdList.contains 0");
        }
        Set<Integer> notExistGroupSet = new HashSet<Integer>();
        for (Iterator localIterator = groupIdList.iterator(); localIterator.hasNext(); ) {
            Integer id = (Integer) localIterator.next();
            GroupDbInfo tmp = (GroupDbInfo) this.groupArray.get(id.intValue());
            if (tmp == null) {
                notExistGroupSet.add(id);
            }
        }
        if (!ListUtils.isEmpty(notExistGroupSet)) {
            sendGetGroupInfoMessage(context, new ArrayList<Integer>(notExistGroupSet));
        }
    }

    /**
     * 处理群组情况 放到内存中
     *
     * @param context
     * @param groupInfoList
     * @throws MemoryParamException
     */
    public synchronized void processReceiveGroupInfoList(Context context, List<ReceiveGroupInfoRequest.GroupInfo> groupInfoList)
            throws MemoryParamException {
        // Each server group is converted by GroupDbInfoFactory for the current user and stored
        // with a database write.
        if (ListUtils.isEmpty(groupInfoList)) {
            throw new MemoryParamException("groupInfoList is Empty");
        }
        LoginInfo loginInfo = new ServiceLoginConfig(context).getLoginInfo();

        if (groupInfoList != null) {
            for (ReceiveGroupInfoRequest.GroupInfo g : groupInfoList) {
                GroupDbInfo groupDbInfo = GroupDbInfoFactory.createGroupDbInfo(loginInfo.getCurrentUserId(), g);
                try {
                    // A failure for one group is only printed, so the remaining groups are still
                    // stored.
                    putGroupDbInfo(context, groupDbInfo, true);
                } catch (MemoryParamException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据群的信息，处理成员的数据 添加到内存中
     *
     * @param context
     * @param groupId
     * @param memberIdList
     * @throws MemoryParamException
     */
    public synchronized void processReceiveGroupMemberList(Context context, int groupId, List<Integer> memberIdList)
            throws MemoryParamException {
        // The group id must be positive and the list non-empty. A zero member is only logged.
        if (groupId <= 0) {
            throw new MemoryParamException("groupId <= 0");
        }
        if (ListUtils.isEmpty(memberIdList)) {
            throw new MemoryParamException("memberIdList is Empty");
        }
        if (memberIdList.contains(0)) {
            ArrowImLog.e("", "memberIdList.contains 0");
        }
        LoginInfo loginInfo = new ServiceLoginConfig(context).getLoginInfo();
        int currentUserId = loginInfo.getCurrentUserId();
        for (Integer memberUserId : memberIdList) {
            // The relation carries only ids. putGroupUserRelation replaces any cached relation
            // with the same key, so a stored remark, role or join time for that member is lost
            // from memory.
            GroupUserRelationDbInfo relationDbInfo = new GroupUserRelationDbInfo();
            relationDbInfo.setCurrentUserId(currentUserId);
            relationDbInfo.setGroupId(groupId);
            relationDbInfo.setUserId(memberUserId);
            putGroupUserRelation(context, relationDbInfo, true);
        }
        List<Integer> groupIdList = new ArrayList<Integer>();
        groupIdList.add(Integer.valueOf(groupId));
    }

    /**
     * 发送获取信息请求
     *
     * @param context
     * @param userList
     */
    public synchronized void sendGetUserInfoMessage(Context context, List<Integer> userList) {
        // Any 0 in the list drops the whole request with a warning. Otherwise duplicates are
        // removed through a HashSet, so the order of ids is not kept.
        if (userList.contains(0)) {
            ArrowImLog.w("ArrowIM", "sendGetUserInfoMessage list 包含  0");
        } else {
            if ((userList != null) && (userList.size() > 0)) {
                ArrowImLog.i("ArrowIM", "sendGetUserInfoMessage list 不为空 发送获取用户信息请求 " + userList.toString());

                // 去除重复后发送请求
                Set<Integer> set = new HashSet<Integer>(userList);

                SendGetUserInfoRequest r = new SendGetUserInfoRequest();
                r.setUserIdList(new ArrayList<Integer>(set));
                // The request goes out through the connection for the login's app id.
                sendInfoMessage(context, r);
            } else {
                ArrowImLog.i("ArrowIM", "sendGetUserInfoMessage list 为空 不发送获取用户信息请求");
            }
        }
    }

    /**
     * 发送获取组群的信息请求
     *
     * @param context
     * @param groupList
     */
    public synchronized void sendGetGroupInfoMessage(Context context, List<Integer> groupList) {
        // The same rule applies as for users: one zero id cancels the request, and a non-empty
        // list is de-duplicated before sending.
        if (groupList.contains(0)) {
            ArrowImLog.e("ArrowIM", "sendGetGroupInfoMessage list 包含  0");
        } else {
            if ((!ListUtils.isEmpty(groupList)) && (!groupList.contains(0))) {
                ArrowImLog.i("ArrowIM", "sendGetGroupInfoMessage list 不为空 发送获取群信息请求 " + groupList.toString());
                // 去除重复
                Set<Integer> set = new HashSet<Integer>(groupList);

                //发送请求
                SendGetGroupInfoRequest r = new SendGetGroupInfoRequest();
                r.setGroupIds(new ArrayList<Integer>(set));
                sendInfoMessage(context, r);
            } else {
                ArrowImLog.i("ArrowIM", "sendGetGroupInfoMessage list 为空 不发送获取群信息请求");
            }
        }
    }

    /**
     * The connection is looked up by the login's app id on every call. If none is registered, the
     * message is silently not sent.
     */
    private synchronized void sendInfoMessage(Context context, ArrowMessage msg) {
        // 网络请求
        LoginInfo loginInfo = new ServiceLoginConfig(context).getLoginInfo();
        ArrowConnection conn = ArrowService.getConnection(loginInfo.getAppId());
        if (conn != null) {
            conn.sendMessage(msg);
        }
    }

    /**
     * Requests the user when it is not cached and isNeedSendRequest is true. The return value is
     * always a new UserDbInfo built from the cached entry.
     */
    public synchronized UserDbInfo getMemoryUserInfo(Context context, int userId, ArrowConnection conn, boolean isNeedSendRequest) {
        UserDbInfo info = userArray.get(userId);
        if ((info == null) && (isNeedSendRequest)) {
            List<Integer> l = new ArrayList<Integer>();
            l.add(Integer.valueOf(userId));
            sendGetUserInfoMessage(context, l);
        }
        return new UserDbInfo(info);
    }

    /**
     * Returns the cached group object itself, possibly null. The request goes directly through the
     * given connection rather than through sendGetGroupInfoMessage.
     */
    public synchronized GroupDbInfo getMemoryGroupInfo(Context context, int groupId, ArrowConnection conn, boolean isNeedSendRequest) {
        GroupDbInfo u = (GroupDbInfo) this.groupArray.get(groupId);
        if ((u == null) && (isNeedSendRequest)) {
            SendGetGroupInfoRequest g = new SendGetGroupInfoRequest();
            List<Integer> l = new ArrayList<Integer>();
            l.add(Integer.valueOf(groupId));
            g.setGroupIds(l);
            conn.sendMessage(g);
        }
        return u;
    }

    /**
     * 处理用户ID列表 内存中有不存在的用户时发送获取用户信息请求
     *
     * @param context
     * @param list
     */
    public synchronized void processReceiveUserIdList(Context context, List<Integer> list) {
        // A zero id is removed from the caller's list. If any id is uncached, the whole list is
        // requested, not only the missing ids.
        if (!ListUtils.isEmpty(list)) {
            if (list.contains(Integer.valueOf(0))) {
                ArrowImLog.e("ArrowIM", "InfoMemoryManager processReceiveUserIdList userIdList contain 0， removed");
                list.remove(Integer.valueOf(0));
            }

            Set<Integer> notExistUserSet = new HashSet<Integer>();
            for (Iterator localIterator = list.iterator(); localIterator.hasNext(); ) {
                Integer integer = (Integer) localIterator.next();
                if (!existUser(integer)) {
                    notExistUserSet.add(integer);
                }
            }
            if (!ListUtils.isEmpty(notExistUserSet)) {
                sendGetUserInfoMessage(context, list);
            }
        }
    }

    /**
     * 获取用户的信息放到内存中
     *
     * @param context
     * @param list
     */
    public synchronized void processReceiveUserInfoList(Context context, List<SendGetUserInfoResponse.UserInfo> list) {
        // Each server user becomes a UserDbInfo for the current user and is stored with a database
        // write. putFriendDbInfo's merge keeps a cached user's friend flag and remark.
        if (!ListUtils.isEmpty(list)) {
            LoginInfo loginInfo = new ServiceLoginConfig(context).getLoginInfo();
            InfoMemoryManager inst = instance();
            if (list != null) {
                for (SendGetUserInfoResponse.UserInfo u : list) {
                    UserDbInfo userDbInfo = new UserDbInfo(loginInfo.getCurrentUserId(), u.getUserId(), u.getUserName(), u.getUserIcon(), u.getUserLoginName());
                    try {
                        // A MemoryParamException, for example for a user id ≤ 0, is printed, and
                        // the remaining users are still processed.
                        inst.putFriendDbInfo(context, userDbInfo, true);
                    } catch (MemoryParamException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Empties all seven collections. isInitialize and isChatInfoMemory keep their values.
     */
    public void clear() {
        userArray.clear();
        groupArray.clear();
        friendRelaArray.clear();
        groupMineRelaArray.clear();
        groupUserRelationMap.clear();
        sessionMap.clear();
        chatMap.clear();
    }

    /**
     * Orders sessions by topMillis descending, then by millis descending. It returns the sign of
     * the long difference instead of casting it to int, so large gaps cannot overflow. Example: s1
     * top 0 and s2 top 500 give 1, so s2 sorts first.
     */
    private class ComparatorChatTimeByToptime implements Comparator<SessionInfo> {
        public int compare(SessionInfo s1, SessionInfo s2) {
            int m = 0;
            long tt = s2.getTopMillis() - s1.getTopMillis();
            if (tt != 0L) {
                if (tt > 0L) {
                    m = 1;
                } else {
                    m = -1;
                }
            } else {
                tt = s2.getMillis() - s1.getMillis();
                if (tt != 0L) {
                    if (tt > 0L) {
                        m = 1;
                    } else {
                        m = -1;
                    }
                }
            }
            // Returns 0 when both pin times and message times are equal. Collections.sort keeps
            // such sessions in their existing order.
            return m;
        }
    }
}
