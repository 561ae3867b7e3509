package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;

import java.util.List;

/**
 * 组合商品明细表 读操作
 */
public class POS_ItemCommealRead extends BaseRead<POS_ItemCommeal> {

    @Override
    public String tableName() {
        return POS_ItemCommeal.class.getSimpleName();
    }

    /**
     * 套餐的组成商品: rows of the package item pItemId
     */
    public List<POS_ItemCommeal> PItemId(String pItemId) {
        return query("PItemId = ? AND IsDelete = 0", pItemId);
    }

    /**
     * Rows in which the item is a part, i.e. the packages (大包) that hold it
     */
    public List<POS_ItemCommeal> getItemCommealsByItemId(String itemId) {
        return query("ItemId = ? AND IsDelete = 0", itemId);
    }
}
