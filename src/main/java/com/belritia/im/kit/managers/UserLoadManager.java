/*
 * Eagerly created singleton that loads a user's stored profile by passing the current user id and
 * friend id to UserMemoryManager. ServiceNotBindException is left for the caller to handle.
 */
package com.belritia.im.kit.managers;

import android.content.Context;

import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.UserMemoryManager;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;

/**
 * 加载用户信息
 */
public class UserLoadManager {

    private static UserLoadManager instance = new UserLoadManager();

    public static UserLoadManager getInstance() {
        return instance;
    }

    public UserDbInfo getUserInfo(Context context, int userId, int friendId) throws ServiceNotBindException {
        return UserMemoryManager.instance().loadUserInfo(context, userId, friendId);
    }
}
