/*
 * Maps a page of PosStock rows into POS_Item objects and caches the result on first use.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.PageBean;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item;

import java.util.ArrayList;
import java.util.List;

public class PosStockBean extends PageBean<PosStock> {

    private List<POS_Item> pos_stocks;

    /**
     * Built once and then reused. A null or empty page caches an empty list, and later changes to
     * the records are not picked up.
     */
    public List<POS_Item> getPos_stocks() {
        if (pos_stocks == null) {
            pos_stocks = new ArrayList<>();
            if (getRecords() == null || getRecords().size() == 0) return pos_stocks;
            for (PosStock posStock : getRecords()) {
                POS_Item pos_item = new POS_Item();
                pos_item.setItemCode(posStock.getItemCode());
                pos_item.setItemName(posStock.getItemName());
                pos_item.setUnitId(posStock.getUnitName());
                pos_item.setBrandId(posStock.getBrandName());
                // The stock qty becomes the item's initial stock.
                pos_item.setInitStock(posStock.getQty());
                pos_item.setPurchasePrice(posStock.getPurchasePrice());
                pos_item.setRetailPrice(posStock.getRetailPrice());
                // The category name fills both the name and the id of the item, just as the unit,
                // brand and vendor names fill their id fields.
                pos_item.setCategoryName(posStock.getCateName());
                pos_item.setCategoryId(posStock.getCateName());
                pos_item.setVendorId(posStock.getVendorName());
                pos_item.setUnitId(posStock.getUnitName());
                pos_item.setUnitId(posStock.getUnitName());
                pos_stocks.add(pos_item);
            }
        }
        return pos_stocks;
    }
}
