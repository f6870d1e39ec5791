package com.cydalio.ibs.comm.castor.xml;

/**
 * The SOAP envelope of a request template: header and body.
 */
public class SoapEnv {

	private SoapHeader soapHeader;

	private SoapBody soapBody;

	public SoapHeader getSoapHeader() {
		return soapHeader;
	}

	public void setSoapHeader(SoapHeader soapHeader) {
		this.soapHeader = soapHeader;
	}

	public SoapBody getSoapBody() {
		return soapBody;
	}

	public void setSoapBody(SoapBody soapBody) {
		this.soapBody = soapBody;
	}
}
