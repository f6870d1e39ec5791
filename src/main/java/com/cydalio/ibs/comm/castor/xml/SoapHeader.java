/*
 * Wraps one GatewayHeadType as the SOAP header; the xml Test sets its version number before
 * marshalling.
 */
package com.cydalio.ibs.comm.castor.xml;

public class SoapHeader {
	private GatewayHeadType gatewayHeadType;

	public GatewayHeadType getGatewayHeadType() {
		return gatewayHeadType;
	}

	public void setGatewayHeadType(GatewayHeadType gatewayHeadType) {
		this.gatewayHeadType = gatewayHeadType;
	}
	
}
