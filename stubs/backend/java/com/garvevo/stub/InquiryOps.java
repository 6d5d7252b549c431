/*
 * Stand-in for the hospital registration service: operations of one area (see Ops).
 */
package com.garvevo.stub;

public class InquiryOps extends Ops {

	InquiryOps(Store store) {
		super(store);
	}
}
