package com.cydalio.ibs.comm.castor.fixed;

/**
 * A repeated group of a define: the map of fields of one row.
 */
public class ListDefine {

	private MapDefine mapDefine;

	public MapDefine getMapDefine() {
		return mapDefine;
	}

	public void setMapDefine(MapDefine mapDefine) {
		this.mapDefine = mapDefine;
	}
}
