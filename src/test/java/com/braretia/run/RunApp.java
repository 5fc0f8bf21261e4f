/*
 * Runs the LaunchScreen tests from a plain main, passing the first argument on as the "app" system
 * property, printing each failure's trace and exiting 1 if any test failed.
 */
package com.braretia.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Runs {@link LaunchScreen} outside surefire: {@code java ... com.braretia.run.RunApp main|wear|<activity class>}. */
public class RunApp {

	public static void main(String[] args) {
		if (args.length > 0) {
			System.setProperty("app", args[0]);
		}
		Result result = new JUnitCore().run(LaunchScreen.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
