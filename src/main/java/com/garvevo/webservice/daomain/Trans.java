/*
 * Serializable bean with no fields besides its serialization version id.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;

/**
 * 交易记录
 *
 */
public class Trans implements Serializable{

	private static final long serialVersionUID = 559095033530930165L;
}
