package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 当日剩余号量
 *
 */
public class TodayReg implements Serializable{

	private static final long serialVersionUID = 5608850554155602639L;

	private BigDecimal todayRegId; //记录id

	public BigDecimal getTodayRegId() {
		return todayRegId;
	}

	public void setTodayRegId(BigDecimal todayRegId) {
		this.todayRegId = todayRegId;
	}
}
