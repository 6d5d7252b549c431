/*
 * Groups one inpatient stay's admitting and discharging departments and times with its list of
 * per-item charges held as HosItemFee objects; the class only carries these values and computes no
 * totals or length of stay.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 住院费用
 *
 */
public class HosFee implements Serializable{

	private static final long serialVersionUID = 1261698203846534293L;

	private String deptName; //入院科室

	private Date admissionDateTime; //入院时间

	private String deptNameOut; //出院科室

	private Date dischargeDateTime; //出院时间

	/**
	 * The setter stores and the getter returns the same List reference with no copy, so edits made
	 * through either side show up here; the field stays null until set, so callers must check it
	 * before iterating.
	 */
	private List<HosItemFee> hosItemFeeList; //费用明细

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public Date getAdmissionDateTime() {
		return admissionDateTime;
	}

	public void setAdmissionDateTime(Date admissionDateTime) {
		this.admissionDateTime = admissionDateTime;
	}

	public String getDeptNameOut() {
		return deptNameOut;
	}

	public void setDeptNameOut(String deptNameOut) {
		this.deptNameOut = deptNameOut;
	}

	public Date getDischargeDateTime() {
		return dischargeDateTime;
	}

	public void setDischargeDateTime(Date dischargeDateTime) {
		this.dischargeDateTime = dischargeDateTime;
	}

	public List<HosItemFee> getHosItemFeeList() {
		return hosItemFeeList;
	}

	public void setHosItemFeeList(List<HosItemFee> hosItemFeeList) {
		this.hosItemFeeList = hosItemFeeList;
	}
}
