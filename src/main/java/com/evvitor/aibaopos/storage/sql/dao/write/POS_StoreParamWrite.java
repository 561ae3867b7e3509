/*
 * Writes rows of the store parameter table, where each setting is a row identified by ParamType
 * and ParamKey and holds a text ParamValue, an IsUpload flag, LastUpdateTime and LastUpdateBy. The
 * named setters turn typed input (booleans, ToFixed constants, strings) into text and all funnel
 * into the private string updateOrInsert, which updates matching rows and inserts a new row only
 * when none matched. Each update made through that method or through the update override sets
 * IsUpload to 0 and restamps LastUpdateTime. InitParamData seeds a store's default rows with one
 * raw INSERT per setting, executed one at a time. Two setters also refresh static fields on
 * POS_StoreParamRead, so code reading those fields sees the new value without a query.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.bean.ToFixed;
import com.evvitor.baselibrary.util.DateUtil;
import com.orhanobut.logger.Logger;

import java.util.Date;

/**
 * 门店设置参数表 写操作
 */
public class POS_StoreParamWrite extends BaseWrite<POS_StoreParam>{

    /**
     * The table name is the bean's simple class name, so renaming the POS_StoreParam class changes
     * the table name this writer reports.
     */
    @Override
    public String tableName() {
        return POS_StoreParam.class.getSimpleName();
    }

    public POS_StoreParamWrite() {
        super();
    }

    public POS_StoreParamWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    /**
     * Maps each bean field to the column of the same name; these keys must match the table's
     * column names exactly, or the write will name a column that does not exist.
     */
    @Override
    protected ContentValues getContentValues(POS_StoreParam item) {
        ContentValues values = new ContentValues();
        values.put("Id", item.getId());
        values.put("StoreId", item.getStoreId());
        values.put("ParamKey", item.getParamKey());
        values.put("ParamValue", item.getParamValue());
        values.put("ParamType", item.getParamType());
        values.put("IsUpload", item.getIsUpload());
        values.put("LastUpdateTime", item.getLastUpdateTime());
        values.put("LastUpdateBy", item.getLastUpdateBy());
        return values;
    }

    /**
     * Marks the row as not yet uploaded and stamps the current time before delegating to the base
     * update; the passed bean is modified in place, and LastUpdateBy is left as the caller set it.
     */
    @Override
    public long update(POS_StoreParam item){
        item.setIsUpload(0);
        // The "yyyy-MM-dd HH:mm:ss" pattern gives fixed-width, zero-padded text, so stored times
        // compare correctly as strings; updateOrInsert uses the same pattern.
        item.setLastUpdateTime(DateUtil.parseDateToStr(new Date(),"yyyy-MM-dd HH:mm:ss"));
        return super.update(item);
    }

    /**
     * Stores the ToFixed constant's ordinal as text under BaseSetting/QtyNumber, so the stored
     * value depends on declaration order: the third declared constant stores "2", and reordering
     * ToFixed changes what existing rows mean.
     */
    public boolean QtyNumber(ToFixed number){
        String txt=String.valueOf(number.ordinal());
        return updateOrInsert("BaseSetting","QtyNumber",txt);
    }

    /**
     * Unlike QtyNumber, rounding uses fixed codes rather than ordinals: NON writes "3", ONE "4",
     * DOWN_ONE "2" and DOWN_NON "1", so reordering ToFixed does not affect this key.
     */
    public boolean RoundType(ToFixed val){
        // Any other ToFixed constant keeps this "0", the same value InitParamData seeds for
        // RoundType; a null argument throws NullPointerException at the switch.
        String txt="0";
        switch (val){
            case NON:
                txt="3";
                break;
            case ONE:
                txt="4";
                break;
            case DOWN_ONE:
                txt="2";
                break;
            case DOWN_NON:
                txt="1";
                break;
        }
        return updateOrInsert("BaseSetting","RoundType",txt);
    }

    /**
     * Stores "1" for true and "0" for false under gathering/mode through the boolean overload;
     * this key is not seeded by InitParamData, so the first call inserts its row.
     */
    public boolean gathering_mode(boolean val){
        return updateOrInsert("gathering","mode",val);
    }
    /**
     * 电子秤拼接商品前缀
     */
    public boolean linkElecPrefixItem(String val){
        // Replaces the "22" seeded by InitParamData under HardwareSetting; the string is stored
        // exactly as given, with no format check.
        return updateOrInsert("HardwareSetting","LinkElecPrefixItem",val);
    }

