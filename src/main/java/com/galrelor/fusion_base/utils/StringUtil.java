/*
 * Reads string resources by name and turns literal backslash-u escapes back into characters.
 */
package com.galrelor.fusion_base.utils;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 按名称读取字符串资源，及字符串处理
 */
public class StringUtil {

    private static final Pattern UNICODE_PATTERN = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    public static String getString(Context context, String name) {
        // An unknown name gives id 0, which makes getString throw Resources.NotFoundException.
        return context.getString(ResIdUtil.getStringId(context, name));
    }

    public static String getString(Context context, String name, Object... formatArgs) {
        return context.getString(ResIdUtil.getStringId(context, name), formatArgs);
    }

    public static String smartUnicodeToString(String str) {
        // Null, or text with no backslash-u sequence, is returned unchanged without running the
        // regex.
        if (str == null || !str.contains("\\u")) {
            return str;
        }
        Matcher matcher = UNICODE_PATTERN.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            char c = (char) Integer.parseInt(matcher.group(1), 16);
            // quoteReplacement is needed because a decoded $ or backslash would otherwise be read
            // as a group reference or an escape.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
