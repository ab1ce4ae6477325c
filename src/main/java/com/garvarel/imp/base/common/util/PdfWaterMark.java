/*
 * Stamps a translucent grey Helvetica text watermark over every page of a PDF, tiling the text
 * rotated 30 degrees across each page and writing the result to a new file.
 */
package com.garvarel.imp.base.common.util;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * pdf 文字水印：在每页平铺斜向的半透明文字
 */
public class PdfWaterMark {

	/**
	 * 给 srcPath 的 pdf 加水印，写到 destPath
	 * @param srcPath 源 pdf
	 * @param destPath 输出 pdf
	 * @param text 水印文字（拉丁字符，使用内置 Helvetica 字体）
	 */
	public static void waterMark(String srcPath, String destPath, String text) throws IOException, DocumentException {
		PdfReader reader = new PdfReader(srcPath);
		// The stamper writes into this stream, so stamper.close must run before the stream closes
		// at the end of the try.
		try (FileOutputStream out = new FileOutputStream(destPath)) {
			PdfStamper stamper = new PdfStamper(reader, out);
			BaseFont font = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, BaseFont.NOT_EMBEDDED);
			PdfGState gs = new PdfGState();
			// A fill opacity of 0.15 lets the page content show through the text.
			gs.setFillOpacity(0.15f);
			float fontSize = 14;
			// The text width is measured once at 14 pt and reused for horizontal spacing on every
			// page.
			float textWidth = font.getWidthPoint(text, fontSize);
			for (int i = 1; i <= reader.getNumberOfPages(); i++) {
				// Uses the rotated size, so rotated pages are tiled over their visible width and
				// height.
				Rectangle size = reader.getPageSizeWithRotation(i);
				PdfContentByte content = stamper.getOverContent(i);
				// saveState and restoreState keep the opacity and colour from leaking into any
				// content drawn later on the page.
				content.saveState();
				content.setGState(gs);
				content.beginText();
				content.setColorFill(BaseColor.GRAY);
				content.setFontAndSize(font, fontSize);
				// 按文字宽度平铺，逆时针旋转30度
				float stepX = textWidth + 60;
				for (float y = 40; y < size.getHeight(); y += 150) {
					// Example: a 100 pt wide text on a 595 by 842 page gets x at 50, 210, 370 and
					// 530 and y from 40 to 790 in steps of 150, so 4 copies per row in 6 rows.
					for (float x = textWidth / 2; x < size.getWidth() + textWidth / 2; x += stepX) {
						content.showTextAligned(Element.ALIGN_CENTER, text, x, y, 30);
					}
				}
				content.endText();
				content.restoreState();
			}
			stamper.close();
		} finally {
			// Closes the reader even when stamping fails.
			reader.close();
		}
	}
}
