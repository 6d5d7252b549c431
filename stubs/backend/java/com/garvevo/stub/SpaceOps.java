/*
 * Stand-in for the hospital registration service: operations of one area (see Ops).
 */
package com.garvevo.stub;

public class SpaceOps extends Ops {

	SpaceOps(Store store) {
		super(store);
	}
}
