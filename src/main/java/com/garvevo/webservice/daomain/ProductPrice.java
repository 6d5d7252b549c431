package com.garvevo.webservice.daomain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 产品价格
 *
 */
public class ProductPrice implements Serializable{

	private static final long serialVersionUID = -4547662264080686822L;

	private BigDecimal productPriceId; //产品价格id

	public BigDecimal getProductPriceId() {
		return productPriceId;
	}

	public void setProductPriceId(BigDecimal productPriceId) {
		this.productPriceId = productPriceId;
	}
}
