package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemExt;

/**
 * 商品扩展表 读操作
 */
public class POS_ItemExtRead extends BaseRead<POS_ItemExt> {

    @Override
    public String tableName() {
        return POS_ItemExt.class.getSimpleName();
    }

    /**
     * The extension row of the item (its Id is the item's id), or null
     */
    public POS_ItemExt getId(String id) {
        return queryOne("Id = ?", id);
    }
}
