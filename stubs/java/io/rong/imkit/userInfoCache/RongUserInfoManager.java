package io.rong.imkit.userInfoCache;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for RongCloud IMKit's user info cache (see io.rong.imkit.RongIM): the names and
 * portraits the app gives, by refreshUserInfoCache or through its UserInfoProvider. What the
 * provider returns is cached under the id it carries.
 */
public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> cache = new HashMap<>();
    private RongIM.UserInfoProvider provider;
    private boolean cacheProvided;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean isCacheUserInfo) {
        this.provider = provider;
        this.cacheProvided = isCacheUserInfo;
    }

    public synchronized void setUserInfo(UserInfo info) {
        if (info != null && info.getUserId() != null) {
            cache.put(info.getUserId(), info);
        }
    }

    /** The cached info of a user, else what the provider gives; null when neither knows the id. */
    public synchronized UserInfo getUserInfo(String userId) {
        UserInfo info = cache.get(userId);
        if (info != null || provider == null) {
            return info;
        }
        UserInfo provided = provider.getUserInfo(userId);
        if (provided == null) {
            return null;
        }
        if (cacheProvided) {
            setUserInfo(provided);
        }
        return userId.equals(provided.getUserId()) ? provided : null;
    }
}
