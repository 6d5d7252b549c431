/*
 * A Serializable type whose fixed serialVersionUID keeps serialized instances readable across
 * builds.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;

/**
 * 号源
 *
 */
public class McRegSite implements Serializable{

	private static final long serialVersionUID = -3583576726979398368L;
}
