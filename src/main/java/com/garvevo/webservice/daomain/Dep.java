/*
 * Serializable department record with its own id and a parentId pointing at another department. It
 * also holds display fields: name, image path, phone, address and description.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 科室
 *
 */
public class Dep implements Serializable{

	private static final long serialVersionUID = -2942807865749422074L;

	private BigDecimal depId; //科室id

	private BigDecimal parentId; //上级科室

	private String depName; //科室名称

	private String depImage; //科室图片

	private String serialNo; //咨询电话

	private String depAddr; //科室地址

	private String depRemark; //科室简介

	public BigDecimal getDepId() {
		return depId;
	}

	public void setDepId(BigDecimal depId) {
		this.depId = depId;
	}

	public BigDecimal getParentId() {
		return parentId;
	}

	public void setParentId(BigDecimal parentId) {
		// A single parentId is all that links a child to its parent department; nothing here holds
		// the children or checks the link.
		this.parentId = parentId;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getDepImage() {
		return depImage;
	}

	public void setDepImage(String depImage) {
		this.depImage = depImage;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getDepAddr() {
		return depAddr;
	}

	public void setDepAddr(String depAddr) {
		this.depAddr = depAddr;
	}

	public String getDepRemark() {
		return depRemark;
	}

	public void setDepRemark(String depRemark) {
		this.depRemark = depRemark;
	}

	/** 列表中显示科室名称 */
	@Override
	public String toString() {
		// Returns depName directly, so a Dep without a name gives null here.
		return depName;
	}
}
