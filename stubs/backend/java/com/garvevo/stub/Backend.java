/*
 * Stand-in for the hospital registration service: its RegService. A call runs the operation of
 * that name in one of the operation classes (see Ops); an operation that the stand-in lacks is
 * answered as a failure: an empty map for callMethod, a JSON failure for sbweb, a Hessian fault
 * for a direct method.
 */
package com.garvevo.stub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Backend implements InvocationHandler {

	final Store store;
	final Ops[] ops;

	Backend(Store store) {
		this.store = store;
		this.ops = new Ops[] { new HomeOps(store), new AccountOps(store), new BookingOps(store), new RecordOps(store),
				new InquiryOps(store), new GuideOps(store), new OldOps(store), new SpaceOps(store) };
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		synchronized (store) {
			if (method.getName().equals("callMethod")) {
				Object reply = run(String.valueOf(((Map<?, ?>) args[0]).get("method")), args[0]);
				return reply != null ? reply : new HashMap<String, Object>();
			} else if (method.getName().equals("sbweb")) {
				Map<?, ?> param = (Map<?, ?>) args[0];
				Object reply = run(param.get("service") + "_" + param.get("method"), param);
				return Store.GSON.toJson(reply != null ? reply : Ops.fail("未知的方法"));
			}
			for (Ops o : ops) {
				try {
					return o.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(o, args);
				} catch (NoSuchMethodException e) {
					// another class may hold it
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
			throw new UnsupportedOperationException(method.getName());
		}
	}

	private Object run(String name, Object param) throws Throwable {
		for (Ops o : ops) {
			try {
				return o.getClass().getMethod(name, Map.class).invoke(o, param);
			} catch (NoSuchMethodException e) {
				// another class may hold it
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}
		return null;
	}
}
