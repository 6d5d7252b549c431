/*
 * Holds one queue entry as display text: department, doctor, patient, queue number and a remark,
 * all Strings stored and returned unchanged.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;

/**
 * 排队记录
 *
 */
public class QueueRec implements Serializable{

	private static final long serialVersionUID = -6057873016733524184L;

	private String depName; //科室名称

	private String staffName; //医生姓名

	private String patientName; //病人姓名

	/**
	 * A String here, unlike the BigDecimal numbers in DutyPeriod and McReg, so a value such as
	 * "007" keeps its leading zeros, whereas converting it to BigDecimal would give 7.
	 */
	private String regNum; //就诊序号

	private String remark; //备注

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public String getRegNum() {
		return regNum;
	}

	public void setRegNum(String regNum) {
		this.regNum = regNum;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
