/*
 * Empties every local POS table inside one database transaction and reports whether it worked.
 * clear() opens a transaction on PosHelper's writable database and calls delete on a writer object
 * for each table. It marks the transaction successful only after the last delete, and the finally
 * block always ends it, so either every delete is kept or none is. On any exception it logs to
 * three sinks, posts a short toast and returns false.
 */
package com.evvitor.aibaopos.utils;

import android.os.Handler;

import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CategoryWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustExRuleDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustExRuleWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustGradeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointBalanceWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustomerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_HandoverHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemBarcodeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemCommealWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemImageWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_POSClientWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PaymentWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PromHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PromItemWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PurchaseDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PurchaseHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_STKDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_STKOutInDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_STKOutInHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_STKTakeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SXFConfigWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesMan_BonusWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesPayWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StaffWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockLedgerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreConfigWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UnitWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UserWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_VendorWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.wp_store_payconfigWrite;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.BuglyLog;

public class ClearAllDbUtils {

    /**
     * Returns true only when every delete ran without throwing. On false, the transaction is ended
     * without being marked successful, which in the beginTransaction / setTransactionSuccessful /
     * endTransaction pattern discards every delete already made. Callers can therefore treat false
     * as nothing cleared rather than a half-empty database.
     */
    public static boolean clear() {
        try {
            PosHelper.instance().getWrite().beginTransaction();
            // Every writer below runs inside the transaction opened above, so all these deletes
            // commit or roll back together. A new table must get its own line here to be cleared
            // with the rest.
            new POS_StoreWrite().delete("");
            new POS_StoreConfigWrite().delete("");

            new POS_StaffWrite().delete("");
            new POS_CategoryWrite().delete("");
            new POS_ItemWrite().delete("");
            new POS_ItemCommealWrite().delete("");
            new POS_UnitWrite().delete("");
            new POS_StockWrite().delete("");
            new POS_StockLedgerWrite().delete("");
            new POS_SalesHWrite().delete("");
            new POS_SalesMan_BonusWrite().delete("");
            new POS_SalesDetailWrite().delete("");
            new POS_SalesPayWrite().delete("");
            new POS_CustGradeWrite().delete("");
            new POS_CustomerWrite().delete("");
            new POS_CustPointBalanceWrite().delete("");
            new POS_HandoverHWrite().delete("");
            new POS_StoreParamWrite().delete("");
            new POS_PromHWrite().delete("");
            new POS_PromItemWrite().delete("");
            new POS_PaymentWrite().delete("");
            new POS_UserWrite().delete("");
            new POS_CustExRuleWrite().delete("");
            new POS_CustExRuleDetailWrite().delete("");
            new POS_ItemBarcodeWrite().delete("");
            new POS_VendorWrite().delete("");
            new POS_PurchaseHWrite().delete("");
            new POS_PurchaseDetailWrite().delete("");
            new POS_SXFConfigWrite().delete("");
            new POS_ItemImageWrite().delete("");
            new wp_store_payconfigWrite().delete("");

            new POS_STKDetailWrite().delete("");
            new POS_STKTakeWrite().delete("");
            new POS_STKOutInDetailWrite().delete("");
            new POS_STKOutInHWrite().delete("");

            new POS_POSClientWrite().delete("");
            new wp_store_payconfigWrite().delete("");

            // Reached only if no delete threw. An exception anywhere above jumps past this call,
            // leaving the transaction unmarked, so endTransaction in finally rolls it back.
            PosHelper.instance().getWrite().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // The same exception is sent both to the Bugly crash log and to Logger, tagged with
            // this class's simple name, so failures show up in both places.
            BuglyLog.e(ClearAllDbUtils.class.getSimpleName(), e.getMessage());
            Logger.e(e, e.getMessage());
            // The toast is posted through a Handler created on the calling thread's Looper rather
            // than shown directly from inside the catch block.
            new Handler().post(() -> T.showShort("数据库删除失败，请联系我们"));
            return false;
        } finally {
            // The finally block runs on success, on exception and after the return false in catch,
            // so the transaction is always closed and never left open on the shared database.
            PosHelper.instance().getWrite().endTransaction();
        }
        return true;
    }
}
