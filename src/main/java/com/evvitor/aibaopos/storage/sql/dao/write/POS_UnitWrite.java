/*
 * Writes POS_Unit rows through BaseWrite and seeds a new store's default unit by direct SQL on the
 * caller's database.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.baselibrary.util.DateUtil;

/**
 * 计量单位表 写操作
 */
public class POS_UnitWrite extends BaseWrite<POS_Unit> {

    public POS_UnitWrite() {
        super();
    }

    public POS_UnitWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_Unit.class.getSimpleName();
    }

    /**
     * 初始化计量单位: the default unit "个" of a new store, code "000"
     */
    public void InitUnitData(SQLiteDatabase db, String storeId, String unitId) {
        // One timestamp fills both CreatedTime and LastUpdateTime.
        String now = DateUtil.currentTime();
        // The caller supplies unitId, so it can hand the same id to POS_ItemWrite.InitItem; IsSys
        // 1 and IsUpload 0 are fixed in the SQL.
        db.execSQL("INSERT INTO POS_Unit(Id,StoreId,UnitCode,UnitName,PYCode,IsSys,IsDelete,IsUpload,CreatedTime,LastUpdateTime) VALUES (?,?,'000','个','G',1,0,0,?,?)",
                new Object[]{unitId, storeId, now, now});
    }
}
