/*
 * Wholesale price levels for a member grade. Gson reads and writes the code string, and getCode
 * names the matching item price column; for example, 批发价3 gives WholePrice3.
 */
package com.evvitor.aibaopos.storage.sql.enums;

import com.google.gson.annotations.SerializedName;

/**
 * 会员等级批发价. The code is the POS_Item price column it takes.
 */
public enum WholePriceType {
    @SerializedName("WholePrice1") 批发价1("WholePrice1"),
    @SerializedName("WholePrice2") 批发价2("WholePrice2"),
    @SerializedName("WholePrice3") 批发价3("WholePrice3"),
    @SerializedName("WholePrice4") 批发价4("WholePrice4"),
    @SerializedName("WholePrice5") 批发价5("WholePrice5");

    private final String code;

    WholePriceType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
