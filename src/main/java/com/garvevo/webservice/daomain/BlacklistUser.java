/*
 * Serializable type with no fields of its own.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;

/**
 * 黑名单用户
 *
 */
public class BlacklistUser implements Serializable{

	private static final long serialVersionUID = -6172432755334114286L;
}
