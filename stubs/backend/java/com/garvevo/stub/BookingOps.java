/*
 * Stand-in for the hospital registration service: operations of one area (see Ops).
 */
package com.garvevo.stub;

public class BookingOps extends Ops {

	BookingOps(Store store) {
		super(store);
	}
}
