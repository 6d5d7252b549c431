package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 排班
 *
 */
public class McDuty implements Serializable{

	private static final long serialVersionUID = -637166679314817091L;

	private BigDecimal dutyId; //排班id

	public BigDecimal getDutyId() {
		return dutyId;
	}

	public void setDutyId(BigDecimal dutyId) {
		this.dutyId = dutyId;
	}
}
