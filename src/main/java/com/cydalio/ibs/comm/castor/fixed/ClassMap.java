package com.cydalio.ibs.comm.castor.fixed;

/**
 * A tag alias of a define file and the class the format loader builds for it.
 */
public class ClassMap {

	private String alias;

	private String className;

	public ClassMap() {
	}

	public ClassMap(String alias, String className) {
		this.alias = alias;
		this.className = className;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
