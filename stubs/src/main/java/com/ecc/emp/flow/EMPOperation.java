/*
 * Stand-in for an operation of the hosting framework's business logic flow, written from this
 * project's callers: input and output are KeyedCollections of field definitions (a DataField is a
 * field, an IndexedCollection a list whose row template gives its layout), read from kColls with
 * id "input" and "output"; the operation returns "0", and an errorCode makes it raise an
 * EMPException with errorMessage instead.
 */
package com.ecc.emp.flow;

import com.ecc.emp.data.KeyedCollection;

public class EMPOperation {

	private String id;

	private String retCode = "0";

	private String errorCode;

	private String errorMessage;

	private KeyedCollection input = new KeyedCollection("input");

	private KeyedCollection output = new KeyedCollection("output");

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRetCode() {
		return retCode;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void addKeyedCollection(KeyedCollection kColl) {
		if ("output".equals(kColl.getName())) {
			output = kColl;
		} else {
			input = kColl;
		}
	}

	public KeyedCollection getInput() {
		return input;
	}

	public KeyedCollection getOutput() {
		return output;
	}
}
