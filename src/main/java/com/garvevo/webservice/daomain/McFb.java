/*
 * Serializable bean for one feedback entry. It records the submitting user, an administrator
 * reference, type, title, content, status, creation and operation times, and the adviser's phone
 * and name. Fields are only read and written through getters and setters, with no checks or
 * derived values, and all of them start null.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 通用意见反馈表
 *
 */

public class McFb implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps serialized McFb objects readable across compatible class
	 * changes.
	 */
	private static final long serialVersionUID = -5118672401974671844L;
	
	private BigDecimal fbId ; //意见反馈id
	
	private String fbTypeId ; //反馈类型
	
	private BigDecimal parentId ; //管理员id
	
	private BigDecimal userId ; //用户id
	
	/**
	 * Declared as Object, so any value type can be stored here; readers must cast it or call
	 * toString. Storing a value that is not Serializable makes serializing the McFb fail.
	 */
	private Object fbTitle ; //反馈标题
	
	private String fbContent ; //反馈内容
	
	private String status; //状态
	
	private Date createTime ; //创建时间
	
	private Date opTime ; //操作时间
	
	private String adviserPhone; //咨询者手机号
	private String adviserName; //咨询者姓名

	public BigDecimal getFbId() {
		return fbId;
	}

	public void setFbId(BigDecimal fbId) {
		this.fbId = fbId;
	}

	public String getFbTypeId() {
		return fbTypeId;
	}

	public void setFbTypeId(String fbTypeId) {
		this.fbTypeId = fbTypeId;
	}

	public BigDecimal getParentId() {
		return parentId;
	}

	public void setParentId(BigDecimal parentId) {
		this.parentId = parentId;
	}

	public BigDecimal getUserId() {
		return userId;
	}

	public void setUserId(BigDecimal userId) {
		this.userId = userId;
	}

	public Object getFbTitle() {
		return fbTitle;
	}

	public void setFbTitle(Object fbTitle) {
		this.fbTitle = fbTitle;
	}

	public String getFbContent() {
		return fbContent;
	}

	public void setFbContent(String fbContent) {
		this.fbContent = fbContent;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getOpTime() {
		return opTime;
	}

	public void setOpTime(Date opTime) {
		this.opTime = opTime;
	}

	public String getAdviserPhone() {
		return adviserPhone;
	}

	public void setAdviserPhone(String adviserPhone) {
		this.adviserPhone = adviserPhone;
	}

	public String getAdviserName() {
		return adviserName;
	}

	public void setAdviserName(String adviserName) {
		this.adviserName = adviserName;
	}

	
	
}
