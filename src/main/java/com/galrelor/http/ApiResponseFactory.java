package com.galrelor.http;

import com.galrelor.log.Logger;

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
            if (webApi.equals("http://sdk.example/Api/Common/SdkInit")) {
                obj = JSONParse.parseInitMsg(result);
            } else if (webApi.equals("http://sdk.example/Api/Common/SdkUpdate")) {
                obj = JSONParse.parseUpdateApp(result);
            } else if (webApi.equals("http://sdk.example/Api/Common/RequestSMS")) {
                obj = JSONParse.parseRequestSMS(result);
            } else if (webApi.equals("http://sdk.example/Api/Common/Register")) {
                obj = JSONParse.parseRegister(result);
            } else if (webApi.equals("http://sdk.example/Api/Common/Login")) {
                obj = JSONParse.parseRegister(result);
            } else if (webApi.equals("http://sdk.example/Api/Member/GetPay")) {
                obj = JSONParse.parseGetPay(result);
            } else if (webApi.equals("http://sdk.example/Api/Member/CenterToPay")) {
                obj = JSONParse.parseCenteMsmPay(result);

            } else if (webApi.equals("http://sdk.example/Api/Member/Loginout")) {
                obj = JSONParse.parseLoginout(result);
            } else if (webApi.equals("http://sdk.example/Api/Common/ResetPwd")) {
                obj = JSONParse.parseLoginout(result);
            } else if (webApi.equals("http://sdk.example/Api/Rolemember/Roleinfo")) {
                obj = JSONParse.parseLoginout(result);
            } else if (webApi.equals("http://sdk.example/Api/Member/Isshiming")) {
                obj = JSONParse.parseRequestshiming(result);
            } else if ("http://sdk.example/Api/Common/FusionInit".equals(webApi)) {
                obj = JSONParse.parseInitMsg(result);
            } else if ("http://sdk.example/Api/Common/FusionLogin".equals(webApi)) {
                obj = JSONParse.parseRegister(result);
            } else if ("http://sdk.example/Api/Member/FusionPay".equals(webApi)) {
                obj = JSONParse.parseFusionpay(result);
            } else {
                obj = result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    private static String inputStreamToString(InputStream is) {
        String result = "";
        try {
            StringBuilder builder = new StringBuilder();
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
        if (str.startsWith("\uFEFF")) {
            return str.substring(1);
        }
        return str;
    }

}
