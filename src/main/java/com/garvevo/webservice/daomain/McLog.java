/*
 * Records one user event with an id, the user's id, an event type and its time, as a plain
 * serializable bean.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 日志
 *
 */
public class McLog implements Serializable{

	private static final long serialVersionUID = -586854198823264794L;

	private BigDecimal logId; //日志id

	private BigDecimal userId; //用户id

	/**
	 * Kept as a free String; nothing restricts it to the listed values, so any other text is
	 * stored as given.
	 */
	private String logType; //日志类型：login登录，logout退出

	/**
	 * Stored and returned by reference, so mutating the returned Date alters this entry.
	 */
	private Date logTime; //时间

	public BigDecimal getLogId() {
		return logId;
	}

	public void setLogId(BigDecimal logId) {
		this.logId = logId;
	}

	public BigDecimal getUserId() {
		return userId;
	}

	public void setUserId(BigDecimal userId) {
		this.userId = userId;
	}

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public Date getLogTime() {
		return logTime;
	}

	public void setLogTime(Date logTime) {
		this.logTime = logTime;
	}
}
