/*
 * Serializable type with no fields of its own.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;

/**
 * 黑名单设置
 *
 */
public class BlacklistSet implements Serializable{

	private static final long serialVersionUID = 2889511340982979223L;
}
