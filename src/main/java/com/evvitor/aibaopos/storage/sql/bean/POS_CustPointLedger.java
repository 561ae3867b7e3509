package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 会员积分流水: 销售积分、退货扣减、积分兑换
 */
public class POS_CustPointLedger implements Serializable {
    private String Id;//主键
    private String StoreId;//门店
    private String handoverId;//交班
    private String CustId;//会员
    private String DocType;//单据类型 (S 销售, R 退货, EX 积分兑换)
    private String DocId;//单据
    private String DocNo;//单号
    private int PointValue;//本次积分 (扣减为负)
    private int TTLPoints;//变动后积分余额
    private String Remark;//备注
    private int IsUpload;//是否已上传 0 待上传 1 已上传
    private String CreatedBy;//创建人
    private String CreatedTime;//创建时间
    private String LastUpdateBy;//最后修改人
    private String LastUpdateTime;//最后修改时间

    public POS_CustPointLedger() {
    }

    /**
     * 一条销售或退货积分: the points of the document and the balance after it
     */
    public POS_CustPointLedger(String id, String custId, POS_SalesH h, int pointValue, int ttlPoints) {
        Id = id;
        StoreId = h.getStoreId();
        handoverId = h.getHandoverId();
        CustId = custId;
        DocType = h.getSalesType().name();
        DocId = h.getId();
        DocNo = h.getSalesNo();
        PointValue = pointValue;
        TTLPoints = ttlPoints;
        CreatedBy = h.getCreatedBy();
        CreatedTime = h.getCreatedTime();
    }

    public int getPointValue() {
        return PointValue;
    }
}
