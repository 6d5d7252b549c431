/*
 * Test runner that keeps Robolectric's default per-test class-loader setup and only excludes the
 * com.caucho packages from instrumentation. Those classes are then loaded by the ordinary loader
 * instead.
 */
package com.garvevo;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with hessian loaded outside its sandbox: hessian looks up its serializers in each
 * class loader up the chain and would otherwise find two copies of its own classes.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The builder starts from the default configuration, so every other setting stays as it
		// was.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.caucho").build();
	}
}
