/*
 * Reads item images and adds a list of the images still waiting to be downloaded.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemImage;

import java.util.List;

/**
 * 商品图片表 读操作
 */
public class POS_ItemImageRead extends BaseRead<POS_ItemImage> {

    @Override
    public String tableName() {
        return POS_ItemImage.class.getSimpleName();
    }

    /**
     * 未下载的图片 (IsDownload = 0)
     */
    public List<POS_ItemImage> getAll0() {
        // Deleted rows and rows with a null or empty ImageUrl are left out, so every row returned
        // has an address to fetch.
        return query("IsDelete = 0 AND IsDownload = 0 AND ImageUrl IS NOT NULL AND ImageUrl <> ''");
    }
}
