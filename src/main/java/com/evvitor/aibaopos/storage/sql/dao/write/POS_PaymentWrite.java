/*
 * Writes POS_Payment rows through BaseWrite and seeds a new store with every payment method listed
 * in SYS_PAYMENTS, one direct SQL insert per entry on the caller's database, each row marked IsSys
 * 1.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.Date;

/**
 * 支付方式表 写操作
 */
public class POS_PaymentWrite extends BaseWrite<POS_Payment> {

    // 系统支付方式: code, name, Disabled, SortNo (the same as DatabaseUtil.restorePayment)
    private static final Object[][] SYS_PAYMENTS = {
            {"RB", "现金", 0, 10}, {"WX", "微信", 1, 20}, {"ZFB", "支付宝", 1, 30},
            {"WXO", "微信离线", 0, 40}, {"ZFBO", "支付宝离线", 0, 50}, {"CU", "银行卡", 0, 60},
            {"AD", "储值卡", 0, 70}, {"JF", "积分", 1, 80}, {"SXF", "随行付", 1, 90},
            {"SQB", "收钱吧", 1, 100}, {"LFT", "联富通", 1, 110}, {"FY", "富友", 1, 120},
            {"HMQ", "好码齐", 1, 200}, {"SZ", "赊账", 0, 130}, {"JL", "嘉联", 1, 140},
            {"SB", "扫呗", 1, 150}, {"LF", "乐付", 1, 160}, {"CJ", "聚贝", 1, 170},
            {"NS", "安徽农商", 1, 180}, {"XXF", "鑫新付", 1, 190}, {"HD", "好哒", 1, 200}};

    public POS_PaymentWrite() {
        super();
    }

    public POS_PaymentWrite(SQLiteDatabase mSQDBC) {
        super(mSQDBC);
    }

    @Override
    public String tableName() {
        return POS_Payment.class.getSimpleName();
    }

    /**
     * 初始化支付方式: Id = storeId + code; only cash (RB) allows change and return
     */
    public void InitPayment(SQLiteDatabase db, String storeId) {
        // One timestamp for the whole loop, so every seeded method gets the same CreatedTime and
        // LastUpdateTime.
        String now = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        // Each entry of SYS_PAYMENTS is read by position: code, name, Disabled, SortNo; 21 entries
        // give 21 inserts.
        for (Object[] p : SYS_PAYMENTS) {
            // cash is 1 only for RB and fills both AllowChange and AllowReturn; AllowOverPay is 0
            // for every method.
            int cash = "RB".equals(p[0]) ? 1 : 0;
            // Example: storeId S01 with entry WX gives Id S01WX, Disabled 1, AllowChange 0,
            // AllowReturn 0 and SortNo 20.
            db.execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload,CreatedTime,LastUpdateTime) VALUES (?,?,?,?,?,?,0,?,?,1,0,0,?,?)",
                    new Object[]{storeId.concat((String) p[0]), storeId, p[0], p[1], p[2], cash, cash, p[3], now, now});
        }
    }
}
