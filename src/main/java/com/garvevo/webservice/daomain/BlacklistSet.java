package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 黑名单设置
 *
 */
public class BlacklistSet implements Serializable{

	private static final long serialVersionUID = 2889511340982979223L;

	private BigDecimal blacklistSetId; //黑名单设置id

	public BigDecimal getBlacklistSetId() {
		return blacklistSetId;
	}

	public void setBlacklistSetId(BigDecimal blacklistSetId) {
		this.blacklistSetId = blacklistSetId;
	}
}
