/*
 * Runs one launch exactly as StartTest does, with a server on port 80, and prints the screens
 * reached. The finally block stops the server even when launch throws, so the port is free again.
 */
package com.zalnolia.client.balance;

import api.example.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on its host, Robolectric, with the API stand-in, and prints the screen it went
 * to: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
	@Test
	public void start() throws Exception {
		ApiServer server = TestSupport.startServer();
		try {
			System.out.println("The app went to: " + StartTest.launch());
		} finally {
			server.stop();
		}
	}
}
