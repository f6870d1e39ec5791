/*
 * Adds per-request context to log lines and filters them by matching the thread's action id
 * against patterns. checkAccess starts an access: it stores the thread id and builds a prefix such
 * as "[HST:host,label:value,...,BIZ:id]" into thread locals, optionally with a name prefix and a
 * padded sequence number. EMPLog calls log for each line; threads without an id are skipped, and
 * the rest go to logInstance with the prefix when the isLog rule allows it. endAccess clears the
 * thread locals, and the constructor registers the instance with EMPLog.
 */
package com.cydalio.ibs.comm.base;

import com.ecc.emp.accesscontrol.AccessController;
import com.ecc.emp.core.Context;
import com.ecc.emp.core.EMPException;
import com.ecc.emp.log.EMPLog;
import com.ecc.emp.log.Log;
import com.ecc.emp.log.LogInterceptor;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ConnectorLogInterceptor implements AccessController,
		LogInterceptor {

	/**
	 * Maps regex strings to type thresholds written as decimal strings. Only setLogTypeMap
	 * compiles the keys, so entries added later through getLogTypeMap create no patterns.
	 */
	private Map logTypeMap = new HashMap();

	/**
	 * When true, a line is written if no pattern matches or its type is above the threshold. When
	 * false, a line is written only if a pattern matches and its type is at or above the
	 * threshold.
	 */
	private boolean isLog = false;

	private List regexList = null;

	protected Log logInstance = null;

	private String componentIdPrefix = null;

	private boolean appendUniqId = false;

	private List logFields = new ArrayList();

	/**
	 * Set in checkAccess and cleared in endAccess, so every log call on a thread between the two
	 * shares one prefix, id and number.
	 */
	protected ThreadLocal logInfoRes = new ThreadLocal();

	protected ThreadLocal componentIdRes = new ThreadLocal();

	protected ThreadLocal uniqIdRes = new ThreadLocal();

	/**
	 * Shared by all instances and guarded by the static synObj.
	 */
	private static int uniqId = 0;

	private int uniqIdLen = 8;

	private String sessionIdField = null;

	private static Object synObj = new Object();

	/**
	 * Stays "N/A" if the local host name cannot be resolved.
	 */
	private static String hostname = "N/A";

	static {
		try {
			hostname = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException be) {
			// can not handle
		}
	}

	public ConnectorLogInterceptor() {
		// Registers each new instance with EMPLog, so every construction adds another interceptor.
		EMPLog.registLogInterceptor(this);
	}
	
	public void addLogField(ConnectorLogField lef) {
		logFields.add(lef);
	}

	public boolean log(String componentId, int logType, int logLevel,
			String content, Throwable t) {
		String threadComponentId = (String) componentIdRes.get();
		String logTypeStr = null;
		// Only threads that ran checkAccess or setThreadActionId have an id. Any other thread
		// returns false and nothing is written here.
		if (threadComponentId == null) {
			return false;
		}

		// realize logType,logLevel cofigure
		if (regexList != null) {
			Iterator regexIt = regexList.iterator();
			boolean isPatternMatch = false;
			Pattern p = null;
			while (regexIt.hasNext()) {
				p = (Pattern) regexIt.next();
				// find() matches anywhere in the id. The first match in regexList wins, and that
				// order follows the map's key set, so overlapping patterns in a HashMap have no
				// fixed winner.
				isPatternMatch = p.matcher(threadComponentId).find();
				if (isPatternMatch) {
					break;
				}
			}
			if (isPatternMatch) {
				String regex = p.pattern();
				// The value must parse as an int in the rule methods, or a NumberFormatException
				// is thrown.
				logTypeStr = (String) logTypeMap.get(regex);
			}
		}

		String threadLogInfo = (String) logInfoRes.get();
		String content4Log = content;
		if (appendUniqId) {
			content4Log = uniqIdRes.get() + " " + content;
		}
		// Example: prefix "[HST:h1,BIZ:T01]", number "00000042" and content "ok" give
		// "[HST:h1,BIZ:T01] 00000042 ok". A thread that only ran setThreadActionId starts with the
		// text "null".
		String finalContent = threadLogInfo + " " + content4Log;

		// whether to log
		boolean exeLog = true;
		// Example with threshold 3 on a matching id: if isLog is true, types 4 and up are written;
		// if false, types 3 and up are written. A false result from either rule method means
		// "write", and logLevel plays no part.
		if (isLog) {
			exeLog = interceptorNoLog(componentId, logType, logLevel, content,
					t, logTypeStr);
			if (!exeLog) {
				// setLog must have been called, since logInstance is used without a null check.
				logInstance.log(componentId, logType, logLevel, finalContent, t);
			}
		} else {
			exeLog = interceptorLog(componentId, logType, logLevel, content, t,
					logTypeStr);
			if (!exeLog) {
				logInstance.log(componentId, logType, logLevel, finalContent, t);
			}
		}

		// Returns true for every thread with an id, whether or not a line was written.
		return true;
	}

	public Object checkAccess(Context context, Object resource, String threadId)
			throws EMPException {

		// threadId serves as the pattern subject in log and as the BIZ entry.
		componentIdRes.set(threadId);

		StringBuffer logFullInfo = new StringBuffer("[");

		// log host name
		logFullInfo.append("HST:" + hostname + ",");
		// log other information
		for (Iterator it = logFields.iterator(); it.hasNext();) {
			ConnectorLogField logField = (ConnectorLogField) it.next();
			String logFieldValue = null;
			try {
				// A missing field or a non-String value throws inside this try, and the value is
				// then treated as null.
				logFieldValue = (String) context.getDataValue(logField
						.getFieldId());
			} catch (Exception e) {
				// swallow the exception
			}
			if (logFieldValue == null) {
				// this filed value is null
				logFullInfo.append(logField.getDisplayName() + ":"
						+ logField.getNullValue() + ",");
			} else {
				logFullInfo.append(logField.getDisplayName() + ":"
						+ logFieldValue + ",");
			}
		}

		// log threadId
		if (threadId != null) {
			logFullInfo.append("BIZ:" + threadId + ",");
		}

		// This is always true, and because HST is always added with a trailing comma, the last
		// comma is always removed. Example: host h1, field USR whose null value is "-", and
		// threadId T01 give "[HST:h1,USR:-,BIZ:T01]"; with componentIdPrefix "P" the result is
		// "P-[HST:h1,USR:-,BIZ:T01]".
		if (logFullInfo.length() > 0) {
			logFullInfo.deleteCharAt(logFullInfo.length() - 1);
		}

		logFullInfo.append("]");

		if (appendUniqId) {
			// One number per access, shared by all lines of that access.
			uniqIdRes.set(getUniqId());
		}

		String final4LogFullInfo = null;
		if (componentIdPrefix != null) {
			final4LogFullInfo = componentIdPrefix + "-" + logFullInfo.toString();
		} else {
			final4LogFullInfo = logFullInfo.toString();
		}
		logInfoRes.set(final4LogFullInfo);

		return threadId;
	}

	public void beginAccess(Object token) {

	}

	public void endAccess(Object token, long accessTime) {
		componentIdRes.set(null);
		logInfoRes.set(null);
		if (appendUniqId) {
			// The number is cleared only while appendUniqId is true.
			uniqIdRes.set(null);
		}
	}

	/**
	 * The increment and read happen under the lock so no two calls get the same value. Padding to
	 * uniqIdLen 8 turns 42 into "00000042". A longer id keeps its first digits, so with a length
	 * of 3, 12345 becomes "123".
	 */
	protected String getUniqId() {
		int currentId;
		synchronized (synObj) {
			uniqId++;
			currentId = uniqId;
		}
		String uniqIdTmp = String.valueOf(currentId);
		
		// left-pad with '0' to uniqIdLen, keeping at most uniqIdLen digits
		char uniqIdStrBuf[] = new char[uniqIdLen];
		int idlength = uniqIdTmp.length();
		if (idlength > uniqIdLen) {
			idlength = uniqIdLen;
		}
		uniqIdTmp.getChars(0, idlength, uniqIdStrBuf, uniqIdLen - idlength);
		for (int i = 0; i < uniqIdLen - idlength; i++) {
			uniqIdStrBuf[i] = '0';
		}
		return new String(uniqIdStrBuf);
	}

	/**
	 * configurable object not log
	 */
	private boolean interceptorNoLog(String logComponent, int logType,
			int level, String message, Throwable t, String ruleLogType) {
		if (ruleLogType == null) {
			return false;
		}
		int iRuleLogType = Integer.parseInt(ruleLogType);
		if (logType > iRuleLogType) {
			return false;
		}
		return true;
	}

	/**
	 * configurable object need log
	 */
	private boolean interceptorLog(String logComponent, int logType, int level,
			String message, Throwable t, String ruleLogType) {
		if (ruleLogType == null) {
			return true;
		}
		int iRuleLogType = Integer.parseInt(ruleLogType);
		if (logType < iRuleLogType) {
			return true;
		}
		return false;
	}

	public Map getLogTypeMap() {
		return logTypeMap;
	}

	public boolean setIsLog() {
		return isLog;
	}

	public void setIsLog(boolean isLog) {
		this.isLog = isLog;
	}

	public void setLogTypeMap(Map logTypeMap) {
		this.logTypeMap = logTypeMap;
		// Rebuilds the pattern list from the new keys. An invalid regex throws
		// PatternSyntaxException after logTypeMap has already been replaced.
		this.regexList = new ArrayList();
		Pattern pattern = null;
		for (Iterator it = logTypeMap.keySet().iterator(); it.hasNext();) {
			String str = (String) it.next();
			pattern = Pattern.compile(str);
			this.regexList.add(pattern);
		}
	}

	public void setThreadActionId(String threadActionId) {
		// Lets log run on this thread without checkAccess; ConnectorLog.log with an actionId uses
		// it.
		componentIdRes.set(threadActionId);
	}

	public void setLog(Log logInstance) {
		this.logInstance = logInstance;
	}

	public Log getLog() {
		return this.logInstance;
	}

	public String getComponentIdPrefix() {
		return componentIdPrefix;
	}

	public void setComponentIdPrefix(String componentIdPrefix) {
		this.componentIdPrefix = componentIdPrefix;
	}

	public boolean isAppendUniqId() {
		return appendUniqId;
	}

	public void setAppendUniqId(boolean appendUniqId) {
		this.appendUniqId = appendUniqId;
	}

	public int getUniqIdLen() {
		return uniqIdLen;
	}

	public void setUniqIdLen(int uniqIdLen) {
		this.uniqIdLen = uniqIdLen;
	}

	public String getSessionIdField() {
		return sessionIdField;
	}

	public void setSessionIdField(String sessionIdField) {
		this.sessionIdField = sessionIdField;
	}
}
