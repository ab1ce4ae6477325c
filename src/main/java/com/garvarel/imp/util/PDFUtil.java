/*
 * Converts an HTML page to an A4 PDF. convertToPdf reads the whole stream into text, strips the
 * XML declaration and the script and style blocks, and has iText's HTMLWorker turn the rest into
 * elements. It then adds those elements to a new document with 36-point margins on every side.
 * Each call creates its own CjkFontProvider, which loads one CJK font file on first use and falls
 * back to Helvetica when the file is absent.
 */
package com.garvarel.imp.util;

import cn.hutool.http.HtmlUtil;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.FontProvider;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.html.simpleparser.StyleSheet;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * html 转 pdf（iText 的简单 html 解析，支持段落、表格、列表等基本标签）
 */
public class PDFUtil {

	/** 中文字体，与水印工具一致按操作系统选择；文件不存在时用 iText 默认字体 */
	private static final String CJK_FONT = System.getProperty("os.name").toLowerCase().startsWith("win")
			? "C:\\Windows\\Fonts\\SIMSUN.TTC,1" : "/usr/share/fonts/truetype/arphic/uming.ttc,0";

	/**
	 * 把 html 流转换为 pdf 写入输出流；html 按系统默认编码读取（与保存网页时的 FileWriter 一致）。
	 * 两个流都在转换后关闭
	 */
	public static void convertToPdf(InputStream htmlStream, OutputStream pdfStream) throws IOException, DocumentException {
		String html;
		try (InputStream in = htmlStream) {
			html = IOUtils.toString(in, Charset.defaultCharset());
		}
		// 去掉 xml 声明、脚本和样式内容，它们不参与排版
		html = HtmlUtil.removeHtmlTag(html.replaceAll("<\\?xml[^>]*\\?>", ""), "script", "style");

		HashMap<String, Object> providers = new HashMap<String, Object>();
		providers.put(HTMLWorker.FONT_PROVIDER, new CjkFontProvider());
		try (OutputStream out = pdfStream) {
			List<Element> elements = HTMLWorker.parseToList(new StringReader(html), new StyleSheet(), providers);

			Document document = new Document(PageSize.A4, 36, 36, 36, 36);
			// The writer is bound to the document before open, so the pages the document starts
			// have an output to go to.
			PdfWriter writer = PdfWriter.getInstance(document, out);
			document.open();
			// 页面没有可排版内容时仍输出一个空白页
			writer.setPageEmpty(false);
			for (Element element : elements) {
				document.add(element);
			}
			document.close();
		}
	}

	/**
	 * 所有文字使用中文字体
	 */
	private static class CjkFontProvider implements FontProvider {

		private BaseFont baseFont;

		@Override
		public boolean isRegistered(String fontname) {
			return true;
		}

		@Override
		public Font getFont(String fontname, String encoding, boolean embedded, float size, int style, BaseColor color) {
			// A size of zero or less becomes 12 points, e.g. 0 or -1 both give 12.
			float fontSize = size <= 0 ? 12 : size;
			BaseFont base = baseFont();
			if (base == null) {
				return FontFactory.getFont(FontFactory.HELVETICA, fontSize, style, color);
			}
			return new Font(base, fontSize, style, color);
		}

		private BaseFont baseFont() {
			// The font is loaded lazily and then kept. The existence check strips the trailing
			// collection index, e.g. ",1", because the path with that suffix is not a real file.
			// If the file exists but fails to load, the error is thrown instead of being hidden by
			// the Helvetica fallback.
			if (baseFont == null && new File(CJK_FONT.replaceAll(",\\d+$", "")).exists()) {
				try {
					baseFont = BaseFont.createFont(CJK_FONT, BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
				} catch (DocumentException | IOException e) {
					throw new IllegalStateException("加载字体失败：" + CJK_FONT, e);
				}
			}
			return baseFont;
		}
	}
}
