/*
 * Reads the body of an HttpClient response. Neither method returns null or throws: a missing
 * entity or a read error gives "" or an empty stream.
 */
package com.galrelor.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 读取HttpClient响应体
 */
public class HttpUtils {

    public static String getStringResponse(HttpResponse response) {
        HttpEntity entity = response.getEntity();
        if (entity == null) {
            return "";
        }
        try {
            // The UTF-8 passed here is used only when the entity declares no charset of its own.
            return EntityUtils.toString(entity, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static InputStream getInputStreamResponse(HttpResponse response) {
        HttpEntity entity = response.getEntity();
        try {
            if (entity != null) {
                return entity.getContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ByteArrayInputStream(new byte[0]);
    }
}
