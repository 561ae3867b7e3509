/*
 * Runs read-only SQL report queries over the point-of-sale tables: payment totals and ticket
 * summaries for a shift handover, paged sales lines, gross profit per item and category totals.
 * Each method builds SQL text with ? placeholders. It collects the bound arguments in the same
 * order the placeholders appear and passes both to the inherited rawQuery. Results come back as a
 * list of string maps, as beans via the inherited getBean, or, for handoverSummarize, as an open
 * Cursor. The date filters append " 00:00:00" and " 23:59:59", so dateFrom and dateTo should carry
 * no time part.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.CategoryReport;
import com.evvitor.aibaopos.storage.sql.bean.GrossProfit;
import com.evvitor.aibaopos.storage.sql.bean.ReportSalesDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Not tied to one table: the per-table hooks tableName and cursorToList return null, and each
 * query here goes through rawQuery directly.
 */
public class Read extends BaseRead {

    @Override
    public String tableName() {
        return null;
    }

    @Override
    public List cursorToList(Cursor cursor, Listener listener) {
        return null;
    }

    /**
     * Sums paid amounts per PayCode for one handover, combining three sources with UNION ALL: sale
     * payments, customer recharge ledger and customer charge ledger. Sale payments use their own
     * PayCode and PayName. The two ledgers take code and name from the POS_Payment join, so a
     * ledger row with no matching payment contributes under a null code. The handover filter is
     * applied after the union, so the single ? binds handoverId. Multiplying by 1.0 makes SQLite
     * sum as a real number.
     */
    public ArrayList<HashMap<String, String>> payInfo(String handoverId) {
        Cursor cursor = rawQuery("SELECT\n" +
                "\tPayCode,\n" +
                "\tPayName,\n" +
                "\tSUM( PayAmt * 1.0 ) PayAmt \n" +
                "FROM\n" +
                "\t(\n" +
                "SELECT\n" +
                "\tA.CreatedTime,\n" +
                "\tA.handoverId,\n" +
                "\tA.PayCode,\n" +
                "\tA.PayName,\n" +
                "\tA.PayAmt \n" +
                "FROM\n" +
                "\tPOS_SalesPay A\n" +
                "\tLEFT JOIN POS_Payment C ON A.PayId = C.Id UNION ALL\n" +
                "SELECT\n" +
                "\tA.CreatedTime,\n" +
                "\tA.handoverId,\n" +
                "\tC.PayCode,\n" +
                "\tC.PayName,\n" +
                "\tA.RechargeAmt PayAmt \n" +
                "FROM\n" +
                "\tpos_custrechargeledger A\n" +
                "\tLEFT JOIN POS_Payment C ON A.PayId = C.Id UNION ALL\n" +
                "SELECT\n" +
                "\tA.CreatedTime,\n" +
                "\tA.handoverId,\n" +
                "\tC.PayCode,\n" +
                "\tC.PayName,\n" +
                "\tA.TransAmt PayAmt \n" +
                "FROM\n" +
                "\tPOS_CustChargeLedger A\n" +
                "\tLEFT JOIN POS_Payment C ON A.PayId = C.Id \n" +
                "\t) K \n" +
                "WHERE\n" +
                "\thandoverId = ? \n" +
                "GROUP BY\n" +
                "\tPayCode;",new String[]{handoverId});
        // One map per pay code, keyed by the column aliases; getString returns the numeric sum as
        // text. No matching rows gives an empty list.
        ArrayList<HashMap<String, String>> maps = new ArrayList<>();
        while (cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("PayName", cursor.getString(cursor.getColumnIndex("PayName")));
            map.put("PayCode", cursor.getString(cursor.getColumnIndex("PayCode")));
            map.put("PayAmt", cursor.getString(cursor.getColumnIndex("PayAmt")));
            maps.add(map);
        }
        // Values are copied into the maps before the cursor is closed, so the returned list stays
        // usable.
        cursor.close();
        return maps;

    }

