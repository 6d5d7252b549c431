/*
 * Holds one day's payment and refund totals as exact BigDecimal amounts next to a transaction
 * date.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 费用汇总
 *
 */
public class TotalTrans implements Serializable{

	private static final long serialVersionUID = 8567153707153568986L;

	private Date transDate; //交易日期

	private BigDecimal payAmount; //缴费金额

	/**
	 * Kept separate from payAmount with no net value stored; a day with 100 paid and 30 refunded
	 * nets 70 only after a caller subtracts.
	 */
	private BigDecimal refundAmount; //退费金额

	public Date getTransDate() {
		return transDate;
	}

	public void setTransDate(Date transDate) {
		this.transDate = transDate;
	}

	public BigDecimal getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(BigDecimal payAmount) {
		this.payAmount = payAmount;
	}

	public BigDecimal getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(BigDecimal refundAmount) {
		this.refundAmount = refundAmount;
	}
}
