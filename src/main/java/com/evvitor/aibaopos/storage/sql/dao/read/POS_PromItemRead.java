package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromItem;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.List;

/**
 * 促销活动明细 读操作. "Valid" rows are not deleted and belong to a valid promotion (see
 * POS_PromHRead).
 */
public class POS_PromItemRead extends BaseRead<POS_PromItem> {

    private static final String VALID = "SELECT A.* FROM POS_PromItem A INNER JOIN POS_PromH B ON B.Id = A.PromId WHERE A.IsDelete = 0 AND ";

    @Override
    public String tableName() {
        return POS_PromItem.class.getSimpleName();
    }

    private List<POS_PromItem> valid(String where, String arg) {
        String now = DateUtil.currentTime();
        return getBean(rawQuery(VALID + POS_PromHRead.valid("B.") + " AND " + where, new String[]{now, now, arg}), POS_PromItem.class);
    }

    /**
     * 单品促销 (特价 S, 第二件特价 C) of the item with its header, the latest one, or null
     */
    public POS_PromItem getValid(String itemId) {
        List<POS_PromItem> list = valid("B.PromType IN ('S', 'C') AND A.ItemId = ? ORDER BY B.LastUpdateTime DESC LIMIT 1", itemId);
        if (list.isEmpty()) {
            return null;
        }
        POS_PromItem promItem = list.get(0);
        promItem.setPOS_PromH(new POS_PromHRead().getId(promItem.getPromId()));
        return promItem;
    }

    /**
     * Valid rows of the promotion
     */
    public List<POS_PromItem> getValidPromId(String promId) {
        return valid("A.PromId = ?", promId);
    }

    /**
     * Valid rows of the promotion whose item exists and is not deleted (指定商品范围)
     */
    public List<POS_PromItem> getValidSkuPromId(String promId) {
        return valid("A.PromId = ? AND A.ItemId IN (SELECT Id FROM POS_Item WHERE IsDelete = 0)", promId);
    }

    /**
     * Valid rows of the promotion when it is a 满折 (D) promotion
     */
    public List<POS_PromItem> getValidDPromId(String promId) {
        return valid("A.PromId = ? AND B.PromType = 'D'", promId);
    }

    /**
     * All rows of the promotion not deleted
     */
    public List<POS_PromItem> getPromId(String promId) {
        return query("PromId = ? AND IsDelete = 0", promId);
    }
}
