package com.galrelor.platform.cache;

import com.galrelor.platform.Platform;

/**
 * Keeps the login platform across restarts.
 */
public interface PlatformCache {

    void write(Platform platform);

    Platform read();
}
