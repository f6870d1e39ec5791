/*
 * Shared base for generators that read one spreadsheet sheet and write XML files from it.
 * Subclasses implement excute to walk the sheet, and call buildMarshaller to get a Castor
 * marshaller for their own mapping file. They may also pass a block of rows to
 * generateRequestMapping, which asks the subclass hook getTestValue for each row's value, so the
 * two must agree on which cell holds it. Every cell is read through getCellValue, which turns
 * numeric cells into plain strings.
 */
package com.cydalio.ibs.comm.castor;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.Marshaller;

public abstract class AbstractGener {

	protected HSSFSheet sheet;

	protected String defineFolder = "../perbank/WebContent/WEB-INF/comm/format/define/";

	/**
	 * request映射文件所在路径
	 */
	private String requestFolder = "../perbank/WebContent/WEB-INF/comm/request/";

	public AbstractGener(HSSFSheet sheet) {
		this.sheet = sheet;
	}

	abstract public void excute() throws Exception;

	/**
	 * 获得指定cell的值
	 * @param cell
	 * @return
	 */
	protected String getCellValue(HSSFCell cell) {
		// Text cells return their string. When that read throws, the numeric value is formatted
		// with trailing zeros dropped and no exponent, so 12.0 gives "12" and 100.0 gives "100"
		// rather than "1E+2". A null cell, or a cell that both reads reject, yields null.
		if (cell != null) {
			try {
				return cell.getStringCellValue();
			} catch (Exception e) {
				try {
					return BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
				} catch (Exception e2) {
					return null;
				}
			}
		} else {
			return null;
		}
	}

	protected void generateRequestMapping(List<HSSFRow> rows, String sheetName) throws Exception, IOException {
		StringBuffer buffer = new StringBuffer();
		buffer.append(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?><beans xmlns=\"http://www.springframework.org/schema/beans\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:util=\"http://www.springframework.org/schema/util\" xsi:schemaLocation=\"http://www.springframework.org/schema/beans http://www.springframework.org/schema/beans/spring-beans-3.0.xsd http://www.springframework.org/schema/util http://www.springframework.org/schema/util/spring-util-3.0.xsd\">");
		String txCode = null;
		for (int i = 0; i < rows.size(); i++) {
			HSSFRow row = rows.get(i);
			// The first row only supplies the transaction code from cell 1 and opens the map; it
			// gets no entry of its own.
			if (i == 0) {
				txCode = getCellValue(row.getCell(1));
				buffer.append("<util:map id=\"message" + txCode + "\">");
				continue;
			}
			String testValue = getTestValue(row);
			if (testValue != null) {
				// A value starting with ## is appended verbatim without the prefix, so a row can
				// inject raw markup in place of an entry.
				if (testValue.startsWith("##")) {
					buffer.append(StringUtils.substring(testValue, 2));
					continue;
				}
				buffer.append("<entry key=\"" + getCellValue(row.getCell(1)) + "\" value=\"" + testValue + "\"/>");
			}

		}
		buffer.append("</util:map></beans>");
		// This is checked after the loop, so a blank code from the first row fails before any file
		// is written.
		if (StringUtils.isBlank(txCode)) {
			throw new Exception("请在第一行第一格设置交易码");
		}
		FileUtils.writeStringToFile(new File(requestFolder + sheetName + "/" + txCode + ".xml"), buffer.toString(), "UTF-8");
	}

	protected Marshaller buildMarshaller(String filePath) throws IOException, MappingException {
		//castor映射文件
		Mapping mapping = new Mapping();
		mapping.loadMapping(filePath);
		Marshaller marshaller = new Marshaller();
		marshaller.setMapping(mapping);
		return marshaller;
	}

	public HSSFSheet getSheet() {
		return sheet;
	}

	public void setSheet(HSSFSheet sheet) {
		this.sheet = sheet;
	}

	/**
	 * 返回字段的测试数据
	 * 
	 * @param row
	 * @return
	 */
	abstract String getTestValue(HSSFRow row);
}
