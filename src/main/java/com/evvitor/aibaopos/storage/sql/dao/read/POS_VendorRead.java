/*
 * Gives read access to the POS_Vendor table; every query comes from BaseRead, which only needs the
 * table name given below.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Vendor;

/**
 * 供应商表 读操作
 */
public class POS_VendorRead extends BaseRead<POS_Vendor> {

    @Override
    public String tableName() {
        return POS_Vendor.class.getSimpleName();
    }
}
