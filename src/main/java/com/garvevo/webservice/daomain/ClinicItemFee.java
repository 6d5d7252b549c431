/*
 * One named charge line with a BigDecimal amount, kept in ClinicFee's list. Setters store values
 * as given.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 门诊费用明细
 *
 */
public class ClinicItemFee implements Serializable{

	private static final long serialVersionUID = 4658592836615588087L;

	private String itemName; //项目名称

	private BigDecimal charges; //金额

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public BigDecimal getCharges() {
		return charges;
	}

	public void setCharges(BigDecimal charges) {
		this.charges = charges;
	}
}
