/*
 * Starts one RegServer the first time it is needed and points the app's system properties at its
 * host. Every call to backend() reloads the store, so each test starts from the data file. user()
 * reads the static server field, so backend() must have run before it.
 */
package com.garvevo;

import com.garvevo.stub.RegServer;
import com.garvevo.stub.Store;
import com.garvevo.webservice.daomain.AmsUser;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

/**
 * The backend stand-in for tests: one server on loopback, its data reloaded for each test, and the
 * app's settings pointing at it.
 */
public class StandIn {
	private static RegServer server;

	public static RegServer backend() throws IOException {
		if (server == null) {
			server = new RegServer(Store.load());
			// The string returned by start(0) becomes regservice.url; the other properties are
			// built from host().
			System.setProperty("regservice.url", server.start(0));
			System.setProperty("upload.url", server.host() + "/ystresource/img_upload_json.jsp?dirtype=user");
			System.setProperty("umpay.url", server.host() + "/ams/pages/ldys/xyk_umpay_direct.jsp");
			System.setProperty("update.host", server.host());
			System.setProperty("ad.host", server.host());
		}
		server.store.reload();
		return server;
	}

	/** The data file's first user, as the app holds it (after backend()). */
	public static AmsUser user() {
		return Store.bean(AmsUser.class, server.store.table("user").get(0));
	}

	/** Runs the main looper until the condition holds (background calls post back to it). */
	public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// 400 tries of 50 ms cap the wait at about 20 seconds. On time-out it returns without
		// failing, so the caller's next assertion reports the problem.
		for (int i = 0; i < 400 && !condition.call(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}
}
