/*
 * Logging contract that IBSConnectorFactory.getConnectorLog hands out. It has one pair of methods
 * per severity from TRACE to FATAL, one with and one without a Throwable, each tagged with a
 * component id. ConnectorLog implements it by routing each severity to EMPLog's matching log type.
 */
package com.cydalio.ibs.comm.base;

public interface IConnectorLog {

	/**
	 * Component ids for the componentId argument. ConnectorLogInterceptor matches its patterns
	 * against the thread's action id, not against these values.
	 */
	final static String COMPONENT_CORE = "LianaCore";

	final static String COMPONENT_SESSION = "LianaSession";

	final static String COMPONENT_ACTION = "LianaAction";

	final static String COMPONENT_INVOKER = "LianaInvoker";

	final static String COMPONENT_MAPPING = "LOAF";

	final static String COMPONENT_JDBC = "LianaJDBC";

	final static String COMPONENT_GWCli = "LianaGWCli";

	final static String COMPONENT_GW = "LianaGW";

	final static String COMPONENT_HTTP = "LianaHTTP";

	final static String COMPONENT_TCPIP = "LianaTCPIP";

	final static String COMPONENT_FTP = "LianaFTP";

	final static String COMPONENT_FILE = "LianaFile";

	final static String COMPONENT_XML = "LianaXML";

	final static String COMPONENT_HTML = "LianaHTML";

	final static String COMPONENT_WAP = "LianaWAP";

	final static String COMPONENT_SECURITY = "LianaSecurity";

	final static String COMPONENT_SEARCH = "LianaSearch";

	final static String COMPONENT_MESSAGE = "LianaMsg";

	final static String COMPONENT_THIRD = "LianaThird";

	final static String COMPONENT_COMM = "LianaComm";

	void logTrace(String componentId, String content);

	void logTrace(String componentId, String content, Throwable t);

	void logDebug(String componentId, String content);

	void logDebug(String componentId, String content, Throwable t);

	void logInfo(String componentId, String content);

	void logInfo(String componentId, String content, Throwable t);

	void logWarning(String componentId, String content);

	void logWarning(String componentId, String content, Throwable t);

	/**
	 * Same severity as logWarning; both names exist for callers that use either spelling.
	 */
	void logWarn(String componentId, String content);

	void logWarn(String componentId, String content, Throwable t);

	void logError(String componentId, String content);

	void logError(String componentId, String content, Throwable t);

	void logFatal(String componentId, String content);

	void logFatal(String componentId, String content, Throwable t);
}
