/*
 * Stand-in for the hosting framework's servlet context factory, written from this project's callers.
 */
package com.ecc.emp.component.factory;

public class ServletContextFactory extends ComponentFactory {

	public void parseTheContext(Object servlet) throws Exception {
	}

	public void exportMBean(Object servlet, String name) throws Exception {
	}
}
