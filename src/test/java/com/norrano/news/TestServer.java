/*
 * Gives each test its own ApiServer that this JVM's HTTP goes through, and a loop that runs queued
 * main-thread work until a test's condition holds or ten seconds pass.
 */
package com.norrano.news;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

/** The API server stand-in for tests: a fresh one on a free port, with the sample data, HTTP pointed at it. */
final class TestServer {

	static ApiServer start() throws Exception {
		// Port 0 asks the system for any free port, so tests never clash over a fixed one;
		// useAsProxy then reads the port actually bound.
		ApiServer server = new ApiServer(0, new File("stubs/data"));
		server.useAsProxy();
		return server;
	}

	/** Runs the main looper, where requests answer, until done holds (at most ten seconds). */
	static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			// The short sleep leaves the server's threads time to answer between rounds of looper
			// work.
			Thread.sleep(10);
		}
	}
}
