/*
 * Stand-in for the hosting framework's log writer, written from this project's callers: it writes
 * a message through log4j, under a logger named after the component, at the log4j level of the
 * EMPLog type.
 */
package com.ecc.emp.log;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Log {

	private static final Level[] LEVELS = { Level.TRACE, Level.DEBUG, Level.INFO, Level.WARN,
			Level.ERROR, Level.FATAL };

	public void log(String componentId, int logType, int logLevel, String content, Throwable t) {
		Level level = LEVELS[Math.max(EMPLog.TRACE, Math.min(EMPLog.FATAL, logType))];
		Logger.getLogger(componentId == null ? "EMP" : componentId).log(level, content, t);
	}
}
