/*
 * Writes POS_Item rows through BaseWrite and seeds a new store's no-barcode item by direct SQL on
 * the caller's database, tying it to the unit, category, brand and vendor ids passed in.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.baselibrary.util.DateUtil;

/**
 * 商品资料表 写操作
 */
public class POS_ItemWrite extends BaseWrite<POS_Item> {

    public POS_ItemWrite() {
        super();
    }

    public POS_ItemWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_Item.class.getSimpleName();
    }

    /**
     * 初始化商品: the store's no-barcode item (无码商品, code 999999999, id storeId + code), the same
     * row DatabaseUtil.restoreItem rebuilds. It is kept out of stock management.
     */
    public void InitItem(SQLiteDatabase db, String storeId, String unitId, String categoryId, String brandId, String vendorId) {
        // The same timestamp goes into CreatedTime and LastUpdateTime.
        String now = DateUtil.currentTime();
        // The Id is storeId followed by the item code, e.g. store S01 gives S01999999999, so the
        // row's Id can be rebuilt from the store id alone; all three prices and VipPrice1 start at
        // 0 and IsStock is fixed at 0.
        db.execSQL("INSERT INTO POS_Item(Id,StoreId,ItemCode,ItemName,FullName,PYCode,PurchasePrice,RetailPrice,MinPrice,UnitId,CategoryId,BrandId,VendorId,ItemType,MeasureFlag,IsStock,IsDelete,IsUpload,IsSys,IsPoint,Status,DeductType,IsMultiPackage,VipPrice1,CreatedTime,LastUpdateTime)"
                        + " VALUES (?,?,'999999999','无码商品','无码商品','WMSP',0,0,0,?,?,?,?,'N','P',0,0,0,1,'N',0,'N',0,0,?,?)",
                new Object[]{storeId.concat("999999999"), storeId, unitId, categoryId, brandId, vendorId, now, now});
    }
}
