/*
 * Writes POS_CustGrade rows through BaseWrite and adds a delete of one grade by its Id.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;

/**
 * 会员等级 写操作
 */
public class POS_CustGradeWrite extends BaseWrite<POS_CustGrade> {

    public POS_CustGradeWrite() {
        super();
    }

    public POS_CustGradeWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_CustGrade.class.getSimpleName();
    }

    /**
     * Deletes by the Id column only; the returned int is whatever BaseWrite.delete reports.
     */
    public int deleteId(String id) {
        return delete("Id=?", id);
    }
}
