/*
 * Pairs a numeric standard-department id with its name as a serializable bean; nothing checks the
 * name against the id or requires either to be set.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 标准科室
 *
 */
public class StandardDep implements Serializable{

	private static final long serialVersionUID = 5020846726224754475L;

	private BigDecimal standardId; //标准科室id

	private String standardName; //标准科室名称

	public BigDecimal getStandardId() {
		return standardId;
	}

	public void setStandardId(BigDecimal standardId) {
		this.standardId = standardId;
	}

	public String getStandardName() {
		return standardName;
	}

	public void setStandardName(String standardName) {
		this.standardName = standardName;
	}
}
