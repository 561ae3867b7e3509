/*
 * Reads the item category table through BaseRead alone; its table name is the POS_Category class's
 * simple name.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;

/**
 * 商品分类表 读操作
 */
public class POS_CategoryRead extends BaseRead<POS_Category> {

    @Override
    public String tableName() {
        return POS_Category.class.getSimpleName();
    }
}
