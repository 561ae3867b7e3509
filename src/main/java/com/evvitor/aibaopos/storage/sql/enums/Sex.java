/*
 * Gender, with a numeric code and a display label. Gson writes each constant as its code string,
 * and getInstance maps a stored code back to a constant.
 */
package com.evvitor.aibaopos.storage.sql.enums;

import com.google.gson.annotations.SerializedName;

/**
 * 性别, stored as its code.
 */
public enum Sex {
    @SerializedName("0") 未知(0, "未知"),
    @SerializedName("1") 男(1, "男"),
    @SerializedName("2") 女(2, "女");

    private final int code;
    private final String desc;

    Sex(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * An unknown code gives 未知.
     */
    public static Sex getInstance(int code) {
        // This is a linear scan over the three constants; any code other than 0, 1 or 2 falls back
        // to 未知.
        for (Sex sex : values()) {
            if (sex.code == code) return sex;
        }
        return 未知;
    }
}
