package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 黑名单用户
 *
 */
public class BlacklistUser implements Serializable{

	private static final long serialVersionUID = -6172432755334114286L;

	private BigDecimal blacklistUserId; //黑名单id

	public BigDecimal getBlacklistUserId() {
		return blacklistUserId;
	}

	public void setBlacklistUserId(BigDecimal blacklistUserId) {
		this.blacklistUserId = blacklistUserId;
	}
}
