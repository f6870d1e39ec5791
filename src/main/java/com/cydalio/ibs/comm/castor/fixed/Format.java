/*
 * Pairs a define file's class maps with its defines, each list keeping the order items were added.
 */
package com.cydalio.ibs.comm.castor.fixed;

import java.util.ArrayList;
import java.util.List;

/**
 * A whole define file: its class maps, then one define per block.
 */
public class Format {

	/**
	 * Both lists start empty, not null, so callers can add at once; the getters hand out the live
	 * lists and the setters replace them whole.
	 */
	private List<ClassMap> classMaps = new ArrayList<ClassMap>();

	private List<FormatDefine> formatDefines = new ArrayList<FormatDefine>();

	public List<ClassMap> getClassMaps() {
		return classMaps;
	}

	public void setClassMaps(List<ClassMap> classMaps) {
		this.classMaps = classMaps;
	}

	public List<FormatDefine> getFormatDefines() {
		return formatDefines;
	}

	public void setFormatDefines(List<FormatDefine> formatDefines) {
		this.formatDefines = formatDefines;
	}
}
