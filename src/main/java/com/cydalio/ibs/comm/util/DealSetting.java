/*
 * Bean that holds a Document and a PasswordLogger through plain getters and setters, with no logic
 * of its own. Both stay null until they are set.
 */
package com.cydalio.ibs.comm.util;

import com.cydalio.ibs.comm.document.Document;
import com.cydalio.ibs.comm.log.password.PasswordLogger;

public class DealSetting {

	private Document document;
	private PasswordLogger passwordLogger;
	
	public Document getDocument() {
		return document;
	}
	
	public void setDocument(Document document) {
		this.document = document;
	}
	
	public PasswordLogger getPasswordLogger() {
		return passwordLogger;
	}
	
	public void setPasswordLogger(PasswordLogger passwordLogger) {
		this.passwordLogger = passwordLogger;
	}
	
}
