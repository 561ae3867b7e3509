/*
 * Writes POS_Category rows through BaseWrite and seeds a new store's default category with a
 * direct SQL insert on a database the caller passes in.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.baselibrary.util.DateUtil;

/**
 * 商品分类表 写操作
 */
public class POS_CategoryWrite extends BaseWrite<POS_Category> {

    public POS_CategoryWrite() {
        super();
    }

    public POS_CategoryWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_Category.class.getSimpleName();
    }

    /**
     * 初始化商品分类: the default category of a new store, code "00"
     */
    public void InitItemCate(SQLiteDatabase db, String storeId, String categoryId) {
        // One timestamp fills both CreatedTime and LastUpdateTime, so the two columns of the new
        // row match.
        String now = DateUtil.currentTime();
        // Runs on the passed db rather than this object's own one, so the insert takes part in any
        // transaction the caller holds on it; IsSys 1 and IsUpload 0 are fixed in the SQL.
        db.execSQL("INSERT INTO POS_Category(Id,StoreId,CateCode,CateName,PYCode,SortNo,IsSys,IsDelete,IsUpload,CreatedTime,LastUpdateTime) VALUES (?,?,'00','默认分类','MRFL',0,1,0,0,?,?)",
                new Object[]{categoryId, storeId, now, now});
    }
}
