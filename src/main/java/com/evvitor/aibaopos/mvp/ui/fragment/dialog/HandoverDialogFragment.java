/*
 * A dialog that totals the current shift and closes it. When shown, initView fills one
 * POS_HandoverH from the sales summary cursor, three SUM queries and the payment-method rows, then
 * renders the figures as text. Those header totals and the payment rows stay in fields until the
 * user confirms. Confirming completes the header with store, staff and time data and writes it,
 * then writes one detail row per payment method. It then queues the slip on the shared print pool
 * and restarts the app task at the login screen.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.mvp.ui.activity.LoginActivity;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.dao.read.Read;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_HandoverDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_HandoverHWrite;
import com.evvitor.aibaopos.utils.BigDecimalUtil;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 交接班: the totals of the current shift (C.HandoverId) from the local sales, recharges and
 * repayments, by sale type and by payment method. Handing over saves the shift as closed
 * (POS_HandoverH Status 1 with a POS_HandoverDetail per payment method), prints the slip and
 * returns to the login, where the next shift begins.
 */
public class HandoverDialogFragment extends MyDialogFragment {

    /**
     * Built in initView and completed in handover(), so the totals the cashier saw are exactly the
     * ones that are saved and printed.
     */
    private POS_HandoverH mHandover;
    /**
     * Payment-method rows with the keys PayCode, PayName and PayAmt, read once in initView;
     * handover() reuses them so the saved detail rows match the displayed breakdown.
     */
    private ArrayList<HashMap<String, String>> mPayInfo;
    private EditText et_pettyCash;
    private Button btn_ok;
    private Button btn_cancel;

    /**
     * @param staffId   交班人
     * @param createdBy 操作人
     */
    public static void show(Context context, FragmentManager manager, String staffId, String createdBy, String staffName) {
        // The three strings travel in the arguments Bundle; handover() reads staffId and
        // createdBy, and both initView and handover() read staffName.
        HandoverDialogFragment fragment = new HandoverDialogFragment();
        Bundle args = new Bundle();
        args.putString("staffId", staffId);
        args.putString("createdBy", createdBy);
        args.putString("staffName", staffName);
        fragment.setArguments(args);
        fragment.show(manager, null);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_handover;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        et_pettyCash = (EditText) findViewById(R.id.et_pettyCash);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        setViewClick(btn_ok, btn_cancel);
    }

    @Override
    protected void initView() {
        // The shift id comes from the global C.HandoverId; every query below filters on it.
        String id = C.HandoverId;
        Read read = new Read();
        mHandover = new POS_HandoverH();
        mHandover.setId(id);
        mHandover.setStartTime(DateUtil.parseDateToStr(C.StartTime, DateUtil.FORMAT_DATE_TIME));
        // This end time is only for display, because handover() overwrites it with the moment of
        // saving.
        mHandover.setEndTime(DateUtil.currentTime());
        // 按单据类型汇总的收款
        Cursor cursor = read.handoverSummarize(id);
        // Each summary row is routed by SalesType: "R" adds to returns, "V" adds to voids, and
        // anything else, including null, adds to sales. For example, rows (S, 30), (S, 20) and (R,
        // 5) give sales 50 and returns 5, with amounts added as stored.
        while (cursor.moveToNext()) {
            String salesType = cursor.getString(cursor.getColumnIndex("SalesType"));
            double amt = cursor.getDouble(cursor.getColumnIndex("PayAmt"));
            if ("R".equals(salesType)) {
                mHandover.setTTLReturntAmt(BigDecimalUtil.add(mHandover.getTTLReturntAmt(), amt));
            } else if ("V".equals(salesType)) {
                mHandover.setTTLVoidAmt(BigDecimalUtil.add(mHandover.getTTLVoidAmt(), amt));
            } else {
                mHandover.setTTLSalesAmt(BigDecimalUtil.add(mHandover.getTTLSalesAmt(), amt));
            }
        }
        cursor.close();
        // An aggregate SUM query yields a single row, and the 0 fallback in sum() only covers a
        // cursor that has no row.
        mHandover.setTTLRechargeAmt(sum(read, "SELECT SUM(RechargeAmt) FROM pos_custrechargeledger WHERE handoverId = ?", id));
        mHandover.setTtlHkAmt(sum(read, "SELECT SUM(TransAmt) FROM POS_CustChargeLedger WHERE handoverId = ?", id));
        // The free amount is retail price times quantity over free lines, for example 2 units at
        // 3.50 giving 7.00. The join restricts it to sale headers of this shift, since the detail
        // table is filtered through its header.
        mHandover.setTTLFreeAmt(sum(read, "SELECT SUM(D.RetailPrice * D.SalesQty) FROM POS_SalesDetail D INNER JOIN POS_SalesH H ON D.SalesId = H.Id"
                + " WHERE D.IsFree = 1 AND H.handoverId = ?", id));
        // 按付款方式
        mPayInfo = read.payInfo(id);
        // TTLAmt is only the sum over payment methods, for example cash 80 plus card 20 giving
        // 100. The same loop builds one "name：amount" line per method for the text.
        StringBuilder pays = new StringBuilder();
        for (HashMap<String, String> pay : mPayInfo) {
            double amt = Double.parseDouble(pay.get("PayAmt"));
            mHandover.setTTLAmt(BigDecimalUtil.add(mHandover.getTTLAmt(), amt));
            pays.append("\n").append(pay.get("PayName")).append("：").append(Decimal.getTwoDecimals(amt));
        }
        ((TextView) findViewById(R.id.tv_handover_info)).setText("收银员：" + getArguments().getString("staffName")
                + "\n开始时间：" + mHandover.getStartTime()
                + "\n结束时间：" + mHandover.getEndTime()
                + "\n销售金额：" + Decimal.getTwoDecimals(mHandover.getTTLSalesAmt())
                + "\n退货金额：" + Decimal.getTwoDecimals(mHandover.getTTLReturntAmt())
                + "\n取消金额：" + Decimal.getTwoDecimals(mHandover.getTTLVoidAmt())
                + "\n充值金额：" + Decimal.getTwoDecimals(mHandover.getTTLRechargeAmt())
                + "\n赠送金额：" + Decimal.getTwoDecimals(mHandover.getTTLFreeAmt())
                + "\n还款金额：" + Decimal.getTwoDecimals(mHandover.getTtlHkAmt())
                + "\n总金额：" + Decimal.getTwoDecimals(mHandover.getTTLAmt())
                + "\n\n付款明细" + pays);
    }

