/*
 * Signs a parameter map by joining its values in ascending key order, appending the secret and
 * storing the MD5 under "sign". Null or empty input returns null.
 */
package com.galrelor.utils;

import com.galrelor.log.Logger;

import java.util.Arrays;
import java.util.Map;

public class SignUtil {

    public static Map<String, String> sign(Map<String, String> params, String secret) {
        if (params != null && params.size() > 0) {
            Object[] arrays = params.keySet().toArray();
            Arrays.sort(arrays);
            StringBuilder sb = new StringBuilder();
            for (Object key : arrays) {
                // Only values are joined: {b=2, a=1} gives "12" before the secret.
                sb.append(params.get(key.toString()));
            }
            Logger.d("sign before param: %s", sb.toString());
            sb.append(secret);
            String md5Str = SecurityUtils.getMD5Str(sb.toString());
            // This mutates and returns the caller's map.
            params.put("sign", md5Str);
            return params;
        } else {
            // 生成sign参数失败
            return null;
        }
    }
}
