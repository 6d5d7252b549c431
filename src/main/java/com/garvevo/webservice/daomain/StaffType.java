/*
 * Pairs a numeric staff-type id with its type name, stored and returned unchanged; because the id
 * is a BigDecimal, equals treats 2 and 2.0 as different.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 员工类型
 *
 */
public class StaffType implements Serializable{

	private static final long serialVersionUID = 5827715167183929774L;

	private BigDecimal staffTypeId; //员工类型id

	private String staffTypeName; //员工类型名称

	public BigDecimal getStaffTypeId() {
		return staffTypeId;
	}

	public void setStaffTypeId(BigDecimal staffTypeId) {
		this.staffTypeId = staffTypeId;
	}

	public String getStaffTypeName() {
		return staffTypeName;
	}

	public void setStaffTypeName(String staffTypeName) {
		this.staffTypeName = staffTypeName;
	}
}
