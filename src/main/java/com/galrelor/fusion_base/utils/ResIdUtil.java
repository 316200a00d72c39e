/*
 * Turns resource names into ids at run time instead of using compiled R constants, looking them up
 * under the package of the given context. Styleable values, which are arrays or indexes, are read
 * by reflection from an R$styleable class instead.
 */
package com.galrelor.fusion_base.utils;

import android.content.Context;

/**
 * 按名称获取资源id（在context所属包中查找）
 */
public class ResIdUtil {

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getDimenId(Context context, String name) {
        return getId(context, name, "dimen");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int[] getStyleableArray(Context context, String packageName, String name) {
        // Reads the named static field of packageName's R$styleable class; anything but an int[]
        // gives null.
        Object value = ClazzUtil.getStaticFieldObject(packageName + ".R$styleable", name);
        return value instanceof int[] ? (int[]) value : null;
    }

    public static int getStyleableInt(Context context, String packageName, String name) {
        Object value = ClazzUtil.getStaticFieldObject(packageName + ".R$styleable", name);
        // A missing field or a non-Integer value gives 0.
        return value instanceof Integer ? (Integer) value : 0;
    }

    private static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
        // rather than an exception. For example, getViewId(ctx, "ej_phone_verify_code_et") looks
        // up type "id".
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
