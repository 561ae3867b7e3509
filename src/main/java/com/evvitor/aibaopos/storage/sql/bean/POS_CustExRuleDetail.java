package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 积分兑换规则明细: 可兑换的商品及所需积分
 */
public class POS_CustExRuleDetail implements Serializable {
    private String Id;//主键
    private String StoreId;//门店
    private String RuleId;//积分兑换规则
    private String ItemId;//商品
    private String ItemCode;
    private String ItemName;
    private int Points;//兑换一件所需积分
    private int IsUpload;//是否已上传 0 待上传 1 已上传
    private int IsDelete;//是否删除
    private String CreatedBy;//创建人
    private String CreatedTime;//创建时间
    private String LastUpdateBy;//最后修改人
    private String LastUpdateTime;//最后修改时间
}