    /**
     * Stored as given under barcode/template; no barcode key is seeded by InitParamData, so the
     * first call for each of these keys creates the row.
     */
    public  boolean barcode_template(String val) {
        return updateOrInsert("barcode","template",val);
    }


    public  boolean  barcode_text(String val) {
        return updateOrInsert("barcode","text",val);
    }


    /**
     * Holds "1" or "0" under barcode/date.
     */
    public boolean barcode_date(boolean val){
        return updateOrInsert("barcode","date",val);
    }

    /**
     * Holds "1" or "0" under ticket/ShowRetail; like the other boolean setters, it returns false
     * only when a needed insert fails.
     */
    public boolean showRetail(boolean val){
        return updateOrInsert("ticket","ShowRetail",val);
    }
    /**
     * The eight printSetting setters below differ only in their key name; each writes "1" or "0",
     * and since none of these keys is seeded, the first write of each inserts a row.
     */
    public boolean setTakeoutCustomer(boolean val){
        return updateOrInsert("printSetting","isTakeoutCustomer",val);
    }
    public boolean setTakeoutPrivate(boolean val){
        return updateOrInsert("printSetting","isTakeoutPrivate",val);
    }
    public boolean setTakeoutLabel(boolean val){
        return updateOrInsert("printSetting","isTakeoutLabel",val);
    }
    public boolean setTakeoutKitchen(boolean val){
        return updateOrInsert("printSetting","isTakeoutKitchen",val);
    }
    public boolean setReTakeoutCustomer(boolean val){
        return updateOrInsert("printSetting","isReTakeoutCustomer",val);
    }
    public boolean setReTakeoutPrivate(boolean val){
        return updateOrInsert("printSetting","isReTakeoutPrivate",val);
    }
    public boolean setReTakeoutLabel(boolean val){
        return updateOrInsert("printSetting","isReTakeoutLabel",val);
    }
    public boolean setReTakeoutKitchen(boolean val){
        return updateOrInsert("printSetting","isReTakeoutKitchen",val);
    }

    /**
     * Holds "1" or "0" under sysSetting/isTakeoutAutoResolve.
     */
    public boolean setTakeoutAutoResolve(boolean val){
        return updateOrInsert("sysSetting","isTakeoutAutoResolve",val);
    }

    public boolean setTakeoutDelivery(String val){
        // The static field on POS_StoreParamRead is set before the write and kept even if
        // updateOrInsert returns false, so after a failed insert the field and the table can
        // disagree.
        POS_StoreParamRead.takeoutDelivery = val;
        return updateOrInsert("sysSetting","takeoutDelivery",val);
    }

    public boolean setTakeoutDistributionType(String val){
        // Same ordering as setTakeoutDelivery: the static field changes first, whatever the
        // database result.
        POS_StoreParamRead.takeoutDistributionType = val;
        return updateOrInsert("sysSetting","takeoutDistributionType",val);
    }

    /**
     * Converts the flag to "1" or "0" so boolean settings share the text column with other values;
     * readers must compare against these two strings, not against the Y/N values that
     * InitParamData uses for other keys.
     */
    private boolean updateOrInsert(String ParamType,String ParamKey, boolean val){
        String ParamValue= val?"1":"0";
        return updateOrInsert(ParamType,ParamKey,ParamValue);
    }

