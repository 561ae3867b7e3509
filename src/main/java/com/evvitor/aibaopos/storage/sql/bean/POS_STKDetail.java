package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 盘点单明细
 */
public class POS_STKDetail implements Serializable {
    private String Id;//主键
    private String StoreId;//门店
    private String TakeId;//表头 POS_STKTake.Id
    private String TakeNo;//单号
    private int SortNo;//行号
    private String ItemId;//商品
    private String ItemCode;//商品编码
    private String ItemName;//商品名称
    private String UnitName;//单位
    private double StockQty;//账面库存
    private double TakeQty;//实盘数量
    private double DiffQty;//盈亏数量 = 实盘 - 账面
    private double PurchasePrice;//进货价
    private int IsUpload;//是否已上传 0 待上传 1 已上传
    private int IsDelete;//是否删除
    private String CreatedBy;//创建人
    private String CreatedTime;//创建时间
    private String LastUpdateBy;//最后修改人
    private String LastUpdateTime;//最后修改时间
}
