/*
 * Builds a signed Apache HttpClient request, either a GET or a form POST, from a parameter map.
 */
package com.galrelor.http;

import com.galrelor.utils.SignUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 生成带签名参数的旧版请求
 */
public class ApiRequestFactory {

    private static final String GET_METHOD = "get";

    public static HttpUriRequest getRequest(String webApi, String httpType, HashMap<String, Object> parameter,
                                            String appKey) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        // Every value becomes text through String.valueOf, so a null value is sent as the string
        // "null".
        for (Map.Entry<String, Object> entry : parameter.entrySet()) {
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // Signing runs on the text map before the pairs are built, so whatever the signer adds to
        // or changes in the map is sent.
        SignUtil.sign(params, appKey);

        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        // Only "get", in any letter case, gives a GET with the pairs URL-encoded in the query:
        // {page=1} becomes webApi?page=1 plus the signing entries. Any other value, null included,
        // gives a UTF-8 form POST.
        if (GET_METHOD.equalsIgnoreCase(httpType)) {
            return new HttpGet(webApi + "?" + URLEncodedUtils.format(pairs, "UTF-8"));
        }
        HttpPost post = new HttpPost(webApi);
        post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        return post;
    }
}
