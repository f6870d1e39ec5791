/*
 * Pairs one AS400Header with one AS400Body as a plain bean; both stay null until set, and SoapBody
 * holds it as its AS-400 part.
 */
package com.cydalio.ibs.comm.castor.xml;

public class AS400Document {
	
	private AS400Header as400Header;
	private AS400Body as400Body;
	
	public AS400Header getAs400Header() {
		return as400Header;
	}
	public void setAs400Header(AS400Header header) {
		as400Header = header;
	}
	public AS400Body getAs400Body() {
		return as400Body;
	}
	public void setAs400Body(AS400Body body) {
		as400Body = body;
	}

}
