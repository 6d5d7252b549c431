/*
 * Serializable bean with no fields besides its serialization version id.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;

/**
 * 排班
 *
 */
public class McDuty implements Serializable{

	private static final long serialVersionUID = -637166679314817091L;
}
