/*
 * Serializable system message with title, content, send time and the isdelete flag as a string.
 * Its getters and setters store values as given, with no checks.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.util.Date;

/**
 * 系统消息
 *
 */
public class AmsMsg implements Serializable{

	/**
	 * A fixed value, so instances serialized earlier still load after compatible changes.
	 */
	private static final long serialVersionUID = -2919195968569257943L;

	private String msgTitle; //消息标题

	private String msgContent; //消息内容

	private Date startTime; //发送时间

	private String isdelete; //是否删除

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		// Stores the Date reference itself, so later changes to that Date show through here.
		this.startTime = startTime;
	}

	public String getIsdelete() {
		return isdelete;
	}

	public void setIsdelete(String isdelete) {
		this.isdelete = isdelete;
	}
}
