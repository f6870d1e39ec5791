/*
 * Shared constants for the connector layer: database type codes, data field names, settings keys,
 * error codes, channel flags and an SQL suffix.
 */
package com.cydalio.ibs.comm.base;

import com.ecc.emp.session.SessionException;

public class IBSConstants {

	public final static int DB_TYPE_ORACLE = 1;

	public final static int DB_TYPE_DB2 = 2;

	public final static int DB_TYPE_SYBASE = 3;

	/**
	 * Mutable selector holding one of the three DB_TYPE codes; it defaults to DB2.
	 */
	public static int DB_TYPE = DB_TYPE_DB2;

	public final static String ACTION_POSTFIX = ".do";

	public final static String DEFAULT_ERROR_CODE = "EBLN0000";

	/**
	 * Error code kept apart from DEFAULT_ERROR_CODE so a session timeout can be told from other
	 * failures.
	 */
	public final static String SESSION_TIMEOUT_ERC = "EBLN9999";

	public final static String DEFAULT_DATASOURCE = "ebank_ds";

	public final static String DEFAULT_ERROR_PAGE = "error_default.jsp";

	public final static String DEFAULT_LANGUAGE = "ZH_CN";

	public final static String ZH_CN = "ZH_CN";

	public final static String DEFAULT_CURRENCY_TYPE = "CNY";

	/**
	 * Not final, so this field name can be reassigned at run time; FIELD_SUBMIT_TIMESTAMP below is
	 * the same.
	 */
	public static String FIELD_PROC_RESULT = "procRetCode";

	public final static String PROCEDURE_SERVICE_NAME = "JDBCProcedure";

	public final static String FTP_SERVICE_NAME = "FtpService";

	public final static String FIELD_EXCEPTION = "EMPException";

	public final static String FIELD_LANGUAGE = "session_language";

	public final static String FIELD_USER_IP = "session_userRemoteIP";
	
	public final static String FIELD_USER_MAC = "session_userRemoteMAC";
	
	public final static String HTTP_SESSIONID = "http_sessionId";

	public static String FIELD_SUBMIT_TIMESTAMP = "submitTimestamp";

	public final static String SETTINGS_ROOT = "LianaSettings";

	public final static String SETTINGS_BANK = "BankSettings";

	public final static String SETTINGS_DB_TYPE = "DBType";

	public final static String SETTINGS_SCRIPT_FILTER = "enableScriptFilter";

	public final static String SETTINGS_DOWNLOAD_ROOT = "tempDownloadDir";

	public final static String SETTINGS_TEMP_FILE_ROOT = "tmpFileRootPath";

	public final static String NATP_DOWNLOAD_ROOT = "natpDownRootDir";

	public final static String SETTINGS_FILE_ROOT = "fileRootPath";

	public final static String SETTINGS_DOWNLOAD_ROOT_FTP = "ftpDownloadDir";

	/**
	 * One shared exception instance, created when the class loads, so its stack trace points at
	 * class initialization and not at the place it is thrown.
	 */
	public final static SessionException EXCEPTION_SESSION_TIMEOUT = new SessionException();

	public final static String FIELD_DYNAMIC_DATA = "session_dynamicData";

	public final static String TRANSFER_CONFIRM_CODE = "transferConfirmCode";

	public final static String FIELD_DOWNLOAD_FILE = "downloadFile";

	public final static String NATP_FILE_NAME = "natpFileName";

	public final static String INPUT_VIEW_KEY = "EMP_INPUTVIEW";

	public final static String INPUT_ERROR_KEY = "EMP_INPUTERROR";

	public final static String ATTR_APP_PARAMS = "appParams";

	public final static String ATTR_SYS_PARAMS = "sysParams";
	
	public final static String ATTR_SETTINGS = "settings";

	public final static String SET_ATTR_METHOD = "setAttributes";

	public final static String SET_INPUT_METHOD = "setInput";

	public final static String DO_VALIDATION_METHOD = "validateStringValue";
	
	/**
	 * Each capitalized constant holds a key name, and the mutable lowercase field beside it holds
	 * that key's value, which starts empty.
	 */
	public final static String DynamicIp = "dynamicIp";
	public static String dynamicIp = "";
	public final static String DynamicPort = "dynamicPort";
	public static String dynamicPort = "";
	public final static String DynamicKey = "dynamicKey";
	public static String dynamicKey = "";
	public final static String ISO8583 = "ISO8583";
	
	public final static String VARIOUS_STRING_FORMAT = "VariousStringFormat";
	
	public final static String SESSION_ISSIGN = "session_isSign";
	
	public final static String SETTINGS_APP_TYPE = "appType";
	
	public final static String LINK_BUSINESSCODE = "linkBusinessCode";
	
	public final static String SYSTEM_CODE = "EB";
	
	public final static String SRC_CHANNEL = "srcChannel";
	public final static String PB_CHANNEL_FLAG = "PB";//网银渠道标志
	public final static String CB_CHANNEL_FLAG = "CB";//电话渠道标志
	public final static String MB_CHANNEL_FLAG = "MB";//手机银行-个人客户渠道标志
	public final static String MB_CS_CHANNEL_FLAG = "CS";//惠耀手机银行-中小企业客户渠道标志
	public final static String CC_CHANNEL_FLAG = "CC";//业务受理渠道标志
	
	public final static String SYN_CACHE_FLAG = "synCacheSessionData";//同步到缓存 标志
	
	public final static String FIELD_CST_ID = "session_customerId";
	public final static String FIELD_USER_ID = "session_userId";
	public final static String FIELD_ROLE_ID = "session_roleId";
	
	public final static String FIELD_UPLOAD_FILE_FIELD = "uploadFile";
	public final static String FILE_DOWNLOAD_IP = "fileDownloadIP";
	public final static String FILE_DOWNLOAD_PORT = "fileDownloadPort";
	
	/**
	 * DB2 uncommitted-read clause. The spaces on both sides let it be appended straight to a query
	 * string.
	 */
	public final static String SQL_QUERY_TAIL = " WITH UR ";
}
