/*
 * Carries one news item: numeric id, title, body text, publish time, source and link, with
 * accessors that store and return values unchanged.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 新闻资讯
 *
 */
public class McNews implements Serializable{

	private static final long serialVersionUID = -7169744805249666018L;

	private BigDecimal newsId; //新闻id

	private String newsTopic; //新闻标题

	private String newsText; //新闻内容

	private Date publishDate; //发布时间

	/**
	 * Named state though it holds the source; its accessors are getState and setState, so
	 * bean-based mapping sees a property called state and renaming the field alone does not change
	 * that.
	 */
	private String state; //新闻来源

	/**
	 * Held as a plain String; no URL format is checked.
	 */
	private String url; //新闻链接

	public BigDecimal getNewsId() {
		return newsId;
	}

	public void setNewsId(BigDecimal newsId) {
		this.newsId = newsId;
	}

	public String getNewsTopic() {
		return newsTopic;
	}

	public void setNewsTopic(String newsTopic) {
		this.newsTopic = newsTopic;
	}

	public String getNewsText() {
		return newsText;
	}

	public void setNewsText(String newsText) {
		this.newsText = newsText;
	}

	public Date getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(Date publishDate) {
		this.publishDate = publishDate;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
