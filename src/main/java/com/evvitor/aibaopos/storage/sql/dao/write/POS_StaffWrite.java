/*
 * Writes POS_Staff rows through BaseWrite and seeds a new store's system staff by direct SQL on
 * the caller's database, using the code, password and permission constants declared here and
 * returning the generated id.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.MD5Utils;

import java.util.Date;

/**
 * 员工信息表 写操作
 */
public class POS_StaffWrite extends BaseWrite<POS_Staff> {

    // 系统管理员: 工号 8888, 密码 8888, holding every right
    public static final String SYS_STAFF_CODE = "8888";
    /**
     * Never stored as written: InitStaff saves only its MD5Utils.encode result, so a check against
     * Password needs the same encoding.
     */
    public static final String SYS_STAFF_PASSWORD = "8888";
    /**
     * Comma-separated right names, written as one string into the Permission column.
     */
    public static final String ALL_PERMISSION = "开钱箱,单品改价,单品折扣,无单退货,会员管理,会员充值";

    public POS_StaffWrite() {
        super();
    }

    public POS_StaffWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_Staff.class.getSimpleName();
    }

    /**
     * 初始化员工: the system staff of a new store
     *
     * @return the new staff id
     */
    public String InitStaff(SQLiteDatabase db, String storeId) {
        // One timestamp fills both CreatedTime and LastUpdateTime.
        String now = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        // The new id also fills CreatedBy and LastUpdateBy, so the system staff is recorded as its
        // own creator and editor.
        String staffId = SqlUtils.getUUID();
        db.execSQL("INSERT INTO POS_Staff(Id,StoreId,StaffCode,StaffName,Password,MinDiscount,Permission,IsSys,IsDelete,IsUpload,CreatedBy,CreatedTime,LastUpdateBy,LastUpdateTime) VALUES (?,?,?,?,?,0,?,1,0,0,?,?,?,?)",
                new Object[]{staffId, storeId, SYS_STAFF_CODE, "管理员", MD5Utils.encode(SYS_STAFF_PASSWORD), ALL_PERMISSION, staffId, now, staffId, now});
        // Returned because the id is a random UUID that cannot be rebuilt from storeId.
        return staffId;
    }
}
