/*
 * Carries the header fields of an AS-400 style message as plain strings with getters and setters.
 * No value is checked, converted or defaulted, so each field stays null until it is set. Dates,
 * times, counts and flags described on the fields are kept as text, so callers must pass them
 * already formatted, for example a date as CCYYMMDD and a time as HHMMSS. AS400Document holds one
 * instance, and the Test in this package sets only the original sender id before marshalling.
 */
package com.cydalio.ibs.comm.castor.xml;

public class AS400Header {

	/**
	 * 原发方系统代码：原发方系统代码，用于区分原发方所采用的系统来源，由前置系统与各业务应用系统协商确定。例如：JFC95等。
	 */
	private String originalSenderId;

	/**原发系统流水号：原发方请求交易提供系统使用的流水号，平台不赋值，原样传回。*/
	private String originalSenderSN;

	/**原发方日期：格式为CCYYMMDD。*/
	private String originalSenderDate;

	/**原发方时间：格式为HHMMSS。*/
	private String originalSenderTime;

	/**渠道代码：用于区分渠道代码通道：如网银、小额、手机银行、电话银行、POS等。由前置系统赋值，采用通用数字表示。*/
	private String chnlId;

	/**渠道明细：如网银可采用该字段区分企业网银、个人网银、营业网点等*/
	private String chnlDetail;

	/**终端号：终端编号。例如柜员号/IP地址*/
	private String terminalNo;

	/**交易唯一标识：长度为统一为16H，平台将自动填写，用户程序无需关注*/
	private String UTID;

	/**应用系统标识：平台自动赋值，用于标识所访问应用系统地址。*/
	private String busiSys;

	/**报文分拆总笔数：请求固定值1，响应处理方返回值不超过99，平台自动设置。*/
	private String packetTotal;

	/**报文分拆序号：请求固定值1，响应处理方返回。*/
	private String packetNo;

	/**续传标志：用于查询交易的上下笔标识。0为无后续报文，1为后续有报文。*/
	private String toContinue;
	
	/**优先级:从0到9,大的为优先,0为最低*/
	private String busiPriority;
	
	/** 有响应的请求当前缺省为"0",同步有响应;如果为"1",非阻塞操作,不需要等待其相对应的响应消息*/
	private String asynId;
	
	/**状态码：SUCC Requested service processed successfully，EROR  Requested service encountered an error，WARN   Requested service may have problems，NHAV   Requested service status not available，TNST 未传送交易，未识别的交易类型，STBY  当前处于准备状态，非在线状态，TIMT  交易超时，STOP  交易已暂停*/
	private String confirmCode;

	/*错误码：发生错误时，用以表示错误的细节。通常格式为"从业务服务错误|错误代码"*/
	private String infoCode;

	public String getOriginalSenderId() {
		return originalSenderId;
	}

	public void setOriginalSenderId(String originalSenderId) {
		this.originalSenderId = originalSenderId;
	}

	public String getOriginalSenderSN() {
		return originalSenderSN;
	}

	public void setOriginalSenderSN(String originalSenderSN) {
		this.originalSenderSN = originalSenderSN;
	}

	public String getOriginalSenderDate() {
		return originalSenderDate;
	}

	public void setOriginalSenderDate(String originalSenderDate) {
		this.originalSenderDate = originalSenderDate;
	}

	public String getOriginalSenderTime() {
		return originalSenderTime;
	}

	public void setOriginalSenderTime(String originalSenderTime) {
		this.originalSenderTime = originalSenderTime;
	}

	public String getChnlId() {
		return chnlId;
	}

	public void setChnlId(String chnlId) {
		this.chnlId = chnlId;
	}

	public String getChnlDetail() {
		return chnlDetail;
	}

	public void setChnlDetail(String chnlDetail) {
		this.chnlDetail = chnlDetail;
	}

	public String getTerminalNo() {
		return terminalNo;
	}

	public void setTerminalNo(String terminalNo) {
		this.terminalNo = terminalNo;
	}

	public String getUTID() {
		return UTID;
	}

	/**
	 * The parameter is lowercase utid, so the assignment needs no this qualifier; the bean
	 * property is named UTID, since JavaBeans leaves a name whose first two letters are capitals
	 * unchanged.
	 */
	public void setUTID(String utid) {
		UTID = utid;
	}

	public String getBusiSys() {
		return busiSys;
	}

	public void setBusiSys(String busiSys) {
		this.busiSys = busiSys;
	}

	public String getPacketTotal() {
		return packetTotal;
	}

	/**
	 * Counts are stored as text, so a total such as 99 is passed as "99"; the setter does not
	 * check the limit described on the field.
	 */
	public void setPacketTotal(String packetTotal) {
		this.packetTotal = packetTotal;
	}

	public String getPacketNo() {
		return packetNo;
	}

	public void setPacketNo(String packetNo) {
		this.packetNo = packetNo;
	}

	public String getToContinue() {
		return toContinue;
	}

	/**
	 * Held as text, so callers compare against "0" or "1" rather than numbers.
	 */
	public void setToContinue(String toContinue) {
		this.toContinue = toContinue;
	}

	public String getBusiPriority() {
		return busiPriority;
	}

	public void setBusiPriority(String busiPriority) {
		this.busiPriority = busiPriority;
	}

	public String getAsynId() {
		return asynId;
	}

	public void setAsynId(String asynId) {
		this.asynId = asynId;
	}

	public String getConfirmCode() {
		return confirmCode;
	}

	/**
	 * Takes one of the four-letter codes described on the field, such as SUCC or EROR, as a plain
	 * string.
	 */
	public void setConfirmCode(String confirmCode) {
		this.confirmCode = confirmCode;
	}

	public String getInfoCode() {
		return infoCode;
	}

	public void setInfoCode(String infoCode) {
		this.infoCode = infoCode;
	}

}
