/*
 * Names one expected charge and its amount; RegDetail collects these in a list, and BigDecimal
 * keeps amounts exact.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 应收费用
 *
 */
public class ReceivedFee implements Serializable{

	private static final long serialVersionUID = -574832138263412378L;

	private String feeName; //费用名称

	private BigDecimal fee; //费用金额

	public String getFeeName() {
		return feeName;
	}

	public void setFeeName(String feeName) {
		this.feeName = feeName;
	}

	public BigDecimal getFee() {
		return fee;
	}

	public void setFee(BigDecimal fee) {
		this.fee = fee;
	}
}
