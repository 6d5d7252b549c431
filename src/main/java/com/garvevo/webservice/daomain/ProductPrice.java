/*
 * Serializable bean with no fields besides its serialization version id.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;

/**
 * 产品价格
 *
 */
public class ProductPrice implements Serializable{

	private static final long serialVersionUID = -4547662264080686822L;
}
