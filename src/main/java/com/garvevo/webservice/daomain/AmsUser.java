/*
 * Serializable bean that holds one user's account, login and profile data, plus company-style
 * fields such as registered capital, licence number and staff count. All of it is exposed through
 * plain getters and setters with no validation. Every field starts null, and any setter accepts
 * null, so callers must check the values they read. The only behaviour beyond field access is
 * toString, which prints the login account and a fixed mask in place of the password.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Numeric ids and codes such as userId, sex and folk are BigDecimal, and BigDecimal.equals treats
 * 1 and 1.0 as different values, so compareTo is the dependable way to compare them.
 */
public class AmsUser implements Serializable{

	/**
	 * A fixed version id keeps AmsUser objects serialized earlier readable after compatible edits;
	 * changing it makes that old data fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 3894919144972278804L;
	private BigDecimal userId;//用户id
	/* 注册系统相关信息*/
	private BigDecimal userTypeId ;//用户类型id
	private String userCode;//用户编码
	private String logonAcct;//登录账号（现在用手机号）
	private String logonWay;
	private String nickName;//昵称
	private String logo;//头像
	/**
	 * Stored exactly as given: this class neither hashes nor checks the value, and toString never
	 * prints it.
	 */
	private String logonPwd;//登录密码
	private String pwdTips;//密码提示
	private String logonQu;//密码问题1
	private String quKey;//密码问题答案
	private Date createTime;//注册时间
	/*个人信息相关属性*/
	private String nameCn;//名、姓中文
	private String nameEn;//名、姓英文
	private String dzGhfwf;//动账短信服务费扣费方
	private String idCard;//身份证号
	private String homeTel;//家庭电话
	private BigDecimal birthCity;//出生城市
	private BigDecimal resideCity;//现居住城市
	private String homeAddr;//家庭住址
	private String mobile;//手机号
	private String eMail;//邮件
	/**
	 * Birth date is kept as free text, unlike createTime and opTime, which are Date objects; no
	 * format is enforced here.
	 */
	private String birth;//出生日期
	private String status;//是否在职
	private BigDecimal sex;//性别
	private BigDecimal folk;//民族
	private BigDecimal vocation;//职业
	private String ownship;//所有制
	private BigDecimal wedlock; //婚姻状况
	private BigDecimal regFund; //注册资金
	private String licenseNo;//营业执照号
	private BigDecimal staffNum;//员工数
	private BigDecimal operator;//操作人员编号
	private Date opTime;//操作时间
	private BigDecimal orgId;
	private String isActive; // 用户激活状态
	private String legalRep;// 法定代表人
	private String faxPhone; //传真电话
	/**
	 * BigDecimal keeps decimal amounts exact; a null here means no value was set, not zero.
	 */
	private BigDecimal moneyBag;  //钱包
	private String payPhone;  //己认证手机号
	private String warrantNum; //证件编号
	/**
	 * Holds a nested object rather than an id, and as a non-transient field it is serialized with
	 * the user. Serializing an AmsUser therefore throws NotSerializableException if this holds an
	 * object whose class is not Serializable.
	 */
	private WarrantType warrantType;//证件类型信息
	
