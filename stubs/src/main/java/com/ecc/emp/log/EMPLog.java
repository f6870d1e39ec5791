/*
 * Stand-in for the hosting framework's log entry point, written from this project's callers: it
 * offers each message to the registered LogInterceptors, and writes it through Log (log4j) when
 * none of them handles it.
 */
package com.ecc.emp.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMPLog {

	public static final int TRACE = 0;

	public static final int DEBUG = 1;

	public static final int INFO = 2;

	public static final int WARNING = 3;

	public static final int ERROR = 4;

	public static final int FATAL = 5;

	protected static List logInterceptors = new CopyOnWriteArrayList();

	private static Log writer = new Log();

	public static void registLogInterceptor(LogInterceptor interceptor) {
		logInterceptors.add(interceptor);
	}

	public static void log(String componentId, int logType, int logLevel, String content) {
		log(componentId, logType, logLevel, content, null);
	}

	public static void log(String componentId, int logType, int logLevel, String content, Throwable t) {
		for (Object interceptor : logInterceptors) {
			if (((LogInterceptor) interceptor).log(componentId, logType, logLevel, content, t)) {
				return;
			}
		}
		writer.log(componentId, logType, logLevel, content, t);
	}
}
