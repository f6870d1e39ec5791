/*
 * Stand-in for the hosting framework's log4j set-up, written from this project's callers: it hands
 * the XML configuration on to log4j's DOMConfigurator.
 */
package com.ecc.emp.log;

import java.io.InputStream;

import org.apache.log4j.LogManager;
import org.apache.log4j.xml.DOMConfigurator;

public class Log4jDOMConfigurator {

	public static void configure(InputStream in) {
		new DOMConfigurator().doConfigure(in, LogManager.getLoggerRepository());
	}
}
