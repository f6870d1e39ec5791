/*
 * Encodes and decodes one NATP field laid out as a two-byte name length, the field name, a
 * two-byte content length and the content, with both lengths high byte first. format writes the
 * node name and whatever the child elements format into the content. unformat reads the same
 * layout at bindContext.position, checks the name against the node, passes the content slice to
 * the first child, and leaves position just past the field.
 */
package com.cydalio.ibs.comm.format.natp;

import com.ecc.format.FormatContext;
import com.ecc.format.FormatException;
import com.ecc.format.IFormatElement;
import com.ecc.format.define.FormatField;
import com.ecc.format.pattern.ParameterTranslator;
import com.ecc.format.string.StringFormatElement;
import com.ecc.format.utils.FormatUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 类功能：NATP字段格式化、拆包组件
 * 报文结构：名称长度(2字节) + 名称 + 内容长度(2字节) + 内容
 */
@SuppressWarnings({"unchecked", "rawtypes", "serial"})
public class NatpString extends StringFormatElement {

	//格式化后展示总长度
	protected String length;
	//封装子节点内容
	protected List<IFormatElement> childNodes;
	
	@Override
	protected void format(ByteArrayOutputStream out, Object in, Object context, FormatField node, FormatContext bindContext) throws FormatException {
		int paramLength = -1;
		String length = this.length;
		if (length != null) {
			length = ParameterTranslator.translate(length, in, null, node, bindContext);
		}
		if (length != null && length.length() > 0) {
			paramLength = Integer.parseInt(length);
		}
		
		//获取node节点的名字
		String nodeName = node.getName();
		
		byte[] buffer = null;
		// The name is encoded in the context's charset, falling back to the platform default if
		// that charset is unsupported, so the name length counts bytes, not characters.
		try {
			buffer = nodeName.getBytes(bindContext.encoding);
		} catch (UnsupportedEncodingException e) {
			buffer = nodeName.getBytes();
		}
		short nameLength = (short)buffer.length;
		
		//格式化子节点内容
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		// Children write into a separate buffer so the content length is known before the header
		// is written.
		if (childNodes != null) {
			for (int i = 0; i < childNodes.size(); i++) {
				childNodes.get(i).format(bo, in, context, node, bindContext);
			}
		}
		byte[] byteData = bo.toByteArray();
		short contentLength = (short)byteData.length;
		
		// Four extra bytes hold the two lengths; e.g. name "abc" and child output "xy" give 9
		// bytes: 0,3,'a','b','c',0,2,'x','y'.
		ByteBuffer bb = ByteBuffer.allocate(buffer.length + byteData.length + 4); 
		// ByteBuffer writes shorts big-endian by default, the high-byte-first order that unformat
		// reads back.
		bb.putShort(nameLength);
		bb.put(buffer);
		bb.putShort(contentLength);
		bb.put(byteData);
		
		try {
			out.write(bb.array());;
		} catch (IOException e) {
			throw new FormatException(100, "输出时发生错误", e);
		}
	}
	@Override
	protected Object unformat(byte[] srcBuffer, Object context, FormatField node, FormatContext bindContext) throws FormatException {

		Object result = null;

		// Each of the four reads checks its end index against the buffer first, so a truncated
		// message fails with code 200 instead of reading past the end.
		int valueStart = bindContext.position;
		int valueEnd = valueStart + 2;
		if (valueEnd > srcBuffer.length) {
			throw new FormatException(200, "报文长度不足，已不够解析！");
		}
		byte[] bts = FormatUtils.subArray(srcBuffer, valueStart, valueEnd);
		// Unsigned high-byte-first read; bytes 1 and 2 give 1*256+2 = 258.
		int size = (bts[0] & 0xFF) * 256 + (bts[1] & 0xFF);

		valueStart = valueEnd;
		valueEnd = valueStart + size;
		if (valueEnd > srcBuffer.length) {
			throw new FormatException(200, "报文长度不足，已不够解析！");
		}
		bts = FormatUtils.subArray(srcBuffer, valueStart, valueEnd);
		String dataName = null;
		try {
			dataName = new String(bts, bindContext.encoding);
		} catch (UnsupportedEncodingException e) {
			dataName = new String(bts);
		}
		// Decoding stops with code 201 when the field found here is not the one the definition
		// expects.
		if (!dataName.equals(node.getName())) {
			throw new FormatException(201, "待解析域名称不一致！预期：" + node.getName() + "，实际：" + dataName);
		}
		
		
		valueStart = valueEnd;
		valueEnd = valueStart + 2;
		if (valueEnd > srcBuffer.length) {
			throw new FormatException(200, "报文长度不足，已不够解析！");
		}
		bts = FormatUtils.subArray(srcBuffer, valueStart, valueEnd);
		size = (bts[0] & 0xFF) * 256 + (bts[1] & 0xFF);

		valueStart = valueEnd;
		valueEnd = valueStart + size;
		if (valueEnd > srcBuffer.length) {
			throw new FormatException(200, "报文长度不足，已不够解析！");
		}
		bts = FormatUtils.subArray(srcBuffer, valueStart, valueEnd);
		
		
		List nodes = this.getChildNodes();
		if (nodes.size() > 0) {
			IFormatElement de = (IFormatElement) nodes.get(0);
			// The child decodes the content slice as its own buffer, so position is reset to 0 for
			// it.
			bindContext.position = 0;
			result = de.unformat(bts, context, node, bindContext);
		}
		
		// Position then moves past the whole field whatever the child consumed; the 9-byte example
		// above, read from 0, leaves position at 9. With no children the result stays null.
		bindContext.position = valueEnd;
		return result;
	}
	
	
	
	
	/* getter & setter */
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}


	public List<IFormatElement> getChildNodes() {
		return childNodes;
	}
	public void setChildNodes(List<IFormatElement> childNodes) {
		this.childNodes = childNodes;
	}
	public void addIFormatElement(IFormatElement element) {
		// The list is created on first add so elements can be appended one at a time.
		if(childNodes == null) {
			childNodes = new ArrayList<IFormatElement>();
		}
		childNodes.add(element);
	}
}
