/*
 * Holds one bookable time slot as a plain serializable bean with an identifier, a start and end, a
 * collection time, a number and a status, all read and written through paired accessors with no
 * checks or derived values.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 放号时段
 *
 */
public class DutyPeriod implements Serializable{

	private static final long serialVersionUID = -6650029501654583744L;

	private String periodUniqueId; //时间段唯一标识

	/**
	 * Dates are stored and returned by reference, so a caller who mutates a returned Date changes
	 * this object; nothing here checks that the start precedes the end.
	 */
	private Date startTime; //开始时间

	private Date endTime; //结束时间

	private Date regTime; //取号时间

	private BigDecimal regNum; //诊疗号码

	private String status; //状态

	public String getPeriodUniqueId() {
		return periodUniqueId;
	}

	public void setPeriodUniqueId(String periodUniqueId) {
		this.periodUniqueId = periodUniqueId;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getRegTime() {
		return regTime;
	}

	public void setRegTime(Date regTime) {
		this.regTime = regTime;
	}

	public BigDecimal getRegNum() {
		return regNum;
	}

	public void setRegNum(BigDecimal regNum) {
		this.regNum = regNum;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
