/*
 * Carries one drug's catalogue entry: a numeric id and price plus descriptive text such as
 * specification, approval number, ingredients, indications, dosage, adverse reactions and
 * precautions, all stored as given with no validation or formatting.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 药品
 *
 */
public class JbDrug implements Serializable{

	private static final long serialVersionUID = -1652825506313625296L;

	/**
	 * Stored as BigDecimal, so comparing ids with equals also compares scale; 5 and 5.0 are
	 * unequal under equals but equal under compareTo.
	 */
	private BigDecimal drugId; //药品id

	private String drugName; //药品名称

	private String drugImg; //药品图片

	/**
	 * A free String; no fixed set of type values is checked here.
	 */
	private String drugType; //药品类型

	private String drugSpec; //规格

	private String drugUnit; //单位

	/**
	 * Kept exact as BigDecimal, but no scale is enforced, so 12.5 and 12.50 can both occur and
	 * differ under equals.
	 */
	private BigDecimal drugPrice; //价格

	private String drugZzh; //批准文号

	private String drugIng; //主要成分

	private String drugFunction; //功能主治

	private String drugDosage; //用法用量

	private String drugBlfy; //不良反应

	private String drugAtt; //注意事项

	public BigDecimal getDrugId() {
		return drugId;
	}

	public void setDrugId(BigDecimal drugId) {
		this.drugId = drugId;
	}

	public String getDrugName() {
		return drugName;
	}

	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}

	public String getDrugImg() {
		return drugImg;
	}

	public void setDrugImg(String drugImg) {
		this.drugImg = drugImg;
	}

	public String getDrugType() {
		return drugType;
	}

	public void setDrugType(String drugType) {
		this.drugType = drugType;
	}

	public String getDrugSpec() {
		return drugSpec;
	}

	public void setDrugSpec(String drugSpec) {
		this.drugSpec = drugSpec;
	}

	public String getDrugUnit() {
		return drugUnit;
	}

	public void setDrugUnit(String drugUnit) {
		this.drugUnit = drugUnit;
	}

	public BigDecimal getDrugPrice() {
		return drugPrice;
	}

	public void setDrugPrice(BigDecimal drugPrice) {
		this.drugPrice = drugPrice;
	}

	public String getDrugZzh() {
		return drugZzh;
	}

	public void setDrugZzh(String drugZzh) {
		this.drugZzh = drugZzh;
	}

	public String getDrugIng() {
		return drugIng;
	}

	public void setDrugIng(String drugIng) {
		this.drugIng = drugIng;
	}

	public String getDrugFunction() {
		return drugFunction;
	}

	public void setDrugFunction(String drugFunction) {
		this.drugFunction = drugFunction;
	}

	public String getDrugDosage() {
		return drugDosage;
	}

	public void setDrugDosage(String drugDosage) {
		this.drugDosage = drugDosage;
	}

	public String getDrugBlfy() {
		return drugBlfy;
	}

	public void setDrugBlfy(String drugBlfy) {
		this.drugBlfy = drugBlfy;
	}

	public String getDrugAtt() {
		return drugAtt;
	}

	public void setDrugAtt(String drugAtt) {
		this.drugAtt = drugAtt;
	}
}
