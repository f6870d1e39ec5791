/*
 * Stand-in for the format framework's loader of formatters and defines, written from this
 * project's callers (GFFormatLoader and the connectors). loadFormatters/loadFormatDefines read
 * every *.xml file of a folder with the GeneralComponentParser and keep each object by its id; a
 * missing folder or a file that cannot be read is logged. Formatter files hold the formatters and
 * the format elements that fields name by refFormatter.
 */
package com.ecc.format.loader;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.ecc.emp.component.xml.GeneralComponentParser;
import com.ecc.emp.log.EMPLog;
import com.ecc.format.AbstractFormatter;
import com.ecc.format.FormatException;
import com.ecc.format.IFormatElement;
import com.ecc.format.define.FormatDefine;

public class FormatLoader {

	protected Map formatters = new HashMap();

	protected Map formatDefines = new HashMap();

	public void loadFormatters(String dir) {
		load(dir, formatters);
	}

	public void loadFormatDefines(String dir) {
		load(dir, formatDefines);
	}

	private void load(String dir, Map registry) {
		File[] files = new File(dir).listFiles();
		if (files == null) {
			EMPLog.log("FormatLoader", EMPLog.ERROR, 0, "Format folder [" + dir + "] not found");
			return;
		}
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile() && files[i].getName().endsWith(".xml")) {
				try {
					new GeneralComponentParser().parse(files[i].getPath(), registry);
				} catch (Exception e) {
					EMPLog.log("FormatLoader", EMPLog.ERROR, 0, "Cannot load format file " + files[i], e);
				}
			}
		}
	}

	public AbstractFormatter getFormatter(String name) {
		Object formatter = formatters.get(name);
		return formatter instanceof AbstractFormatter ? (AbstractFormatter) formatter : null;
	}

	/**
	 * The format element registered under this name in the formatter files, or null.
	 */
	public IFormatElement getFormatElement(String name) {
		Object element = formatters.get(name);
		return element instanceof IFormatElement ? (IFormatElement) element : null;
	}

	public FormatDefine getFormatDefine(String name) throws FormatException {
		Object define = formatDefines.get(name);
		return define instanceof FormatDefine ? (FormatDefine) define : null;
	}
}
