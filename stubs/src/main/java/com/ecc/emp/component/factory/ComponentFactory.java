/*
 * Stand-in for the hosting framework's component factory, written from this project's callers:
 * initializeComponentFactory reads one XML file with the GeneralComponentParser (the file's root
 * object becomes the root component, objects with an id are kept by id) and registers the factory
 * under its name. A file that cannot be read is logged and leaves the root component null.
 */
package com.ecc.emp.component.factory;

import java.util.HashMap;
import java.util.Map;

import com.ecc.emp.component.xml.GeneralComponentParser;
import com.ecc.emp.log.EMPLog;

public class ComponentFactory {

	private static Map factories = new HashMap();

	private GeneralComponentParser componentParser;

	private Object rootComponent;

	private Map components = new HashMap();

	public void setComponentParser(GeneralComponentParser componentParser) {
		this.componentParser = componentParser;
	}

	public void initializeComponentFactory(String name, String xmlFile) {
		if (componentParser == null) {
			componentParser = new GeneralComponentParser();
		}
		try {
			rootComponent = componentParser.parse(xmlFile, components);
		} catch (Exception e) {
			EMPLog.log("ComponentFactory", EMPLog.ERROR, 0, "Cannot read components from " + xmlFile, e);
		}
		synchronized (factories) {
			factories.put(name, this);
		}
	}

	public static ComponentFactory getComponentFactory(String name) {
		synchronized (factories) {
			return (ComponentFactory) factories.get(name);
		}
	}

	public static void removeComponentFactory(String name) {
		synchronized (factories) {
			factories.remove(name);
		}
	}

	public Object getRootComponent() {
		return rootComponent;
	}
}
