/*
 * Handles request and reply messages for system flag CO, an XML exchange wrapped in an ebank root
 * element. Before sending, doBeforeSend reopens the formatted XML and, for three authorization
 * transaction codes, appends one RECORD per comma-separated flow number before closing the root
 * again. After receiving, doAfterRecevie loads the data formats from CODataFormat.xml under the
 * web application's WEB-INF and unpacks the reply with the format named trxCode plus _receive.
 * doAfterUnFormat then turns any host return code other than 0000 into a BusinessException
 * carrying that code and the context's errorMsg.
 */
package com.cydalio.ibs.comm.document;

import com.ecc.comm.CommException;
import com.ecc.emp.component.factory.ComponentFactory;
import com.ecc.emp.component.xml.GeneralComponentParser;
import com.ecc.emp.core.Context;
import com.cydalio.ibs.comm.base.IConnectorLog;
import com.cydalio.ibs.comm.exception.BusinessException;
import com.cydalio.ibs.comm.format.CODataFormat;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class CODocument extends CounterGatewayDocument {

	/**
	 * Holds the format map read from CODataFormat.xml; it is replaced on every receive, so it only
	 * reflects the last reply handled.
	 */
	private Map coDataFormats = new HashMap();

	protected boolean isSuccessDeal(Context context) {
		String hostRetrunCode = getBusiResponseCode(context);
		return StringUtils.equals(hostRetrunCode, "0000");
	}

	protected String getBusiResponseCode(Context context) {
		return (String) context.get("hostReturnCode");
	}

	protected String getSystemFlay() {
		return "CO";
	}

	protected String getBusiResponseMessage(Context context) {
		return (String) context.get("errorMsg");
	}

	/**
	 * Replaces the inherited gateway check: gwErrorCode is not consulted, and the exception
	 * message is errorMsg instead of null.
	 */
	@Override
	public void doAfterUnFormat(Context context) throws BusinessException {
		if (!this.isSuccessDeal(context)) {
			throw new BusinessException(this.getBusiResponseCode(context),this.getBusiResponseMessage(context));
		}
	}

	public Object doBeforeSend(Object message, Context context) {

		String xml = (String) message;
		// Everything up to the first </ebank> is kept and the closing tag is appended again at the
		// end, so records land inside the root; if the tag is missing, substringBefore returns the
		// whole string and a closing tag is still added.
		String head = StringUtils.substringBefore(xml, "</ebank>");
		StringBuffer msg = new StringBuffer(head);
		try {
			String tranCode = (String) context.getDataValue("trxCode");// 交易代码

			String iFlowlist_s = "";
			String iFlowlist_e = "";
			String functionId = "";
			// Only CB1001, CB1002 and CB1006 get records; any other code is sent as the head plus
			// a new closing tag.
			if ("CB1001".equals(tranCode) || "CB1002".equals(tranCode)
					|| "CB1006".equals(tranCode)) {
				String flowNos = (String) context.getDataValue("flowNo");
				// String.split drops trailing empty strings, so flowNo "F1,F2," yields two
				// records, F1 and F2, each repeating the same functionId and shared context
				// fields; a null flowNo raises NullPointerException, which is rethrown below as
				// RuntimeException.
				String[] flowNoList = flowNos.split(",");
				functionId = "";
				if ("CB1001".equals(tranCode)) {
					functionId = "b020102";
					iFlowlist_s = "<iFlowList>";
					iFlowlist_e = "</iFlowList>";
				} else if ("CB1002".equals(tranCode)) {
					functionId = "b020101";
					iFlowlist_s = "<iFlowList>";
					iFlowlist_e = "</iFlowList>";
				} else {
					functionId = (String) context.getDataValue("tranType");// functionId取自tranType字段
					// For CB1006 the records are wrapped in batchAuthCollection instead of
					// iFlowList.
					iFlowlist_s = "<batchAuthCollection>";
					iFlowlist_e = "</batchAuthCollection>";
				}

				msg.append(iFlowlist_s);
				for (int i = 0; i < flowNoList.length; i++) {
					msg.append("<RECORD>");
					msg.append("<orderFlowNo>" + xmlText(flowNoList[i])
							+ "</orderFlowNo>");// 授权审核流水号
					msg.append("<functionId>" + xmlText(functionId) + "</functionId>");// 交易类型代码

					msg.append("<authRejectReason>"
							+ xmlText(context.getDataValue("authRejectReason"))
							+ "</authRejectReason>");// 拒绝理由
					msg.append("<actionType>"
							+ xmlText(context.getDataValue("actionType")) + "</actionType>");// 操作类型
					msg.append("<dealResult>"
							+ xmlText(context.getDataValue("authorizeflag"))
							+ "</dealResult>");// 审核结果
					msg.append("<overFlag>" + xmlText(context.getDataValue("overFlag"))
							+ "</overFlag>");// 审核是否最终标志
					msg.append("</RECORD>");

				}
				msg.append(iFlowlist_e);

			}
			msg.append("</ebank>");
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		return super.doBeforeSend(msg.toString(), context);
	}

	/**
	 * Escapes through StringEscapeUtils.escapeXml, so a reason such as "a<b" is sent as a&lt;b and
	 * cannot break the element structure; non-string values go through String.valueOf first.
	 */
	private static String xmlText(Object value) {
		// A missing value is sent as empty element content.
		return value == null ? "" : StringEscapeUtils.escapeXml(String.valueOf(value));
	}

	@Override
	public void doAfterRecevie(Object message, Context context)
			throws CommException {

		super.doAfterRecevie(message, context);
		// Resolves the on-disk directory of this class's package; the part before WEB-INF is taken
		// as the web application root, so the lookup depends on classes being loaded from under
		// WEB-INF.
		String dir = this.getClass().getResource("").getPath();
		this.getConnectorLog().logInfo("LianaComm",
				"unformat document file path:" + dir);
		// 创建组装各数据Component的工厂的实例
		ComponentFactory coCF = new ComponentFactory();
		coCF.setComponentParser(new GeneralComponentParser());
		// 设置各Component的初始化配置文件的位置
		int point = dir.indexOf("WEB-INF");
		dir = dir.substring(0, point);
		String fullPath = dir + "WEB-INF/comm/format/ibs/CODataFormat.xml";
		// A new factory is built and initialized from the file on every reply, so nothing parsed
		// here is reused between calls.
		coCF.initializeComponentFactory("coDataFormat", fullPath);
		ComponentFactory.removeComponentFactory("coDataFormat");
		try {
			this.coDataFormats = (Map) coCF.getRootComponent();
			CODataFormat coDataFormat = (CODataFormat) this.coDataFormats
					.get(context.getDataValue("trxCode") + "_receive");
			coDataFormat.getCoRepData().unFormat(message, context); // 返回数据解包
		} catch (Exception e) {
			throw new CommException("COERROR", "返回数据报文异常");
		}
	}

}