    /**
     * The inner query groups payments by SalesNo, giving one row per ticket with its total paid.
     * The outer query filters by handover and groups by SalesType, so TicketCount counts tickets,
     * not payment lines. For example, three S tickets paid 10, 20 and 5 give PayAmt 35 and
     * TicketCount 3. The INNER JOIN drops payments whose SalesId has no header row. The cursor is
     * returned open, and closing it is up to the caller.
     */
    public Cursor handoverSummarize(String handoverId) {
        return rawQuery("SELECT\n" +
                "\tSalesType,\n" +
                "\tSUM(PayAmt * 1.0) PayAmt,\n" +
                "\t\tCOUNT(salesType) TicketCount\n" +
                "FROM\n" +
                "\t(\n" +
                "\t\tSELECT\n" +
                "\t\t\tB.handoverId,\n" +
                "\t\t\tB.SalesType,\n" +
                "\t\t\tSUM(A.PayAmt * 1.0) PayAmt\n" +
                "\t\tFROM\n" +
                "\t\t\tPOS_SalesPay A\n" +
                "\t\tINNER JOIN POS_SalesH B ON A.SalesId = B.Id\n" +
                " \tLEFT JOIN POS_Payment C ON A.PayId = C.Id  GROUP BY\n" +
                "\tB.SalesNo " +
                "\t) K\n" +
                "WHERE\n" +
                "\thandoverId = ?\n" +
                "GROUP BY\n" +
                "\tSalesType;", new String[]{handoverId});
    }

    /**
     * Argument order must follow placeholder order: two dates, then the optional salesNo, then
     * five findItem values, then limit and offset. The page number starts at zero: page 2 with
     * limit 20 gives OFFSET 40.
     */
    public ArrayList<ReportSalesDetail> reportSalesDetails(int page, int limit, String dateFrom, String dateTo, String salesNo, String findItem, boolean isShoppe) {
        ArrayList<String> args = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append(" A.CreatedTime BETWEEN ? AND ? ");
        args.add(dateFrom.concat(" 00:00:00"));
        args.add(dateTo.concat(" 23:59:59"));
        if (!TextUtils.isEmpty(salesNo)) {
            sb.append("\tAND A.SalesNo LIKE ? ");
            // Wildcards on both sides match salesNo anywhere in the sales number.
            args.add("%" +  salesNo + "%");
        }
        if (!TextUtils.isEmpty(findItem)) {
            // The search text is matched five ways. It is compared exactly to the item code and
            // used as a prefix for the item name (findItem + "%"). It is matched anywhere in
            // SelfNum, and exactly to alternate codes, because that LIKE argument has no
            // wildcards. It is also compared to PYCode ignoring case.
            sb.append(" AND( A.ItemCode=? OR A.ItemName LIKE ? OR B.SelfNum LIKE ? OR B.Id IN (SELECT ItemId FROM POS_ItemMultiCode WHERE OtherCode LIKE ? AND IsDelete=0 ) OR B.PYCode=? COLLATE NOCASE)");
            args.add(findItem);
            args.add(findItem + "%");
            args.add("%" + findItem + "%");
            args.add(findItem);
            args.add(findItem);
        }
        // When isShoppe is set, only lines with a null or empty shoppeId are kept.
        String whereShoppe = isShoppe ? "\t\t\t AND (A.shoppeId IS NULL OR A.shoppeId ='') ":"";
        // TTLVIPDiscAmt is the per-unit VIP discount times quantity, with a null discount counted
        // as 0: 2.5 × 4 gives 10.0. IsStock 1 becomes the first text literal, and any other value,
        // null included, becomes the second.
        String sql = "SELECT\n" +
                "\tifnull(A.VIPDiscAmt, 0) * A.SalesQty * 1.0 TTLVIPDiscAmt,\n" +
                "\tA.id,\n" +
                "\tA.SalesNo,\n" +
                "\tA.SalesDate,\n" +
                "\ttime(A.CreatedTime) SalesTime,\n" +
                "\tA.ItemCode,\n" +
                "\tA.ItemName,\n" +
                "\tB.SelfNum,\n" +
                "\tA.RetailPrice,\n" +
                "\tA.SalesPrice,\n" +
                "\tA.SalesQty,\n" +
                "\tA.SalesAmt,\n" +
                "\tA.VIPDiscAmt * 1.0 VIPDiscAmt,\n" +
                "\tA.VIPPrice,\n" +
                "\tA.FullMarkdownAmt,\n" +
                "\tA.DiscountAmt,\n" +
                "\tA.TTLDiscAmt,\n" +
                "\tA.SingleDiscAmt,\n" +
                "\tA.DiscuntType,\n" +
                "\tA.DeductValue,\n" +
                "\tA.Specificateion,\n" +
                "\tA.UnitName,\n" +
                "\tA.Define4,\n" +
                "\tB.Size,\n" +
                "\tB.Color,\n" +
                "\tCASE A.IsStock\n" +
                "WHEN 1 THEN\n" +
                "\t'是'\n" +
                "ELSE\n" +
                "\t'否'\n" +
                "END IsStock\n" +
                "FROM\n" +
                "\tPOS_SalesDetail A\n" +
                " LEFT JOIN POS_Item B ON A.ItemId = B.Id WHERE\n" +
                sb + whereShoppe +
                "ORDER BY\n" +
                "\tA.CreatedTime DESC\n" +
                "LIMIT ? OFFSET ?";
        // Limit and offset go last because LIMIT ? OFFSET ? are the final placeholders in the SQL.
        args.add(limit + "");
        args.add((page * limit) + "");
        Cursor cursor = rawQuery(sql, args.toArray(new String[args.size()]));
        return  getBean(cursor, ReportSalesDetail.class);

    }

