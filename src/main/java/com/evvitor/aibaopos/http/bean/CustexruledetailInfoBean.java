package com.evvitor.aibaopos.http.bean;

import com.google.gson.JsonElement;

/**
 * 积分兑换规则查询的返回: data 为兑换商品 (ItemRule) 的数组
 */
public class CustexruledetailInfoBean {

    private JsonElement data;

    public JsonElement getData() {
        return data;
    }
}
