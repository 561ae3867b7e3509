package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.List;

/**
 * 促销活动表头 读操作. A promotion is valid while it is not deleted and now lies between
 * StartDate and EndDate; an EndDate without a time lasts to the end of that day.
 */
public class POS_PromHRead extends BaseRead<POS_PromH> {

    @Override
    public String tableName() {
        return POS_PromH.class.getSimpleName();
    }

    /**
     * The validity condition on the header table of alias a; takes the current time twice.
     */
    static String valid(String a) {
        return a + "IsDelete = 0 AND " + a + "StartDate <= ? AND substr(" + a + "EndDate || ' 23:59:59', 1, 19) >= ?";
    }

    public POS_PromH getId(String id) {
        return queryOne("Id = ?", id);
    }

    /**
     * 有效的整单满减、满折活动
     */
    public List<POS_PromH> getDiscountFulls() {
        String now = DateUtil.currentTime();
        return query(valid("") + " AND PromType IN ('F', 'D') ORDER BY FullAmount, PromCode", now, now);
    }

    /**
     * 有效的搭赠活动
     */
    public List<POS_PromH> getDZFulls() {
        String now = DateUtil.currentTime();
        return query(valid("") + " AND PromType = 'Z' ORDER BY PromCode", now, now);
    }
}
