/*
 * Holds one define row as nine plain strings with a getter and setter each, storing and returning
 * them with no check or conversion, so a cell keeps the exact text it was read with.
 */
package com.cydalio.ibs.comm.castor.fixed;

/**
 * One field row of a fixed-length define, as Excel2Define reads it from cells 0 to 8.
 */
public class Field {

	private String desc;

	private String name;

	/**
	 * Kept as text rather than a number, so an empty or non-numeric cell is stored as it is and
	 * any parsing falls to whoever reads the row.
	 */
	private String length;

	private String type;

	private String pattern;

	/**
	 * Also text; nothing here ties it to length, so a digit count larger than the length is not
	 * caught.
	 */
	private String fractionalDigits;

	private String dataType;

	private String refFormatter;

	private String refDefine;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public String getFractionalDigits() {
		return fractionalDigits;
	}

	public void setFractionalDigits(String fractionalDigits) {
		this.fractionalDigits = fractionalDigits;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getRefFormatter() {
		return refFormatter;
	}

	public void setRefFormatter(String refFormatter) {
		this.refFormatter = refFormatter;
	}

	public String getRefDefine() {
		return refDefine;
	}

	public void setRefDefine(String refDefine) {
		this.refDefine = refDefine;
	}
}
