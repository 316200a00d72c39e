/*
 * Carries the payment request fields as strings between Android components through a Parcel,
 * either filled in by hand or copied from a FusionPayParams.
 */
package com.galrelor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galrelor.sdk.model.FusionPayParams;

public class PayParams implements Parcelable {
    /**
     * Fields start as empty strings, but unparcelling can set them to null when null was written,
     * since readString returns null in that case.
     */
    public String serverId = "";                        // 区服id
    public String orderId = "";                         // 订单号
    public String amount = "";             // 金额
    public String extraInfo = "";                       // 私有数据
    public String subject = "";                         // 描述
    public String isTest = "";
    public String roleName = "";
    public String roleLevel = "";
    public String roleId = "";

    public PayParams() {

    }

    public PayParams(FusionPayParams fpp) {
        serverId = fpp.getServerId();
        // The order number comes from the caller's bill id getter.
        orderId = fpp.getCpBillId();
        amount = fpp.getAmount();
        extraInfo = fpp.getExtraInfo();
        subject = fpp.getSubject();
        isTest = fpp.getIsTest();
        roleName = fpp.getRoleName();
        roleLevel = fpp.getRoleLevel();
        roleId = fpp.getRoleId();
    }

    public static final Creator<PayParams> CREATOR = new Creator<PayParams>() {
        @Override
        public PayParams createFromParcel(Parcel source) {
            // Reads fields in exactly the order writeToParcel writes them; adding or reordering a
            // field in one method without the other shifts every later value into the wrong field.
            PayParams info = new PayParams();
            info.serverId = source.readString();
            info.orderId = source.readString();
            info.amount = source.readString();
            info.extraInfo = source.readString();
            info.subject = source.readString();
            info.isTest = source.readString();
            info.roleName = source.readString();
            info.roleLevel = source.readString();
            info.roleId = source.readString();
            return info;
        }

        @Override
        public PayParams[] newArray(int size) {
            // Required by Parcelable for typed array creation; entries start null.
            return new PayParams[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because only strings are written and no file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serverId);
        dest.writeString(orderId);
        dest.writeString(amount);
        dest.writeString(extraInfo);
        dest.writeString(subject);
        dest.writeString(isTest);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(roleId);
    }
}
