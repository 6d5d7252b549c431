/*
 * Holds a disease's name and its descriptive texts on cause, examinations, complications, nursing,
 * prevention and diet; unlike most beans here it has no id field, so records can be told apart
 * only by their content.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;

/**
 * 疾病
 *
 */
public class JbIllness implements Serializable{

	private static final long serialVersionUID = 6620998201694038988L;

	/**
	 * The only identifying value, and nothing here makes it unique or non-null.
	 */
	private String illName; //疾病名称

	/**
	 * Every text field is an unbounded String; no length or format is limited by this class.
	 */
	private String illTxt; //疾病概述

	private String illPathogenyTxt; //病因

	private String illCheckTxt; //检查

	private String illConcurrentTxt; //并发症

	private String illNursingTxt; //护理

	private String illPremunitionTxt; //预防

	private String foodTherapyTxt; //食疗

	public String getIllName() {
		return illName;
	}

	public void setIllName(String illName) {
		this.illName = illName;
	}

	public String getIllTxt() {
		return illTxt;
	}

	public void setIllTxt(String illTxt) {
		this.illTxt = illTxt;
	}

	public String getIllPathogenyTxt() {
		return illPathogenyTxt;
	}

	public void setIllPathogenyTxt(String illPathogenyTxt) {
		this.illPathogenyTxt = illPathogenyTxt;
	}

	public String getIllCheckTxt() {
		return illCheckTxt;
	}

	public void setIllCheckTxt(String illCheckTxt) {
		this.illCheckTxt = illCheckTxt;
	}

	public String getIllConcurrentTxt() {
		return illConcurrentTxt;
	}

	public void setIllConcurrentTxt(String illConcurrentTxt) {
		this.illConcurrentTxt = illConcurrentTxt;
	}

	public String getIllNursingTxt() {
		return illNursingTxt;
	}

	public void setIllNursingTxt(String illNursingTxt) {
		this.illNursingTxt = illNursingTxt;
	}

	public String getIllPremunitionTxt() {
		return illPremunitionTxt;
	}

	public void setIllPremunitionTxt(String illPremunitionTxt) {
		this.illPremunitionTxt = illPremunitionTxt;
	}

	public String getFoodTherapyTxt() {
		return foodTherapyTxt;
	}

	public void setFoodTherapyTxt(String foodTherapyTxt) {
		this.foodTherapyTxt = foodTherapyTxt;
	}
}
