/*
 * Pairs a numeric staff id with a staff name; both are set independently and nothing checks that
 * either is present or that the name matches the id.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 员工
 *
 */
public class Staff implements Serializable{

	private static final long serialVersionUID = 8028087755746368870L;

	private BigDecimal staffId; //员工id

	private String staffName; //员工姓名

	public BigDecimal getStaffId() {
		return staffId;
	}

	public void setStaffId(BigDecimal staffId) {
		this.staffId = staffId;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}
}
