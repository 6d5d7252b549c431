/*
 * Outpatient fee summary: department, visit date, patient, total, and a list of ClinicItemFee
 * lines. Nothing here derives totalCharges from the lines, so the two can disagree if they are set
 * separately.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 门诊费用
 *
 */
public class ClinicFee implements Serializable{

	private static final long serialVersionUID = 7668632020593890538L;

	private String deptName; //就诊科室

	private Date visitDate; //就诊日期

	private String patientName; //病人姓名

	private BigDecimal totalCharges; //总金额

	private List<ClinicItemFee> clinicItemFeeList; //费用明细

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public Date getVisitDate() {
		return visitDate;
	}

	public void setVisitDate(Date visitDate) {
		this.visitDate = visitDate;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public BigDecimal getTotalCharges() {
		return totalCharges;
	}

	public void setTotalCharges(BigDecimal totalCharges) {
		// The BigDecimal is kept exactly as given, with no scale or rounding applied.
		this.totalCharges = totalCharges;
	}

	public List<ClinicItemFee> getClinicItemFeeList() {
		return clinicItemFeeList;
	}

	public void setClinicItemFeeList(List<ClinicItemFee> clinicItemFeeList) {
		// The list is stored by reference, not copied, and may be null. Serializing a ClinicFee
		// also needs every element to be serializable.
		this.clinicItemFeeList = clinicItemFeeList;
	}
}
