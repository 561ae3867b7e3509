/*
 * Builds a new points-exchange rule in memory and writes it to the local database in one
 * transaction. Items arrive through the listener set on the item menu. addItem takes the point
 * count typed at that moment, refuses an item whose id is already listed, and keeps the count in
 * the points map beside the items list that backs the adapter. Clicking a listed row removes it
 * from both. save checks the fields, the dates and that the rule code is not in use. It then
 * inserts the rule row and one detail row per item, and on success clears the form.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustExRuleRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增积分兑换规则: code, name, dates and the items picked in the ItemsMenuFragment beside it, each
 * with the points a piece needs. Saved as one POS_CustExRule with its POS_CustExRuleDetail rows
 * (uploaded with the store's other data in cloud mode).
 */
public class RuleAddFragment extends MyFragment {

    private EditText et_ruleCode;
    private EditText et_ruleName;
    private EditText et_startDate;
    private EditText et_endDate;
    private EditText et_points;
    private EditText et_remark;
    private Button btn_save;
    /**
     * items keeps the pick order shown in the list. points holds each picked item's per-piece
     * count and must change together with items, since convert reads it for every row.
     */
    private final List<POS_Item> items = new ArrayList<>();
    private final Map<POS_Item, Integer> points = new HashMap<>();
    private BaseQuickAdapter<POS_Item, BaseViewHolder> adapter;

    /**
     * 商品选择列表: a picked item is added to the rule
     */
    public void setItemsFragment(ItemsMenuFragment itemsMenuFragment) {
        // The listener's first argument is taken as the picked POS_Item.
        itemsMenuFragment.setListener(objects -> addItem((POS_Item) objects[0]));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_rule_add;
    }

    @Override
    protected void bindViews() {
        et_ruleCode = (EditText) findViewById(R.id.et_ruleCode);
        et_ruleName = (EditText) findViewById(R.id.et_ruleName);
        et_startDate = (EditText) findViewById(R.id.et_startDate);
        et_endDate = (EditText) findViewById(R.id.et_endDate);
        et_points = (EditText) findViewById(R.id.et_points);
        et_remark = (EditText) findViewById(R.id.et_remark);
        btn_save = (Button) findViewById(R.id.btn_save);
        setViewClick(btn_save);
    }

    @Override
    protected void initView() {
        // The start date is prefilled with the first ten characters of the current time text.
        et_startDate.setText(DateUtil.currentTime().substring(0, 10));
        RecyclerView rv_items = (RecyclerView) findViewById(R.id.rv_items);
        rv_items.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<POS_Item, BaseViewHolder>(R.layout.item_text, items) {
            @Override
            protected void convert(BaseViewHolder helper, POS_Item item) {
                helper.setText(R.id.tv_text, item.getItemCode() + "  " + item.getItemName() + "  " + points.get(item) + "积分");
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            // items.remove returns the removed item, which then serves as the key to drop its
            // point count.
            points.remove(items.remove(position));
            adapter.notifyDataSetChanged();
        });
        rv_items.setAdapter(adapter);
    }

    private void addItem(POS_Item item) {
        int p;
        try {
            // The count is read when an item is picked, so items picked after the field changes
            // get the new count while earlier ones keep theirs.
            p = Integer.parseInt(et_points.getText().toString().trim());
        } catch (NumberFormatException e) {
            p = 0;
        }
        // Empty or unparsable text becomes 0 and is refused like any count below 1.
        if (p <= 0) {
            T.showShort("请先输入每件所需积分");
            return;
        }
        // Duplicates are found by item id, not by object identity.
        for (POS_Item i : items) {
            if (i.getId().equals(item.getId())) {
                T.showShort("该商品已添加");
                return;
            }
        }
        items.add(item);
        points.put(item, p);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMultiClick(View v) {
        if (v == btn_save) {
            save();
        } else {
            super.onMultiClick(v);
        }
    }

    private void save() {
        String code = et_ruleCode.getText().toString().trim();
        String name = et_ruleName.getText().toString().trim();
        String start = et_startDate.getText().toString().trim();
        String end = et_endDate.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            T.showShort("请输入规则编码");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            T.showShort("请输入规则名称");
            return;
        }
        // The start date is required and must parse in the date format; the end date may stay
        // empty and is then stored as null.
        if (DateUtil.parseStrToDate(start, DateUtil.FORMAT_DATE) == null
                || (!end.isEmpty() && DateUtil.parseStrToDate(end, DateUtil.FORMAT_DATE) == null)) {
            T.showShort("日期格式为 yyyy-MM-dd");
            return;
        }
        // The text is compared directly, which relies on the year-month-day format sorting a later
        // date after an earlier one.
        if (!end.isEmpty() && end.compareTo(start) < 0) {
            T.showShort("结束日期不能早于开始日期");
            return;
        }
        if (items.isEmpty()) {
            T.showShort("请选择兑换商品");
            return;
        }
        // Only rules not marked deleted count, so the code of a deleted rule can be used again.
        Cursor cursor = new POS_CustExRuleRead().rawQuery("SELECT Id FROM POS_CustExRule WHERE RuleCode = ? AND IsDelete = 0",
                new String[]{code});
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        if (exists) {
            T.showShort("规则编码已存在");
            return;
        }
        String ruleId = SqlUtils.getUUID();
        String now = DateUtil.currentTime();
        String staffId = C.posStaff.getId();
        // All inserts share one transaction: if any throws, endTransaction runs without
        // setTransactionSuccessful and everything is rolled back, so no rule is left with only
        // some of its items.
        SQLiteDatabase db = PosHelper.instance().getWrite();
        db.beginTransaction();
        try {
            // New rows start with IsUpload 0 and IsDelete 0, and the same staff id and time fill
            // both the created and the last-updated columns.
            db.execSQL("INSERT INTO POS_CustExRule (Id, StoreId, RuleCode, RuleName, StartDate, EndDate, Remark, IsUpload, IsDelete,"
                            + " CreatedBy, CreatedTime, LastUpdateBy, LastUpdateTime) VALUES (?, ?, ?, ?, ?, ?, ?, 0, 0, ?, ?, ?, ?)",
                    new Object[]{ruleId, C.StoreId, code, name, start, end.isEmpty() ? null : end,
                            et_remark.getText().toString().trim(), staffId, now, staffId, now});
            for (POS_Item item : items) {
                db.execSQL("INSERT INTO POS_CustExRuleDetail (Id, StoreId, RuleId, ItemId, ItemCode, ItemName, Points, IsUpload,"
                                + " IsDelete, CreatedBy, CreatedTime, LastUpdateBy, LastUpdateTime) VALUES (?, ?, ?, ?, ?, ?, ?, 0, 0, ?, ?, ?, ?)",
                        new Object[]{SqlUtils.getUUID(), C.StoreId, ruleId, item.getId(), item.getItemCode(), item.getItemName(),
                                points.get(item), staffId, now, staffId, now});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The start date and the points field keep their values for the next rule; everything
        // else, including the picked items, is cleared.
        T.showShort("保存成功");
        et_ruleCode.setText("");
        et_ruleName.setText("");
        et_endDate.setText("");
        et_remark.setText("");
        items.clear();
        points.clear();
        adapter.notifyDataSetChanged();
    }
}
