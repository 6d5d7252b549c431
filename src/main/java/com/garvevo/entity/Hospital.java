/*
 * Plain holder of a hospital's details as public Strings, with coordinates and staff count kept as
 * text.
 */
package com.garvevo.entity;

public class Hospital {
	public String ORG_SHORT_NAME;
	public String ORG_IMG1;
	public String POINT_Y;
	public String POINT_X;
	public String ORG_NATURE;
	public String ORG_ADDR;
	public String CONTACT_WAY;
	public String ORG_GRADE_NAME;
	public String HOME_PAGE;
	public String ORG_REMARK;
	public String ORG_TYPE_NAME;
	public String STAFF_NUM;
	public String CONTACT_NAME;
	public String HAS_LOCKNUM;//是否有锁号，N表示无锁号
}
