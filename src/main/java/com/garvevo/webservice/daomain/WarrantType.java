/*
 * Describes one identity-document type by numeric id, code and name; McReg refers to a type
 * through a warrantTypeId of the same BigDecimal type.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 证件类型
 *
 */
public class WarrantType implements Serializable{

	private static final long serialVersionUID = -6905328725626167194L;

	private BigDecimal warrantTypeId; //证件类型id

	/**
	 * Code and id are two separate identifiers, and nothing here keeps them unique or tied to each
	 * other.
	 */
	private String warrantTypeCode; //证件类型编码

	private String warrantTypeName; //证件类型名称

	public BigDecimal getWarrantTypeId() {
		return warrantTypeId;
	}

	public void setWarrantTypeId(BigDecimal warrantTypeId) {
		this.warrantTypeId = warrantTypeId;
	}

	public String getWarrantTypeCode() {
		return warrantTypeCode;
	}

	public void setWarrantTypeCode(String warrantTypeCode) {
		this.warrantTypeCode = warrantTypeCode;
	}

	public String getWarrantTypeName() {
		return warrantTypeName;
	}

	public void setWarrantTypeName(String warrantTypeName) {
		this.warrantTypeName = warrantTypeName;
	}
}
