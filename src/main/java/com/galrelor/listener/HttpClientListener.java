/*
 * Callback for an HttpClient request: a Response on completion, or a Throwable on error.
 */
package com.galrelor.listener;

import com.galrelor.model.response.RequestResult;

/**
 * HttpClient请求监听器
 */
public interface HttpClientListener {

    <T> void onResponse(Response<T> response);

    void onError(Throwable e);

    /**
     * HTTP状态码、状态说明及解析后的结果（仅成功状态有结果）
     */
    class Response<T> {
        /**
         * Starts at 0, which isSuccessful treats as a failure.
         */
        private int statusCode;
        private String message;
        private RequestResult<T> result;

        public boolean isSuccessful() {
            // Only 2xx codes count: 200 and 299 succeed, while 199 and 300 do not.
            return statusCode >= 200 && statusCode < 300;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public RequestResult<T> getResult() {
            return result;
        }

        public void setResult(RequestResult<T> result) {
            this.result = result;
        }
    }
}
