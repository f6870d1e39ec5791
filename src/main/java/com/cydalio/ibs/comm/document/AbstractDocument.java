/*
 * Base for connector documents that prepare an EMP context for a host transaction and log the
 * messages sent and received. The public buildContext first checks through SystemStatus that the
 * source system and the transaction are running, then stores trxCode in the keyed collection and
 * hands it to the subclass hook. doBeforeSend and doAfterRecevie log a header with the subclass's
 * system flag, then the message, masked when a PasswordLogger is mapped to the context's trxCode.
 * getBusinessException turns a two-letter type and a host code into a zero-padded message code
 * with display text.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.comm.CommException;
import com.ecc.emp.core.Context;
import com.ecc.emp.data.InvalidArgumentException;
import com.ecc.emp.data.KeyedCollection;
import com.ecc.emp.data.ObjectNotFoundException;
import com.cydalio.ibs.comm.base.ConnectorLog;
import com.cydalio.ibs.comm.base.IBSConnectorFactory;
import com.cydalio.ibs.comm.base.IConnectorErrorInfo;
import com.cydalio.ibs.comm.base.IConnectorLog;
import com.cydalio.ibs.comm.base.IConnectorStandard;
import com.cydalio.ibs.comm.exception.BusinessException;
import com.cydalio.ibs.comm.log.password.PasswordLogger;
import com.cydalio.ibs.comm.util.SystemStatus;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 抽象Document
 * 
 * 
 */
public abstract class AbstractDocument implements Document, ApplicationContextAware {

    private ApplicationContext applicationContext;
    
    protected Log log = LogFactory.getLog(getClass());
    /**
     * Log and standard come from the factory once, when the instance is built; while connectorLog
     * is null, getConnectorLog hands out a new ConnectorLog on every call.
     */
    IConnectorLog connectorLog = IBSConnectorFactory.getConnectorLog();
    IConnectorStandard connectorStandard = IBSConnectorFactory.getConnectorStandard();
    private boolean generateResponseFile = false;
    /**
     * Must be set before buildContext runs with a non-blank sysCode or trxCode, because
     * checkSystemState calls it in both cases.
     */
    private SystemStatus systemStatus;

    /**
     * 
     * {@inheritDoc}
     */
    public Context buildContext(Context context, String trxCode) throws CommException {
        // The state check comes first, so a stopped system or transaction throws before the
        // context is touched; trxCode is stored before the hook runs so subclasses can read it
        // from the collection.
        checkSystemState(context, trxCode);
        KeyedCollection kc = (KeyedCollection) context.getDataElement();
        kc.put("trxCode", trxCode);
        buildContext(kc, trxCode);
        context.setDataElement(kc);
        return context;
    }

