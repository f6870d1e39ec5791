/*
 * Sends one context-driven request over the inherited TCP/IP service and writes the reply into the
 * same context, while capping how many calls run at once. sendAndWait raises the shared inUsed
 * count under the client's lock, then picks a Document by trxCode or by a Spring bean named from
 * sysCode. It formats the context's data, lets the document adjust the bytes and waits for the
 * reply whose bytes 4 to 11 match the request's. The reply is unformatted into the same data
 * collection between document hooks, and the finally block lowers the count.
 */
package com.cydalio.ibs.comm.connector.tcpip;

import com.ecc.comm.CommClient;
import com.ecc.comm.CommClientLogger;
import com.ecc.comm.CommException;
import com.ecc.comm.MessageIdentity;
import com.ecc.comm.MessageObj;
import com.ecc.comm.tcpip.TCPIPService;
import com.ecc.emp.core.Context;
import com.ecc.emp.data.KeyedCollection;
import com.ecc.emp.log.EMPLog;
import com.ecc.format.AbstractFormatter;
import com.ecc.format.FormatException;
import com.ecc.format.define.FormatDefine;
import com.ecc.format.loader.FormatLoader;
import com.cydalio.ibs.comm.document.Document;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Level;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * tcpip 组件
 * 
 */
public class GFTCPIPCommClient extends TCPIPService implements CommClient,
        ApplicationContextAware {
    private String id = null;

    private String label = null;

    private String desc = null;

    private FormatLoader formatLoader = null;

    private String formatterName = null;

    private Map<String, Document> transactionMapping;

    private ApplicationContext applicationContext;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void sendAndWait(Context context, String fmtName, long timeout)
            throws CommException {
    	
        byte[] finalMsg;
        byte[] recvMsg = null;
        FormatDefine fmtRecvDef = null;
        try {
        	
        	
        	// The counter rises before the limit check, and the finally block lowers it, so a
        	// rejected or failed call leaves the count unchanged. The limit applies only when
        	// listen ports are configured and dual is false. With maxConnection 10, the 11th
        	// concurrent call is rejected. Concurrent calls share the counter, so both steps hold
        	// the client's lock.
        	synchronized (this) {
        		inUsed++;
        		if (listenPorts.size() > 0&&!dual) {
        			if (inUsed > maxConnection) {
        				throw new CommException ("TCPIP 已达到最大连接数");
        			}
        		}
        	}
            // Document lookup and every later step run outside the lock, so only the counter
            // update is serialized, not the exchange itself.
            Document document = getDocument(context);
            
            document.buildContext(context, fmtName);

            FormatDefine fmtSendDef = formatLoader.getFormatDefine(document
                    .getSendFmtDefine(fmtName));

            KeyedCollection dataElement = (KeyedCollection) context
                    .getDataElement();
            com.ecc.format.AbstractFormatter fmt = getFormatter();
            EMPLog.log("TCPIPLOG", EMPLog.INFO, 0, "format send_msg");
           
            Object send_msg = fmt.format(dataElement, fmtSendDef, formatLoader);

            // Bytes are used as returned, and a String is encoded with the formatter's encoding or
            // the platform default. Any other result leaves finalMsg null for doBeforeSend.
            if (send_msg instanceof byte[])
                finalMsg = (byte[]) send_msg;
            else if (send_msg instanceof String) {
                if (fmt.getEncoding() == null)
                    finalMsg = ((String) send_msg).getBytes();
                else
                    finalMsg = ((String) send_msg).getBytes(fmt.getEncoding());
            } else
                finalMsg = null;
            // The identity below is cut from the bytes doBeforeSend returns, not from the
            // formatter output.
            finalMsg = (byte[]) document.doBeforeSend(finalMsg, context);

            recvMsg = null;

            // Only the exchange is timed. subarray's end index is exclusive, so the identity is
            // the eight bytes at indices 4 to 11, which PackageIdentity compares with the same
            // range of each reply. A positive timeout overrides getTimeOut().
            long t1 = System.currentTimeMillis();
            
            EMPLog.log("TCPIPLOG", EMPLog.INFO, 0, "sendAndWait");
            // 报文第4到12字节作为应答匹配标识
        	if (timeout > 0) {
        		
              recvMsg = sendAndWait(ArrayUtils.subarray(finalMsg, 4, 12),
                       finalMsg, (int) timeout);
            }
            else
                recvMsg = sendAndWait(ArrayUtils.subarray(finalMsg, 4, 12),
                        finalMsg, (int) getTimeOut());
            long t2 = System.currentTimeMillis();
            CommClientLogger.log(Level.DEBUG, "TCPIP Communication ["
                    + this.getName() + "] takes " + String.valueOf(t2 - t1)
                    + "(ms)");

            // The document sees the raw reply before the receive format is fetched. unformat then
            // writes into the same dataElement that was formatted for sending, and that collection
            // is set back on the context before the final hook.
            document.doAfterRecevie(recvMsg, context);
            fmtRecvDef = formatLoader.getFormatDefine(document
                    .getReceiveFmtDefine(fmtName));
            EMPLog.log("TCPIPLOG", EMPLog.INFO, 0, "unformat receive_msg");
            fmt.unformat(recvMsg, dataElement, fmtRecvDef, formatLoader);
            context.setDataElement(dataElement);
            document.doAfterUnFormat(context);

        } catch (UnsupportedEncodingException e) {
            CommClientLogger.log(Level.ERROR, e.getMessage(), e);
            throw new CommException(e);
        } catch (FormatException e) {
            CommClientLogger.log(Level.ERROR, e.getMessage(), e);
            throw new CommException(e);
        }finally {
        	EMPLog.log("TCPIPLOG", EMPLog.INFO, 0, "reduce connections");
        	synchronized (this) {
        		inUsed--;
        	}
        }
    }

    /**
     * A mapping by trxCode wins. With no map or no entry, the bean named as the lower-cased
     * sysCode plus 'Document' is used, so 'HOST' gives 'hostDocument'. A null sysCode throws
     * NullPointerException, and a missing bean makes Spring throw.
     */
    private Document getDocument(Context context) {
        Document document = null;
        if(transactionMapping!=null)
        {
        	String transCode=(String)context.get("trxCode");
        	document=transactionMapping.get(transCode);
        }
        if (document == null) {
            String systemCode = (String) context.get("sysCode");
            document = (Document) applicationContext
                    .getBean(systemCode.toLowerCase() + "Document");
        }
        return document;
    }

    public MessageObj receive(MessageIdentity msgId, String fmtName)
            throws CommException {
        return null;
    }

    public MessageObj createMessageObj(String fmtName) throws CommException {
        return null;
    }

    public MessageObj sendAndWait(MessageObj msg) throws CommException {
        return null;
    }

    public MessageIdentity send(MessageObj msg) throws CommException {
        return null;
    }

    public com.ecc.format.AbstractFormatter getFormatter() throws CommException {

        com.ecc.format.AbstractFormatter fmt = formatLoader
                .getFormatter(formatterName);
        // An unknown formatter name becomes a CommException that names it.
        if (fmt == null)
            throw new CommException("Formatter[" + formatterName
                    + "] cannot be found!");
        return fmt;
    }

    public MessageIdentity send(Context context, String fmtName)
            throws CommException {
        return null;
    }

    public void receive(Context context, MessageIdentity id, String fmtName)
            throws CommException {

    }

    public FormatLoader getFormatLoader() {
        return formatLoader;
    }

    public void setFormatLoader(FormatLoader formatLoader) {
        this.formatLoader = formatLoader;
    }

    public String getFormatterName() {
        return formatterName;
    }

    public void setFormatterName(String formatterName) {
        this.formatterName = formatterName;
    }

    public Map<String, Document> getTransactionMapping() {
        return transactionMapping;
    }

    public void setTransactionMapping(Map<String, Document> transactionMapping) {
        this.transactionMapping = transactionMapping;
    }

    /**
     * Alias of setFormatLoader; both set formatLoader.
     */
    public void setFmtLoader(FormatLoader formatLoader) {
        this.formatLoader = formatLoader;
    }

    public void setConnectToHost(List connectToHosts) {
        this.connectToHosts = connectToHosts;
    }

    public void setListenPort(List listenPorts) {
        this.listenPorts = listenPorts;
    }

    public void setApplicationContext(ApplicationContext applicationContext)
            throws BeansException {
        this.applicationContext = applicationContext;
    }

	/**
	 * Cap on concurrent sendAndWait calls, checked only when listen ports exist and dual is off.
	 * The default allows 10.
	 */
	private int maxConnection = 10;
	/**
	 * Number of sendAndWait calls in progress, changed only under the client's lock in
	 * sendAndWait. The getter and setter read and write it without the lock.
	 */
	private int inUsed = 0;
	public int getMaxConnection() {
		return maxConnection;
	}
	public void setMaxConnection(int maxConnection) {
		this.maxConnection = maxConnection;
	}

	public int getInUsed() {
		return inUsed;
	}

	public void setInUsed(int inUsed) {
		this.inUsed = inUsed;
	}

}
