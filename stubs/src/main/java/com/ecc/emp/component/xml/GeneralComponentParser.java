/*
 * Stand-in for the hosting framework's generic XML-to-bean parser, written from this project's
 * callers (CODocument through ComponentFactory, and the format loader). A file's root element holds
 * classMap elements (alias, className) naming the class each tag builds; the root tag needs one
 * too (the format files map it to a HashMap). Attributes go to the bean's setters: String, int,
 * long, boolean, or any other type, for which the value names a class to instantiate; empty
 * attributes count as absent; "id" goes to setId, else to setName. A bean with getAttributes()
 * (a FormatField) also gets every attribute in that map. A child is put by id into a Map parent,
 * else handed to the parent's one-argument add... method that takes it (else a set... method).
 * Every object with an id is registered under it.
 */
package com.ecc.emp.component.xml;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class GeneralComponentParser {

	private Map classMap = new HashMap();

	public void addClassMap(String alias, String className) {
		classMap.put(alias, className);
	}

	/**
	 * Builds the file's root object; every object with an id also goes into registry.
	 */
	public Object parse(String file, Map registry) throws Exception {
		Element root = new SAXReader().read(new File(file)).getRootElement();
		for (Iterator it = root.elementIterator("classMap"); it.hasNext();) {
			Element e = (Element) it.next();
			addClassMap(e.attributeValue("alias"), e.attributeValue("className"));
		}
		return build(root, registry);
	}

	protected Object build(Element element, Map registry) throws Exception {
		String className = (String) classMap.get(element.getName());
		if (className == null) {
			throw new Exception("No classMap for tag <" + element.getName() + ">");
		}
		Object bean = Class.forName(className).getDeclaredConstructor().newInstance();
		for (Iterator it = element.attributeIterator(); it.hasNext();) {
			Attribute a = (Attribute) it.next();
			if (a.getValue().length() > 0) {
				setProperty(bean, a.getName(), a.getValue());
			}
		}
		for (Iterator it = element.elementIterator(); it.hasNext();) {
			Element child = (Element) it.next();
			if (!"classMap".equals(child.getName())) {
				addChild(bean, build(child, registry), child.attributeValue("id"));
			}
		}
		String id = element.attributeValue("id");
		if (id != null && id.length() > 0) {
			registry.put(id, bean);
		}
		return bean;
	}

	protected void setProperty(Object bean, String name, String value) throws Exception {
		Method attributes = method(bean, "getAttributes", 0);
		if (attributes != null && Map.class.isAssignableFrom(attributes.getReturnType())) {
			((Map) attributes.invoke(bean)).put(name, value);
		}
		String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		Method m = method(bean, setter, 1);
		if (m == null && "id".equals(name)) {
			m = method(bean, "setName", 1);
		}
		if (m == null) {
			return;
		}
		Class type = m.getParameterTypes()[0];
		Object arg;
		if (type == String.class) {
			arg = value;
		} else if (type == int.class || type == Integer.class) {
			arg = Integer.valueOf(value.trim());
		} else if (type == long.class || type == Long.class) {
			arg = Long.valueOf(value.trim());
		} else if (type == boolean.class || type == Boolean.class) {
			arg = Boolean.valueOf(value.trim());
		} else {
			arg = Class.forName(value.trim()).getDeclaredConstructor().newInstance();
		}
		m.invoke(bean, arg);
	}

	protected void addChild(Object parent, Object child, String id) throws Exception {
		if (parent instanceof Map) {
			((Map) parent).put(id, child);
			return;
		}
		Method setter = null;
		Method[] methods = parent.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			Class[] types = methods[i].getParameterTypes();
			if (types.length != 1 || types[0] == Object.class || types[0] == String.class
					|| !types[0].isInstance(child)) {
				continue;
			}
			if (methods[i].getName().startsWith("add")) {
				methods[i].invoke(parent, child);
				return;
			}
			if (setter == null && methods[i].getName().startsWith("set")) {
				setter = methods[i];
			}
		}
		if (setter == null) {
			throw new Exception(parent.getClass().getName() + " takes no child " + child.getClass().getName());
		}
		setter.invoke(parent, child);
	}

	private static Method method(Object bean, String name, int args) {
		Method[] methods = bean.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == args) {
				return methods[i];
			}
		}
		return null;
	}
}
