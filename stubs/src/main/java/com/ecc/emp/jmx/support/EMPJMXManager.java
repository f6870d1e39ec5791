/*
 * Stand-in for the hosting framework's JMX manager, written from this project's callers.
 */
package com.ecc.emp.jmx.support;

public class EMPJMXManager {

	public static EMPJMXManager getInstance() {
		return null;
	}

	public void doRegistMBean(String factoryId, Object bean, EMPMBeanInfo info) {
	}
}