    /**
     * The inner query groups lines by item, sales price and purchase price, so one item sold at
     * two prices yields two rows. The outer query derives cost, profit and margin. With SalesPrice
     * 10, CostPrice 6, SalesQty 3 and SalesAmt 30, it gives costAmt 18, profitAmt 12 and
     * profitRate 40. A SalesPrice of 0 makes SQLite's division yield NULL, which ifnull turns into
     * 0. Groups whose quantities net to zero are dropped by the outer WHERE.
     */
    public ArrayList<GrossProfit> grossProfit(int skipPage, String dateFrom, String dateTo, String findItem, String cateName, boolean isShoppe) {
        ArrayList<String> args = new ArrayList<>();
        String where = "\t\t\tA.CreatedTime BETWEEN ? AND ?\n";
        args.add(dateFrom.concat(" 00:00:00"));
        args.add(dateTo.concat(" 23:59:59"));
        // Unlike reportSalesDetails, the code is compared against the item table's ItemCode, and
        // the name uses a both-sided wildcard.
        if (!TextUtils.isEmpty(findItem)) {
            where += " AND( B.ItemCode=? OR A.ItemName LIKE ? OR B.SelfNum LIKE ? OR B.Id IN (SELECT ItemId FROM POS_ItemMultiCode WHERE OtherCode LIKE ? AND IsDelete=0 ) OR B.PYCode=? COLLATE NOCASE)";
            args.add(findItem);
            args.add("%"+findItem+"%");
            args.add("%"+findItem+"%");
            args.add(findItem);
            args.add(findItem);
        }
        // The fixed literal category value skips the category filter, the same as an empty
        // cateName.
        if (!TextUtils.isEmpty(cateName) && !cateName.equals("全部分类")) {
            where += " AND C.CateName = ?";
            args.add(cateName);
        }
        String sql = "SELECT\n" +
                "\t*, ifnull(costPrice * salesQty, 0) * 1.0 AS costAmt,\n" +
                "\tifnull(\n" +
                "\t\tSalesAmt - (SalesQty * costPrice),\n" +
                "\t\t0\n" +
                "\t) * 1.0 AS profitAmt,\n" +
                "\tifnull(\n" +
                "\t\t(salesPrice - CostPrice) * 1.0 / salesPrice * 100,\n" +
                "\t\t0\n" +
                "\t) AS profitRate,\n" +
                "\t'' none\n" +
                "FROM\n" +
                "\t(\n" +
                "\t\tSELECT\n" +
                "\t\t\tA.ItemCode,\n" +
                "\t\t\tC.CateName,\n" +
                "\t\t\tA.ItemName,\n" +
                "\t\t\tB.SelfNum,\n" +
                "\t\t\tA.UnitName,\n" +
                "\t\t\tifnull(A.SalesPrice, 0) * 1.0 SalesPrice,\n" +
                "\t\t\tsum(ifnull(A.SalesAmt, 0)) * 1.0 SalesAmt,\n" +
                "\t\t\tsum(ifnull(A.SalesQty, 0)) * 1.0 SalesQty,\n" +
                "\t\t\tifnull(B.PurchasePrice, 0) * 1.0 CostPrice\n" +
                "\t\tFROM\n" +
                "\t\t\tPOS_SalesDetail A\n" +
                "\t\tLEFT JOIN POS_Item B ON A.ItemId = B.Id\n" +
                "\t\tLEFT JOIN pos_category C ON B.CategoryId = C.Id\n" +
                "\t\tWHERE\n" + where +
                (isShoppe?"\t\t\t AND (A.shoppeId IS NULL OR A.shoppeId ='') ":"") +
                "\t\tGROUP BY\n" +
                "\t\t\tA.ItemId,\n" +
                "\t\t\tA.SalesPrice,\n" +
                "\t\t\tB.PurchasePrice\n" +
                "\t) K\n" +
                "WHERE\n" +
                "\tSalesQty <> 0\n" +
                "LIMIT ? OFFSET ?;";
        args.add(200 + "");
        // Gross profit pages are fixed at 200 rows, so skipPage 3 gives OFFSET 600. The 200 here
        // must match LIMIT 200 on the line above.
        args.add(skipPage * 200 + "");
        // Arguments end up as two dates, up to five search values, an optional category, then
        // limit and offset, matching the placeholder order.
        Cursor cursor = rawQuery(sql, args.toArray(new String[args.size()]));
        return getBean(cursor,GrossProfit.class);
    }

