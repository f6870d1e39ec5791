/*
 * Stand-in for the hosting framework's JMX manager, written from this project's callers: it
 * registers a bean in the platform MBeanServer as "<factoryId>:type=<type>,name=<name>" (domain
 * EMP when no factory id is given), replacing one already there; Spring's MBeanExporter builds
 * the MBean from the bean's public properties and operations.
 */
package com.ecc.emp.jmx.support;

import java.lang.management.ManagementFactory;

import javax.management.ObjectName;

import org.springframework.jmx.support.RegistrationPolicy;

public class EMPJMXManager {

	private static final EMPJMXManager instance = new EMPJMXManager();

	private final org.springframework.jmx.export.MBeanExporter exporter = new org.springframework.jmx.export.MBeanExporter();

	private EMPJMXManager() {
		exporter.setServer(ManagementFactory.getPlatformMBeanServer());
		exporter.setRegistrationPolicy(RegistrationPolicy.REPLACE_EXISTING);
	}

	public static EMPJMXManager getInstance() {
		return instance;
	}

	public void doRegistMBean(String factoryId, Object bean, EMPMBeanInfo info) {
		try {
			exporter.registerManagedResource(bean, new ObjectName((factoryId == null ? "EMP" : factoryId)
					+ ":type=" + info.getType() + ",name=" + info.getName()));
		} catch (javax.management.MalformedObjectNameException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
