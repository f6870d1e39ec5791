/*
 * Turns one sheet that describes fixed-length message formats into a single Castor-marshalled
 * define file. excute splits the rows after row 0 into blocks separated by blank or missing rows.
 * buildNewFormatDefine turns each block into a FormatDefine on one shared Format, using
 * buildFieldDefine for plain rows and buildListDefine for rows bracketed by $list and !list.
 * Blocks whose code ends in send also get a request mapping through the inherited
 * generateRequestMapping, which reads test values via getTestValue.
 */
package com.cydalio.ibs.comm.castor;

import com.cydalio.ibs.comm.castor.fixed.ClassMap;
import com.cydalio.ibs.comm.castor.fixed.Field;
import com.cydalio.ibs.comm.castor.fixed.Format;
import com.cydalio.ibs.comm.castor.fixed.FormatDefine;
import com.cydalio.ibs.comm.castor.fixed.ListDefine;
import com.cydalio.ibs.comm.castor.fixed.MapDefine;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.exolab.castor.xml.Marshaller;

public class FixedLengthDocumentGener extends AbstractGener {

	/**
	 * {"", "name", "length", "type", "pattern", "fractionalDigits", "dataType", "refFormatter", "refDefine"}
	 */
	private String[] columns = new String[] { "", "name", "length", "type", "pattern", "fractionalDigits", "dataType", "refFormatter", "refDefine" };

	public FixedLengthDocumentGener(HSSFSheet sheet) {
		super(sheet);
	}

	public void excute() throws Exception {
		Marshaller marshaller = buildMarshaller("src/main/resources/com/cydalio/ibs/comm/castor/fixed/mapping.xml");
		Format format = buildNewFormat();
		List<HSSFRow> rows = new ArrayList<HSSFRow>();

		// Row 0 is skipped as a header. A missing row or a blank column 0 closes the current
		// block, and a run of blank rows only produces empty blocks, which buildNewFormatDefine
		// ignores.
		for (int i = 1; i <= sheet.getLastRowNum(); i++) {
			HSSFRow row = sheet.getRow(i);
			if (row == null || StringUtils.isBlank(getCellValue(row.getCell(0)))) {
				buildNewFormatDefine(format, rows, sheet.getSheetName());
				rows = new ArrayList<HSSFRow>();
				continue;
			}
			rows.add(row);
		}
		// Flushes the last block, which has no blank row after it.
		buildNewFormatDefine(format, rows, sheet.getSheetName());
		Writer writer = new OutputStreamWriter(new FileOutputStream(defineFolder + "ibs_" + sheet.getSheetName() + "_define.xml"), "UTF-8");
		try {
			marshaller.setWriter(writer);
			marshaller.marshal(format);
		} finally {
			writer.close();
		}
	}

	private Format buildNewFormat() {
		Format format = new Format();
		format.getClassMaps().add(new ClassMap("format.xml", "java.util.HashMap"));
		format.getClassMaps().add(new ClassMap("FormatDefine", "com.ecc.format.define.FormatDefine"));
		format.getClassMaps().add(new ClassMap("field", "com.ecc.format.define.FormatField"));
		format.getClassMaps().add(new ClassMap("list", "com.ecc.format.define.FormatList"));
		format.getClassMaps().add(new ClassMap("map", "com.ecc.format.define.FormatMap"));
		return format;
	}

	private void buildNewFormatDefine(Format format, List<HSSFRow> rows, String sheetName) throws IOException, Exception {
		if (rows == null || CollectionUtils.isEmpty(rows)) {
			return;
		}
		// Every row in a block has a non-blank column 0, so formatCode is never null here; column
		// 1 of the first row gives the message type.
		String formatCode = getCellValue(rows.get(0).getCell(0));
		String messageType = getCellValue(rows.get(0).getCell(1));
		FormatDefine formatDefine = new FormatDefine(formatCode);
		MapDefine mapDefine = new MapDefine();
		mapDefine.setMessageType(messageType);
		List<HSSFRow> listFieldRows = new ArrayList<HSSFRow>();
		boolean listBeginTag = false;
		for (int i = 1; i < rows.size(); i++) {
			HSSFRow row = rows.get(i);
			// Rows between $list and !list become list fields, and the marker rows themselves
			// become no field. Rows after a $list that has no closing !list are never used.
			if (StringUtils.equals("$list", getCellValue(row.getCell(0)))) {
				listBeginTag = true;
			} else if (StringUtils.equals("!list", getCellValue(row.getCell(0)))) {
				mapDefine.setListDefine(buildListDefine(listFieldRows));
				listBeginTag = false;
			} else if (listBeginTag) {
				listFieldRows.add(row);
			} else {
				String fieldName = getCellValue(row.getCell(0));

				// Column 0 holds the description here, and a leading # keeps the row out of the
				// format. The row still reaches generateRequestMapping, which receives every row
				// of the block.
				if (fieldName != null && !fieldName.startsWith("#")) {
					mapDefine.getFields().add(buildFieldDefine(row));
				}
			}
		}
		formatDefine.setMapDefine(mapDefine);
		format.getFormatDefines().add(formatDefine);
		if (formatCode.endsWith("send")) {
			generateRequestMapping(rows, sheetName);
		}
	}

	/**
	 * Maps cells 0 to 8 in order to description, name, length, type, pattern, fractional digits,
	 * data type, ref formatter and ref define; a blank pattern becomes X.
	 */
	private Field buildFieldDefine(HSSFRow row) {
		Field field = new Field();
		field.setDesc(getCellValue(row.getCell(0)));
		field.setName(getCellValue(row.getCell(1)));
		field.setLength(getCellValue(row.getCell(2)));
		field.setType(getCellValue(row.getCell(3)));
		field.setPattern(StringUtils.isBlank(getCellValue(row.getCell(4))) ? "X" : getCellValue(row.getCell(4)));
		field.setFractionalDigits(getCellValue(row.getCell(5)));
		field.setDataType(getCellValue(row.getCell(6)));
		field.setRefFormatter(getCellValue(row.getCell(7)));
		field.setRefDefine(getCellValue(row.getCell(8)));
		return field;
	}

	private ListDefine buildListDefine(List<HSSFRow> listFieldRows) {
		ListDefine listDefine = new ListDefine();
		MapDefine mapDefine = new MapDefine();
		for (HSSFRow row : listFieldRows) {
			mapDefine.getFields().add(buildFieldDefine(row));
		}
		listDefine.setMapDefine(mapDefine);
		return listDefine;
	}

	@Override
	String getTestValue(HSSFRow row) {
		// columns.length is 9, so the test value sits in cell 9, the first cell past the described
		// columns.
		return getCellValue(row.getCell(columns.length));
	}
}
