/*
 * Stand-in for the hosting framework's WSDL builder, written from this project's callers.
 */
package com.ecc.emp.access.webservice;

import java.util.Map;

import com.ecc.emp.flow.EMPBusinessLogic;

public class WSDLBuilder {

	private String targetURL;

	private Map dataTypeDefs;

	public void setTargetURL(String targetURL) {
		this.targetURL = targetURL;
	}

	public void setDataTypeDefs(Map dataTypeDefs) {
		this.dataTypeDefs = dataTypeDefs;
	}

	public String buildWSDLFromEMPBiz(EMPBusinessLogic logic) {
		return "";
	}
}
