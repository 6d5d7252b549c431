/*
 * Consultation department as an id and name pair; setters store values as given.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 咨询科室
 *
 */
public class ConsultDep implements Serializable{

	private static final long serialVersionUID = -7048444950533785131L;

	private BigDecimal cdepId; //咨询科室id

	private String cdepName; //咨询科室名称

	public BigDecimal getCdepId() {
		return cdepId;
	}

	public void setCdepId(BigDecimal cdepId) {
		this.cdepId = cdepId;
	}

	public String getCdepName() {
		return cdepName;
	}

	public void setCdepName(String cdepName) {
		this.cdepName = cdepName;
	}
}
