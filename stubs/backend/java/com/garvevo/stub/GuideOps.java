/*
 * Stand-in for the hospital registration service: operations of one area (see Ops).
 */
package com.garvevo.stub;

public class GuideOps extends Ops {

	GuideOps(Store store) {
		super(store);
	}
}
