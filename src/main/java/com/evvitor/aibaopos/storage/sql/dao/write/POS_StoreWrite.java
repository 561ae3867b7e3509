/*
 * Writes POS_Store rows through BaseWrite and sets up a new store by inserting its store row and
 * then a POS_POSClient row for this register, both on the caller's database with one shared
 * timestamp.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.Date;

/**
 * 门店信息表 写操作
 */
public class POS_StoreWrite extends BaseWrite<POS_Store> {

    public POS_StoreWrite() {
        super();
    }

    public POS_StoreWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_Store.class.getSimpleName();
    }

    /**
     * 初始化商家信息: the store row, and this device registered as register C.POSId
     */
    public void initStoreInfo(SQLiteDatabase db, String storeId, String name, String storeUserCode, String contact, String serial, String phone, String address) {
        // One timestamp is used for both inserts.
        String now = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        // Column names are used as the table has them, e.g. Contractman and Addres; serial is not
        // stored in this row but in the client row below.
        db.execSQL("INSERT INTO POS_Store(Id,StoreUserCode,StoreName,Contractman,MobileNo,Addres,CreatedTime,LastUpdateTime) VALUES (?,?,?,?,?,?,?,?)",
                new Object[]{storeId, storeUserCode, name, contact, phone, address, now, now});
        // Example: storeId S01 and C.POSId 01 give Id S0101 and name 收银机01, with MachineCode
        // taking serial.
        db.execSQL("INSERT INTO POS_POSClient(Id,StoreId,POSId,POSName,MachineCode,IsDelete,IsUpload,CreatedTime,LastUpdateTime) VALUES (?,?,?,?,?,0,0,?,?)",
                new Object[]{storeId.concat(C.POSId), storeId, C.POSId, "收银机".concat(C.POSId), serial, now, now});
    }
}
