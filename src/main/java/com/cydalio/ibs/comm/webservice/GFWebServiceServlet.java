/*
 * Exposes EMP business-logic flows as SOAP web services. The service is picked by the last segment
 * of the request path. GET returns generated WSDL for a known service, or an HTML list of all
 * services. POST parses the SOAP request, resolves an optional client session and access check,
 * runs the flow operation on a cloned context, and writes the outputs back as the SOAP reply. The
 * services map starts empty in doInit and is filled through addWebService while
 * initWebServiceContext applies the servlet context file. Every request first passes
 * checkInitialize, which re-runs doInit when the component factory is missing or closed.
 */
package com.cydalio.ibs.comm.webservice;

import com.ecc.emp.access.webservice.WSDLBuilder;
import com.ecc.emp.access.webservice.WebServiceInfo;
import com.ecc.emp.accesscontrol.AccessManager;
import com.ecc.emp.component.factory.ComponentFactory;
import com.ecc.emp.component.factory.EMPFlowComponentFactory;
import com.ecc.emp.component.factory.ServletContextFactory;
import com.ecc.emp.core.Context;
import com.ecc.emp.core.EMPConstance;
import com.ecc.emp.core.EMPException;
import com.ecc.emp.data.KeyedCollection;
import com.ecc.emp.flow.EMPBusinessLogic;
import com.ecc.emp.flow.EMPFlow;
import com.ecc.emp.log.EMPLog;
import com.ecc.emp.session.Session;
import com.ecc.emp.session.SessionManager;
import com.ecc.emp.transaction.EMPTransactionManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

import org.apache.commons.lang.StringEscapeUtils;

public class GFWebServiceServlet extends HttpServlet{

	private static final long serialVersionUID = 1L;

	/**
	 * Source of flows, contexts and data-type definitions. It is either built here from iniFile or
	 * looked up by factoryName, and checkInitialize replaces it when it is closed.
	 */
	private EMPFlowComponentFactory componentFactory;

	private String factoryName;

	/**
	 * When non-null, this servlet owns the factory: doInit builds it from rootPath plus this file
	 * and destroy closes it. When null, the factory is looked up by name and left open on destroy.
	 */
	private String empIniFileName;

	/**
	 * 服务上下文配置文件根目录, 即Web应用的根路径
	 */
	private String rootPath;

	/**
	 * WebService 服务列表
	 */
	private Map services;

	/**
	 * Set once in init. If creation failed it stays null, so each POST fails inside doPost's catch
	 * and gets status 500.
	 */
	private MessageFactory msgFactory;

	/**
	 * WebService客户端会话管理器
	 */
	private SessionManager sessionManager;
	
	/**
	 * WebService客户端SessionId字段
	 */
	private String sessionIdField;
	
	/**
	 * WebService 访问客户控制管理
	 */
	private AccessManager accessManager;
	
