/*
 * Stand-in for the hosting framework's MBean description, written from this project's callers.
 */
package com.ecc.emp.jmx.support;

public class EMPMBeanInfo {

	private String id;

	private String name;

	private String type;

	private String displayName;

	private String description;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
