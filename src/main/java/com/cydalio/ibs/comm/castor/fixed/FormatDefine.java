package com.cydalio.ibs.comm.castor.fixed;

/**
 * One define of a define file: its code and its map of fields.
 */
public class FormatDefine {

	private String code;

	private MapDefine mapDefine;

	public FormatDefine() {
	}

	public FormatDefine(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public MapDefine getMapDefine() {
		return mapDefine;
	}

	public void setMapDefine(MapDefine mapDefine) {
		this.mapDefine = mapDefine;
	}
}
