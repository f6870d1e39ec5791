/*
 * Stand-in for the hosting framework's component factory, written from this project's callers.
 */
package com.ecc.emp.component.factory;

import java.util.HashMap;
import java.util.Map;

import com.ecc.emp.component.xml.GeneralComponentParser;

public class ComponentFactory {

	private static Map factories = new HashMap();

	private GeneralComponentParser componentParser;

	private Object rootComponent;

	public void setComponentParser(GeneralComponentParser componentParser) {
		this.componentParser = componentParser;
	}

	public void initializeComponentFactory(String name, String xmlFile) {
		factories.put(name, this);
	}

	public static ComponentFactory getComponentFactory(String name) {
		return (ComponentFactory) factories.get(name);
	}

	public static void removeComponentFactory(String name) {
		factories.remove(name);
	}

	public Object getRootComponent() {
		return rootComponent;
	}
}
