/*
 * Unformats a packed-decimal field from a byte message into a decimal string, then lets the first
 * child format element parse that string. When type is 1 or unset, the field has a fixed length
 * taken from the length attribute; otherwise a leading byte gives the length. Both attributes are
 * resolved through ParameterTranslator against the current record. unPackDecimal turns each byte
 * into two hex characters, the last character decides the sign, and the value is shifted right by
 * fractionalDigits places. format writes nothing.
 */
package com.cydalio.ibs.comm.format;

import com.ecc.format.FormatContext;
import com.ecc.format.FormatException;
import com.ecc.format.IFormatElement;
import com.ecc.format.define.FormatField;
import com.ecc.format.pattern.ParameterTranslator;
import com.ecc.format.string.StringFormatElement;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 压缩十进制字段<br>
 * 
 */ 
public class CompressedDecimal extends StringFormatElement {
	
	protected String type;
	protected String length;
	/**
	 * Number of digits moved after the decimal point; the default 2 turns unpacked 12345 into
	 * 123.45.
	 */
	protected int fractionalDigits = 2;
	protected List<IFormatElement> childNodes;

	protected void format(ByteArrayOutputStream out, Object source,
			Object root, FormatField field, FormatContext context)
			throws FormatException {
	}

	protected Object unformat(byte[] source, Object current, FormatField field,
			FormatContext context) throws FormatException {
		String l = length;
		if (l != null) {
			l = ParameterTranslator.translate(length, current, null, field,
					context);
		}

		String strLenType = type;
		if (strLenType != null) {
			strLenType = ParameterTranslator.translate(type, current,
					null, field, context);
		}
		int lengthFieldType = 1;
		if (strLenType != null && strLenType.length() > 0) {
			lengthFieldType = Integer.parseInt(strLenType);
		}
		int realLen = -1;
		int tempPos = context.position;
		// The fixed length must be a positive number; a missing or empty length leaves realLen at
		// -1 and fails here.
		if (lengthFieldType == 1) {
			if (l != null && l.length() > 0) {
				realLen = Integer.parseInt(l);
			}
			if (realLen <= 0) {
	        	throw new FormatException(1, "定长域长度必须大于0！" );
			}
		} else {
			// 变长域：首字节为长度
			realLen = source[tempPos]&0xFF;
			tempPos ++;
		}
		byte[] temp = unPackDecimal(source, tempPos, realLen);
		String strTemp = new String(temp);
		// Example: bytes 0x12 0x34 0x5D unpack to "12345D", giving digits "12345", and sign nibble
		// D makes the value "-12345". Any last character other than B or D yields a positive
		// value.
		String intStr = strTemp.substring(0, strTemp.length()-1);
		String endStr = strTemp.charAt(strTemp.length()-1)+"";
		String sign = "";
		// 末位半字节为符号位：B、D 为负
		switch(endStr.charAt(0)) {
		case 'A':
		case 'C':
		case 'E':
		case 'F':
			endStr = "";
			break;
		case 'B':
		case 'D':
			sign = "-";
			endStr = "";
			break;
		default:
			endStr = "";
			break;
		}
		intStr = sign+intStr+endStr;
		Object obj = null;
		byte[] newSource = null;
		try {
			// An empty digit string becomes zero instead of failing in BigDecimal.
			if (intStr.length() == 0) {
				intStr = "0";
			}
			BigDecimal b1 = new BigDecimal(intStr);
			// Each division by 10 is exact, so "-12345" with two fractional digits becomes
			// -123.45.
			for (int i=0; i<fractionalDigits; i++) {
				b1 = b1.divide(new BigDecimal(10));
			}
			newSource = b1.toString().getBytes();
		} catch (NumberFormatException ne) {
        	throw new FormatException(201, intStr+"不是数字！");
		}
		List children = getChildNodes();
		if (children != null && children.size() > 0) {
			IFormatElement node = (IFormatElement)children.get(0);
			// The child parses newSource from its start, so the position is reset to 0 for it.
			context.position = 0;
			obj = node.unformat(newSource, current, field, context);
		}
		// Afterwards the position moves past this field, including the length byte in the variable
		// case, whatever the child consumed.
		context.position = tempPos + realLen;
		return obj;
	}

    /**
     * Reads length bytes from offset and returns length*2 ASCII characters: 0-9 for nibbles 0 to 9
     * and A-F for 10 to 15. Every nibble lies within 0 to 15, so each byte maps to two characters.
     */
    public static byte[] unPackDecimal(final byte[] packedSrc, int offset, int length) {
        byte[] temp = new byte[length * 2];
        for (int i = 0; i < length; i++) {
            int left = (packedSrc[i+offset] & 0xF0) >> 4;
            int right = packedSrc[i+offset] & 0x0F;
            if (left >= 0x00 && left <= 0x09) {
                temp[i * 2] = new Integer(0x30 + left).byteValue();
            } else if (left >= 0x0a && left <= 0x0f) {
                temp[i * 2] = new Integer(0x41 + left - 10).byteValue();
            } else {
                return null;
            }
            if (right >= 0x00 && right <= 0x09) {
                temp[i * 2 + 1] = new Integer(0x30 + right).byteValue();
            } else if (right >= 0x0a && right <= 0x0f) {
                temp[i * 2 + 1] = new Integer(0x41 + right - 10).byteValue();
            } else {
                return null;
            }
        }
        return temp;
    }

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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
	

}
