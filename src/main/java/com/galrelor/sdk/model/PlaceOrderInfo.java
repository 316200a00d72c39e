/*
 * Read-only holder for an order reply that Gson fills in. @SerializedName maps the lowercase or
 * snake_case JSON keys onto the camelCase fields, and any key missing from the JSON leaves its
 * field null. There are no setters, so values arrive only through deserialization.
 */
package com.galrelor.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * 融合下单返回的 data
 */
public class PlaceOrderInfo {
    /**
     * uid and purl have no annotation, so their JSON keys must match the field names exactly.
     */
    private String uid;
    @SerializedName("orderid")
    private String orderId;
    @SerializedName("payself")
    private String paySelf;
    private String purl;
    @SerializedName("order_sign")
    private String orderSign;
    @SerializedName("order_number")
    private String orderNumber;
    @SerializedName("access_key")
    private String accessKey;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("auto_code")
    private String autoCode;

    public String getUid() {
        return uid;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaySelf() {
        return paySelf;
    }

    public String getPurl() {
        return purl;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getProductId() {
        return productId;
    }

    public String getAutoCode() {
        return autoCode;
    }
}
