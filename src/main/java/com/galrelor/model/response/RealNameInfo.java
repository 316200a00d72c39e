/*
 * Holds a single real-name verification URL string with a getter and setter.
 */
package com.galrelor.model.response;

public class RealNameInfo {
    private String realNameVerifyUrl;

    public String getRealNameVerifyUrl() {
        return realNameVerifyUrl;
    }

    public void setRealNameVerifyUrl(String realNameVerifyUrl) {
        this.realNameVerifyUrl = realNameVerifyUrl;
    }
}
