/*
 * Stand-in for the hospital registration service: the operations of callMethod (each takes the
 * request map and answers a map of Java values and entity beans) and the direct RegService
 * methods, with the RegService signature.
 */
package com.garvevo.stub;

import com.garvevo.webservice.daomain.JbBodyPart;

import java.util.HashMap;
import java.util.Map;

public class MapOps {

	final Store store;

	MapOps(Store store) {
		this.store = store;
	}

	static Map<String, Object> reply(Object... keyValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	/** Body parts under a parent ("" = top level). */
	public Map<String, Object> getJbBodyPart(Map<String, Object> p) {
		return reply("result", Store.beans(JbBodyPart.class, store.find("bodyPart", "parentId", p.get("parentId"))));
	}
}
