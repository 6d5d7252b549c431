/*
 * Plain data holder for one patient evaluation record. It records who gave the rating (user id,
 * name, ID card, visit card and hospital-side id), which registration, staff member and department
 * were rated, when, and the verdict. It has only getters and setters and performs no checks.
 * Unlike AmsUser, McFb, Org and PriceStandard, it does not implement Serializable. Coded fields
 * keep their codes as given: isAgree and noAgreeTyp are strings holding digits, while
 * evaluationNum is a BigDecimal.
 */
package com.garvevo.webservice.daomain;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 评价记录表
 */
public class Evaluation {
    /**
     * 评价编号
     */
    private BigDecimal evaluationId;
    /**
     * 评价类型编号
     */
    private BigDecimal evaluationTypeId;
    /**
     * 评价细节编号
     */
    private BigDecimal typeDetealsId;
    /**
     * 用户编号
     */
    private BigDecimal userId;
    
    /**
     * Display name of the user who gave the rating, carried alongside userId; nothing here keeps
     * the two in step, so a setter call changes only one of them.
     */
    private String userName;
    
	/**
     * 身份证号
     */
    private String idCard;
    /**
     * 就诊卡号
     */
    private String cardNo;
    /**
     * 就诊编号
     *        医院端用户编号
     */
    private String hisId;
    /**
     * 挂号编号
     */
    private BigDecimal regId;
    /**
     * 号保姓名
     */
    private String staffName;
    /**
     * 号保编号
     */
    private BigDecimal staffId;
    /**
     * 就诊时间
     */
    private String regTime;
    /**
     * 科室编号
     */
    private BigDecimal depId;
    /**
     * 科室名称
     */
    private String depName;
    /**
     * 评价时间
     */
    private Date evaluationTime;
    /**
     * 是否点赞  
     *            0 否  1 是
     */
    private String isAgree;
    /**
     * 不点赞类型  
     *               0 服务态度
     *               1 等待时间
     *               2 专业水平
     *               3 检查项目
     */
    private String noAgreeTyp;
    
    /***
     * 评价的类型 
     * 0 好评    1 中评   2 差评 
     */
    private BigDecimal evaluationNum;
    /**
     * 状态
     */
    private String status;
    /**
     * 备注
     */
    private String mark;
    public BigDecimal getEvaluationId() {
        return evaluationId;
    }

    public void setEvaluationId(BigDecimal evaluationId) {
        this.evaluationId = evaluationId;
    }

    public BigDecimal getEvaluationTypeId() {
        return evaluationTypeId;
    }

    public void setEvaluationTypeId(BigDecimal evaluationTypeId) {
        this.evaluationTypeId = evaluationTypeId;
    }

    public BigDecimal getTypeDetealsId() {
        return typeDetealsId;
    }

    public void setTypeDetealsId(BigDecimal typeDetealsId) {
        this.typeDetealsId = typeDetealsId;
    }

    public BigDecimal getUserId() {
        return userId;
    }

    public void setUserId(BigDecimal userId) {
        this.userId = userId;
    }

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * The hospital-side id is text, so leading zeros and non-digit characters survive as stored.
     */
    public String getHisId() {
        return hisId;
    }

    public void setHisId(String hisId) {
        this.hisId = hisId;
    }

    /**
     * regId is numeric, while hisId and cardNo are strings; a caller that matches a registration
     * across these fields has to convert between the two kinds.
     */
    public BigDecimal getRegId() {
        return regId;
    }

    public void setRegId(BigDecimal regId) {
        this.regId = regId;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public BigDecimal getStaffId() {
        return staffId;
    }

    public void setStaffId(BigDecimal staffId) {
        this.staffId = staffId;
    }

    /**
     * Visit time is text, unlike evaluationTime, which is a Date; no format is checked here, so
     * parsing is left to callers.
     */
    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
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

    /**
     * The returned Date is the same object that is stored, so changing it through the getter's
     * result also changes this record.
     */
    public Date getEvaluationTime() {
        return evaluationTime;
    }

    public void setEvaluationTime(Date evaluationTime) {
        this.evaluationTime = evaluationTime;
    }

    /**
     * Holds the code as text, "0" or "1" per the field comment, so callers compare it with
     * String.equals; a null value means no answer was set.
     */
    public String getIsAgree() {
        return isAgree;
    }

    public void setIsAgree(String isAgree) {
        this.isAgree = isAgree;
    }

    /**
     * A code from 0 to 3 kept as a string. Nothing here ties it to isAgree, so a value may be
     * present even when isAgree is "1".
     */
    public String getNoAgreeTyp() {
        return noAgreeTyp;
    }

    public void setNoAgreeTyp(String noAgreeTyp) {
        this.noAgreeTyp = noAgreeTyp;
    }

    /**
     * The rating 0, 1 or 2 is stored as a BigDecimal; BigDecimal.equals tells 2 from 2.0, so
     * compareTo is the dependable way to test a value.
     */
    public BigDecimal getEvaluationNum() {
        return evaluationNum;
    }

    public void setEvaluationNum(BigDecimal evaluationNum) {
        this.evaluationNum = evaluationNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
