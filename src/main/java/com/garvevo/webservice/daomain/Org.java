/*
 * Serializable bean describing one medical institution. It covers identity and codes, address and
 * contacts, company details, position in a hierarchy (parent, leaf flag, level and sort order),
 * several Y/N-style feature flags and a list of per-institution configurations. It carries no
 * logic apart from toString, which renders the institution by its name. The three primitive
 * boolean flags default to false, while every object field, including the configuration list,
 * starts null.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 医院机构
 *
 */
public class Org implements Serializable{
	
	/**
	 * A fixed version id keeps previously serialized Org objects readable after compatible edits
	 * to the class.
	 */
	private static final long serialVersionUID = 6850906541939167972L;

	private BigDecimal orgId; //机构ID
	
	private BigDecimal orgTypeId; //机构分类
	
	private BigDecimal orgGradeId; //机构等级
	
	private BigDecimal addrId; //机构地区
	
	private String addrDetail; //详细地址
	
	private String postNo; //邮政编码
	
	private String contactWay; //联系方式
	
	/**
	 * Together with isLeaf, nodeLevel and sortRank, this places the institution in a tree; nothing
	 * here checks that these four values agree with each other.
	 */
	private BigDecimal parentId; //上级机构
	
	private String orgCode; //机构代码
	
	private String orgName; //机构名称
	
	private String orgShortName; //机构简称 
	
	private String legalRep; //法定代表人
	
	private String contactName; //联系人
	
	private String contactPhone; //联系人电话
	
	private String faxPhone; //传真电话
	
  	private String ownship; //所有制性质
  	
  	private String recoupWay;//报销方式
  	
  	/**
  	 * Amount is in units of ten thousand yuan, per its comment, so 50 stands for 500,000 yuan;
  	 * this class does no scaling.
  	 */
  	private BigDecimal regFund; //注册资金（万元）
  	
  	private String licenseNo; //营业执照注册号
  	
  	private BigDecimal staffNum; //员工数（人）
  	
  	private String orgRemark; //机构备注
  	
  	/**
  	 * Kept as a text flag rather than a boolean, so comparisons depend on the exact stored string,
  	 * and null means the flag was never set.
  	 */
  	private String isLeaf; //是否最末级
  	
  	private BigDecimal nodeLevel; //节点层次
  	
  	private BigDecimal sortRank; //顺序号
  	
  	private String status; //状态
  	
  	private BigDecimal operator; //操作人员编号
  	
  	private Date opTime; //操作时间
  	
  	private String spelling; //首拼
  	
  	private String orgNature;//机构性质
  	
  	private String hasDuty;//是否要考勤 Y为需要 N不需要
  	
  	private String hasRegConfirm;
  	
  	
  	
  	/**
  	 * A readable grade name kept next to orgGradeId; the two are set independently, and nothing
  	 * derives one from the other.
  	 */
  	private String orgGradeName;  	
  	
  	/**
  	 * Primitive booleans start false and are read through isXxx accessors, so JavaBean-based
  	 * mapping sees them as the properties addAddress, inputCard and childHospital.
  	 */
  	private boolean addAddress = false; // 是否是添加地址
  	
  	private boolean inputCard = false; // 输入就诊卡就可挂号的医院
  	
  	private boolean childHospital = false; // 儿童医院
  	private String hasRemoteReg; //是否支持远程医院 Y 支持远程医院 N 不支持
  	
  	private String orgImage; //机构图片

    /**
     * Held by reference: the getter returns and the setter stores the same list object, so changes
     * made through either are shared. Serializing an Org also serializes this list, which needs
     * every element to be Serializable.
     */
    private List<OrgConfig> orgConfigs;

    public String getOrgShortName() {
        return orgShortName;
    }

    public void setOrgShortName(String orgShortName) {
        this.orgShortName = orgShortName;
    }

    public List<OrgConfig> getOrgConfigs() {
        return orgConfigs;
    }

    public void setOrgConfigs(List<OrgConfig> orgConfigs) {
        this.orgConfigs = orgConfigs;
    }

    public boolean isAddAddress() {
		return addAddress;
	}

	public void setAddAddress(boolean addAddress) {
		this.addAddress = addAddress;
	}

	public boolean isInputCard() {
		return inputCard;
	}

	public void setInputCard(boolean inputCard) {
		this.inputCard = inputCard;
	}

