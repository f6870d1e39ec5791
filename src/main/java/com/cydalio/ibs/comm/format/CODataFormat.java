/*
 * Holds an id and a FormatElement under coRepData through plain getters and setters, with no logic
 * of its own.
 */
package com.cydalio.ibs.comm.format;

import com.ecc.emp.format.FormatElement;

/**
 * CO核心标准字段格式化<br>
 * 
 */
public class CODataFormat {
	protected String id;
	protected FormatElement coRepData;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public FormatElement getCoRepData() {
		return coRepData;
	}

	public void setCoRepData(FormatElement coRepData) {
		this.coRepData = coRepData;
	}
}
