/*
 * Holds one exchangeable item of a points rule: the rule's id, code and name, its start and end
 * dates kept as strings, the item's id, code and name, and its points cost. Fields are private
 * with getters only, so they are filled by field-name reflection, as a JSON mapper does.
 */
package com.evvitor.aibaopos.http.bean;

import java.io.Serializable;

/**
 * 积分兑换规则的商品 (from the cloud's rule query or POS_CustExRuleDetailRead.getItemRules)
 */
public class ItemRule implements Serializable {
    private String Id;
    private String RuleId;
    private String RuleCode;
    private String RuleName;
    private String StartDate;
    private String EndDate;
    private String ItemId;
    private String ItemCode;
    private String ItemName;
    private double Points;

    public String getId() {
        return Id;
    }

    public String getRuleCode() {
        return RuleCode;
    }

    public String getRuleName() {
        return RuleName;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public String getItemName() {
        return ItemName;
    }

    public double getPoints() {
        return Points;
    }
}