    /**
     * Upsert for one setting: the update is tried first, and a row is inserted only when no
     * existing row matched type and key. Returns true when rows were updated or the insert
     * succeeded.
     */
    private boolean updateOrInsert(String ParamType,String ParamKey, String ParamValue){
        // One timestamp is taken and used for both the update attempt and any insert, so both
        // paths record the same time.
        String now=DateUtil.parseDateToStr(new Date(),"yyyy-MM-dd HH:mm:ss");
        ContentValues values = new ContentValues();
        values.put("ParamValue", ParamValue);
        values.put("IsUpload", 0);
        values.put("LastUpdateTime", now);
        // Reads C.posStaff's id; if C.posStaff is null this line throws before anything is
        // written.
        values.put("LastUpdateBy", C.posStaff.getId());
        // The filter has no StoreId condition, so every row with this type and key is updated,
        // whichever store it belongs to.
        String sqlWhere="ParamType=? AND ParamKey=?";
        String[] sqlWhereArgs={ParamType,ParamKey};
        int rst=update(values,sqlWhere,sqlWhereArgs);
        // Zero changed rows is taken to mean the setting has no row yet, so an insert follows.
        if(rst == 0){
            POS_StoreParam item=new POS_StoreParam();
            // The new Id is type, then key, then store: with StoreId "S01", ("barcode","text")
            // gives "barcodetextS01". This order differs from InitParamData's store-then-key Ids
            // such as "S01QtyNumber". IsUpload is not set on this bean, so the row gets the bean's
            // default value.
            item.setId(ParamType.concat(ParamKey).concat(C.StoreId));
            item.setStoreId(C.StoreId);
            item.setParamType(ParamType);
            item.setParamKey(ParamKey);
            item.setParamValue(ParamValue);
            item.setLastUpdateTime(now);
            item.setLastUpdateBy(C.posStaff.getId());
            // Only an insert result of -1 counts as failure; any other returned id leads to true.
            long ID=insert(item);
            if(ID==-1){
                return false;
            }
        }
        return true;
    }

