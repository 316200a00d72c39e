/*
 * Gson model of the create-order response: a bill number, a pay URL and a nested block of extra
 * order details with a signature. The outer keys start with capitals and Gson matches keys
 * case-sensitively, so "billno" would not fill billNo.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

public class OrderInfo {
    @SerializedName("Billno")
    private String billNo;
    @SerializedName("PayUrl")
    private String payUrl;
    /**
     * 拓展信息
     */
    @SerializedName("extinfo")
    private ExtendInfo extendInfo;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    /**
     * Null when the response has no "extinfo" object.
     */
    public ExtendInfo getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(ExtendInfo extendInfo) {
        this.extendInfo = extendInfo;
    }

    /**
     * Static so Gson can create it without an enclosing OrderInfo instance; fields without an
     * annotation, such as mz, oid, wzm and sign, read keys of the same name.
     */
    public static class ExtendInfo {
        /**
         * 商品名称
         */
        private String mz;
        /**
         * 订单号
         */
        private String oid;
        /**
         * 用户id
         */
        @SerializedName("sessid")
        private String sessionId;
        /**
         * 商户ID
         */
        @SerializedName("spid")
        private String spId;
        /**
         * 商户回调url
         */
        @SerializedName("spurl")
        private String spUrl;
        private String wzm;
        /**
         * Held as the string received; nothing in this class checks it against the other fields.
         */
        private String sign;

        public String getMz() {
            return mz;
        }

        public void setMz(String mz) {
            this.mz = mz;
        }

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        /**
         * Filled from the "sessid" key, the same key InitInfo reads for its session.
         */
        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getSpId() {
            return spId;
        }

        public void setSpId(String spId) {
            this.spId = spId;
        }

        public String getSpUrl() {
            return spUrl;
        }

        public void setSpUrl(String spUrl) {
            this.spUrl = spUrl;
        }

        public String getWzm() {
            return wzm;
        }

        public void setWzm(String wzm) {
            this.wzm = wzm;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
