/*
 * Holds one charge-account transaction record as plain fields: transaction identifiers and dates,
 * the customer and store it belongs to, quantity and amount totals, repayment figures and
 * bookkeeping flags. Every accessor only reads or writes its own field, with no validation,
 * conversion or derived value, so keeping the fields consistent is up to whoever fills the object.
 * Implementing Serializable lets the whole record, with all its String, int and double fields, go
 * through standard Java object serialization.
 */
package com.evvitor.aibaopos.http.bean;

import java.io.Serializable;

public class ChargeAccount implements Serializable {

	/**
	 * Kept apart from alreadyPayAmt below. Nothing here links the two doubles or checks either
	 * against ttlAmt, so a record can report a partial repayment larger than its total.
	 */
	private double partRepay;//已还
	private String lastUpdateTime;
	/**
	 * Stored as a raw int, like isUpload and isDelete. An int that was never set reads as 0, so a
	 * record that was never filled in looks the same as one explicitly set to 0.
	 */
	private int shardingDB;
	private int isUpload;
	/**
	 * All timestamps in this class are Strings that are never parsed, so sorting or comparing them
	 * is textual and only works if the sender always uses one fixed format.
	 */
	private String sysUpdateTime;
	private String custMobile;
	private String transType;
	private String lastUpdateBy;
	private String createdBy;
	private String createdTime;
	private String posId;
	private String custId;
	private int isDelete;
	private String id;
	private String transId;
	private String transNo;//单据号
	private String transDate;//交易时间
	private String transName;
	private String payDate;
	private String storeId;
	private String storeName;
	private String custCode;//会员代码
	private String custName;//会员名称
	/**
	 * Amounts and quantities are doubles, so sums of many repayments pick up binary rounding
	 * error; for example 0.1 + 0.2 gives 0.30000000000000004. Round before display or before an
	 * equality check.
	 */
	private double alreadyPayAmt;//已还金额
	private double ttlQty;//数量
	private double ttlAmt;//金额
	/**
	 * Free text: no set of allowed statuses is enforced, so callers must compare against the exact
	 * values the sender uses.
	 */
	private String transStatus;//还款状态

	public double getPartRepay() {
		return partRepay;
	}

	/**
	 * Like every setter here, it stores the argument as given, negatives and NaN included.
	 */
	public void setPartRepay(double partRepay) {
		this.partRepay = partRepay;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public int getShardingDB() {
		return shardingDB;
	}

	public void setShardingDB(int shardingDB) {
		this.shardingDB = shardingDB;
	}

	public String getSysUpdateTime() {
		return sysUpdateTime;
	}

	public void setSysUpdateTime(String sysUpdateTime) {
		this.sysUpdateTime = sysUpdateTime;
	}

	public String getCustMobile() {
		return custMobile;
	}

	public void setCustMobile(String custMobile) {
		this.custMobile = custMobile;
	}

	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public String getLastUpdateBy() {
		return lastUpdateBy;
	}

	public void setLastUpdateBy(String lastUpdateBy) {
		this.lastUpdateBy = lastUpdateBy;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getPosId() {
		return posId;
	}

	public void setPosId(String posId) {
		this.posId = posId;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public int getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}

	public int getIsUpload() {
		return isUpload;
	}

	public void setIsUpload(int isUpload) {
		this.isUpload = isUpload;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTransId() {
		return transId;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	public String getTransNo() {
		return transNo;
	}

	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}

	public String getTransDate() {
		return transDate;
	}

	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}

	public String getTransName() {
		return transName;
	}

	public void setTransName(String transName) {
		this.transName = transName;
	}

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getCustCode() {
		return custCode;
	}

	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public double getAlreadyPayAmt() {
		return alreadyPayAmt;
	}

	public void setAlreadyPayAmt(double alreadyPayAmt) {
		this.alreadyPayAmt = alreadyPayAmt;
	}

	public double getTtlQty() {
		return ttlQty;
	}

	public void setTtlQty(double ttlQty) {
		this.ttlQty = ttlQty;
	}

	public double getTtlAmt() {
		return ttlAmt;
	}

	public void setTtlAmt(double ttlAmt) {
		this.ttlAmt = ttlAmt;
	}

	public String getTransStatus() {
		return transStatus;
	}

	public void setTransStatus(String transStatus) {
		this.transStatus = transStatus;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
}
