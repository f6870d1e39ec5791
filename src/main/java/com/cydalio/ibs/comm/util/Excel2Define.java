/*
 * Generates definitions from Excel workbooks: every .xls file in the doc folder under the working
 * directory is opened, and each sheet is handed to a gener class chosen by the sheet's name. init
 * must run before transform, or every name lookup gives null.
 */
package com.cydalio.ibs.comm.util;

import com.cydalio.ibs.comm.castor.AbstractGener;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 定义生成器
 */
public class Excel2Define {

	private File excelFolder;
	private Map<String, String> generMap;

	public Excel2Define() {
		excelFolder = new File("doc");
		generMap = new HashMap<String, String>();
	}

	private void init() {
		generMap.put("creditCard", "com.cydalio.ibs.comm.castor.FixedLengthDocumentGener");
		generMap.put("yihutong", "com.cydalio.ibs.comm.castor.FixedLengthDocumentGener");
		generMap.put("counterGateway", "com.cydalio.ibs.comm.castor.XmlDocumentGener");
	}

	/**
	 * Runs the gener mapped to each sheet name over every sheet of the .xls files in the folder.
	 */
	public void transform() throws Exception {
		File[] list = excelFolder.listFiles();
		for (int i = 0; i < list.length; i++) {

			File file = list[i];

			// This is a plain suffix check: a.xls passes, a.xlsx does not.
			if (!file.isFile() || !file.getName().endsWith("xls")) {
				continue;
			}

			HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(file));
			for (int j = 0; j < book.getNumberOfSheets(); j++) {
				HSSFSheet sheet = book.getSheetAt(j);
				// The class needs a public constructor that takes an HSSFSheet. A sheet name
				// missing from generMap yields null, so Class.forName fails and the run stops.
				AbstractGener gener = (AbstractGener) Class.forName(
						generMap.get(sheet.getSheetName())).getConstructor(HSSFSheet.class).newInstance(sheet);
				gener.setSheet(sheet);
				gener.excute();
			}
		}

	}

	public static void main(String[] args) throws Exception {
		Excel2Define parser = new Excel2Define();
		parser.init();
		parser.transform();
	}
}
