/*
 * Pairs a numeric symptom id with its name; because the id is a BigDecimal, equals also compares
 * scale, so ids 1 and 1.0 are unequal while compareTo treats them as equal.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 分诊症状
 *
 */
public class FzSymptom implements Serializable{

	private static final long serialVersionUID = -3135497775741383703L;

	private BigDecimal syId; //症状id

	private String syName; //症状名称

	public BigDecimal getSyId() {
		return syId;
	}

	public void setSyId(BigDecimal syId) {
		this.syId = syId;
	}

	public String getSyName() {
		return syName;
	}

	public void setSyName(String syName) {
		this.syName = syName;
	}
}
