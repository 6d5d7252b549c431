/*
 * Stand-in for the hospital registration service: operations of one area (see Ops).
 */
package com.garvevo.stub;

public class RecordOps extends Ops {

	RecordOps(Store store) {
		super(store);
	}
}