	public void setChildHospital(boolean childHospital) {
		this.childHospital = childHospital;
	}

	public boolean isChildHospital() {
		return childHospital;
	}

	public String getHasFsd() {
		return hasFsd;
	}

	public void setHasFsd(String hasFsd) {
		this.hasFsd = hasFsd;
	}
	
	/**
	 * A string flag that starts null like the other Y/N-style fields; its accessors above work the
	 * same, because field order in a class does not affect them.
	 */
	private String hasFsd;

	public String getHasRemoteReg() {
		return hasRemoteReg;
	}

	public void setHasRemoteReg(String hasRemoteReg) {
		this.hasRemoteReg = hasRemoteReg;
	}

	public String getContactWay() {
		return contactWay;
	}

	public void setContactWay(String contactWay) {
		this.contactWay = contactWay;
	}

	public String getPostNo() {
		return postNo;
	}

	public void setPostNo(String postNo) {
		this.postNo = postNo;
	}

	public String getAddrDetail() {
		return addrDetail;
	}

	public void setAddrDetail(String addrDetail) {
		this.addrDetail = addrDetail;
	}

	public String getOrgGradeName() {
		return orgGradeName;
	}

	public void setOrgGradeName(String orgGradeName) {
		this.orgGradeName = orgGradeName;
	}

	public BigDecimal getOrgId() {
		return orgId;
	}

	public void setOrgId(BigDecimal orgId) {
		this.orgId = orgId;
	}

	public BigDecimal getOrgTypeId() {
		return orgTypeId;
	}

	public void setOrgTypeId(BigDecimal orgTypeId) {
		this.orgTypeId = orgTypeId;
	}

	public BigDecimal getOrgGradeId() {
		return orgGradeId;
	}

	public void setOrgGradeId(BigDecimal orgGradeId) {
		this.orgGradeId = orgGradeId;
	}

	public BigDecimal getAddrId() {
		return addrId;
	}

	public void setAddrId(BigDecimal addrId) {
		this.addrId = addrId;
	}

	public BigDecimal getParentId() {
		return parentId;
	}

	public void setParentId(BigDecimal parentId) {
		this.parentId = parentId;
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

	public String getLegalRep() {
		return legalRep;
	}

	public void setLegalRep(String legalRep) {
		this.legalRep = legalRep;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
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

	public String getOrgRemark() {
		return orgRemark;
	}

	public void setOrgRemark(String orgRemark) {
		this.orgRemark = orgRemark;
	}

	public String getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(String isLeaf) {
		this.isLeaf = isLeaf;
	}

	public BigDecimal getNodeLevel() {
		return nodeLevel;
	}

	public void setNodeLevel(BigDecimal nodeLevel) {
		this.nodeLevel = nodeLevel;
	}

	public BigDecimal getSortRank() {
		return sortRank;
	}

	public void setSortRank(BigDecimal sortRank) {
		this.sortRank = sortRank;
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

	public String getSpelling() {
		return spelling;
	}

	public void setSpelling(String spelling) {
		this.spelling = spelling;
	}

	public String getRecoupWay() {
		return recoupWay;
	}

	public void setRecoupWay(String recoupWay) {
		this.recoupWay = recoupWay;
	}
	

	public String getOrgNature() {
		return orgNature;
	}

	public void setOrgNature(String orgNature) {
		this.orgNature = orgNature;
	}

	public String getHasDuty() {
		return hasDuty;
	}

	public void setHasDuty(String hasDuty) {
		this.hasDuty = hasDuty;
	}

	public String getHasRegConfirm() {
		return hasRegConfirm;
	}

	public void setHasRegConfirm(String hasRegConfirm) {
		this.hasRegConfirm = hasRegConfirm;
	}

	public String getOrgImage() {
		return orgImage;
	}

	public void setOrgImage(String orgImage) {
		this.orgImage = orgImage;
	}

	/**
	 * Returns the orgName field itself, so an Org without a name makes toString return null rather
	 * than a string.
	 */
	@Override
	public String toString() {
		// hasDuty is matched against "Y" ignoring case, and a null hasDuty simply fails the test
		// because the literal is the receiver; the value returned is orgName either way.
		if("Y".equalsIgnoreCase(hasDuty)){
			return orgName ;
		};
		return orgName;
	}

	
	
	
  	
}
