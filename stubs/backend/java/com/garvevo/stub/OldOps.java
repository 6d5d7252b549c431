/*
 * Stand-in for the hospital registration service: operations of one area (see Ops).
 */
package com.garvevo.stub;

public class OldOps extends Ops {

	OldOps(Store store) {
		super(store);
	}
}
