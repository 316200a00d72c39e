/*
 * Keeps one shared list of login platforms and remembers which platform was last used to log in,
 * saving that choice through a file cache. The constructor loads the saved choice once, when
 * getInstance is first called. getLoginPlatform matches the saved name against platforms
 * registered with addPlatform, so platforms must be added before the lookup can return anything.
 */
package com.galrelor.platform;

import com.galrelor.platform.cache.PlatformCache;
import com.galrelor.platform.cache.PlatformFileCache;

import java.util.ArrayList;
import java.util.List;

public class PlatformManager {

    private List<Platform> mPlatforms;
    private PlatformCache mPlatformCache;
    /**
     * Either the record loaded from the cache or the platform last passed in; lookups use only its
     * name.
     */
    private Platform mLoginPlatform;

    private PlatformManager() {
        mPlatforms = new ArrayList<>();
        mPlatformCache = new PlatformFileCache();
        mLoginPlatform = mPlatformCache.read();
    }

    private static class Holder {
        private static final PlatformManager INSTANCE = new PlatformManager();
    }

    public static PlatformManager getInstance() {
        return Holder.INSTANCE;
    }

    public void addPlatform(Platform platform) {
        mPlatforms.add(platform);
    }

    public void setLoginPlatform(Platform loginPlatform) {
        this.mLoginPlatform = loginPlatform;
        mPlatformCache.write(mLoginPlatform);
    }

    /**
     * Returns the first registered platform whose name equals the remembered name. For example, a
     * cached name "x" with a registered platform named "x" returns that instance; if nothing is
     * remembered or no name matches, the result is null.
     */
    public Platform getLoginPlatform() {
        if (null != mLoginPlatform) {
            for (Platform platform : mPlatforms) {
                if (null != platform.getPlatformName() && platform.getPlatformName().equals(mLoginPlatform.getPlatformName())) {
                    return platform;
                }
            }
        }
        return null;
    }

}
