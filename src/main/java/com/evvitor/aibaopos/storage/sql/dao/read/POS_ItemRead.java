package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;

import java.util.List;

/**
 * 商品资料表 读操作. Every item read here comes with its unit (POS_Unit of UnitId) when that
 * unit exists.
 */
public class POS_ItemRead extends BaseRead<POS_Item> {

    private static final String SELECT = "SELECT A.*, U.UnitName AS UnitName FROM POS_Item A LEFT JOIN POS_Unit U ON U.Id = A.UnitId WHERE ";

    private final Listener<POS_Item> unitListener = new Listener<POS_Item>() {
        @Override
        public void onRow(Cursor cursor, POS_Item item) {
            int index = cursor.getColumnIndex("UnitName");
            if (!cursor.isNull(index)) {
                POS_Unit unit = new POS_Unit();
                unit.setUnitName(cursor.getString(index));
                item.setPOS_Unit(unit);
            }
        }
    };

    @Override
    public String tableName() {
        return POS_Item.class.getSimpleName();
    }

    private List<POS_Item> items(String where, String... args) {
        return getBean(rawQuery(SELECT + where, args), POS_Item.class, unitListener);
    }

    private POS_Item item(String where, String... args) {
        List<POS_Item> list = items(where + " LIMIT 1", args);
        return list.isEmpty() ? null : list.get(0);
    }

    public POS_Item getId(String id) {
        return item("A.Id = ?", id);
    }

    /**
     * The item with this code, deleted ones included, or null.
     */
    public POS_Item getItemCode(String itemCode) {
        return item("A.ItemCode = ? ORDER BY A.IsDelete", itemCode);
    }

    /**
     * 所有未删除的商品
     */
    public List<POS_Item> getAll() {
        return items("A.IsDelete = 0 ORDER BY A.ItemCode");
    }

    /**
     * Items not deleted whose code, self number or other code (一品多码) is the text; fuzzy also
     * takes any of those or the name or pinyin code containing the text. Exact code hits first.
     */
    public List<POS_Item> search(String text, boolean fuzzy) {
        if (fuzzy) {
            String like = "%" + text + "%";
            return items("A.IsDelete = 0 AND (A.ItemCode LIKE ? OR A.SelfNum LIKE ? OR A.ItemName LIKE ? OR A.PYCode LIKE ?"
                            + " OR A.Id IN (SELECT ItemId FROM pos_itemmulticode WHERE OtherCode LIKE ? AND IsDelete = 0))"
                            + " ORDER BY A.ItemCode <> ?, A.ItemCode",
                    like, like, like, like, like, text);
        }
        return items("A.IsDelete = 0 AND (A.ItemCode = ? OR A.SelfNum = ?"
                        + " OR A.Id IN (SELECT ItemId FROM pos_itemmulticode WHERE OtherCode = ? AND IsDelete = 0))"
                        + " ORDER BY A.ItemCode <> ?, A.ItemCode",
                text, text, text, text);
    }

    /**
     * The item with its concession counter (专柜) filled from POS_ItemShoppe; never null: an
     * unknown id gives an empty item.
     */
    public POS_Item selectPosItemShoppe(String itemId) {
        List<POS_Item> list = getBean(rawQuery("SELECT A.*, S.ShoppeId AS S_ShoppeId, S.ShoppeNo AS S_ShoppeNo, S.ShoppeName AS S_ShoppeName,"
                        + " S.ShoppeStatus AS S_ShoppeStatus FROM POS_Item A LEFT JOIN POS_ItemShoppe S ON S.ItemId = A.Id AND S.IsDelete = 0"
                        + " WHERE A.Id = ? LIMIT 1", new String[]{itemId}), POS_Item.class,
                new Listener<POS_Item>() {
                    @Override
                    public void onRow(Cursor cursor, POS_Item item) {
                        item.setShoppe(cursor.getString(cursor.getColumnIndex("S_ShoppeId")),
                                cursor.getString(cursor.getColumnIndex("S_ShoppeNo")),
                                cursor.getString(cursor.getColumnIndex("S_ShoppeName")),
                                cursor.getInt(cursor.getColumnIndex("S_ShoppeStatus")));
                    }
                });
        return list.isEmpty() ? new POS_Item() : list.get(0);
    }
}
