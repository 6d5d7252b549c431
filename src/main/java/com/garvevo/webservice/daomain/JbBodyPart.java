/*
 * Pairs a numeric body-part id with its display name; the two are set independently and nothing
 * checks that either is present.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 身体部位
 *
 */
public class JbBodyPart implements Serializable{

	private static final long serialVersionUID = -2969228095124061852L;

	private BigDecimal bpId; //部位id

	private String partName; //部位名称

	public BigDecimal getBpId() {
		return bpId;
	}

	public void setBpId(BigDecimal bpId) {
		this.bpId = bpId;
	}

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}
}