    /**
     * 初始化参数数据
     * @param StoreId
     */
    public void InitParamData(String StoreId,int type){
        //转义单引号，避免拼接的SQL被破坏
        StoreId = StoreId.replace("'", "''");
        // StoreId was escaped by doubling single quotes, so "a'b" appears as 'a''b' inside each
        // literal, and the stored StoreId and Id read back as a'b and a'bHOIsNeedPrint. A null
        // StoreId throws at replace before any SQL is built.
        StringBuilder sql = new StringBuilder();
        // Each row's Id is the store id followed by the key, e.g. "S01" gives "S01HOIsNeedPrint".
        // Only Id, StoreId, ParamKey, ParamValue, ParamType and IsUpload are listed, so
        // LastUpdateTime and LastUpdateBy take whatever the table assigns by default, and every
        // seeded row starts with IsUpload 0.
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'HOIsNeedPrint', 'Y', 'HandoverSetting', 0);",StoreId.concat("HOIsNeedPrint"),StoreId));
        // Unquoted values such as 0, 1, 58 or 2400 are SQL integer literals, while quoted ones are
        // text literals; what is actually stored depends on the declared type of the ParamValue
        // column.
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'NeedHandover', 0, 'HandoverSetting', 0);",StoreId.concat("NeedHandover"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'OpenPettyCash', 'N', 'HandoverSetting', 0);",StoreId.concat("OpenPettyCash"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ShowCustomerPanel', 1, 'CustomerSetting', 0);",StoreId.concat("ShowCustomerPanel"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ConsumeAmt', 1, 'CustomerPoint', 0);",StoreId.concat("ConsumeAmt"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ByPointType', 0, 'CustomerPoint', 0);",StoreId.concat("ByPointType"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ByPointScope', 0, 'CustomerPoint', 0);",StoreId.concat("ByPointScope"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'OpenCustPoint', 'N', 'CustomerPoint', 0);",StoreId.concat("OpenCustPoint"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'IsNeedPrint', 'N', 'PrinterSetting', 0);",StoreId.concat("IsNeedPrint"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PaperType', 58, 'PrinterSetting', 0);",StoreId.concat("PaperType"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintTitle', '示例超市', 'PrinterSetting', 0);",StoreId.concat("PrintTitle"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintFooter1', '谢谢光临1', 'PrinterSetting', 0);",StoreId.concat("PrintFooter1"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintFooter2', '谢谢光临2', 'PrinterSetting', 0);",StoreId.concat("PrintFooter2"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintFooter3', '谢谢光临3', 'PrinterSetting', 0);",StoreId.concat("PrintFooter3"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'FooterBlankRow', 1, 'PrinterSetting', 0);",StoreId.concat("FooterBlankRow"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintTickerNum', 1, 'PrinterSetting', 0);",StoreId.concat("PrintTickerNum"),StoreId));
        // PrintStoreInfo gets SQL NULL, not an empty string, unlike PrinterSales, PrinterHO and
        // PrinterLabel below, which get ''.
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintStoreInfo', null, 'PrinterSetting', 0);",StoreId.concat("PrintStoreInfo"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintCustName', 'Y', 'PrinterSetting', 0);",StoreId.concat("PrintCustName"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintItemCode', 'N', 'PrinterSetting', 0);",StoreId.concat("PrintItemCode"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintRowSpace', '4', 'PrinterSetting', 0);",StoreId.concat("PrintRowSpace"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintSeqPostfix', '.', 'PrinterSetting', 0);",StoreId.concat("PrintSeqPostfix"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrinterSales', '', 'PrinterSetting', 0);",StoreId.concat("PrinterSales"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrinterHO', '', 'PrinterSetting', 0);",StoreId.concat("PrinterHO"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrinterLabel', '', 'PrinterSetting', 0);",StoreId.concat("PrinterLabel"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintHOTickerNum', '1', 'PrinterSetting', 0);",StoreId.concat("PrintHOTickerNum"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'IsComNameLine', 'N', 'PrinterSetting', 0);",StoreId.concat("IsComNameLine"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkCashBox', 'N', 'HardwareSetting', 0);",StoreId.concat("LinkCashBox"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkCashBoxInst', '27,112,0,128,128', 'HardwareSetting', 0);",StoreId.concat("LinkCashBoxInst"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkCustScreen', 'Y', 'HardwareSetting', 0);",StoreId.concat("LinkCustScreen"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkCustScreenPort', 'COM1', 'HardwareSetting', 0);",StoreId.concat("LinkCustScreenPort"),StoreId));
        // In the DOCTYPE rows the ParamKey is the document code and the ParamValue its display
        // name, so lookups for these rows go by key within ParamType DOCTYPE.
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'S', '销售单', 'DOCTYPE', 0);",StoreId.concat("S"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'R', '销售退货单', 'DOCTYPE', 0);",StoreId.concat("R"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'V', '销售取消单', 'DOCTYPE', 0);",StoreId.concat("V"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'I', '初始库存', 'DOCTYPE', 0);",StoreId.concat("I"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PD', '盘点单', 'DOCTYPE', 0);",StoreId.concat("PD"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'AD', '数量调整单', 'DOCTYPE', 0);",StoreId.concat("AD"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'IN', '入库单', 'DOCTYPE', 0);",StoreId.concat("IN"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'OUT', '出库单', 'DOCTYPE', 0);",StoreId.concat("OUT"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PR', '采购收货单', 'DOCTYPE', 0);",StoreId.concat("PR"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'RO', '采购退货单', 'DOCTYPE', 0);",StoreId.concat("RO"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'EX', '积分兑换', 'DOCTYPE', 0);",StoreId.concat("EX"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkCashBoxType', 1, 'HardwareSetting', 0);",StoreId.concat("LinkCashBoxType"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkCustScreenBaudRate', 2400, 'HardwareSetting', 0);",StoreId.concat("LinkCustScreenBaudRate"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecScalePort', 'COM1', 'HardwareSetting', 0);",StoreId.concat("LinkElecScalePort"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecScaleBaudRate', '9600', 'HardwareSetting', 0);",StoreId.concat("LinkElecScaleBaudRate"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecScaleTransType', 'AUTO', 'HardwareSetting', 0);",StoreId.concat("LinkElecScaleTransType"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecScale', 'Y', 'HardwareSetting', 0);",StoreId.concat("LinkElecScale"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecScaleXS', '1', 'HardwareSetting', 0);",StoreId.concat("LinkElecScaleXS"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecBrand', '', 'HardwareSetting', 0);",StoreId.concat("LinkElecBrand"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecOpenWin', 'Y', 'HardwareSetting', 0);",StoreId.concat("LinkElecOpenWin"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecAccum', 'N', 'HardwareSetting', 0);",StoreId.concat("LinkElecAccum"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecAutoConfirm', 'N', 'HardwareSetting', 0);",StoreId.concat("LinkElecAutoConfirm"),StoreId));
        // LinkElecPrefixItem is the one HardwareSetting key that linkElecPrefixItem later
        // overwrites through updateOrInsert, whose update finds this row by type and key.
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecPrefixItem', '22', 'HardwareSetting', 0);",StoreId.concat("LinkElecPrefixItem"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecBarRule', 'FFWWWWWEEEEEC', 'HardwareSetting', 0);",StoreId.concat("LinkElecBarRule"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UIItemRowCount', '6', 'UISetting', 0);",StoreId.concat("UIItemRowCount"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UIItemColumnCount', '6', 'UISetting', 0);",StoreId.concat("UIItemColumnCount"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UIItemFontSize', '10', 'UISetting', 0);",StoreId.concat("UIItemFontSize"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UIItemSpace', '2', 'UISetting', 0);",StoreId.concat("UIItemSpace"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UIShowItemCode', 'N', 'UISetting', 0);",StoreId.concat("UIShowItemCode"),StoreId));
        // type changes only two defaults, UIShowItemImage and QtyNumber; every other seeded value
        // is the same for all types.
        if(type == 2){
            //type 为 2 时默认显示商品图片
            sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UIShowItemImage', 'Y', 'UISetting', 0);",StoreId.concat("UIShowItemImage"),StoreId));
        }else {
            // Any type other than 2, including 0 or negative values, takes this branch, so item
            // images default to off.
            sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UIShowItemImage', 'N', 'UISetting', 0);",StoreId.concat("UIShowItemImage"),StoreId));
        }
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UICateColumnCount', '6', 'UISetting', 0);",StoreId.concat("UICateColumnCount"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UICateFontSize', '12', 'UISetting', 0);",StoreId.concat("UICateFontSize"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UICateSpace', '2', 'UISetting', 0);",StoreId.concat("UICateSpace"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UICateIncludeItem', 'N', 'UISetting', 0);",StoreId.concat("UICateIncludeItem"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'EidtPurchasePrice', 'Y', 'ItemSetting', 0);",StoreId.concat("EidtPurchasePrice"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PayLinkURL', 'http://i.pos-vendor.example:10011', 'PaySetting', 0);",StoreId.concat("PayLinkURL"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PayWXBindingURL', 'http://www.pos-vendor.example:88/sellerpad/wxpayapply/index', 'PaySetting', 0);",StoreId.concat("PayWXBindingURL"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PayZFBBindingURL', 'http://www.pos-vendor.example:88/sellerpad/alipayapply/index', 'PaySetting', 0);",StoreId.concat("PayZFBBindingURL"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'TagLabelHeight', '30', 'LabelSetting', 0);",StoreId.concat("TagLabelHeight"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'TagLabelWidth', '40', 'LabelSetting', 0);",StoreId.concat("TagLabelWidth"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'TagLabelMarginLeft', '0', 'LabelSetting', 0);",StoreId.concat("TagLabelMarginLeft"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'TagLabelMarginTop', '0', 'LabelSetting', 0);",StoreId.concat("TagLabelMarginTop"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ItemLabelHeight', '30', 'LabelSetting', 0);",StoreId.concat("ItemLabelHeight"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ItemLabelWidth', '40', 'LabelSetting', 0);",StoreId.concat("ItemLabelWidth"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ItemLabelMarginLeft', '0', 'LabelSetting', 0);",StoreId.concat("ItemLabelMarginLeft"),StoreId));
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ItemLabelMarginTop', '0', 'LabelSetting', 0);",StoreId.concat("ItemLabelMarginTop"),StoreId));
        // RoundType starts at "0", the value RoundType(ToFixed) writes for any constant it does
        // not map to a code.
        sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'RoundType', '0', 'BaseSetting', 0);",StoreId.concat("RoundType"),StoreId));
        // With type 2, QtyNumber starts at "3"; otherwise it starts at "2". This is the same
        // ordinal-as-text format that QtyNumber(ToFixed) writes later.
        if(type == 2){
            //type 为 2 时 QtyNumber 默认为 3
            sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'QtyNumber', '3', 'BaseSetting', 0);",StoreId.concat("QtyNumber"),StoreId));
        }else {
            sql.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'QtyNumber', '2', 'BaseSetting', 0);",StoreId.concat("QtyNumber"),StoreId));
        }


        // Splitting on ";" gives one statement per INSERT. Java's split drops the trailing empty
        // string after the last semicolon, so no blank statement is compiled. Because of this
        // split, no value above, and no StoreId, may contain a semicolon.
        String[] sqlLst=sql.toString().split(";");
        for(String itemSql:sqlLst){
            // Each statement is compiled and run on its own, with no surrounding transaction here;
            // try-with-resources closes the compiled statement even when executeInsert throws.
            try(SQLiteStatement statement=compileStatement(itemSql)){
                statement.executeInsert();
            }
            catch (Exception e){
                // A failure is logged for that statement only and the loop goes on. Any row the
                // table rejects is skipped while the remaining defaults are still inserted, and
                // the caller gets no indication of which rows failed.
                Logger.e("初始化POS_StoreParam表报错",e);
            }
        }
    }
}
