/*
 * Stand-in for the hospital registration service: operations of one area (see Ops).
 */
package com.garvevo.stub;

public class AccountOps extends Ops {

	AccountOps(Store store) {
		super(store);
	}
}
