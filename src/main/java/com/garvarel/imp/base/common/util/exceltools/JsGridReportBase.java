/*
 * Renders TableData into an xls workbook and streams it to the response as a download. Each export
 * call rebuilds the workbook and its three styles in the instance fields. It then writes an
 * optional merged title row, the header rows and the data rows, sizes the columns, and finally
 * write sends and closes the workbook. Because that state lives in fields, overlapping exports on
 * one instance would overwrite each other's workbook.
 */
package com.garvarel.imp.base.common.util.exceltools;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * 把表格数据导出为 xls 并写入响应
 */
public class JsGridReportBase {

	/**
	 * Upper bound for setColumnWidth, in 1/256-character units: 255 characters, the xls maximum.
	 */
	private static final int MAX_COLUMN_WIDTH = 255 * 256;

	private final HttpServletRequest request;
	private final HttpServletResponse response;
	private HSSFWorkbook workbook;
	private CellStyle titleStyle;
	private CellStyle headStyle;
	private CellStyle cellStyle;

	public JsGridReportBase(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	/**
	 * 导出一个表格
	 * @param title 文件名及 sheet 名
	 * @param creator 文件作者
	 * @param showHeadTitle 是否在表头上方显示标题行
	 * @param headTitle 标题行文字
	 */
	public void exportToExcel(String title, String creator, TableData td, Boolean showHeadTitle, String headTitle) throws IOException {
		createWorkbook(creator);
		Sheet sheet = workbook.createSheet(sheetName(title));
		// Only an explicit FALSE hides the title row, so null shows it; when shown, the header
		// starts on row 1 instead of row 0.
		int headerStart = Boolean.FALSE.equals(showHeadTitle) ? 0 : writeTitle(sheet, 0, headTitle, td.getHeader().getColumns().size());
		writeTable(sheet, headerStart, td);
		// Freezes every row above the first data row. For example, a title plus two header rows
		// freezes rows 0 to 2.
		sheet.createFreezePane(0, headerStart + td.getHeader().getRowCount());
		setColumnWidths(sheet, td);
		write(title);
	}

	/**
	 * 多个表格依次导出到同一页：大标题在最上方，各表格上方为各自的标题
	 * @param titles 各表格标题，逗号分隔
	 */
	public void exportToExcelMulti(String bigTitle, String titles, String creator, List<TableData> tdList) throws IOException {
		createWorkbook(creator);
		Sheet sheet = workbook.createSheet(sheetName(bigTitle));
		// Titles are matched to tables by position; a missing or blank entry leaves that table
		// without its own title row.
		String[] titleArray = titles == null ? new String[0] : titles.split(",");
		int maxCols = 1;
		for (TableData td : tdList) {
			maxCols = Math.max(maxCols, td.getHeader().getColumns().size());
		}
		int rowIndex = writeTitle(sheet, 0, bigTitle, maxCols);
		for (int i = 0; i < tdList.size(); i++) {
			TableData td = tdList.get(i);
			if (i < titleArray.length && StringUtils.isNotBlank(titleArray[i])) {
				rowIndex = writeTitle(sheet, rowIndex, titleArray[i], td.getHeader().getColumns().size());
			}
			// The +1 leaves one empty row between consecutive tables.
			rowIndex = writeTable(sheet, rowIndex, td) + 1;
			// Widths only grow, so a column shared by several tables ends up as wide as the widest
			// of them needs.
			setColumnWidths(sheet, td);
		}
		write(bigTitle);
	}

	/**
	 * POI fonts and styles belong to one workbook, so they are recreated together with each new
	 * workbook.
	 */
	private void createWorkbook(String creator) {
		workbook = new HSSFWorkbook();
		workbook.createInformationProperties();
		workbook.getSummaryInformation().setAuthor(creator);

		Font titleFont = workbook.createFont();
		titleFont.setBold(true);
		titleFont.setFontHeightInPoints((short) 16);
		titleStyle = workbook.createCellStyle();
		titleStyle.setFont(titleFont);
		titleStyle.setAlignment(HorizontalAlignment.CENTER);
		titleStyle.setVerticalAlignment(VerticalAlignment.CENTER);

		Font headFont = workbook.createFont();
		headFont.setBold(true);
		headStyle = borderStyle();
		headStyle.setFont(headFont);
		headStyle.setAlignment(HorizontalAlignment.CENTER);
		headStyle.setWrapText(true);

		cellStyle = borderStyle();
	}

	private CellStyle borderStyle() {
		CellStyle style = workbook.createCellStyle();
		style.setBorderTop(BorderStyle.THIN);
		style.setBorderBottom(BorderStyle.THIN);
		style.setBorderLeft(BorderStyle.THIN);
		style.setBorderRight(BorderStyle.THIN);
		style.setVerticalAlignment(VerticalAlignment.CENTER);
		return style;
	}

	/** 写合并的标题行，返回下一行行号 */
	private int writeTitle(Sheet sheet, int rowIndex, String title, int colCount) {
		Row row = sheet.createRow(rowIndex);
		row.setHeightInPoints(30);
		Cell cell = row.createCell(0);
		cell.setCellValue(title == null ? "" : title);
		cell.setCellStyle(titleStyle);
		// A single-column title is not merged. With 4 columns, the title merges cells 0 to 3 of
		// its row.
		if (colCount > 1) {
			sheet.addMergedRegion(new CellRangeAddress(rowIndex, rowIndex, 0, colCount - 1));
		}
		return rowIndex + 1;
	}

	/** 写表头和数据行，返回下一行行号 */
	private int writeTable(Sheet sheet, int startRow, TableData td) {
		TableHeaderMetaData header = td.getHeader();
		int headRows = header.getRowCount();
		// Creates and styles every header cell first, because the loop below reads them back
		// through getRow/getCell, which would return null for cells not created here.
		for (int r = startRow; r < startRow + headRows; r++) {
			Row row = sheet.createRow(r);
			for (int c = 0; c < header.getColumns().size(); c++) {
				row.createCell(c).setCellStyle(headStyle);
			}
		}
		int col = 0;
		for (TableColumn column : header.getHeaders()) {
			sheet.getRow(startRow).getCell(col).setCellValue(column.getDisplay());
			// A parent takes one column per child: its title sits on the first row, merged across
			// the children, and the child titles go on the second row. A plain column merges down
			// both rows when the header has two rows. For example, with A, B(b1,b2), C: A merges
			// rows 0-1 of column 0, B merges columns 1-2 of row 0, and C merges rows 0-1 of column
			// 3.
			if (column.isComplex()) {
				for (int i = 0; i < column.getChildren().size(); i++) {
					sheet.getRow(startRow + 1).getCell(col + i).setCellValue(column.getChildren().get(i).getDisplay());
				}
				if (column.getChildren().size() > 1) {
					sheet.addMergedRegion(new CellRangeAddress(startRow, startRow, col, col + column.getChildren().size() - 1));
				}
				col += column.getChildren().size();
			} else {
				if (headRows > 1) {
					sheet.addMergedRegion(new CellRangeAddress(startRow, startRow + headRows - 1, col, col));
				}
				col++;
			}
		}
		int rowIndex = startRow + headRows;
		for (Object[] values : td.getRows()) {
			Row row = sheet.createRow(rowIndex++);
			for (int c = 0; c < values.length; c++) {
				Cell cell = row.createCell(c);
				cell.setCellStyle(cellStyle);
				// Numbers become numeric cells and other non-null values become their toString
				// text; null leaves the styled cell empty.
				if (values[c] instanceof Number) {
					cell.setCellValue(((Number) values[c]).doubleValue());
				} else if (values[c] != null) {
					cell.setCellValue(values[c].toString());
				}
			}
		}
		return rowIndex;
	}

	/** 列宽：设置了像素宽度时按像素换算，否则按标题长度；多个表格时取较宽者 */
	private void setColumnWidths(Sheet sheet, TableData td) {
		List<TableColumn> columns = td.getHeader().getColumns();
		for (int i = 0; i < columns.size(); i++) {
			TableColumn column = columns.get(i);
			// A set pixel width converts at 32 units per pixel. Otherwise the width is twice the
			// title length plus two characters, at least 10. For example, a 6-character title
			// gives 14*256.
			int width = column.getWidth() > 0 ? column.getWidth() * 32
					: Math.max(10, StringUtils.length(column.getDisplay()) * 2 + 2) * 256;
			sheet.setColumnWidth(i, Math.max(sheet.getColumnWidth(i), Math.min(width, MAX_COLUMN_WIDTH)));
		}
	}

	private static String sheetName(String title) {
		// Characters not allowed in sheet names become underscores, the name is cut to 31
		// characters, and a blank title becomes Sheet1.
		String name = StringUtils.defaultIfBlank(title, "Sheet1").replaceAll("[\\\\/?*\\[\\]:]", "_");
		return name.length() > 31 ? name.substring(0, 31) : name;
	}

	private void write(String title) throws IOException {
		// URLEncoder turns spaces into '+', so they are rewritten as %20 for the header.
		String fileName = URLEncoder.encode(StringUtils.defaultIfBlank(title, "export") + ".xls", "UTF-8").replace("+", "%20");
		String agent = StringUtils.lowerCase(request.getHeader("User-Agent"));
		// User-Agents containing msie or trident get the plain encoded filename; all others get
		// the filename* form marked UTF-8.
		boolean ie = agent != null && (agent.contains("msie") || agent.contains("trident"));
		response.setHeader("Content-Disposition", ie ? "attachment;filename=" + fileName : "attachment;filename*=UTF-8''" + fileName);
		// The workbook is closed even when writing fails; try-with-resources closes the response
		// stream.
		try (OutputStream out = response.getOutputStream()) {
			workbook.write(out);
		} finally {
			workbook.close();
		}
	}
}
