package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 交易记录
 *
 */
public class Trans implements Serializable{

	private static final long serialVersionUID = 559095033530930165L;

	private BigDecimal transId; //交易id

	public BigDecimal getTransId() {
		return transId;
	}

	public void setTransId(BigDecimal transId) {
		this.transId = transId;
	}
}
