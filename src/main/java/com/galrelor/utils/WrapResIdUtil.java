package com.galrelor.utils;

import android.content.Context;

import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ResIdUtil;

/**
 * ResIdUtil工具类包裹类，包名固定为com.ejyx.sdk,简化调用流程
 */

public class WrapResIdUtil {
    /**
     * Always passes the fixed package com.galrelor.sdk, whatever package the given context belongs to.
     */
    public static int[] getStyleableArray(Context context, String styleable) {
        return ResIdUtil.getStyleableArray(context, AppConfig.RESOURCE_PACKAGE_NAME, styleable);
    }

    public static int getStyleableInt(Context context, String styleable) {
        return ResIdUtil.getStyleableInt(context, AppConfig.RESOURCE_PACKAGE_NAME, styleable);
    }
}
