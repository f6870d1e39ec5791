/*
 * Unformats a fixed-length signed decimal text field whose last character may carry a negative
 * sign. It cuts length bytes from the current position, can convert them from EBCDIC to GBK,
 * strips padChar on the alignment side and maps the final character. It then shifts the value by
 * fractionalDigits before passing the text to the first child element, and finally moves the
 * position past the field. format writes nothing.
 */
package com.cydalio.ibs.comm.format;

import com.ecc.format.FormatContext;
import com.ecc.format.FormatException;
import com.ecc.format.IFormatElement;
import com.ecc.format.define.FormatField;
import com.ecc.format.pattern.ParameterTranslator;
import com.ecc.format.string.StringFormatElement;
import com.ecc.format.utils.EBCDIC2GBKConverter;
import com.ecc.format.utils.FormatUtils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 带负号的十进制字段<br>
 * 
 */
public class MinusDecimal extends StringFormatElement {

	protected String length;
	protected List<IFormatElement> childNodes;
	/**
	 * With the default 2, "12345" becomes 123.45; at 0 the scaling is skipped and the child
	 * receives the bytes left after pad removal.
	 */
	protected int fractionalDigits = 2;

	protected boolean useEBCDIC = false;
	protected String padChar = "0";
	protected String alignment = "right";

	protected void format(ByteArrayOutputStream out, Object source, Object root,
			FormatField field, FormatContext context) throws FormatException {
	}

	protected Object unformat(byte[] source, Object current, FormatField field,
			FormatContext context) throws FormatException {
		String l = length;
		if (l != null) {
			l = ParameterTranslator.translate(length, current, null, field,
					context);
		}

		int realLen = -1;
		if (l != null && l.length() > 0) {
			realLen = Integer.parseInt(l);
		}
		if (realLen <= 0) {
			throw new FormatException(
					1, "定长域长度必须大于0！");
		}
		byte[] padVals = null;
		try {
			// Only the first byte of padChar in the message encoding is used as the pad value; an
			// unsupported encoding falls back to the platform default.
			padVals = padChar.getBytes(context.encoding);
		} catch (UnsupportedEncodingException e) {
			padVals = padChar.getBytes();
		}
		int tempPos = context.position;
		int endPos = tempPos + realLen;
		// Guards the subArray below, so a short message fails with code 200 instead of reading
		// past the end.
		if (endPos > source.length) {
			throw new FormatException(
					200, "定长域已无足够长度可解");
		}
		byte[] temp = FormatUtils.subArray(source, tempPos, endPos);
		
		if (useEBCDIC) {
			temp = EBCDIC2GBKConverter.EBCDIC2GBK(temp);
		}
		
		temp = FormatUtils.removePadChar(temp, padVals[0], alignment);
		String tempVal = new String(temp);
		// If stripping the padding leaves nothing, the value stays "0".
		String strTemp = "0";
		if (tempVal.length() != 0) {
			// Example: "1234M" gives digits "1234", and M maps to sign "-" with last digit 4, so
			// strTemp is "-12344". A plain final digit is kept as it is, with no sign.
			String intStr = tempVal.substring(0, tempVal.length()-1);
			String endStr = tempVal.charAt(tempVal.length()-1)+"";			
			String sign = "";
			// 末位字符 '}'、'J'~'R' 表示负数，并代表末位数字 0~9
			switch(endStr.charAt(0)) {
			case '}':
				sign = "-";
				endStr = "0";
				break;
			case 'J':
				sign = "-";
				endStr = "1";
				break;
			case 'K':
				sign = "-";
				endStr = "2";
				break;
			case 'L':
				sign = "-";
				endStr = "3";
				break;
			case 'M':
				sign = "-"; 
				endStr = "4";
				break;
			case 'N':
				sign = "-";
				endStr = "5";
				break;
			case 'O':
				sign = "-";
				endStr = "6";
				break;
			case 'P':
				sign = "-";
				endStr = "7";
				break;
			case 'Q':
				sign = "-";
				endStr = "8";
				break;
			case 'R':
				sign = "-";
				endStr = "9";
				break;
			default:
				sign = "";
				break;
			}
			strTemp = sign+intStr+endStr;
		}
		Object obj = null;
		
		if (fractionalDigits > 0) {
			try {
				String intStr = strTemp;
				if (intStr.length() == 0) {
					intStr = "0";
				}
				
				// Example: "-12344" divided by 10 twice is -123.44, and setScale fixes exactly two
				// places, so "500" gives "5.00".
				BigDecimal b1 = new BigDecimal(intStr.trim());				
				for (int i=0; i<fractionalDigits; i++) {
					b1 = b1.divide(new BigDecimal(10));
				}
				temp = b1.setScale(fractionalDigits, BigDecimal.ROUND_HALF_UP).toString().getBytes();
			} catch (NumberFormatException ne) {
				throw new FormatException(
						201,
						strTemp + "不是数字！");
			}
		}
		
		List children = getChildNodes();
		if (children.size() > 0) {
			IFormatElement node = (IFormatElement) children.get(0);
			// The child reads temp from its start, hence the reset; afterwards the position is set
			// to endPos whatever the child consumed.
			context.position = 0;
			obj = node.unformat(temp, current, field, context);
		}
		context.position = endPos;
		return obj;
	}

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

	public void addIFormatElement(IFormatElement node) {
		if (childNodes == null) {
			childNodes = new ArrayList<IFormatElement>();
		}
		childNodes.add(node);
	}

	public boolean isUseEBCDIC() {
		return useEBCDIC;
	}

	public void setUseEBCDIC(boolean useEBCDIC) {
		this.useEBCDIC = useEBCDIC;
	}

	public String getPadChar() {
		return padChar;
	}

	public void setPadChar(String padChar) {
		this.padChar = padChar;
	}

}
