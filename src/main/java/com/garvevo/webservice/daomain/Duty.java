/*
 * Serializable schedule slot for a department: date, weekday and period names, total and remaining
 * registration counts, doctor name and staff type name. Setters store values as given.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 科室排班
 *
 */
public class Duty implements Serializable{

	private static final long serialVersionUID = 5002700869125274948L;

	private Date dutyDate; //出诊日期

	/**
	 * weekdayName is stored apart from dutyDate and is never derived from it, so the two can
	 * disagree.
	 */
	private String weekdayName; //星期

	private String periodName; //时间段名称

	private BigDecimal regNum; //号源总数

	/**
	 * regNumRemain is independent of regNum, so nothing checks that it is non-negative or not
	 * above the total.
	 */
	private BigDecimal regNumRemain; //剩余号数

	private String staffName; //医生姓名

	private String staffTypeName; //员工类型名称

	public Date getDutyDate() {
		return dutyDate;
	}

	public void setDutyDate(Date dutyDate) {
		// Stores the Date reference itself, not a copy.
		this.dutyDate = dutyDate;
	}

	public String getWeekdayName() {
		return weekdayName;
	}

	public void setWeekdayName(String weekdayName) {
		this.weekdayName = weekdayName;
	}

	public String getPeriodName() {
		return periodName;
	}

	public void setPeriodName(String periodName) {
		this.periodName = periodName;
	}

	public BigDecimal getRegNum() {
		return regNum;
	}

	public void setRegNum(BigDecimal regNum) {
		this.regNum = regNum;
	}

	public BigDecimal getRegNumRemain() {
		return regNumRemain;
	}

	public void setRegNumRemain(BigDecimal regNumRemain) {
		this.regNumRemain = regNumRemain;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getStaffTypeName() {
		return staffTypeName;
	}

	public void setStaffTypeName(String staffTypeName) {
		this.staffTypeName = staffTypeName;
	}
}
