/*
 * Static holder for the standard and log implementations. The getters return null until initialize
 * runs, and a later call replaces both.
 */
package com.cydalio.ibs.comm.base;

public class IBSConnectorFactory {

	private static IConnectorStandard connectorStandard;

	private static IConnectorLog connectorLog;

	public static void initialize(IConnectorStandard standard,
			IConnectorLog l) {
		connectorStandard = standard;
		connectorLog = l;
	}

	public static IConnectorStandard getConnectorStandard() {
		return connectorStandard;
	}

	public static IConnectorLog getConnectorLog() {
		return connectorLog;
	}
}
