/*
 * Writer for the trial-period table. It points the BaseWrite operations at the table named after
 * the Pos_Trial class, using either BaseWrite's own connection or a database passed in.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.Pos_Trial;

/**
 * 试用周期 写操作
 */
public class Pos_TrialWrite extends BaseWrite<Pos_Trial> {

    public Pos_TrialWrite() {
        super();
    }

    public Pos_TrialWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return Pos_Trial.class.getSimpleName();
    }
}
