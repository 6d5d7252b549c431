/*
 * Describes one charged item of an inpatient bill by name, quantity, unit and amount.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 住院费用明细
 *
 */
public class HosItemFee implements Serializable{

	private static final long serialVersionUID = 7761336848191572722L;

	private String itemName; //项目名称

	private BigDecimal amount; //数量

	private String units; //单位

	/**
	 * Nothing derives this from amount, so a quantity of 3 with a charge of 0 is kept exactly as
	 * given; BigDecimal keeps decimal sums exact.
	 */
	private BigDecimal charges; //金额

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public BigDecimal getCharges() {
		return charges;
	}

	public void setCharges(BigDecimal charges) {
		this.charges = charges;
	}
}
