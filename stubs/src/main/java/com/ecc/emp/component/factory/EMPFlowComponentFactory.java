/*
 * Stand-in for the hosting framework's flow component factory, written from this project's callers.
 */
package com.ecc.emp.component.factory;

import java.util.HashMap;
import java.util.Map;

import com.ecc.emp.core.Context;
import com.ecc.emp.flow.EMPFlow;

public class EMPFlowComponentFactory extends ComponentFactory {

	private String name;

	private String rootContextName;

	private boolean closed = false;

	public void setName(String name) {
		this.name = name;
	}

	public void setRootContextName(String rootContextName) {
		this.rootContextName = rootContextName;
	}

	public String getRootContextName() {
		return rootContextName;
	}

	public EMPFlow getEMPFlow(String id) {
		return null;
	}

	public Map getDataTypeDefine() {
		return new HashMap();
	}

	public Context getContext(String parentName, String name) {
		return null;
	}

	public Context getContextNamed(String name) {
		return null;
	}

	public boolean isClosed() {
		return closed;
	}

	public void close() {
		closed = true;
	}
}