    /**
     * 检查系统/交易状态
     * 
     * @param context
     * @param trxCode
     */
    private void checkSystemState(Context context, String trxCode) throws CommException {
        String sysCode = null;
        try {
            // A missing or invalid sysCode is only printed; sysCode stays null and the
            // system-level check is skipped.
            sysCode = (String) context.getDataValue("sysCode");
        } catch (ObjectNotFoundException e) {
            e.printStackTrace();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }

        if (StringUtils.isNotBlank(sysCode)) {
            if (!systemStatus.isRunning(sysCode)) {
                // The code is fixed text plus the first two letters of sysCode in upper case, e.g.
                // sysCode "cb01" gives "EBLN00CB".
                throw new BusinessException("EBLN00" + StringUtils.substring(sysCode, 0, 2).toUpperCase(), null);
            }
        }
        if (StringUtils.isNotBlank(trxCode)) {
            // The transaction is keyed as sysCode, a dot and trxCode, e.g. "cb01.T100"; its own
            // error code and message come from SystemStatus.
            String sysTrxCode = sysCode + "." + trxCode;
            if (!systemStatus.isRunning(sysTrxCode)) {
                String trxErrorCode = systemStatus.getTrxErrorCode(sysTrxCode);
                String trxErrorMessage = systemStatus.getTrxErrorMessage(sysTrxCode);
                throw new BusinessException(trxErrorCode, trxErrorMessage);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void doAfterUnFormat(Context context) throws BusinessException {

    }

    /**
     * build host context!
     * 
     * @param kc
     * @param trxCode
     */
    protected abstract void buildContext(KeyedCollection kc, String trxCode);

    /**
     * called by doAfterUnFormat() to check transaction is success or not?
     * 
     * @param context
     * @return
     */
    protected abstract boolean isSuccessDeal(Context context);

    protected abstract String getSystemFlay();

    /**
     * {@inheritDoc}
     */
    public void doAfterRecevie(Object msgObj, Context context) throws CommException {
        getConnectorLog().logInfo("LianaComm", " receive " + getSystemFlay() + " message:");
        printMessage(msgObj, context);
    }

    /**
     * The Spring bean "passwordMaskMapping" is read as a map from trxCode to PasswordLogger. Any
     * failure, such as no such bean or a value of another type, is swallowed and the unmasked
     * message is logged.
     */
    private void printMessage(Object msgObj, Context context) {
        String trxCode = (String) context.get("trxCode");
        Object loggedMsg = msgObj;
        try {
            Object maskMapping = applicationContext.getBean("passwordMaskMapping");
            if (maskMapping != null) {
                PasswordLogger logger = ((Map<String, PasswordLogger>) maskMapping).get(trxCode);
                if (logger != null) {
                    loggedMsg = logger.mask(msgObj);
                }
            }
        } catch (Exception e) {

        }
        printMessage(loggedMsg);
    }

    protected void printMessage(Object msgObj) {
        // Byte arrays are decoded with the platform default charset; objects that are neither
        // byte[] nor String are not logged.
        if (msgObj instanceof byte[]) {
            getConnectorLog().logInfo("LianaComm", new String((byte[]) msgObj));
        } else if (msgObj instanceof String) {
            getConnectorLog().logInfo("LianaComm", (String) msgObj);
        }
    }

    /**
     * {@inheritDoc}
     */
    public Object doBeforeSend(Object msgObj, Context context) {
        // Returns the message unchanged after logging; subclasses that rebuild the message call
        // this last.
        getConnectorLog().logInfo("LianaComm", " send " + getSystemFlay() + " message:");
        printMessage(msgObj, context);
        return msgObj;
    }

    /**
     * A null type or one not two letters long becomes "EB"; a null code gives type plus "000000"
     * and keeps showMsg. Otherwise a "YH" code keeps its last four characters, found error info
     * replaces showMsg (lookup failures are ignored), a code over six characters keeps its last
     * six unless the type is "DG", and the code is left-padded to six with zeros. Example: "YH"
     * and "E12345" give "2345", then "YH002345".
     */
    public BusinessException getBusinessException(String type, String code, String showMsg) {
        String msgCode = "";
        String msgText = showMsg;
        if (type == null || type.length() != 2) {
            type = "EB";
        }
        if (code == null) {
            msgCode = type + "000000";
        } else {
            if ("YH".equals(type)) {
                int len = code.length();
                if (len > 4) {
                    code = code.substring(len - 4, len);
                }
            }
            try {// 获取错误提示信息
                IConnectorErrorInfo errorInfo = connectorStandard.getCommErrorInfo(code, null, type);
                if (errorInfo != null) {
                    msgText = errorInfo.getShowMsg();
                }
            } catch (Exception e) {
            }
            if (!"DG".equals(type) && code.length() > 6) {
                code = code.substring(code.length() - 6, code.length());
            }
            msgCode = type + String.format("%1$6s", code);
            // %6s pads but never truncates, so a long "DG" code stays whole; the replace turns the
            // padding, and any space inside the code, into zeros.
            msgCode = msgCode.replaceAll(" ", "0");
        }
        return new BusinessException(msgCode, msgText);

    }

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public IConnectorLog getConnectorLog() {
        if (connectorLog == null) {
            return new ConnectorLog();
        } else {
            return connectorLog;
        }
    }

    public boolean isGenerateResponseFile() {
        return generateResponseFile;
    }

    public void setGenerateResponseFile(boolean generateResponseFile) {
        this.generateResponseFile = generateResponseFile;
    }

    public SystemStatus getSystemStatus() {
        return systemStatus;
    }

    public void setSystemStatus(SystemStatus systemStatus) {
        this.systemStatus = systemStatus;
    }
}
