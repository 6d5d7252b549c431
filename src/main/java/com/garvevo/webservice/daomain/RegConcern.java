/*
 * Describes one thing a user follows, with slots for an organization, a department, a doctor and a
 * content item plus a type, status and start time. The type is a free String, and nothing here
 * ties which slots are filled to that type, so readers must check each slot for null. Ids and
 * names sit side by side without any check that they agree.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 关注信息
 *
 */
public class RegConcern implements Serializable{

	private static final long serialVersionUID = 6636876686481279125L;

	private BigDecimal userId; //用户id

	private String regConcernType; //关注类型

	private BigDecimal orgId; //机构id

	/**
	 * Code, full name and short name are three separate Strings; nothing derives one from another.
	 */
	private String orgCode; //机构编码

	private String orgName; //机构名称

	private String orgShortName; //机构简称

	private BigDecimal depId; //科室id

	private String depName; //科室名称

	private BigDecimal staffId; //医生id

	private String staffName; //医生姓名

	/**
	 * Reuses the name state for a source, as McNews does, so bean mapping exposes it as a property
	 * called state.
	 */
	private String state; //资讯来源

	/**
	 * BigDecimal like McNews's newsId, so comparing the two should use compareTo, since equals
	 * also compares scale.
	 */
	private BigDecimal contentId; //资讯id

	private String contentTitle; //资讯标题

	/**
	 * A free String; no set of allowed status values is checked here.
	 */
	private String status; //状态

	/**
	 * Stored and returned by reference, so mutating the returned Date alters this record.
	 */
	private Date startTime; //关注时间

	public BigDecimal getUserId() {
		return userId;
	}

	public void setUserId(BigDecimal userId) {
		this.userId = userId;
	}

	public String getRegConcernType() {
		return regConcernType;
	}

	public void setRegConcernType(String regConcernType) {
		this.regConcernType = regConcernType;
	}

	public BigDecimal getOrgId() {
		return orgId;
	}

	public void setOrgId(BigDecimal orgId) {
		this.orgId = orgId;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgShortName() {
		return orgShortName;
	}

	public void setOrgShortName(String orgShortName) {
		this.orgShortName = orgShortName;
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

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public BigDecimal getContentId() {
		return contentId;
	}

	public void setContentId(BigDecimal contentId) {
		this.contentId = contentId;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
}
