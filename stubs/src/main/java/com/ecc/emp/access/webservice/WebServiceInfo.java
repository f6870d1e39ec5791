/*
 * Stand-in for the hosting framework's web service description, written from this project's
 * callers: its id is the service name; serviceType 0 is a plain service, 1 (SESSION_SERVICE) opens
 * a session, 2 (END_SESSION_SERVICE) ends it.
 */
package com.ecc.emp.access.webservice;

public class WebServiceInfo {

	public static int SESSION_SERVICE = 1;

	public static int END_SESSION_SERVICE = 2;

	private String serviceName;

	private String EMPFlowId;

	private String description;

	private int serviceType = 0;

	private String sessionContextName;

	private boolean checkSession = false;

	private boolean enabled = true;

	public void setId(String id) {
		this.serviceName = id;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getEMPFlowId() {
		return EMPFlowId;
	}

	public void setEMPFlowId(String flowId) {
		this.EMPFlowId = flowId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public String getSessionContextName() {
		return sessionContextName;
	}

	public void setSessionContextName(String sessionContextName) {
		this.sessionContextName = sessionContextName;
	}

	public boolean isCheckSession() {
		return checkSession;
	}

	public void setCheckSession(boolean checkSession) {
		this.checkSession = checkSession;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
