/*
 * Reads points-exchange rule details and, through getItemRules, joins each detail to its rule
 * header to list the items that can be exchanged today.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import com.evvitor.aibaopos.http.bean.ItemRule;
import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRuleDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 积分兑换规则明细 读操作
 */
public class POS_CustExRuleDetailRead extends BaseRead<POS_CustExRuleDetail> {

    @Override
    public String tableName() {
        return POS_CustExRuleDetail.class.getSimpleName();
    }

    /**
     * 今天有效的兑换规则的商品, 列名即 ItemRule 的字段名
     */
    public ArrayList<ItemRule> getItemRules() {
        // Text in yyyy-MM-dd form compares correctly as a string against the first ten characters
        // of the stored dates, so any time of day on a rule's dates is ignored.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // A null StartDate becomes '', which is never greater than today, so the rule counts as
        // started; a null or empty EndDate never ends it.
        return getBean(rawQuery("SELECT D.Id, D.RuleId, R.RuleCode, R.RuleName, R.StartDate, R.EndDate, D.ItemId, D.ItemCode, D.ItemName, D.Points " +
                "FROM POS_CustExRuleDetail D INNER JOIN POS_CustExRule R ON R.Id = D.RuleId " +
                "WHERE D.IsDelete=0 AND R.IsDelete=0 AND substr(ifnull(R.StartDate, ''), 1, 10) <= ? " +
                "AND (ifnull(R.EndDate, '') = '' OR substr(R.EndDate, 1, 10) >= ?) ORDER BY R.RuleCode, D.ItemCode", new String[]{today, today}), ItemRule.class);
    }
}
