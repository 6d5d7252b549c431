package com.garvevo;

import com.garvevo.stub.RegServer;
import com.garvevo.stub.Store;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

/** The backend stand-in for tests: one server on loopback, its data reloaded for each test. */
public class StandIn {
	private static RegServer server;

	public static RegServer backend() throws IOException {
		if (server == null) {
			server = new RegServer(Store.load());
			System.setProperty("regservice.url", server.start(0));
		}
		server.store.reload();
		return server;
	}

	/** Runs the main looper until the condition holds (background calls post back to it). */
	public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}
}
