/*
 * Stand-in for the hospital registration service: the base of its operation classes. An
 * operation of callMethod is a method named as its "method" key; one of sbweb is named
 * <service>_<method> after its "service" and "method" keys; each takes the request map. A direct
 * RegService method has the RegService signature. Map replies carry Java values and entity
 * beans; JSON replies carry rows with column names (ORG_ID...), "result" "success" or a failure
 * with its "info".
 */
package com.garvevo.stub;

import java.util.HashMap;
import java.util.Map;

abstract class Ops {

	final Store store;

	Ops(Store store) {
		this.store = store;
	}

	static Map<String, Object> reply(Object... keyValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	static Map<String, Object> ok(Object... keyValues) {
		Map<String, Object> map = reply(keyValues);
		map.put("result", "success");
		return map;
	}

	static Map<String, Object> fail(String info) {
		return reply("result", "fail", "info", info);
	}
}
