/*
 * Serializable price entry that holds an id, an amount, a type name and a read-only flag, exposed
 * through getters and setters, with a toString that lists all four fields.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;

public class PriceStandard implements Serializable{
	
	/**
	 * A fixed version id keeps serialized PriceStandard objects compatible across compatible
	 * edits.
	 */
	private static final long serialVersionUID = -8972867114993576249L;

	private String isSystem; //是否只读

	private String priceId; 
	
	/**
	 * A primitive double, so an unset amount reads as 0.0, never null. Binary floating point holds
	 * most decimal amounts only approximately, for example 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double priceAmount; //价格金额
	
	private String priceTypeName; //价格类型名称

	public String getIsSystem() {
		return isSystem;
	}

	public void setIsSystem(String isSystem) {
		this.isSystem = isSystem;
	}

	public String getPriceId() {
		return priceId;
	}

	public void setPriceId(String priceId) {
		this.priceId = priceId;
	}

	public double getPriceAmount() {
		return priceAmount;
	}

	public void setPriceAmount(double priceAmount) {
		this.priceAmount = priceAmount;
	}

	public String getPriceTypeName() {
		return priceTypeName;
	}

	public void setPriceTypeName(String priceTypeName) {
		this.priceTypeName = priceTypeName;
	}

	@Override
	public String toString() {
		return "PriceStandard [priceAmount=" + priceAmount + ", priceTypeName="
				+ priceTypeName + ", priceId=" + priceId + ", isSystem="
				+ isSystem + "]";
	}
	
	
	
}
