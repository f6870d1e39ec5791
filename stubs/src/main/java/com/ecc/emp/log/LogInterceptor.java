/*
 * Stand-in for the hosting framework's log interceptor, written from this project's callers: it
 * returns true when it has handled (or suppressed) a message, false to leave it to EMPLog.
 */
package com.ecc.emp.log;

public interface LogInterceptor {

	boolean log(String componentId, int logType, int logLevel, String content, Throwable t);
}
