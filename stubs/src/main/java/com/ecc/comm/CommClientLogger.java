/*
 * Stand-in for the connector framework's logger, written from this project's callers: it writes
 * through the log4j logger "CommClient".
 */
package com.ecc.comm;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class CommClientLogger {

	private static final Logger LOGGER = Logger.getLogger("CommClient");

	public static void log(Level level, String message) {
		LOGGER.log(level, message);
	}

	public static void log(Level level, String message, Throwable t) {
		LOGGER.log(level, message, t);
	}
}
