/*
 * Stand-in for the hosting framework's flow component factory, written from this project's
 * callers. It reads one file with the GeneralComponentParser (root tag mapped to a Map; a kColl
 * inside an iColl is the row template): the flows by id, the data type definitions, the contexts
 * by id (every other context and each flow's context chained to the root context), and an
 * EMPTransactionManager, offered to all of them as the root context's transaction service.
 */
package com.ecc.emp.component.factory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.ecc.emp.component.xml.GeneralComponentParser;
import com.ecc.emp.core.Context;
import com.ecc.emp.core.EMPConstance;
import com.ecc.emp.data.DataElement;
import com.ecc.emp.data.IndexedCollection;
import com.ecc.emp.datatype.DataType;
import com.ecc.emp.flow.EMPFlow;
import com.ecc.emp.transaction.EMPTransactionManager;

public class EMPFlowComponentFactory extends ComponentFactory {

	private String name;

	private String rootContextName;

	private boolean closed = false;

	private Map flows = new HashMap();

	private Map dataTypes = new HashMap();

	private Map contexts = new HashMap();

	public void setName(String name) {
		this.name = name;
	}

	public void setRootContextName(String rootContextName) {
		this.rootContextName = rootContextName;
	}

	public String getRootContextName() {
		return rootContextName;
	}

	public void initializeComponentFactory(String factoryName, String xmlFile) {
		setComponentParser(new GeneralComponentParser() {
			protected void addChild(Object parent, Object child, String id) throws Exception {
				if (parent instanceof IndexedCollection) {
					((IndexedCollection) parent).setDataElement((DataElement) child);
				} else {
					super.addChild(parent, child, id);
				}
			}
		});
		super.initializeComponentFactory(factoryName, xmlFile);
		Map root = (Map) getRootComponent();
		if (root == null) {
			return;
		}
		EMPTransactionManager trxManager = null;
		for (Iterator it = root.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Object component = entry.getValue();
			if (component instanceof EMPFlow) {
				flows.put(entry.getKey(), component);
			} else if (component instanceof DataType) {
				dataTypes.put(entry.getKey(), component);
			} else if (component instanceof Context) {
				contexts.put(entry.getKey(), component);
			} else if (component instanceof EMPTransactionManager) {
				trxManager = (EMPTransactionManager) component;
			}
		}
		Context rootContext = getContextNamed(rootContextName);
		if (rootContext == null) {
			return;
		}
		if (trxManager != null) {
			rootContext.addService(EMPConstance.TRX_SVC_NAME, trxManager);
		}
		for (Iterator it = contexts.values().iterator(); it.hasNext();) {
			Context context = (Context) it.next();
			if (context != rootContext) {
				context.chainedTo(rootContext);
			}
		}
		for (Iterator it = flows.values().iterator(); it.hasNext();) {
			((EMPFlow) it.next()).getContext().chainedTo(rootContext);
		}
	}

	public EMPFlow getEMPFlow(String id) {
		return (EMPFlow) flows.get(id);
	}

	public Map getDataTypeDefine() {
		return dataTypes;
	}

	/**
	 * A new context from the definition named name, chained to the context named parentName (the
	 * definition's own parent when null); null when no context has that name.
	 */
	public Context getContext(String parentName, String name) {
		Context definition = getContextNamed(name);
		if (definition == null) {
			return null;
		}
		Context context = (Context) definition.clone();
		if (parentName != null) {
			context.chainedTo(getContextNamed(parentName));
		}
		return context;
	}

	public Context getContextNamed(String name) {
		return (Context) contexts.get(name);
	}

	public boolean isClosed() {
		return closed;
	}

	public void close() {
		closed = true;
	}
}
