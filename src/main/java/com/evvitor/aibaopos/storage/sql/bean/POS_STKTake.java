package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 盘点单表头 PD (DOCTYPE)
 */
public class POS_STKTake implements Serializable {
    private String Id;//主键
    private String StoreId;//门店
    private String TakeNo;//单号
    private String TakeDate;//盘点日期
    private String StaffId;//盘点人
    private double TTLQty;//盘点总数量
    private double TTLDiffQty;//总盈亏数量
    private String Remark;//备注
    private int IsUpload;//是否已上传 0 待上传 1 已上传
    private int IsDelete;//是否删除
    private String CreatedBy;//创建人
    private String CreatedTime;//创建时间
    private String LastUpdateBy;//最后修改人
    private String LastUpdateTime;//最后修改时间
}
