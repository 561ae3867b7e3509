package com.evvitor.aibaopos.storage.sql.enums;

import com.google.gson.annotations.SerializedName;

/**
 * 会员等级折扣方式. Stored (DB and JSON) as its index; the declaration order is that index.
 */
public enum DiscountType {
    @SerializedName("0") 无,
    @SerializedName("1") 零售折扣价,
    @SerializedName("2") 会员价1,
    @SerializedName("3") 会员价2,
    @SerializedName("4") 会员价3,
    @SerializedName("5") 会员价4,
    @SerializedName("6") 会员价5
}
