/*
 * Serializable consultation record holding the question, the reply and the evaluation. It also
 * carries the ids and display names of the institution, department, doctor and user. Each id sits
 * beside its name, and nothing links the two, so callers must set both together. consultType and
 * status are numeric codes held as BigDecimal, and their values are not defined here.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 咨询记录
 *
 */
public class Consult implements Serializable{

	/**
	 * A fixed value, so instances serialized earlier still load after compatible changes.
	 */
	private static final long serialVersionUID = 6054868254804276115L;

	private BigDecimal consultType; //咨询类型

	private String consultTitle; //咨询标题

	private String consultCon; //咨询内容

	private Date consultTime; //咨询时间

	private BigDecimal orgId; //机构id

	private String orgName; //机构名称

	private BigDecimal depId; //科室id

	private String depName; //科室名称

	private BigDecimal staffId; //医生id

	private String staffName; //医生姓名

	private BigDecimal userId; //用户id

	private String userName; //用户姓名

	private String userAddr; //用户地址

	private String replyCon; //回复内容

	private String appraisesCon; //评价内容

	private BigDecimal status; //状态

	public BigDecimal getConsultType() {
		return consultType;
	}

	public void setConsultType(BigDecimal consultType) {
		this.consultType = consultType;
	}

	public String getConsultTitle() {
		return consultTitle;
	}

	public void setConsultTitle(String consultTitle) {
		this.consultTitle = consultTitle;
	}

	public String getConsultCon() {
		return consultCon;
	}

	public void setConsultCon(String consultCon) {
		this.consultCon = consultCon;
	}

	public Date getConsultTime() {
		return consultTime;
	}

	public void setConsultTime(Date consultTime) {
		// Stores the Date reference itself, not a copy.
		this.consultTime = consultTime;
	}

	public BigDecimal getOrgId() {
		return orgId;
	}

	public void setOrgId(BigDecimal orgId) {
		// BigDecimal ids should be compared with compareTo, because equals also compares scale, so
		// 1 and 1.0 differ.
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public BigDecimal getDepId() {
		return depId;
	}

	public void setDepId(BigDecimal depId) {
		this.depId = depId;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public BigDecimal getStaffId() {
		return staffId;
	}

	public void setStaffId(BigDecimal staffId) {
		this.staffId = staffId;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public BigDecimal getUserId() {
		return userId;
	}

	public void setUserId(BigDecimal userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserAddr() {
		return userAddr;
	}

	public void setUserAddr(String userAddr) {
		this.userAddr = userAddr;
	}

	public String getReplyCon() {
		return replyCon;
	}

	public void setReplyCon(String replyCon) {
		// replyCon and appraisesCon stay null until set, since there are no defaults.
		this.replyCon = replyCon;
	}

	public String getAppraisesCon() {
		return appraisesCon;
	}

	public void setAppraisesCon(String appraisesCon) {
		this.appraisesCon = appraisesCon;
	}

	public BigDecimal getStatus() {
		return status;
	}

	public void setStatus(BigDecimal status) {
		// Stored as given, with no range or code check.
		this.status = status;
	}
}
