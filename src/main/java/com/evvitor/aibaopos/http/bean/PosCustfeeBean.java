/*
 * Turns a page of customer records from the server into local POS_Customer objects. Each one gets
 * an embedded POS_CustGrade built from the grade fields carried on the same record.
 */
package com.evvitor.aibaopos.http.bean;

import android.text.TextUtils;

import com.evvitor.aibaopos.http.bean.Base.PageBean;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.enums.DiscountType;
import com.evvitor.aibaopos.storage.sql.enums.Sex;
import com.evvitor.aibaopos.storage.sql.enums.Status;
import com.evvitor.aibaopos.storage.sql.enums.WholePriceType;

import java.util.ArrayList;
import java.util.List;

public class PosCustfeeBean extends PageBean<PosCustfee> {

    /**
     * Cache for getPOS_Customer: null until the first call, then reused.
     */
    private List<POS_Customer> pos_customers;

    /**
     * Builds the list once and returns the same instance on later calls. Records changed
     * afterwards are not reflected, and changes made to the returned list stay in the cache. A
     * null or empty page caches an empty list.
     */
    public List<POS_Customer> getPOS_Customer() {
        if (pos_customers == null) {
            pos_customers = new ArrayList<>();
            if (getRecords() == null || getRecords().size() == 0) return pos_customers;
            for (PosCustfee posCustfee : getRecords()) {
                POS_Customer pos_customer = new POS_Customer();
                pos_customer.setTTLPoints(posCustfee.getTtlpoints());
                pos_customer.setTTLRecharge(posCustfee.getTtlrecharge());
                pos_customer.setEmail(posCustfee.getEmail());
                pos_customer.setId(posCustfee.getId());
                pos_customer.setLastUpdateTime(posCustfee.getLastUpdateTime());
                pos_customer.setStoreId(posCustfee.getStoreId());
                pos_customer.setMemberStartDate(posCustfee.getMemberStartDate());
                pos_customer.setMemberEndDate(posCustfee.getMemberEndDate());
                pos_customer.setCustCode(posCustfee.getCustCode());
                pos_customer.setCustName(posCustfee.getCustName());
                pos_customer.setPassword(posCustfee.getPassword());
                pos_customer.setStatus(Status.valueOf(posCustfee.getStatus()));
                pos_customer.setLastUpdateBy(posCustfee.getLastUpdateBy());
                pos_customer.setCreatedBy(posCustfee.getCreatedBy());
                pos_customer.setJoinDate(posCustfee.getJoinDate());
                pos_customer.setIssueStoreId(posCustfee.getIssueStoreId());
                pos_customer.setCustMobile(posCustfee.getCustMobile());
                pos_customer.setBirthDay(posCustfee.getBirthDay());
                // An empty or null sex string maps to 0. Any other text goes through
                // Integer.valueOf, so a non-numeric value throws NumberFormatException and stops
                // the whole conversion.
                pos_customer.setSex(Sex.getInstance(TextUtils.isEmpty(posCustfee.getSex()) ? 0 : Integer.valueOf(posCustfee.getSex())));
                pos_customer.setCreatedTime(posCustfee.getCreatedTime());
                pos_customer.setAddr(posCustfee.getAddr());
                pos_customer.setGradeId(posCustfee.getGradeId());
                // Only 1 means deleted; 0, 2 or any other value becomes false.
                pos_customer.setIsDelete(posCustfee.getIsDelete() == 1);
                pos_customer.setRemark(posCustfee.getRemark());
                pos_customer.setChargeAccount(posCustfee.getChargeAccount());
                pos_customer.setChargeMaxAmout(posCustfee.getChargeMaxAmout());
                pos_customer.setTtlchargeAccount(posCustfee.getTtlchargeAccount());
                // A new grade object is made for each customer, so two customers with the same
                // gradeId get separate instances that are not shared.
                POS_CustGrade pos_custGrade = new POS_CustGrade();
                pos_custGrade.setId(posCustfee.getGradeId());
                pos_custGrade.setGradeCode(posCustfee.getCustCode());
                pos_custGrade.setGradeName(posCustfee.getGradeName());
                pos_custGrade.setIsPoint(posCustfee.getIsPoint());
                pos_custGrade.setDiscountRate(posCustfee.getDiscountRate());
                pos_custGrade.setDiscountTypeName(posCustfee.getDiscountTypeName());
                // out-of-range discount types fall back to the first one
                pos_custGrade.setDiscountType(DiscountType.values()[posCustfee.getDiscountType() >= DiscountType.values().length ? 0 : posCustfee.getDiscountType()]);
                // The incoming value is compared with each WholePriceType code by string equality.
                // The isSucc flag records whether any matched, so the default can be applied after
                // the loop.
                String wholePriceType = posCustfee.getWholePriceType();
                boolean isSucc = false;
                for (WholePriceType type : WholePriceType.values()) {
                    if (type.getCode().equals(wholePriceType)) {
                        pos_custGrade.setWholePriceType(type);
                        isSucc = true;
                        break;
                    }
                }
                // Null, empty and unknown codes all reach this branch and get 批发价1.
                if (!isSucc){
                    pos_custGrade.setWholePriceType(WholePriceType.批发价1);
                }

                pos_customer.setPOS_CustGrade(pos_custGrade);
                pos_customers.add(pos_customer);
            }
        }
        return pos_customers;
    }

}