	public String getDzGhfwf() {
		return dzGhfwf;
	}
	public void setDzGhfwf(String dzGhfwf) {
		this.dzGhfwf = dzGhfwf;
	}
	public BigDecimal getUserId() {
		return userId;
	}
	public void setUserId(BigDecimal userId) {
		this.userId = userId;
	}
	public BigDecimal getUserTypeId() {
		return userTypeId;
	}
	public void setUserTypeId(BigDecimal userTypeId) {
		this.userTypeId = userTypeId;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public String getLogonAcct() {
		return logonAcct;
	}
	public void setLogonAcct(String logonAcct) {
		this.logonAcct = logonAcct;
	}
	public String getLogonWay() {
		return logonWay;
	}
	public void setLogonWay(String logonWay) {
		this.logonWay = logonWay;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getLogonPwd() {
		return logonPwd;
	}
	public void setLogonPwd(String logonPwd) {
		this.logonPwd = logonPwd;
	}
	public String getPwdTips() {
		return pwdTips;
	}
	public void setPwdTips(String pwdTips) {
		this.pwdTips = pwdTips;
	}
	public String getLogonQu() {
		return logonQu;
	}
	public void setLogonQu(String logonQu) {
		this.logonQu = logonQu;
	}
	public String getQuKey() {
		return quKey;
	}
	public void setQuKey(String quKey) {
		this.quKey = quKey;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public String getNameCn() {
		return nameCn;
	}
	public void setNameCn(String nameCn) {
		this.nameCn = nameCn;
	}
	public String getNameEn() {
		return nameEn;
	}
	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}
	public String getHomeTel() {
		return homeTel;
	}
	public void setHomeTel(String homeTel) {
		this.homeTel = homeTel;
	}
	public String getBirth() {
		return birth;
	}
	public void setBirth(String birth) {
		this.birth = birth;
	}
	public BigDecimal getSex() {
		return sex;
	}
	public void setSex(BigDecimal sex) {
		this.sex = sex;
	}
	public BigDecimal getFolk() {
		return folk;
	}
	public void setFolk(BigDecimal folk) {
		this.folk = folk;
	}
	public BigDecimal getWedlock() {
		return wedlock;
	}
	public void setWedlock(BigDecimal wedlock) {
		this.wedlock = wedlock;
	}
	public BigDecimal getVocation() {
		return vocation;
	}
	public void setVocation(BigDecimal vocation) {
		this.vocation = vocation;
	}
	/**
	 * geteMail/seteMail here and getEMail/setEMail further down all read and write the same eMail
	 * field, so a value set through either pair is visible through the other.
	 */
	public String geteMail() {
		return eMail;
	}
	public void seteMail(String eMail) {
		this.eMail = eMail;
	}
	public String getIdCard() {
		return idCard;
	}
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
	public BigDecimal getMoneyBag() {
		return moneyBag;
	}
	public void setMoneyBag(BigDecimal moneyBag) {
		this.moneyBag = moneyBag;
	}
	public BigDecimal getBirthCity() {
		return birthCity;
	}
	public void setBirthCity(BigDecimal birthCity) {
		this.birthCity = birthCity;
	}
	public BigDecimal getResideCity() {
		return resideCity;
	}
	public void setResideCity(BigDecimal resideCity) {
		this.resideCity = resideCity;
	}
	public String getHomeAddr() {
		return homeAddr;
	}
	public void setHomeAddr(String homeAddr) {
		this.homeAddr = homeAddr;
	}
	public String getLegalRep() {
		return legalRep;
	}
	public void setLegalRep(String legalRep) {
		this.legalRep = legalRep;
	}
	public String getFaxPhone() {
		return faxPhone;
	}
	public void setFaxPhone(String faxPhone) {
		this.faxPhone = faxPhone;
	}
	public String getOwnship() {
		return ownship;
	}
	public void setOwnship(String ownship) {
		this.ownship = ownship;
	}
	public BigDecimal getRegFund() {
		return regFund;
	}
	public void setRegFund(BigDecimal regFund) {
		this.regFund = regFund;
	}
	public String getLicenseNo() {
		return licenseNo;
	}
	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}
	public BigDecimal getStaffNum() {
		return staffNum;
	}
	public void setStaffNum(BigDecimal staffNum) {
		this.staffNum = staffNum;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public BigDecimal getOperator() {
		return operator;
	}
	public void setOperator(BigDecimal operator) {
		this.operator = operator;
	}
	public Date getOpTime() {
		return opTime;
	}
	public void setOpTime(Date opTime) {
		this.opTime = opTime;
	}
	public BigDecimal getOrgId() {
		return orgId;
	}
	public void setOrgId(BigDecimal orgId) {
		this.orgId = orgId;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	/**
	 * Second accessor pair for the same eMail field; setEMail names its parameter mail but assigns
	 * eMail just as seteMail does.
	 */
	public String getEMail() {
		return eMail;
	}
	public void setEMail(String mail) {
		this.eMail = mail;
	}
	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
	public String getIsActive() {
		return isActive;
	}
	public String getPayPhone() {
		return payPhone;
	}
	public void setPayPhone(String payPhone) {
		this.payPhone = payPhone;
	}
	public void setWarrantType(WarrantType warrantType) {
		this.warrantType = warrantType;
	}
	public WarrantType getWarrantType() {
		return warrantType;
	}
	public void setWarrantNum(String warrantNum) {
		this.warrantNum = warrantNum;
	}
	public String getWarrantNum() {
		return warrantNum;
	}
	@Override
	public String toString() {
		// Only logonAcct and a constant mask are printed, so logging a user never exposes logonPwd
		// or other personal fields; a null account prints as logonAcct=null.
		return "AmsUser [logonAcct=" + logonAcct + ", logonPwd=******"
				+ "]";
	}
	
	
	
}
