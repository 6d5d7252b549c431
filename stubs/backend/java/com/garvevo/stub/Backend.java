/*
 * Stand-in for the hospital registration service: its RegService. A RegService call runs the
 * method of the same name here; callMethod runs the MapOps method that the "method" key names and
 * sbweb the JsonOps method that it names (for the service of the "service" key). An operation
 * that the stand-in lacks is answered as a failure.
 */
package com.garvevo.stub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Backend implements InvocationHandler {

	final Store store;
	final MapOps mapOps;
	final JsonOps jsonOps;

	Backend(Store store) {
		this.store = store;
		this.mapOps = new MapOps(store);
		this.jsonOps = new JsonOps(store);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		synchronized (store) {
			if (method.getName().equals("callMethod")) {
				Object reply = run(mapOps, (Map<?, ?>) args[0]);
				return reply != null ? reply : new HashMap<String, Object>();
			} else if (method.getName().equals("sbweb")) {
				Object reply = run(jsonOps, (Map<?, ?>) args[0]);
				return Store.GSON.toJson(reply != null ? reply : JsonOps.fail("未知的方法"));
			}
			return call(mapOps, method.getName(), method.getParameterTypes(), args);
		}
	}

	private static Object run(Object ops, Map<?, ?> param) throws Throwable {
		try {
			return call(ops, String.valueOf(param.get("method")), new Class<?>[] { Map.class }, new Object[] { param });
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	private static Object call(Object ops, String name, Class<?>[] types, Object[] args) throws Throwable {
		try {
			return ops.getClass().getMethod(name, types).invoke(ops, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
