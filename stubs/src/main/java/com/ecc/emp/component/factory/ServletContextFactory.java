/*
 * Stand-in for the hosting framework's servlet context factory, written from this project's
 * callers. It reads one file with the GeneralComponentParser (root tag mapped to a Map) and hands
 * what it holds to the servlet: each WebServiceInfo through addWebService, the SessionManager
 * and the AccessManager through their setters; exportMBean registers the servlet with the
 * EMPJMXManager.
 */
package com.ecc.emp.component.factory;

import java.util.Iterator;
import java.util.Map;

import com.ecc.emp.access.webservice.WebServiceInfo;
import com.ecc.emp.accesscontrol.AccessManager;
import com.ecc.emp.jmx.support.EMPJMXManager;
import com.ecc.emp.jmx.support.EMPMBeanInfo;
import com.ecc.emp.session.SessionManager;

public class ServletContextFactory extends ComponentFactory {

	public void parseTheContext(Object servlet) throws Exception {
		Map root = (Map) getRootComponent();
		if (root == null) {
			throw new Exception("No servlet context was read");
		}
		for (Iterator it = root.values().iterator(); it.hasNext();) {
			Object component = it.next();
			if (component instanceof WebServiceInfo) {
				call(servlet, "addWebService", WebServiceInfo.class, component);
			} else if (component instanceof SessionManager) {
				call(servlet, "setSessionManager", SessionManager.class, component);
			} else if (component instanceof AccessManager) {
				call(servlet, "setAccessManager", AccessManager.class, component);
			}
		}
	}

	private static void call(Object servlet, String method, Class type, Object arg) throws Exception {
		servlet.getClass().getMethod(method, type).invoke(servlet, arg);
	}

	public void exportMBean(Object servlet, String name) throws Exception {
		EMPMBeanInfo info = new EMPMBeanInfo();
		info.setId(name);
		info.setName(name);
		info.setType("webService");
		info.setDisplayName(name);
		info.setDescription(name);
		EMPJMXManager.getInstance().doRegistMBean(null, servlet, info);
	}
}