    /**
     * Totals sales lines per category, ordered by the category's SortNo. S and W count as sales, R
     * as returns and V as voids. QtyCount and totalAmt include any non-null type other than '0'.
     * For example, an S line (qty 2, amount 20) plus an R line (qty 1, amount 10) give SalesQty 2,
     * ReturnQty 1, QtyCount 3 and totalAmt 30, with values summed as stored. Lines whose item has
     * no category fall into a single group with a null name.
     */
    public ArrayList<CategoryReport>categoryReport(String dateFrom, String dateTo, String cateName, boolean isShoppe) {
        ArrayList<String> args = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append("A.CreatedTime BETWEEN ? AND ? ");
        String startTime = dateFrom + " 00:00:00";
        String endTime = dateTo + " 23:59:59";
        args.add(startTime);
        args.add(endTime);
        // Category names are compared exactly, with no all-categories value as in grossProfit.
        if (!TextUtils.isEmpty(cateName)) {
            sb.append(" AND B.cateName=? ");
            args.add(cateName);
        }
        String shoppeWhere = isShoppe ? "\t\t\t AND (A.shoppeId IS NULL OR A.shoppeId ='') " : "";
        String sql =  "SELECT\n" +
                "\tB.CateName,\n" +
                "\tB.CateCode,\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN ifnull(A.SalesType, '0') <> '0' THEN\n" +
                "\t\t\tA.SalesQty\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 QtyCount,\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN A.SalesType IN ('S','W') THEN\n" +
                "\t\t\tA.SalesQty\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 'SalesQty',\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN A.SalesType = 'R' THEN\n" +
                "\t\t\tA.SalesQty\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 'ReturnQty',\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN A.SalesType = 'V' THEN\n" +
                "\t\t\tA.SalesQty\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 'VoidQty',\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN A.SalesType IN ('S','W')THEN\n" +
                "\t\t\tA.SalesAmt\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 'SalesAmt',\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN A.SalesType = 'R' THEN\n" +
                "\t\t\tA.SalesAmt\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 'ReturnAmt',\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN A.SalesType = 'V' THEN\n" +
                "\t\t\tA.SalesAmt\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 'VoidAmt',\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN ifnull(A.SalesType, '0') <> '0' THEN\n" +
                "\t\t\tA.SalesAmt\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 'totalAmt'\n" +
                "FROM\n" +
                "\tPOS_SalesDetail A\n" +
                "LEFT JOIN POS_Item C ON C.Id = A.ItemId\n" +
                "LEFT JOIN POS_Category B ON C.CategoryId = B.id\n" +
                " WHERE " + sb.toString() + shoppeWhere +
                "GROUP BY\n" +
                "\tB.Id\n" +
                "ORDER BY\n" +
                "\tB.SortNo;\n";
        // Bound arguments are the two day bounds, plus cateName when one was given.
        Cursor cursor = rawQuery(sql + "\n" ,args.toArray(new String[args.size()]));
        return getBean(cursor,CategoryReport.class);
    }
}
