/*
 * Holds one doctor schedule entry: duty id and unique id, visit date, weekday and title, slot id
 * and name, slot counts and a limit. Its fields and accessors use underscored names, and the
 * counts are stored separately without any link between them.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 医生排班
 *
 */
public class WorkSchedule implements Serializable{

	private static final long serialVersionUID = 4494259967091273242L;

	/**
	 * A BigDecimal here, while McReg stores its dutyId as a String, so matching the two needs a
	 * conversion that takes scale into account.
	 */
	private BigDecimal dutyId; //排班id

	private String uuid; //排班唯一标识

	private String title; //出诊时间

	/**
	 * Under JavaBeans naming, getWeekDay_Date exposes a property called weekDay_Date, so renaming
	 * a field or accessor changes the property name that bean-based mapping sees.
	 */
	private String weekDay_Date; //出诊日期

	private String weekDay_Name; //星期

	private BigDecimal period_Id; //时间段id

	private String period_Name; //时间段名称

	/**
	 * The total, used and remaining counts are set independently; nothing enforces that 30 total
	 * and 12 used give 18 remaining.
	 */
	private BigDecimal reg_Number; //号源总数

	private BigDecimal reg_Num_Used; //已挂号数

	private BigDecimal reg_Num_Remain; //剩余号数

	/**
	 * A free String; no format or meaning is checked in this class.
	 */
	private String dutyLimit; //排班限制

	public BigDecimal getDutyId() {
		return dutyId;
	}

	public void setDutyId(BigDecimal dutyId) {
		this.dutyId = dutyId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWeekDay_Date() {
		return weekDay_Date;
	}

	public void setWeekDay_Date(String weekDay_Date) {
		this.weekDay_Date = weekDay_Date;
	}

	public String getWeekDay_Name() {
		return weekDay_Name;
	}

	public void setWeekDay_Name(String weekDay_Name) {
		this.weekDay_Name = weekDay_Name;
	}

	public BigDecimal getPeriod_Id() {
		return period_Id;
	}

	public void setPeriod_Id(BigDecimal period_Id) {
		this.period_Id = period_Id;
	}

	public String getPeriod_Name() {
		return period_Name;
	}

	public void setPeriod_Name(String period_Name) {
		this.period_Name = period_Name;
	}

	public BigDecimal getReg_Number() {
		return reg_Number;
	}

	public void setReg_Number(BigDecimal reg_Number) {
		this.reg_Number = reg_Number;
	}

	public BigDecimal getReg_Num_Used() {
		return reg_Num_Used;
	}

	public void setReg_Num_Used(BigDecimal reg_Num_Used) {
		this.reg_Num_Used = reg_Num_Used;
	}

	public BigDecimal getReg_Num_Remain() {
		return reg_Num_Remain;
	}

	public void setReg_Num_Remain(BigDecimal reg_Num_Remain) {
		this.reg_Num_Remain = reg_Num_Remain;
	}

	public String getDutyLimit() {
		return dutyLimit;
	}

	public void setDutyLimit(String dutyLimit) {
		this.dutyLimit = dutyLimit;
	}
}
