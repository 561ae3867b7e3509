/*
 * Writes POS_User rows through BaseWrite and saves the cloud account by clearing the table and
 * inserting one row on the caller's database.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.Date;

/**
 * 云端账号 写操作
 */
public class POS_UserWrite extends BaseWrite<POS_User> {

    public POS_UserWrite() {
        super();
    }

    public POS_UserWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_User.class.getSimpleName();
    }

    /**
     * 保存云端账号: replaces any saved account with this one (plain password, enabled)
     */
    public void initPOS_User(SQLiteDatabase db, String userName, String password, String storeId) {
        // One timestamp fills both time columns.
        String now = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        // Deleting every row first leaves only the account inserted below, which is the row
        // POS_UserRead.getItem then returns.
        db.delete(tableName(), null, null);
        // The Id is a new UUID on each call, so saving the same account again gives it a different
        // Id.
        db.execSQL("INSERT INTO POS_User(Id,StoreId,UserName,Password,Disabled,CreatedTime,LastUpdateTime) VALUES (?,?,?,?,0,?,?)",
                new Object[]{SqlUtils.getUUID(), storeId, userName, password, now, now});
    }
}
