/*
 * Holds the two parts of a SOAP body, an AS400Document and a NoAS400Document, either of which may
 * be null; the xml Test sets both before marshalling.
 */
package com.cydalio.ibs.comm.castor.xml;

public class SoapBody {
	
	private AS400Document as400Document;
	private NoAS400Document noAS400Document;
	
	public AS400Document getAs400Document() {
		return as400Document;
	}
	public void setAs400Document(AS400Document as400Document) {
		this.as400Document = as400Document;
	}
	public NoAS400Document getNoAS400Document() {
		return noAS400Document;
	}
	public void setNoAS400Document(NoAS400Document noAS400Document) {
		this.noAS400Document = noAS400Document;
	}

}
