package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 号源
 *
 */
public class McRegSite implements Serializable{

	private static final long serialVersionUID = -3583576726979398368L;

	private BigDecimal regSiteId; //号源id

	public BigDecimal getRegSiteId() {
		return regSiteId;
	}

	public void setRegSiteId(BigDecimal regSiteId) {
		this.regSiteId = regSiteId;
	}
}
