/*
 * Builds a sample SOAP envelope, with a gateway head, an AS-400 document holding a header and one
 * body field, and a second document with one field, then marshals it to standard output using a
 * Castor Mapping loaded from a file. Any exception after the Mapping is created is printed only.
 */
package com.cydalio.ibs.comm.castor.xml;

import java.io.IOException;
import java.io.OutputStreamWriter;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.ValidationException;

public class Test {
	
	public static void main(String[]args) throws MarshalException, ValidationException, IOException{
		
		Mapping mapping = new Mapping();
		try {
			// The relative path resolves against the working directory, so the file is found only
			// when run from the project root.
			mapping.loadMapping(
					"src/main/resources/com/cydalio/ibs/comm/castor/xml/mapping.xml");
			Marshaller marshaller = new Marshaller(new OutputStreamWriter(System.out));
			marshaller.setMapping(mapping);
			
			SoapEnv env=new SoapEnv();
			SoapHeader header=new SoapHeader();
			GatewayHeadType head=new GatewayHeadType();
			
			head.setVersionNo("1");
			header.setGatewayHeadType(head);
			env.setSoapHeader(header);
			
			SoapBody body=new SoapBody();
			AS400Document as400Document=new AS400Document();
			AS400Header as400Header=new AS400Header();
			as400Header.setOriginalSenderId("IOBS");
			as400Document.setAs400Header(as400Header);
			
			AS400Body as400Body=new AS400Body();
			Field field=new Field("systemType","CX20");
			as400Body.addField(field);
			as400Document.setAs400Body(as400Body);
			
			// This document goes into the same body beside the AS-400 one, so the output holds
			// both.
			NoAS400Document noAS400Document=new NoAS400Document();
			field=new Field("type","accounts");
			noAS400Document.addField(field);
			
			body.setAs400Document(as400Document);
			body.setNoAS400Document(noAS400Document);
			
			env.setSoapBody(body);
			
			marshaller.marshal(env);
		} catch (Exception e) {
			System.out.println(e);
		}		
	}

}
