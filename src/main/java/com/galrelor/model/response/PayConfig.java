/*
 * Pay config read by Gson. SerializedName maps the JSON keys paylist and purl onto payList and
 * platformPayUrl. With getters only, it is filled by deserialization rather than by callers.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 支付配置：可用的支付方式和平台支付地址
 */
public class PayConfig {
    @SerializedName("paylist")
    private List<PayType> payList;
    @SerializedName("purl")
    private String platformPayUrl; // 平台支付地址

    public List<PayType> getPayList() {
        return payList;
    }

    public String getPlatformPayUrl() {
        return platformPayUrl;
    }
}
