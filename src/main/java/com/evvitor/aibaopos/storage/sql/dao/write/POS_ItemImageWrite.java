/*
 * Writes POS_ItemImage rows through BaseWrite and marks single images as downloaded by setting
 * their IsDownload flag.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemImage;

/**
 * 商品图片表 写操作
 */
public class POS_ItemImageWrite extends BaseWrite<POS_ItemImage> {

    public POS_ItemImageWrite() {
        super();
    }

    public POS_ItemImageWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_ItemImage.class.getSimpleName();
    }

    /**
     * 图片已下载: the image leaves POS_ItemImageRead.getAll0
     */
    public int updateIsDownload(String id) {
        // Only IsDownload is put in the values, so no other column of the image row changes, and
        // the Id filter limits it to one image.
        ContentValues values = new ContentValues();
        values.put("IsDownload", 1);
        return update(values, "Id = ?", new String[]{id});
    }
}
