/*
 * Turns a successful HTTP response into the value the caller receives. The body is read as one
 * string, a leading byte order mark is dropped, and the text is handed to the JSONParse method
 * chosen by the API action name. Actions with no parser get the raw string back, and any parse
 * exception yields null instead of propagating.
 */
package com.galrelor.http;

import com.galrelor.log.Logger;
import com.galrelor.utils.HttpUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;

public class ApiResponseFactory {
    public static final String LOGTAG = "ApiResponseFactory";
    public static final boolean DEBUG = false;

    public static Object handleResponse(String webApi, HttpResponse response) {
        String result = inputStreamToString(HttpUtils.getInputStreamResponse(response));
        result = clearBom(result);
        Logger.d("request: api=%s result=%s", webApi, result);

        Object obj = null;
        try {
            // Several actions share a parser: logon and fusion login reuse the register parser,
            // fusion init reuses the init parser, and reset password and role info reuse the
            // logout parser.
            if (webApi.equals(com.galrelor.config.WebApi.ACTION_INIT)) {
                obj = JSONParse.parseInitMsg(result);
            } else if (webApi.equals(com.galrelor.config.WebApi.ACTION_UPDATE)) {
                obj = JSONParse.parseUpdateApp(result);
            } else if (webApi.equals(com.galrelor.config.WebApi.ACTION_SMS)) {
                obj = JSONParse.parseRequestSMS(result);
            } else if (webApi.equals(com.galrelor.config.WebApi.ACTION_REGISTER)) {
                obj = JSONParse.parseRegister(result);
            } else if (webApi.equals(com.galrelor.config.WebApi.ACTION_LOGON)) {
                obj = JSONParse.parseRegister(result);
            } else if (webApi.equals(com.galrelor.config.WebApi.ACTION_GETPAY)) {
                obj = JSONParse.parseGetPay(result);
            } else if (webApi.equals(com.galrelor.config.WebApi.ACTION_CENTERTOPAY)) {
                obj = JSONParse.parseCenteMsmPay(result);

            } else if (webApi.equals(com.galrelor.config.WebApi.ACTION_LOGINOUT)) {
                obj = JSONParse.parseLoginout(result);
            } else if (webApi.equals(com.galrelor.config.WebApi.ACTION_RESETPWD)) {
                obj = JSONParse.parseLoginout(result);
            } else if (webApi.equals(com.galrelor.config.WebApi.ACTION_ROLEINFO)) {
                obj = JSONParse.parseLoginout(result);
            } else if (webApi.equals(com.galrelor.config.WebApi.ACTION_SHIMING)) {
                obj = JSONParse.parseRequestshiming(result);
            } else if (com.galrelor.config.WebApi.ACTION_FUSIONINIT.equals(webApi)) {
                obj = JSONParse.parseInitMsg(result);
            } else if (com.galrelor.config.WebApi.ACTION_FUSIONLOGIN.equals(webApi)) {
                obj = JSONParse.parseRegister(result);
            } else if (com.galrelor.config.WebApi.ACTION_FUSIONPAY.equals(webApi)) {
                obj = JSONParse.parseFusionpay(result);
            } else {
                // Unmatched actions return the body text itself, so callers must be ready for a
                // String rather than a model object.
                obj = result;
            }
        } catch (Exception e) {
            // Parse failures are only printed; obj is still null at this point, so the caller
            // receives null.
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Joins the lines with no separator, so line breaks vanish; on an IOException the text read so
     * far is discarded and an empty string is returned.
     */
    private static String inputStreamToString(InputStream is) {
        String result = "";
        try {
            StringBuilder builder = new StringBuilder();
            // InputStreamReader without a charset argument decodes with the platform default
            // charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = reader.readLine();
            while (line != null) {
                builder.append(line);
                line = reader.readLine();
            }
            result = builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String clearBom(String str) {
        // Only one leading U+FEFF is removed, so the JSON parsers receive text that starts at the
        // first real character.
        if (str.startsWith("\uFEFF")) {
            return str.substring(1);
        }
        return str;
    }

}
