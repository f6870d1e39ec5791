/*
 * Stand-in for the hosting framework's constants, written from this project's callers: log
 * component ids, the names of request, session and context attributes, and settings names.
 */
package com.ecc.emp.core;

public interface EMPConstance {

	String EMP_MVC = "EMP_MVC";

	String EMP_WEBSERVICE = "EMP_WEBSERVICE";

	String EMP_HTTPACCESS = "EMP_HTTPACCESS";

	String SERVLET_REQUEST = "EMP_SERVLET_REQUEST";

	String ATTR_CONTEXT = "EMP_CONTEXT";

	String ATTR_SESSION = "EMP_SESSION";

	String TRX_SVC_NAME = "EMP_TRX_SVC";

	String SETTINGS_ROOT = "settingsRoot";
}
