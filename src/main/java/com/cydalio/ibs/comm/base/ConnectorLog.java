/*
 * Logging facade over EMPLog. The level-named methods and the short log overloads fill in defaults
 * and hand off to EMPLog's own log overloads that take a level. The defaults are WARNING for the
 * type, 0 for the level and "LianaCore" for the component. log(componentId, content, actionId)
 * differs from the rest: it first gives the action id to the first registered
 * ConnectorLogInterceptor, so that interceptor can match and tag the line for the current thread,
 * and then logs at DEBUG.
 */
package com.cydalio.ibs.comm.base;

import java.util.Iterator;

import com.ecc.emp.log.EMPLog;

/**
 * 日志记录类 Component_Id 日志所属系统 FATAL 系统运行的基本条件已破坏，可预知的错误。比如关键参数丢失，数据备份失败，SQL
 * Exception等）。 ERROR 应用程序运行环境出现错误，不能进行正确的交易处理。 WARNING
 * 警告级别，表示交易处理虽然能够进行，但出现了一些异常状况。比如要调用的功能不存在。 INFO 运行过程中的必要信息。 DEBUG
 * 在调试过程中用到的信息，一般在发布为实际用户使用的产品前必须去掉。 TRACE 最详细的信息，用于跟踪程序的执行情况。 OFF 不使用LOG
 */
public class ConnectorLog extends EMPLog implements IConnectorLog {

	/**
	 * Used by log(String, String) and log(Throwable), so both record at WARNING.
	 */
	private final static int DEFAULT_LOG_TYPE = WARNING;

	/**
	 * Every overload in this class passes this level, because none of them takes a level
	 * parameter.
	 */
	private final static int DEFAULT_LOG_LEVEL = 0;

	/**
	 * Component for log(Throwable); it has the same value as COMPONENT_CORE.
	 */
	private final static String DEFAULT_LOG_COMPONENT = "LianaCore";

	/**
	 * These component ids repeat the values in IConnectorLog, so code using either name gets the
	 * same string.
	 */
	public final static String COMPONENT_CORE = "LianaCore";

	public final static String COMPONENT_SESSION = "LianaSession";

	public final static String COMPONENT_ACTION = "LianaAction";

	public final static String COMPONENT_INVOKER = "LianaInvoker";

	public final static String COMPONENT_MAPPING = "LOAF";

	public final static String COMPONENT_JDBC = "LianaJDBC";

	public final static String COMPONENT_GWCli = "LianaGWCli";

	public final static String COMPONENT_GW = "LianaGW";

	public final static String COMPONENT_HTTP = "LianaHTTP";

	public final static String COMPONENT_TCPIP = "LianaTCPIP";

	public final static String COMPONENT_FTP = "LianaFTP";

	public final static String COMPONENT_FILE = "LianaFile";

	public final static String COMPONENT_XML = "LianaXML";

	public final static String COMPONENT_HTML = "LianaHTML";

	public final static String COMPONENT_WAP = "LianaWAP";

	public final static String COMPONENT_SECURITY = "LianaSecurity";

	public final static String COMPONENT_SEARCH = "LianaSearch";

	public final static String COMPONENT_MESSAGE = "LianaMsg";

	public final static String COMPONENT_THIRD = "LianaThird";

	public final static String COMPONENT_COMM = "LianaComm";

	public void log(String componentId, String content) {
		// This call resolves to EMPLog's four-argument overload, not to the three-argument String
		// overload below.
		log(componentId, DEFAULT_LOG_TYPE, DEFAULT_LOG_LEVEL, content);
	}

	public void log(String componentId, int logType, String content) {
		log(componentId, logType, DEFAULT_LOG_LEVEL, content);
	}

	public void log(String componentId, int logType, String content,
			Throwable t) {
		log(componentId, logType, DEFAULT_LOG_LEVEL, content, t);
	}

	public void log(Throwable t) {
		// Logs the throwable with an empty message under the default component and type.
		log(DEFAULT_LOG_COMPONENT, DEFAULT_LOG_TYPE, "", t);
	}

	/**
	 * Only the first ConnectorLogInterceptor found gets the id. If none is registered, nothing is
	 * set and the line is still logged. The id stays on the thread until that interceptor's
	 * endAccess or another setThreadActionId call replaces it.
	 */
	public void log(String componentId, String content, String actionId) {
		ConnectorLogInterceptor conLogInter = null;
		for (Iterator it = logInterceptors.iterator(); it.hasNext();) {
			Object obj = it.next();
			if (obj instanceof ConnectorLogInterceptor) {
				conLogInter = (ConnectorLogInterceptor) obj;
				conLogInter.setThreadActionId(actionId);
				break;
			}
		}
		// Always DEBUG here, whatever the caller's severity.
		log(componentId, DEBUG, DEFAULT_LOG_LEVEL, content);
	}

	public void logTrace(String componentId, String content) {
		log(componentId, TRACE, content);
	}

	public void logTrace(String componentId, String content, Throwable t) {
		log(componentId, TRACE, content, t);
	}

	public void logDebug(String componentId, String content) {
		log(componentId, DEBUG, content);
	}

	public void logDebug(String componentId, String content, Throwable t) {
		log(componentId, DEBUG, content, t);
	}

	public void logInfo(String componentId, String content) {
		log(componentId, INFO, content);
	}

	public void logInfo(String componentId, String content, Throwable t) {
		log(componentId, INFO, content, t);
	}

	public void logWarning(String componentId, String content) {
		log(componentId, WARNING, content);
	}

	public void logWarning(String componentId, String content, Throwable t) {
		log(componentId, WARNING, content, t);
	}

	/**
	 * Alias of logWarning; both record at WARNING.
	 */
	public void logWarn(String componentId, String content) {
		log(componentId, WARNING, content);
	}

	public void logWarn(String componentId, String content, Throwable t) {
		log(componentId, WARNING, content, t);
	}

	public void logError(String componentId, String content) {
		log(componentId, ERROR, content);
	}

	public void logError(String componentId, String content, Throwable t) {
		log(componentId, ERROR, content, t);
	}

	public void logFatal(String componentId, String content) {
		log(componentId, FATAL, content);
	}

	public void logFatal(String componentId, String content, Throwable t) {
		log(componentId, FATAL, content, t);
	}
}
