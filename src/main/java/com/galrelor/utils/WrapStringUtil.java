/*
 * Looks up string resources by name through StringUtil, always supplying the global application
 * context so callers need no Context; the second overload also forwards format arguments.
 */
package com.galrelor.utils;

import com.galrelor.common.EJYXApplication;
import com.galrelor.fusion_base.utils.StringUtil;

/**
 * StringUtil工具类包裹类，使用全局应用上下文
 */

public class WrapStringUtil {

    public static String getString(String name) {
        return StringUtil.getString(EJYXApplication.getGlobalApplicationContext(), name);
    }

    public static String getString(String name, Object... formatArgs) {
        return StringUtil.getString(EJYXApplication.getGlobalApplicationContext(), name, formatArgs);
    }

}
