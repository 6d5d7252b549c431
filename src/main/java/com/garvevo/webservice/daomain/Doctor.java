/*
 * Serializable doctor profile for the registration flow. It holds identity and description text,
 * institution and department ids and names, fee standards, a schedule list and one chosen
 * schedule. Setters store references without copying or checking, so a caller that changes a
 * stored list or schedule afterwards changes this Doctor too.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 医生
 *
 */
public class Doctor implements Serializable{

	private static final long serialVersionUID = 5208602816795968459L;

	private BigDecimal staffId; //医生id

	private String staffName; //医生姓名

	private String staffIcon; //医生头像

	private String levelName; //职称

	private String goodAt; //医生专长

	private String staffRemark; //医生简介

	private BigDecimal orgId; //机构id

	private String orgCode; //机构编码

	private String orgName; //机构名称

	private String orgShortName; //机构简称

	private String recoupWay; //报销方式

	private BigDecimal depId; //科室id

	private String officeName; //科室名称

	private List<PriceStandard> feeList; //挂号费用

	private List<WorkSchedule> dateList; //排班列表

	/**
	 * chooseWS is separate from dateList, and nothing here makes it one of that list's entries or
	 * keeps the two in step.
	 */
	private WorkSchedule chooseWS; //选中的排班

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

	public String getStaffIcon() {
		return staffIcon;
	}

	public void setStaffIcon(String staffIcon) {
		this.staffIcon = staffIcon;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getGoodAt() {
		return goodAt;
	}

	public void setGoodAt(String goodAt) {
		this.goodAt = goodAt;
	}

	public String getStaffRemark() {
		return staffRemark;
	}

	public void setStaffRemark(String staffRemark) {
		this.staffRemark = staffRemark;
	}

	public BigDecimal getOrgId() {
		return orgId;
	}

	public void setOrgId(BigDecimal orgId) {
		// BigDecimal ids compare by value only with compareTo, because equals also checks scale.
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

	public String getRecoupWay() {
		return recoupWay;
	}

	public void setRecoupWay(String recoupWay) {
		this.recoupWay = recoupWay;
	}

	public BigDecimal getDepId() {
		return depId;
	}

	public void setDepId(BigDecimal depId) {
		this.depId = depId;
	}

	public String getOfficeName() {
		return officeName;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	public List<PriceStandard> getFeeList() {
		return feeList;
	}

	public void setFeeList(List<PriceStandard> feeList) {
		// Serializing a Doctor with a non-null feeList or dateList also needs PriceStandard and
		// WorkSchedule to be serializable.
		this.feeList = feeList;
	}

	public List<WorkSchedule> getDateList() {
		return dateList;
	}

	public void setDateList(List<WorkSchedule> dateList) {
		this.dateList = dateList;
	}

	public WorkSchedule getChooseWS() {
		return chooseWS;
	}

	public void setChooseWS(WorkSchedule chooseWS) {
		// Setting a schedule here does not change dateList; callers update each one themselves.
		this.chooseWS = chooseWS;
	}
}
