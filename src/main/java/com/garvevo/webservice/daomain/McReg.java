/*
 * Holds one registration record with copies of everything needed to show it without further
 * lookups: patient and operator ids, patient name, document and contact details, organization,
 * department and doctor ids with their names, the schedule and slot references, the slot times and
 * number, and the order, creation and status fields. Ids and names are stored side by side, and
 * nothing here keeps a name consistent with its id. All accessors store and return values
 * unchanged, including mutable Date objects.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 挂号记录
 *
 */
public class McReg implements Serializable{

	private static final long serialVersionUID = -643641789330605640L;

	/**
	 * Two identifiers coexist, a numeric id and a String unique id, and nothing ties one to the
	 * other.
	 */
	private BigDecimal regId; //挂号id

	private String regUniqueId; //挂号唯一标识

	private BigDecimal userId; //就诊用户id

	/**
	 * Separate from userId, so the patient and the user who made the registration may hold
	 * different values.
	 */
	private BigDecimal opUserId; //操作用户id

	private String userName; //就诊人姓名

	private BigDecimal warrantTypeId; //证件类型id

	/**
	 * Document type and number are kept apart; warrantTypeId uses the same BigDecimal type as
	 * WarrantType's id.
	 */
	private String warrantNum; //证件号码

	private String cardNum; //卡号

	private String callPhone; //联系电话

	private BigDecimal orgId; //机构id

	/**
	 * Copied as a name next to orgId; if the organization's name later changes, this stored value
	 * is left as it was.
	 */
	private String orgName; //机构名称

	private BigDecimal depId; //科室id

	private String depName; //科室名称

	private BigDecimal staffId; //医生id

	private String staffName; //医生姓名

	/**
	 * A String here, while WorkSchedule keeps dutyId as a BigDecimal, so matching the two needs a
	 * conversion; BigDecimal 1001 gives "1001" from toString but 1001.0 gives "1001.0", which no
	 * longer matches.
	 */
	private String dutyId; //排班id

	private String dutyGradeRelId; //排班关联标识

	private BigDecimal periodId; //时间段id

	private String periodName; //时间段名称

	/**
	 * Same String type as DutyPeriod's periodUniqueId, so the two can be compared directly with
	 * equals.
	 */
	private String periodUniqueId; //时间段唯一标识

	private Date periodRegTime; //取号时间

	/**
	 * The slot times are copies held by reference; mutating a returned Date changes this record.
	 */
	private Date periodStartTime; //时间段开始时间

	private Date periodEndTime; //时间段结束时间

	/**
	 * BigDecimal like DutyPeriod's regNum, while RegDetail and QueueRec hold their numbers as
	 * Strings.
	 */
	private BigDecimal regNumber; //诊疗号码

	/**
	 * Kept separate from createTime, so the appointment time and the moment the record was made
	 * can differ.
	 */
	private Date orderTime; //预约时间

	private Date createTime; //挂号时间

	private String status; //预约状态

	/**
	 * A String rather than a boolean, so null and any other text are possible and must be handled
	 * by readers.
	 */
	private String isUsed; //使用状态

	private String dsb; //代收标志

	public BigDecimal getRegId() {
		return regId;
	}

	public void setRegId(BigDecimal regId) {
		this.regId = regId;
	}

	public String getRegUniqueId() {
		return regUniqueId;
	}

	public void setRegUniqueId(String regUniqueId) {
		this.regUniqueId = regUniqueId;
	}

	public BigDecimal getUserId() {
		return userId;
	}

	public void setUserId(BigDecimal userId) {
		this.userId = userId;
	}

	public BigDecimal getOpUserId() {
		return opUserId;
	}

	public void setOpUserId(BigDecimal opUserId) {
		this.opUserId = opUserId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public BigDecimal getWarrantTypeId() {
		return warrantTypeId;
	}

	public void setWarrantTypeId(BigDecimal warrantTypeId) {
		this.warrantTypeId = warrantTypeId;
	}

	public String getWarrantNum() {
		return warrantNum;
	}

	public void setWarrantNum(String warrantNum) {
		this.warrantNum = warrantNum;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getCallPhone() {
		return callPhone;
	}

	public void setCallPhone(String callPhone) {
		this.callPhone = callPhone;
	}

	public BigDecimal getOrgId() {
		return orgId;
	}

	public void setOrgId(BigDecimal orgId) {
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

	public String getDutyId() {
		return dutyId;
	}

	public void setDutyId(String dutyId) {
		this.dutyId = dutyId;
	}

	public String getDutyGradeRelId() {
		return dutyGradeRelId;
	}

	public void setDutyGradeRelId(String dutyGradeRelId) {
		this.dutyGradeRelId = dutyGradeRelId;
	}

	public BigDecimal getPeriodId() {
		return periodId;
	}

	public void setPeriodId(BigDecimal periodId) {
		this.periodId = periodId;
	}

	public String getPeriodName() {
		return periodName;
	}

	public void setPeriodName(String periodName) {
		this.periodName = periodName;
	}

	public String getPeriodUniqueId() {
		return periodUniqueId;
	}

	public void setPeriodUniqueId(String periodUniqueId) {
		this.periodUniqueId = periodUniqueId;
	}

	public Date getPeriodRegTime() {
		return periodRegTime;
	}

	public void setPeriodRegTime(Date periodRegTime) {
		this.periodRegTime = periodRegTime;
	}

	public Date getPeriodStartTime() {
		return periodStartTime;
	}

	public void setPeriodStartTime(Date periodStartTime) {
		this.periodStartTime = periodStartTime;
	}

	public Date getPeriodEndTime() {
		return periodEndTime;
	}

	public void setPeriodEndTime(Date periodEndTime) {
		this.periodEndTime = periodEndTime;
	}

	public BigDecimal getRegNumber() {
		return regNumber;
	}

	public void setRegNumber(BigDecimal regNumber) {
		this.regNumber = regNumber;
	}

	public Date getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(Date orderTime) {
		this.orderTime = orderTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsUsed() {
		return isUsed;
	}

	public void setIsUsed(String isUsed) {
		this.isUsed = isUsed;
	}

	public String getDsb() {
		return dsb;
	}

	public void setDsb(String dsb) {
		this.dsb = dsb;
	}
}
