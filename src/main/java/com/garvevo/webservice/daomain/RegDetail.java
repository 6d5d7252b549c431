/*
 * Presents one registration ready for display: hospital, department, doctor, patient and
 * registrant, contact details, appointment date and slot, number, creation and cancellation times,
 * status, registration and payment method, plus expected charges as a ReceivedFee list and
 * collected charges as a nested RealFee. Unlike McReg, every time and number here is a String, so
 * any formatting happens before the bean is filled and no parsing happens inside it.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 挂号详情
 *
 */
public class RegDetail implements Serializable{

	private static final long serialVersionUID = 1559959852065556976L;

	private String orgName; //就诊医院

	private String depName; //就诊科室

	private String staffName; //就诊医生

	private String userName; //就诊人

	private String regUserName; //挂号人

	private String warrantNum; //证件号码

	private String callPhone; //联系电话

	/**
	 * Times are Strings, so sorting them compares text, not time: "10:00" sorts before "9:45"
	 * unless a fixed-width format is used.
	 */
	private String orderTime; //预约日期

	private String periodName; //时间段名称

	private String periodStartTime; //时间段开始时间

	private String periodEndTime; //时间段结束时间

	/**
	 * A String here, while McReg keeps the number as a BigDecimal, so copying one into the other
	 * needs an explicit conversion.
	 */
	private String regNumber; //诊疗号码

	private String createTime; //挂号时间

	/**
	 * Nothing here requires this to be set or consistent with regStatus; it is stored as given.
	 */
	private String cancelTime; //退号时间

	private String regStatus; //挂号状态

	private String regWayName; //挂号方式

	/**
	 * Code and display name are separate fields, and nothing keeps them in agreement.
	 */
	private String payWayCode; //支付方式编码

	private String payWayName; //支付方式

	private String payNum; //支付号码

	/**
	 * Stored and returned as the same List reference with no copy, and null until set; nothing
	 * compares these expected charges with realFee or totals them.
	 */
	private List<ReceivedFee> receivedFee; //应收费用

	/**
	 * Null until set, so callers must check before reading its amounts.
	 */
	private RealFee realFee; //实收费用

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRegUserName() {
		return regUserName;
	}

	public void setRegUserName(String regUserName) {
		this.regUserName = regUserName;
	}

	public String getWarrantNum() {
		return warrantNum;
	}

	public void setWarrantNum(String warrantNum) {
		this.warrantNum = warrantNum;
	}

	public String getCallPhone() {
		return callPhone;
	}

	public void setCallPhone(String callPhone) {
		this.callPhone = callPhone;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getPeriodName() {
		return periodName;
	}

	public void setPeriodName(String periodName) {
		this.periodName = periodName;
	}

	public String getPeriodStartTime() {
		return periodStartTime;
	}

	public void setPeriodStartTime(String periodStartTime) {
		this.periodStartTime = periodStartTime;
	}

	public String getPeriodEndTime() {
		return periodEndTime;
	}

	public void setPeriodEndTime(String periodEndTime) {
		this.periodEndTime = periodEndTime;
	}

	public String getRegNumber() {
		return regNumber;
	}

	public void setRegNumber(String regNumber) {
		this.regNumber = regNumber;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCancelTime() {
		return cancelTime;
	}

	public void setCancelTime(String cancelTime) {
		this.cancelTime = cancelTime;
	}

	public String getRegStatus() {
		return regStatus;
	}

	public void setRegStatus(String regStatus) {
		this.regStatus = regStatus;
	}

	public String getRegWayName() {
		return regWayName;
	}

	public void setRegWayName(String regWayName) {
		this.regWayName = regWayName;
	}

	public String getPayWayCode() {
		return payWayCode;
	}

	public void setPayWayCode(String payWayCode) {
		this.payWayCode = payWayCode;
	}

	public String getPayWayName() {
		return payWayName;
	}

	public void setPayWayName(String payWayName) {
		this.payWayName = payWayName;
	}

	public String getPayNum() {
		return payNum;
	}

	public void setPayNum(String payNum) {
		this.payNum = payNum;
	}

	public List<ReceivedFee> getReceivedFee() {
		return receivedFee;
	}

	public void setReceivedFee(List<ReceivedFee> receivedFee) {
		this.receivedFee = receivedFee;
	}

	public RealFee getRealFee() {
		return realFee;
	}

	public void setRealFee(RealFee realFee) {
		this.realFee = realFee;
	}

	/**
	 * 实收费用
	 *
	 */
	public static class RealFee implements Serializable{

		/**
		 * RealFee is a static nested class, so it serializes without an outer RegDetail instance
		 * and carries its own version id.
		 */
		private static final long serialVersionUID = -3506002911912471528L;

		private BigDecimal regFee; //挂号诊疗费

		/**
		 * Kept apart from regFee with no stored sum; a registration fee of 10 and a service fee of
		 * 2 give a total of 12 only when a caller adds them with BigDecimal.add.
		 */
		private BigDecimal serviceFee; //信息服务费

		public BigDecimal getRegFee() {
			return regFee;
		}

		public void setRegFee(BigDecimal regFee) {
			this.regFee = regFee;
		}

		public BigDecimal getServiceFee() {
			return serviceFee;
		}

		public void setServiceFee(BigDecimal serviceFee) {
			this.serviceFee = serviceFee;
		}
	}
}
