/*
 * Node of the area tree with an id and a name. RegUtil compares ids with compareTo, so BigDecimal
 * scale differences do not matter.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 区域
 *
 */
public class Area implements Serializable{

	private static final long serialVersionUID = -281297373780526364L;

	private BigDecimal areaId; //区域id

	private String areaName; //区域名称

	public BigDecimal getAreaId() {
		return areaId;
	}

	public void setAreaId(BigDecimal areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
