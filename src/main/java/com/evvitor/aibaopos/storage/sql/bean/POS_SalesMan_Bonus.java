package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 导购员提成: 销售明细每行的导购员一行
 */
public class POS_SalesMan_Bonus implements Serializable {
    private String Id;//主键
    private String StoreId;//门店
    private String SalesId;//销售单表头
    private String SalesNo;//销售单号
    private String SalesDetailId;//销售明细
    private String ItemId;//商品
    private String SalesmanId;//导购员
    private String SalesmanCode;
    private String SalesmanName;
    private double SalesAmt;//销售金额
    private String DiscuntType;//提成方式
    private double DeductValue;//提成值
    private double BonusAmt;//提成金额
    private int IsUpload;//是否已上传 0 待上传 1 已上传
    private String CreatedBy;//创建人
    private String CreatedTime;//创建时间
    private String LastUpdateBy;//最后修改人
    private String LastUpdateTime;//最后修改时间
}
