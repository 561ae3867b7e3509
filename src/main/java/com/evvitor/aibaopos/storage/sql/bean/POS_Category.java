/*
 * Has no accessors, so its fields are only read and set by reflection in SqlUtils, matched to
 * table columns by name.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 商品分类表
 */
public class POS_Category implements Serializable {
    private String Id;
    private String StoreId;
    private String CateCode;
    private String CateName;
    private String PYCode;
    private int SortNo;
    private int IsSys;
    private int IsDelete;
    private int IsUpload;
    private String CreatedBy;
    private String CreatedTime;
    private String LastUpdateBy;
    private String LastUpdateTime;
}
