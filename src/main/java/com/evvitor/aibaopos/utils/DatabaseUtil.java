/*
 * Seeds and repairs the local POS database for one store. init writes a first-run data set in
 * order: store info, store config, a staff member, store params, a category, a unit, an item,
 * payment methods, then a default vendor, a default brand and a one-month trial record. Most fixed
 * ids are built by appending suffixes to the store id. restore re-adds missing payment methods and
 * store params and repairs the item coded 999999999. Every insert there is guarded by NOT EXISTS,
 * so repeated runs add nothing once the rows exist. All writes go through
 * PosHelper.instance().getWrite().
 */
package com.evvitor.aibaopos.utils;

import android.database.SQLException;
import android.os.Build;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Brand;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_Vendor;
import com.evvitor.aibaopos.storage.sql.bean.Pos_Trial;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_BrandWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CategoryWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PaymentWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StaffWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreConfigWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UnitWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_VendorWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.Pos_TrialWrite;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.L;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds only static methods and keeps no fields, so nothing is shared between calls except the
 * database itself.
 */
public class DatabaseUtil {

    /** 初始化 */
    public static void init(String storeId, String name, String contact, String phone, String address) {
        L.d("DatabaseUtil init");
        // Suffixes turn the store id into fixed ids. For storeId "S1", the category id becomes
        // "S100".
        String categoryId = storeId.concat("00");
        // DecimalFormat("000") pads 0 to "000", so for "S1" the unit id is "S1000".
        String unitId = storeId.concat(new DecimalFormat("000").format(0));
        // The vendor and brand ids are the same string, "S100000" for "S1", but they go into
        // different tables. restoreItem rebuilds the same suffixes, so the two methods must stay
        // in step.
        String VendorId = storeId.concat("00000");
        String brandId = storeId.concat("00000");


        // 初始化商家信息
        new POS_StoreWrite().initStoreInfo(PosHelper.instance().getWrite(), storeId, name, "8888", contact, Build.SERIAL, phone, address);
        // 初始化商家配置信息
        new POS_StoreConfigWrite().initStoreConfig(PosHelper.instance().getWrite(), storeId);
        // 初始化员工
        String staffId = new POS_StaffWrite().InitStaff(PosHelper.instance().getWrite(), storeId);
        // 初始化商家参数（其它常用参数）
        new POS_StoreParamWrite().InitParamData(storeId,0);
        // 初始化商品分类
        new POS_CategoryWrite().InitItemCate(PosHelper.instance().getWrite(), storeId, categoryId);
        // 初始化计量单位
        new POS_UnitWrite().InitUnitData(PosHelper.instance().getWrite(), storeId, unitId);
        // 初始化商品
        new POS_ItemWrite().InitItem(PosHelper.instance().getWrite(), storeId, unitId, categoryId, brandId, VendorId);
        // 初始化支付方式
        new POS_PaymentWrite().InitPayment(PosHelper.instance().getWrite(), storeId);

        // One timestamp string is shared by the vendor and the brand, so their created and updated
        // times match exactly.
        String now = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");

        // 初始化供应商
        POS_Vendor Vendor = new POS_Vendor();
        // The vendor and the brand below are built by hand with IsSys set to 1 and the fixed code
        // "00000", instead of through an Init method on their writers.
        Vendor.setId(VendorId);
        Vendor.setCreatedBy(staffId);
        Vendor.setStoreId(storeId);
        Vendor.setLastUpdateBy(staffId);
        Vendor.setVendorCode("00000");
        Vendor.setVendorName("无供应商");
        Vendor.setPYCode("ZDYGYS");
        Vendor.setIsSys(1);
        Vendor.setCreatedTime(now);
        Vendor.setLastUpdateTime(now);
        new POS_VendorWrite().insert(Vendor);

        // 初始化品牌
        POS_Brand brand = new POS_Brand();
        brand.setId(brandId);
        brand.setStoreId(storeId);
        brand.setBrandCode("00000");
        brand.setBrandName("无品牌");
        brand.setPYCode("WPP");
        brand.setIsSys(1);
        brand.setCreatedTime(now);
        brand.setLastUpdateTime(now);
        brand.setCreatedBy(staffId);
        brand.setLastUpdateBy(staffId);
        new POS_BrandWrite().insert(brand);

        // 初始化试用周期
        Pos_TrialWrite trialWrite = new Pos_TrialWrite();
        // A single Date feeds both the start time and the base of the end time, so the period is
        // exactly one calendar month from the same instant.
        Date d = new Date();
        Pos_Trial pos_trial = new Pos_Trial();
        // The trial id is a fresh UUID rather than a store-derived id, so it does not depend on
        // storeId.
        pos_trial.setId(SqlUtils.getUUID());
        pos_trial.setTrial(true);
        pos_trial.setStartTime(d.getTime());
        // LastTime starts equal to StartTime, both in epoch milliseconds.
        pos_trial.setLastTime(pos_trial.getStartTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        // Calendar.add clamps the day of month. Adding one month to the 31st, when the next month
        // has 30 days, gives the 30th.
        calendar.add(Calendar.MONTH, 1);
        pos_trial.setEndTime(calendar.getTimeInMillis());
        trialWrite.insert(pos_trial);
    }

    //恢复支付方式、恢复商店参数、修复数据
    public static void restore(){
        // Uses the global C.StoreId. If it is null or empty, each of the three helpers returns
        // without writing.
        restorePayment(C.StoreId);
        restoreStoreParam(C.StoreId);
        restoreItem(C.StoreId);
    }
    /**
     * 补全缺失的支付方式
     */
    private static void restorePayment(String storeId){
        // TextUtils.isEmpty is true for both null and "", so neither value reaches the SQL.
        if(!TextUtils.isEmpty(storeId)){
            // All inserts share one try. If one throws, the later codes in the list are skipped,
            // while rows already inserted stay.
            try {
                // Each statement is INSERT ... SELECT of constants with WHERE NOT EXISTS, so a row
                // is added only when no row with that PayCode exists anywhere in POS_Payment. The
                // check does not filter by StoreId. The two bound values fill Id and StoreId; for
                // "S1", cash gets Id "S1RB". Cash is the only code with AllowChange 1.
                PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) select ?, ?, 'RB', '现金',  0, 1, 0, '1', 10, 1, 0, 0, 1 WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'RB');",new Object[]{storeId.concat("RB"), storeId});
                // The remaining codes repeat the same pattern. Disabled is 0 only for RB, WXO,
                // ZFBO, CU, AD and SZ, and SortNo mostly rises in steps of 10.
                PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) select ?, ?, 'WX', '微信',  1, 0, 0, '0', 20, 1, 0, 0, 0 WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'WX');",new Object[]{storeId.concat("WX"), storeId});
                PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) select ?, ?, 'ZFB', '支付宝',  1, 0, 0, '0', 30, 1, 0, 0, 0 WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'ZFB');",new Object[]{storeId.concat("ZFB"), storeId});
                PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) select ?, ?, 'WXO', '微信离线',  0, 0, 0, '0', 40, 1, 0, 0, 0 WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'WXO');",new Object[]{storeId.concat("WXO"), storeId});
                PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) select ?, ?, 'ZFBO', '支付宝离线',  0, 0, 0, '0', 50, 1, 0, 0, 0 WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'ZFBO');",new Object[]{storeId.concat("ZFBO"), storeId});
                PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) select ?, ?, 'CU', '银行卡',  0, 0, 0, '0', 60, 1, 0, 0, 0 WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'CU');",new Object[]{storeId.concat("CU"), storeId});
                PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) select ?, ?, 'AD', '储值卡',  0, 0, 0, '0', 70, 1, 0, 0, 0 WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'AD');",new Object[]{storeId.concat("AD"), storeId});
                PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) select ?, ?, 'JF', '积分',  1, 0, 0, '0', 80, 1, 0, 0, 0 WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'JF');",new Object[]{storeId.concat("JF"), storeId});
                PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) select ?, ?, 'SXF', '随行付',  1, 0, 0, '0', 90, 1, 0, 0, 0 WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'SXF');",new Object[]{storeId.concat("SXF"), storeId});
                PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) select ?, ?, 'SQB', '收钱吧',  1, 0, 0, '0', 100, 1, 0, 0, 0 WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'SQB');",new Object[]{storeId.concat("SQB"), storeId});
                PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) select ?, ?, 'LFT', '联富通',  1, 0, 0, '0', 110, 1, 0, 0, 0 WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'LFT');",new Object[]{storeId.concat("LFT"), storeId});
                PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) select ?, ?, 'FY', '富友',  1, 0, 0, '0', 120, 1, 0, 0, 0 WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'FY');",new Object[]{storeId.concat("FY"), storeId});
                PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) select ?, ?, 'HMQ', '好码齐',  1, 0, 0, '0', 200, 1, 0, 0, 0 WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'HMQ');",new Object[]{storeId.concat("HMQ"), storeId});
                PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) select ?, ?, 'SZ', '赊账',  0, 0, 0, '0', 130, 1, 0, 0, 0 WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'SZ');",new Object[]{storeId.concat("SZ"), storeId});
                PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) select ?, ?, 'JL', '嘉联',  1, 0, 0, '0', 140, 1, 0, 0, 0 WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'JL');",new Object[]{storeId.concat("JL"), storeId});
                PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) select ?, ?, 'SB', '扫呗',  1, 0, 0, '0', 150, 1, 0, 0, 0 WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'SB');",new Object[]{storeId.concat("SB"), storeId});
                PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) select ?, ?, 'LF', '乐付',  1, 0, 0, '0', 160, 1, 0, 0, 0 WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'LF');",new Object[]{storeId.concat("LF"), storeId});
                PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) select ?, ?, 'CJ', '聚贝',  1, 0, 0, '0', 170, 1, 0, 0, 0 WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'CJ');",new Object[]{storeId.concat("CJ"), storeId});
                PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) select ?, ?, 'NS', '安徽农商',  1, 0, 0, '0', 180, 1, 0, 0, 0 WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'NS');",new Object[]{storeId.concat("NS"), storeId});
                PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) select ?, ?, 'XXF', '鑫新付',  1, 0, 0, '0', 190, 1, 0, 0, 0 WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'XXF');",new Object[]{storeId.concat("XXF"), storeId});
                PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) select ?, ?, 'HD', '好哒',  1, 0, 0, '0', 200, 1, 0, 0, 0 WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'HD');",new Object[]{storeId.concat("HD"), storeId});
            } catch (SQLException e) {
                // The exception is only printed, so restore goes on to restoreStoreParam.
                e.printStackTrace();
            }
        }
    }
    /**
     * 恢复本地商店参数（是否允许零库存销售、外卖打印设置）
     */
    private static void restoreStoreParam(String storeId){
        // This method has no try/catch, so a SQLException here leaves restore and skips
        // restoreItem.
        if(!TextUtils.isEmpty(storeId)){
            // The NOT EXISTS check is keyed on ParamKey alone. Id is storeId plus the key, for
            // example "S1NeStockAllowSales". All three params are inserted with value '1' and
            // IsUpload 0.
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) select ?, ?, 'NeStockAllowSales', '1', 'BaseSetting',  0 WHERE NOT EXISTS(SELECT 1 FROM POS_StoreParam where ParamKey = 'NeStockAllowSales');",new Object[]{storeId.concat("NeStockAllowSales"), storeId});
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) select ?, ?, 'isTakeoutCustomer', '1', 'printSetting',  0 WHERE NOT EXISTS(SELECT 1 FROM POS_StoreParam where ParamKey = 'isTakeoutCustomer');",new Object[]{storeId.concat("isTakeoutCustomer"), storeId});
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) select ?, ?, 'isTakeoutPrivate', '1', 'printSetting',  0 WHERE NOT EXISTS(SELECT 1 FROM POS_StoreParam where ParamKey = 'isTakeoutPrivate');",new Object[]{storeId.concat("isTakeoutPrivate"), storeId});
        }
    }
    /**
     * 修复本地数据
     *
     * 1.补建缺失的无码商品，恢复已删除的无码商品并取消其库存管理
     */
    private static void restoreItem(String storeId){
        if(!TextUtils.isEmpty(storeId)){
            // A null result is taken to mean the item coded 999999999 is absent.
            POS_Item pos_item = new POS_ItemRead().getItemCode("999999999");
            if(pos_item == null) {
                // The SQL repeats the existence check, so even if the lookup misses an existing
                // row, no duplicate is added. The unit, category, brand and vendor ids use the
                // same suffixes as init ("000", "00", "00000", "00000"), and the item is inserted
                // with IsStock 0 and IsDelete 0.
                PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Item(Id,StoreId,ItemCode,ItemName,FullName,PYCode,PurchasePrice,RetailPrice,MinPrice,UnitId,CategoryId,BrandId,VendorId,ItemType, MeasureFlag,IsStock,IsDelete,IsUpload,IsSys,IsPoint,Status,DeductType,IsMultiPackage,VipPrice1) select ?,?,'999999999','无码商品','无码商品','WMSP',0,0,0,?,?,?,?,'N', 'P',0,0,0,1,'N',0,'N',0,0 WHERE NOT EXISTS(SELECT 1 FROM POS_Item where ItemCode = '999999999');", new Object[]{storeId.concat("999999999"),storeId,storeId.concat("000"),storeId.concat("00"),storeId.concat("00000"),storeId.concat("00000")});
            }else{
                // Tracks whether any flag changed so the row is written only when needed. An item
                // that is deleted with stock off needs one change and one update; an item with
                // neither flag set needs no write.
                boolean isUpdate = false;
                if(pos_item.isDelete()){
                    pos_item.setIsDelete(false);
                    isUpdate = true;
                }
                if(pos_item.isStock()){
                    pos_item.setIsStock(false);
                    isUpdate = true;
                }
                if(isUpdate){
                    // Writes the whole item object back after both flags are cleared.
                    new POS_ItemWrite().update(pos_item);
                }
            }
        }
    }
}
