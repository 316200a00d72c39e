/*
 * Holds a log message and its stack-trace text and converts both to and from a two-key JSON
 * string, so a record written with toString can be rebuilt by the string constructor.
 */
package com.galrelor.log;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class LogDetails {
    private String msg;

    private String stackTraceString;

    private static final String KEY_MSG = "msg";
    private static final String KEY_STACK_TRACE_STRING = "stack_trace_string";

    public LogDetails(String detailsString) {
        // Malformed input is caught and printed, leaving both fields null; a valid object that
        // lacks a key gives an empty string through optString.
        try {
            JSONObject jsonObject = new JSONObject(detailsString);
            msg = jsonObject.optString(KEY_MSG);
            stackTraceString = jsonObject.optString(KEY_STACK_TRACE_STRING);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public LogDetails(String msg, String stackTraceString) {
        this.msg = msg;
        this.stackTraceString = stackTraceString;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStackTraceString() {
        return stackTraceString;
    }

    public void setStackTraceString(String stackTraceString) {
        this.stackTraceString = stackTraceString;
    }

    @NonNull
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        // put leaves a null field out of the object, so it reads back as an empty string, not
        // null.
        try {
            jsonObject.put(KEY_MSG, msg);
            jsonObject.put(KEY_STACK_TRACE_STRING, stackTraceString);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