    /**
     * Runs a one-value query with the shift id as its single bind argument and always closes the
     * cursor before returning.
     */
    private static double sum(Read read, String sql, String handoverId) {
        Cursor cursor = read.rawQuery(sql, new String[]{handoverId});
        double sum = cursor.moveToFirst() ? cursor.getDouble(0) : 0;
        cursor.close();
        return sum;
    }

    @Override
    public void onMultiClick(View v) {
        if (v == btn_ok) {
            handover();
        } else if (v == btn_cancel) {
            dismiss();
        }
    }

    private void handover() {
        // A blank or non-numeric petty cash entry is saved as 0 rather than blocking the handover.
        double pettyCash;
        try {
            pettyCash = Double.parseDouble(et_pettyCash.getText().toString());
        } catch (NumberFormatException e) {
            pettyCash = 0;
        }
        String now = DateUtil.currentTime();
        String createdBy = getArguments().getString("createdBy");
        mHandover.setPettyCash(pettyCash);
        mHandover.setStoreId(C.StoreId);
        mHandover.setHandoverCode(C.HandoverCode);
        mHandover.setPOSId(C.POSId);
        mHandover.setStaffId(getArguments().getString("staffId"));
        mHandover.setStaffName(getArguments().getString("staffName"));
        // The end time is refreshed to the saving moment so that it equals CreatedTime and
        // LastUpdateTime.
        mHandover.setEndTime(now);
        // Status 1 is the closed-shift marker stored on the header.
        mHandover.setStatus(1);
        mHandover.setCreatedBy(createdBy);
        mHandover.setCreatedTime(now);
        mHandover.setLastUpdateBy(createdBy);
        mHandover.setLastUpdateTime(now);
        // The header is written first, then the detail rows below, which point to it through
        // HandoverId.
        new POS_HandoverHWrite().replace(mHandover);
        POS_HandoverDetailWrite detailWrite = new POS_HandoverDetailWrite();
        // Each payment row gets a fresh UUID and the shift id; PayAmt is parsed again from the
        // same string that fed TTLAmt.
        for (HashMap<String, String> pay : mPayInfo) {
            POS_HandoverDetail detail = new POS_HandoverDetail();
            detail.setId(SqlUtils.getUUID());
            detail.setStoreId(C.StoreId);
            detail.setHandoverId(mHandover.getId());
            detail.setPayCode(pay.get("PayCode"));
            detail.setPayName(pay.get("PayName"));
            detail.setPayAmt(Double.parseDouble(pay.get("PayAmt")));
            detail.setCreatedTime(now);
            detailWrite.insert(detail);
        }
        // The print job runs on C.printPool after this activity is finished below, so it gets the
        // application context and final references instead of the fragment fields.
        final Context context = getActivity().getApplicationContext();
        final POS_HandoverH handover = mHandover;
        final ArrayList<HashMap<String, String>> payInfo = mPayInfo;
        C.printPool.execute(new Runnable() {
            @Override
            public void run() {
                PrintUtils.handover(context, handover, payInfo, false);
            }
        });
        T.showShort("交班成功");
        // 下一班从登录开始
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every activity in the task, so the login screen
        // starts a fresh stack and Back cannot return to the closed shift.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }
}
