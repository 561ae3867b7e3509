/*
 * Supplies BaseRead with the brand table's name, taken from the simple name of the POS_Brand
 * class.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Brand;

/**
 * 品牌表 读操作
 */
public class POS_BrandRead extends BaseRead<POS_Brand> {

    @Override
    public String tableName() {
        return POS_Brand.class.getSimpleName();
    }
}
