package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 积分兑换规则
 */
public class POS_CustExRule implements Serializable {
    private String Id;//主键
    private String StoreId;//门店
    private String RuleCode;//规则编码
    private String RuleName;//规则名称
    private String StartDate;//开始日期
    private String EndDate;//结束日期
    private String Remark;//备注
    private int IsUpload;//是否已上传 0 待上传 1 已上传
    private int IsDelete;//是否删除
    private String CreatedBy;//创建人
    private String CreatedTime;//创建时间
    private String LastUpdateBy;//最后修改人
    private String LastUpdateTime;//最后修改时间
}