	@Override
	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Answers 403 without dispatching when no usable factory can be obtained, so doGet and
		// doPost can rely on componentFactory.
		if(!this.checkInitialize()){
			response.setStatus(403);	//access deny
			return;
		}
		super.service(request, response);
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) {
		try{
			String requestURI = request.getRequestURI();
			int lastIndexOf = requestURI.lastIndexOf('/');
			if(lastIndexOf == -1)
				throw new EMPException("Invalid request URI!");
			
			// For /ctx/ws/queryAcct the name is queryAcct. A URI ending in '/' gives an empty
			// name, which misses the map and falls through to the listing.
			String serviceName = requestURI.substring(lastIndexOf+1);
			WebServiceInfo info = (WebServiceInfo)this.services.get(serviceName);
			// Unknown names get an HTML index instead of an error; baseUri keeps its trailing
			// slash, e.g. /ctx/ws/.
			if(info == null){
				response.setContentType("text/html; charset=utf-8");
				
				String baseUri = requestURI.substring(0,lastIndexOf+1);
				response.getWriter().write(getServiceList(baseUri));
				return;
			}
			String empFlowId = info.getEMPFlowId();
			
			EMPBusinessLogic empFlow = (EMPBusinessLogic) componentFactory.getEMPFlow(empFlowId);
			
			WSDLBuilder builder = new WSDLBuilder();
			// The request URL itself becomes the endpoint address in the WSDL, and the flow's
			// declared operations define its contents.
			builder.setTargetURL(request.getRequestURL().toString());
			builder.setDataTypeDefs(componentFactory.getDataTypeDefine());
			
			String wsdl = builder.buildWSDLFromEMPBiz(empFlow);
			
			response.setContentType("text/xml; charset=utf-8");
			response.getWriter().write(wsdl);
			
		}catch(Exception e){
			// Any failure is logged and answered with 500 and no body.
			EMPLog.log(EMPConstance.EMP_WEBSERVICE, EMPLog.ERROR, 0, "Failed to get WebService info for "+request.getRequestURI(), e);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	private String getServiceList(String baseUri){
		StringBuffer buffer = new StringBuffer("<html><head><title>EMP WebService List</title>");
		buffer.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/></head>");
		buffer.append("<body>");
		
		buffer.append("<table><tr><th>ServiceID</th><th>Description</th></tr>");
		
		// Rows follow the HashMap's iteration order, so the list is not sorted.
		Object[] keys = services.keySet().toArray();
		for(int i=0;i<keys.length;i++){
			String serviceId = (String)keys[i];
			WebServiceInfo info = (WebServiceInfo)services.get(serviceId);
			buffer.append("<tr><td>");
			buffer.append("<a href=\"").append(StringEscapeUtils.escapeHtml(baseUri)).append("/").append(serviceId).append("\">");
			buffer.append(serviceId).append("</a></td>");
			buffer.append("<td>").append(info.getDescription()).append("</td>");
			buffer.append("</tr>");
		}
		buffer.append("</table>");
		buffer.append("</body></html>");
		return buffer.toString();
	}
	
	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) {
		try{
			String remoteAddr = request.getRemoteAddr();
			EMPLog.log(EMPConstance.EMP_WEBSERVICE, EMPLog.INFO, 0, "Request from ["+remoteAddr+"] "+request.getRequestURI()+" ...");
			
			// HTTP headers are turned into MIME headers so the SOAP factory sees the request's
			// Content-Type.
			MimeHeaders mimeHeaders = getMimeHeaders(request);
		    SOAPMessage message = null;

			message = msgFactory.createMessage(mimeHeaders, request.getInputStream());
				
			// The message is serialized here only to log its text; new String uses the platform
			// default charset.
			ByteArrayOutputStream requestStream = new ByteArrayOutputStream();
	        message.writeTo(requestStream);
	        EMPLog.log(EMPConstance.EMP_WEBSERVICE, EMPLog.INFO, 0, "SOAP Message: \n"+new String(requestStream.toByteArray()));

	        SOAPMessage reply = null;
	        // The result is either the request message rewritten with outputs or a separate
	        // message holding a SOAP fault.
	        reply = doProcessServiceRequest(request, message);
	        if (reply != null) {
	            // The body was modified, so saveChanges brings the MIME headers in line with the
	            // content before it is written.
	            if (reply.saveRequired())
	                reply.saveChanges();

	            // The status follows the body: a fault gives 500, otherwise 200.
	            if(!containsFault(reply))
		            response.setStatus(HttpServletResponse.SC_OK);
	            else
	                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);

	            response.setContentType("text/xml; charset=utf-8");
	            // The reply's MIME headers are copied after the content type is set; addHeader
	            // appends rather than replaces.
	            putHeaders(reply.getMimeHeaders(), response);
	                
	            ServletOutputStream out = response.getOutputStream();
	            reply.writeTo(out);
	            out.flush();
	        
	            // This second serialization happens after the response was flushed and serves only
	            // the log.
	            ByteArrayOutputStream replyStream = new ByteArrayOutputStream();
	            reply.writeTo(replyStream);
	            EMPLog.log(EMPConstance.EMP_WEBSERVICE, EMPLog.INFO, 0, "Reply SOAP Message: \n"+new String(replyStream.toByteArray()));
	        }
			EMPLog.log(EMPConstance.EMP_WEBSERVICE, EMPLog.INFO, 0, "Process Request from ["+remoteAddr+"] "+request.getRequestURI()+" OK.");
		}catch(Exception e){
			EMPLog.log(EMPConstance.EMP_WEBSERVICE, EMPLog.ERROR, 0, "Failed to process WebService request for "+request.getRequestURI(), e);
			// Once the output stream has been flushed, the response is committed and this status
			// can no longer take effect.
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Returns the mime headers in the request http headers.
	 */
	protected MimeHeaders getMimeHeaders(HttpServletRequest req) {
		MimeHeaders headers = new MimeHeaders();
		Enumeration e = req.getHeaderNames();
		while (e.hasMoreElements()) {
			String headerName = (String) e.nextElement();
			String headerValue = req.getHeader(headerName);
	
			// Each value is split on every comma into trimmed entries under the same name, e.g.
			// "Accept: a, b" becomes entries a and b.
			StringTokenizer values = new StringTokenizer(headerValue,",");
			while (values.hasMoreTokens())
				headers.addHeader(headerName, values.nextToken().trim());
		}
		return headers;
	}

	private void putHeaders(MimeHeaders headers,
			HttpServletResponse res) {
		Iterator it = headers.getAllHeaders();
		while (it.hasNext()) {
			MimeHeader header = (MimeHeader) it.next();
			res.addHeader(header.getName(), header.getValue());
		}
	}

	/**
	 * Never throws. On success it returns the incoming message with its body replaced by the
	 * operation output; on any failure it returns replyMessage carrying a fault. In both cases
	 * finally ends the access window and terminates the context.
	 */
	protected SOAPMessage doProcessServiceRequest(HttpServletRequest request, SOAPMessage message){
		SOAPMessage replyMessage = null;
		Context context = null;
		EMPTransactionManager trxMgr = null;
		Object accessToken = null;
		long startTime = System.currentTimeMillis();
		try {
			// Created before anything else can fail, so the outer catch has an empty message to
			// fill with a fault.
			replyMessage = msgFactory.createMessage();
			
			String requestURI = request.getRequestURI();
			int lastIndexOf = requestURI.lastIndexOf('/');
			if(lastIndexOf == -1)
				throw new EMPException("invalid service request!");
			
			String serviceName = requestURI.substring(lastIndexOf+1);
			WebServiceInfo wServiceInfo = (WebServiceInfo)this.services.get(serviceName);
			// Unknown and disabled services both end as SOAP faults through the outer catch.
			if(wServiceInfo == null)
				throw new EMPException("WebService named "+serviceName+" not found!");

			if(!wServiceInfo.isEnabled())
				throw new EMPException("WebService named "+serviceName+" not enabled to access!");
			
			GFSOAPPackage gfsoapp = new GFSOAPPackage();

			Session session = null;
			Context webServiceContext = null;
			// Session-starting services use a freshly named context. Other services look up an
			// existing session by the id carried in the SOAP field named sessionIdField.
			if(wServiceInfo.getServiceType() == WebServiceInfo.SESSION_SERVICE){
				webServiceContext = componentFactory.getContext(null,wServiceInfo.getSessionContextName());
			}else{
				//查找已经建立的服务
				try{
					// Any error reading the field or finding the session is swallowed and leaves
					// session null. Only services with checkSession set then reject the call.
					String sessionId = gfsoapp.getFieldValue(message, this.sessionIdField);
					session = sessionManager.getSession(sessionId, null, false);
				}catch(Exception e){
					
				}
				if(session != null){
					webServiceContext = (Context)session.getAttribute(EMPConstance.ATTR_CONTEXT);
				}
				if(session == null && wServiceInfo.isCheckSession())
					throw new EMPException("session time out or not established!");
			}
			// Access is checked against the session context when there is one, otherwise against
			// the root context. A non-null token opens an access window that finally closes with
			// startTime.
			if(this.accessManager != null){
				if(webServiceContext != null){
					accessToken = accessManager.checkAccess(webServiceContext, message, wServiceInfo.getServiceName());	
				}else{
					Context globalContext = componentFactory.getContextNamed(componentFactory.getRootContextName());
					accessToken = accessManager.checkAccess(globalContext, message, wServiceInfo.getServiceName());	
				}
				if(accessToken != null)
					accessManager.beginAccess(accessToken);
			}
			String empFlowId = wServiceInfo.getEMPFlowId();
			//create emp conext
			EMPFlow empflow = componentFactory.getEMPFlow(empFlowId);
			// Each call works on a clone of the flow's template context, chained to the session
			// context, so session data is visible and the template stays untouched.
			context = (Context)empflow.getContext().clone();			
			if(webServiceContext != null)
				context.chainedTo(webServiceContext);

			EMPBusinessLogic logic = (EMPBusinessLogic)empflow;
			// The operation id comes from the SOAP message. Its input collection decides which
			// fields updateContext copies into the context, and the data-type definitions are set
			// before that conversion.
			String empOpId = gfsoapp.getOperationId(message);
			
			//set the data type definitions used for the soap conversion
			gfsoapp.setDataTypeDefs(componentFactory.getDataTypeDefine());
			// set parameter to emp context.
			gfsoapp.updateContext(message, context, (KeyedCollection)logic.getInput(empOpId), empOpId);
			
			try{
				// Fetched before execution so the catch below can roll back.
				trxMgr = (EMPTransactionManager)context.getService(EMPConstance.TRX_SVC_NAME);
				
				// Only return code "0" triggers the session bookkeeping below; any other code
				// skips it but still commits.
				String retCode = empflow.execute(context, empOpId);

				// A new session stores the context created for this call. The session id is
				// written into that context, which the request context is chained to.
				if("0".equals(retCode) && wServiceInfo.getServiceType() == WebServiceInfo.SESSION_SERVICE){
					//new session
					session = sessionManager.getSession(null,null,true);
					
					session.setAttribute(EMPConstance.ATTR_CONTEXT, webServiceContext);
					String sessionId = session.getId();
					webServiceContext.setDataValue(this.sessionIdField, sessionId);
					request.setAttribute(EMPConstance.ATTR_SESSION, session);
				}
				// Removes the session found earlier; it can be null here when no session was found
				// and checkSession is off.
				if("0".equals(retCode) && wServiceInfo.getServiceType() == WebServiceInfo.END_SESSION_SERVICE)
					sessionManager.removeSession(session);
				if(trxMgr != null)
					trxMgr.commit();
				//Construct soap with return value
				message.getSOAPPart().getEnvelope().getBody().removeContents();
				gfsoapp.updateSoapMessage(message, context, (KeyedCollection)logic.getOutput(empOpId), empOpId);
			}catch(Exception e){
				// transform emp context to soap
				if(e instanceof EMPException){
					EMPException ee = (EMPException)e;
					context.put("hostReturnCode", ee.getErrorCode());
					context.put("hostReturnMessage", ee.getShowMessage());
					
					//Construct soap with return value
					message.getSOAPPart().getEnvelope().getBody().removeContents();
					gfsoapp.updateSoapMessage(message, context, (KeyedCollection)logic.getOutput(empOpId), empOpId);
				}else{
					if(trxMgr != null)
						trxMgr.rollback();
					throw e;
				}
			}
			return message;
		} catch (Exception e) {
			EMPLog.log(EMPConstance.EMP_WEBSERVICE, EMPLog.ERROR, 0,"Failed to process WebService request!",e);
			try{
				// The fault holds the request URL as actor and the exception message as string. If
				// building it fails, the error is ignored and the reply is returned as it stands.
				SOAPFault fault = replyMessage.getSOAPBody().addFault();
	            fault.setFaultCode("Exception");
	            fault.setFaultActor(request.getRequestURL().toString());
	            fault.setFaultString(e.getMessage());
			}catch (SOAPException ope){}
			return replyMessage;
		} finally {
			// Runs on every exit. It ends the access window with the start time, so the duration
			// covers the whole call, and releases the cloned context.
			if(this.accessManager != null && accessToken != null)
				this.accessManager.endAccess(accessToken, startTime);
			if (context != null)
				context.terminate();
		}
	}

	/**
	 * Shut down the Servlet
	 */
	public void destroy() {
		EMPLog.log(EMPConstance.EMP_HTTPACCESS, EMPLog.INFO, 0, "Destory the servlet: "
				+ this.getServletName());
		if(this.sessionManager != null)
			this.sessionManager.terminate();
        // The factory is closed only when this servlet built it from iniFile; a shared factory
        // stays open.
        if(this.empIniFileName!=null) 
        	componentFactory.close();
	}

	/**
	 * Initialize the Servlet
	 * 
	 * @param config
	 *            javax.servlet.ServletConfig
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		EMPLog.log(EMPConstance.EMP_WEBSERVICE, EMPLog.INFO, 0, "Start up the servlet: " + this.getServletName());
		// If the MessageFactory cannot be created, the error is only logged and the servlet still
		// starts.
		doInit();
		try {
			msgFactory = MessageFactory.newInstance();
		} catch (Exception e) {
			EMPLog.log(EMPConstance.EMP_WEBSERVICE, EMPLog.ERROR, 0, "Failed to initialize MessageFactory! EMP Webservice will not available! ",e);
		}
		
		EMPLog.log(EMPConstance.EMP_WEBSERVICE, EMPLog.INFO, 0, "Start up the servlet: " + this.getServletName() + " OK!");
	}
	
	private void doInit() throws ServletException {
		// Reset so a failed init leaves no stale factory. The services map also restarts empty, to
		// be refilled by initWebServiceContext.
		componentFactory = null;

		this.services = new HashMap();
		
		rootPath = this.getServletContext().getInitParameter(EMPConstance.SETTINGS_ROOT);
		// A SETTINGS_ROOT starting with "./", or none at all, falls back to the web app's real
		// path. When that is unavailable, the file part of the root resource URL is used.
		if(rootPath != null && rootPath.startsWith("./")){
			rootPath = getServletContext().getRealPath("/");
		}
		if(rootPath == null){
			rootPath = getServletContext().getRealPath("/");
		}
		if(rootPath == null){
			try {
				rootPath = getServletContext().getResource("/").getFile();
			} catch (MalformedURLException e) {
				EMPLog.log(EMPConstance.EMP_WEBSERVICE, EMPLog.ERROR, 0, "Could not get the root path!", e);
			}
		}
		// Normalized so file names can be appended directly, e.g. C:\app becomes C:/app/.
		rootPath = rootPath.replace('\\', '/');
		if(!rootPath.endsWith("/")){
			rootPath += "/";
		}
		
		factoryName = this.getInitParameter("factoryName");
		
        empIniFileName = this.getInitParameter("iniFile");
        sessionIdField = this.getInitParameter("sessionIdField");
        
        String rootContextName = this.getInitParameter("rootContextName");

		try {
			// With iniFile set, a new factory is built from rootPath plus that file. Otherwise the
			// factory registered as factoryName is reused.
			if (empIniFileName != null) {
				componentFactory = new EMPFlowComponentFactory();
				
				EMPLog.log(EMPConstance.EMP_WEBSERVICE,EMPLog.INFO, 0,"Initialize EMP Flow Context from " + empIniFileName, null);

				componentFactory.setName("EMPFlow");
				componentFactory.setRootContextName(rootContextName);
				componentFactory.initializeComponentFactory(factoryName,rootPath + empIniFileName);
			} else {
				EMPLog.log(EMPConstance.EMP_WEBSERVICE, EMPLog.INFO, 0,("Share EMP flow Context from: " + factoryName));
		        
				componentFactory =(EMPFlowComponentFactory)ComponentFactory.getComponentFactory(factoryName);
			}
		} catch (Exception e) {
			EMPLog.log(EMPConstance.EMP_WEBSERVICE,EMPLog.INFO, 0,"Initialize EMP WebService Servlet from " + empIniFileName+ " failed!", e);
			// Any factory failure aborts startup with ServletException.
			throw new ServletException(
					"Failed to initialize the EMP WebServiceContext ", e);
		}

		// Runs only once a factory exists, since the context file is applied to this servlet.
		initWebServiceContext();
		
		EMPLog.log(EMPConstance.EMP_WEBSERVICE, EMPLog.INFO, 0, "Initialize EMP WebService Servlet from " + empIniFileName+ " OK!", null);
	}
	
	/**
	 * Applies servletContextFile to this servlet and exports it as a management bean under the
	 * servlet name. Errors are only logged, so startup continues with whatever was registered
	 * before the failure.
	 */
	private void initWebServiceContext(){
		//insert servlet to emp factory
		String servletContextFile = getInitParameter("servletContextFile");
		EMPLog.log(EMPConstance.EMP_WEBSERVICE, EMPLog.INFO, 0, "Initialize EMP Servlet Context from "+servletContextFile,null);
		ServletContextFactory contextFactory = new ServletContextFactory();
		contextFactory.initializeComponentFactory("contextFactory", rootPath+servletContextFile);
		try {
			contextFactory.parseTheContext(this);
			contextFactory.exportMBean(this,this.getServletName());
			EMPLog.log(EMPConstance.EMP_WEBSERVICE, EMPLog.INFO, 0, "Initialize EMP Servlet Context from "+servletContextFile+ " OK!", null);
		} catch (Exception e) {
			EMPLog.log(EMPConstance.EMP_WEBSERVICE, EMPLog.ERROR, 0, "Initialize EMP Servlet Context from "+servletContextFile+" Failed",e);
		}
	}

	public void addWebService(WebServiceInfo service){
		this.services.put(service.getServiceName(),service);
	}

	public boolean containsFault(SOAPMessage message){
		try {
			// Any error reading the envelope is logged and reported as no fault, which leads
			// doPost to answer 200.
			return message.getSOAPPart().getEnvelope().getBody().hasFault();
		}catch (Exception e) {
			EMPLog.log(EMPConstance.EMP_WEBSERVICE, EMPLog.ERROR, 0, "Failed to check message fault!",e);
			return false;
		}
	}
	
	/**
	 * Double-checked so the unsynchronized fast path costs nothing once a live factory exists; the
	 * second check under the lock stops two threads from both re-running doInit. If no factory is
	 * registered under factoryName, or doInit fails, it returns false.
	 */
	private boolean checkInitialize(){
		if(componentFactory != null && !componentFactory.isClosed())
			return true;
		synchronized(this){
			if(componentFactory != null && !componentFactory.isClosed())
				return true;
			// Only a factory already registered under factoryName can revive the servlet. doInit
			// then resets state and rebuilds from iniFile when that parameter is set.
			componentFactory =(EMPFlowComponentFactory)ComponentFactory.getComponentFactory(factoryName);
			if(componentFactory == null)
				return false;
			try{doInit();}catch(Exception e){return false;}
			return true;
		}
	}
	
	/**
	 * Rebuilds the services map from the context file while keeping live client sessions. The
	 * sessions are captured first, and the manager is read again afterwards, so they carry over
	 * even if parsing set a new manager.
	 */
	public void reloadServiceContext(){
		EMPLog.log(EMPConstance.EMP_WEBSERVICE,EMPLog.INFO, 0,"Reload ServiceContext for " + this.getServletName());

        Map sessions = null;
        if(this.getSessionManager() != null)
        	sessions = this.getSessionManager().getSessions();		
        this.services = new HashMap();
        initWebServiceContext();
        if(this.getSessionManager() != null && sessions != null)
        	this.getSessionManager().setSessions(sessions);
		EMPLog.log(EMPConstance.EMP_WEBSERVICE,EMPLog.INFO, 0,"Reload ServiceContext for " + this.getServletName() + " OK!");
	}
	
	/**
	 * Unknown names are ignored; doProcessServiceRequest checks the flag on every request.
	 */
	public void enableService(String serviceName){
		WebServiceInfo info = (WebServiceInfo)this.services.get(serviceName);
		if(info != null)
			info.setEnabled(true);
	}

	public void disableService(String serviceName){
		WebServiceInfo info = (WebServiceInfo)this.services.get(serviceName);
		if(info != null)
			info.setEnabled(false);
	}
	
	/**
	 * Unknown names report false.
	 */
	public boolean isServiceEnabled(String serviceName){
		WebServiceInfo info = (WebServiceInfo)this.services.get(serviceName);
		if(info != null)
			return info.isEnabled();
		return false;
	}
	
	public String[] getServiceList(){
		Object[] keys = this.services.keySet().toArray();
		// Returns null rather than an empty array when no services are registered.
		if(keys == null || keys.length == 0)
			return null;
		String[] result = new String[keys.length];
		for(int i=0;i<keys.length;i++){
			result[i] = keys[i].toString();
		}
		return result;
	}

	public SessionManager getSessionManager() {
		return sessionManager;
	}


	public void setSessionManager(SessionManager sessionManager) {
		this.sessionManager = sessionManager;
	}

	public AccessManager getAccessManager() {
		return accessManager;
	}

	public void setAccessManager(AccessManager accessManager) {
		this.accessManager = accessManager;
	}
	
}
