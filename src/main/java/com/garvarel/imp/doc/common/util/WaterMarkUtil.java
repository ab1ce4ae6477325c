/*
 * Stamps a watermark onto PDF and Word documents and writes the result to a destination path. The
 * PDF methods open the source with an iText PdfReader and wrap it in a PdfStamper that writes to
 * the destination. On every page's over-content they draw a fixed grid of two columns by three
 * rows, holding either an image or rotated text. The Word methods load the document with
 * Spire.Doc, build one text shape or picture, and add three clones of it to the header of each
 * section. addTextWaterMark and addImageWaterMark choose the PDF or Word path from the file name's
 * extension. createWaterMark separately renders text into a translucent image, and none of the
 * other methods here call it.
 */
package com.garvarel.imp.doc.common.util;

import com.garvarel.imp.base.common.util.FileUtils;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.spire.doc.Document;
import com.spire.doc.FileFormat;
import com.spire.doc.HeaderFooter;
import com.spire.doc.Section;
import com.spire.doc.ShapeHorizontalAlignment;
import com.spire.doc.ShapeVerticalAlignment;
import com.spire.doc.documents.HorizontalOrigin;
import com.spire.doc.documents.Paragraph;
import com.spire.doc.documents.ShapeLineStyle;
import com.spire.doc.documents.ShapeType;
import com.spire.doc.documents.TextWrappingStyle;
import com.spire.doc.documents.VerticalOrigin;
import com.spire.doc.fields.DocPicture;
import com.spire.doc.fields.ShapeObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.commons.io.FilenameUtils;

/**
 * Holds only static methods and no fields, but the stream-based PDF methods set a JVM-wide system
 * property that stays set after they return.
 */
public class WaterMarkUtil {

    /**
     * @param content
     * @return BufferedImage
     * @Description:定制水印
     */
    public static BufferedImage createWaterMark(String content) {
        // The canvas is 250 by 160 pixels, and the text is later placed around its vertical
        // middle.
        int width = 250;
        int heigth = 160;
        // 创建图片
        BufferedImage image = new BufferedImage(width, heigth,
                BufferedImage.TYPE_INT_RGB);

        //此处用来获取当前显卡的图形环境。
        Graphics2D g2d = image.createGraphics();

        //创建与指定的 Image 具有相同数据布局和颜色模型的 BufferedImage，此处用来设置透明属性。
        image = g2d.getDeviceConfiguration().createCompatibleImage(width, heigth, Transparency.TRANSLUCENT);
        // The first Graphics2D belongs to the RGB image that was just replaced, so it is released,
        // and drawing continues on the translucent image.
        g2d.dispose();

        //获取要显示的图像
        g2d = image.createGraphics();

        //插值处理
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

        //旋转度数
        g2d.rotate(-0.5, (double) image.getWidth() / 2, (double) image.getHeight() / 2);

        // An alpha of 20 out of 255 makes the text roughly 8% opaque, so it stays faint.
        g2d.setColor(new Color(0, 0, 0, 20));

        //水印字体准备：字体、大小
        Font font = new Font("宋体", Font.ITALIC, 20);
        g2d.setFont(font);

        //对齐（调整x、y坐标点）
        float fontSize = font.getSize();
        // With a size of 20, x = 10 and y = 10 + 80 = 90. The baseline sits just below the centre
        // (125, 80), around which the canvas was rotated by -0.5 radians.
        float x = fontSize * 0.5F;
        float y = fontSize * 0.5F + heigth * 0.5F;

        // 绘制水印文字
        g2d.drawString(content, x, y);
        g2d.dispose();

        // Pixels the text does not touch stay fully transparent, because the image was created as
        // TRANSLUCENT.
        return image;
    }

    /**
     * Reads the watermark image from a file path. Unlike the stream variant, it sets no fill
     * opacity on the graphics state, so the image is drawn without added transparency.
     */
    public static void addPDFImageWaterMark(String srcPath,
                                            String destPath,
                                            String imagePath) throws Exception {
        PdfReader reader = new PdfReader(srcPath);
        // The reader is closed in finally whether or not stamping succeeds. The output stream is
        // closed by try-with-resources only after stamper.close() has written the PDF into it.
        try (FileOutputStream out = new FileOutputStream(destPath)) {
        PdfStamper stamper = new PdfStamper(reader, out);

        Image image = Image.getInstance(imagePath);

        //水印透明度设置
        PdfGState gs = new PdfGState();
        PdfContentByte content = null;
        // iText numbers pages from 1, hence i + 1 in every page lookup.
        int total = reader.getNumberOfPages();
        for (int i = 0; i < total; i++) {
            float x = reader.getPageSize(i + 1).getWidth();
            float y = reader.getPageSize(i + 1).getHeight();
            content = stamper.getOverContent(i + 1);
            content.setGState(gs); // 设置透明度
            content.beginText();
            int maxNum = 2;
            int minH = 3;

            for (int j = 0; j < maxNum; j++) {
                for (int k = 0; k < minH; k++) {
                    // The same Image object is repositioned before each addImage call, and each
                    // call places a copy at the current position. For a 595 by 842 page the x
                    // values are -30 and 267.5, and the y values are -20, about 260.7 and about
                    // 541.3.
                    image.setAbsolutePosition((x / 2) * j - 30F, (y / 3) * k
                            - 20F);
                    content.addImage(image);
                }
            }
            content.endText();
        }
        // Closing the stamper writes the modified pages out, so it must happen before the stream
        // is closed at the end of the try block.
        stamper.close();
        } finally {
        reader.close();
        }
    }

    /***
     *
     * @功能：对pdf添加图片水印
     * @参数：
     * @返回：
     */
    public static void addPDFImageWaterMark(InputStream inputStream,
                                            String destPath,
                                            byte[] imageByte,
                                            float width,
                                            float height
    ) throws Exception {
        // 指定 JDK 内置的 DocumentBuilderFactory 实现
        System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl");
        // The system property set just above affects the whole JVM, not only this reader.
        PdfReader reader = new PdfReader(inputStream);
        try (FileOutputStream out = new FileOutputStream(destPath)) {
        PdfStamper stamper = new PdfStamper(reader, out);

        // The image bytes are usually produced by addImageWaterMark from an input stream.
        Image image = Image.getInstance(imageByte);

        //水印透明度设置
        PdfGState gs = new PdfGState();
        // A fill opacity of 0.5 draws each image copy half transparent.
        gs.setFillOpacity(0.5f); // 图片透明度
        PdfContentByte content = null;
        int total = reader.getNumberOfPages();
        for (int i = 0; i < total; i++) {
            float x = reader.getPageSize(i + 1).getWidth();
            float y = reader.getPageSize(i + 1).getHeight();
            content = stamper.getOverContent(i + 1);
            content.setGState(gs); // 设置透明度
            content.beginText();
            int maxNum = 2;
            int minH = 3;

            for (int j = 0; j < maxNum; j++) {
                for (int k = 0; k < minH; k++) {
                    // For a 595 by 842 page, x/1.4 is 425, so the columns start at 50 and 475. The
                    // rows start at 10, 346.8 and 683.6.
                    image.setAbsolutePosition(x / 1.4f * j + 50, y / 2.5f * k
                            + 10);


                    // scaleToFit keeps the aspect ratio while fitting inside width by height.
                    // Repeating it in the loop with the same values gives the same size each time,
                    // and it does not move the lower-left position set above.
                    image.scaleToFit(width,height);// 设置大小
                    content.addImage(image);
                }
            }
            content.endText();
        }
        stamper.close();
        } finally {
        reader.close();
        }
    }


    /***
     *
     * @功能：对pdf添加水印
     * @参数：
     * @返回：
     */
    public static void addPDFWaterMark(String srcPath, String destPath,
                                       String word) throws Exception {
        // Opens the source PDF from a path. Apart from that, the method does the same thing as the
        // stream-based overload below.
        PdfReader reader = new PdfReader(srcPath);
        try (FileOutputStream out = new FileOutputStream(destPath)) {
        PdfStamper stamper = new PdfStamper(reader, out);
        //-----------------此处是设置水印字体
        String prefixFont = null;
        //需要注意，Linux看一下字体在哪里。
        String os = System.getProperties().getProperty("os.name");
        // 如果是Windows系统
        if (os.startsWith("win") || os.startsWith("Win")) {
            //windows字体
            prefixFont = "C:\\Windows\\Fonts\\SIMSUN.TTC,1";
        } else {
            //linux字体路径
            prefixFont = "/usr/share/fonts/truetype/arphic/uming.ttc,0";
        }
        // The Identity-H encoding lets the font write Chinese text such as the watermark word.
        BaseFont base = BaseFont.createFont(prefixFont, "Identity-H", false);
        //------------
        //水印透明度设置
        PdfGState gs = new PdfGState();
        // An opacity of 0.2 keeps the page content readable under the text.
        gs.setFillOpacity(0.2f); // 透明度
        PdfContentByte content = null;
        int total = reader.getNumberOfPages();
        for (int i = 0; i < total; i++) {
            float x = reader.getPageSize(i + 1).getWidth();
            float y = reader.getPageSize(i + 1).getHeight();
            content = stamper.getOverContent(i + 1);
            content.setGState(gs); // 设置透明度
            content.beginText();
            content.setFontAndSize(base, 20); // 设置字体大小
            int maxNum = 2;
            int minH = 3;
            for (int j = 0; j < maxNum; j++) {
                for (int k = 0; k < minH; k++) {
                    // Each copy is centred on its point and rotated 25 degrees. On a 595 by 842
                    // page the x values are 90 and 387.5, and the y values are 0, about 280.7 and
                    // about 561.3, so the bottom row sits on the page edge.
                    content.showTextAligned(Element.ALIGN_CENTER, word,
                            (x / 2) * j + 90, (y / 3) * k, 25);
                }
            }
            content.endText();
        }
        stamper.close();
        } finally {
        reader.close();
        }
    }

    /***
     *
     * @功能：基于文件流的情况下对pdf添加水印
     * @参数：
     * @返回：
     */
    public static void addPDFWaterMark(InputStream inputStream, String destPath,
                                       String word) throws Exception {
        // 指定 JDK 内置的 DocumentBuilderFactory 实现
        System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl");
        // Same stamping steps as the path overload, but the source is read from a stream after
        // setting the system property above.
        PdfReader reader = new PdfReader(inputStream);
        try (FileOutputStream out = new FileOutputStream(destPath)) {
        PdfStamper stamper = new PdfStamper(reader, out);
        //-----------------此处是设置水印字体
        String prefixFont = null;
        //需要注意，Linux看一下字体在哪里。
        String os = System.getProperties().getProperty("os.name");
        // 如果是Windows系统
        if (os.startsWith("win") || os.startsWith("Win")) {
            //windows字体
            prefixFont = "C:\\Windows\\Fonts\\SIMSUN.TTC,1";
        } else {
            //linux字体路径
            prefixFont = "/usr/share/fonts/truetype/arphic/uming.ttc,0";
        }
        BaseFont base = BaseFont.createFont(prefixFont, "Identity-H", false);
        //------------
        //水印透明度设置
        PdfGState gs = new PdfGState();
        gs.setFillOpacity(0.2f); // 透明度
        PdfContentByte content = null;
        int total = reader.getNumberOfPages();
        for (int i = 0; i < total; i++) {
            float x = reader.getPageSize(i + 1).getWidth();
            float y = reader.getPageSize(i + 1).getHeight();
            content = stamper.getOverContent(i + 1);
            content.setGState(gs); // 设置透明度
            content.beginText();
            content.setFontAndSize(base, 20); // 设置字体大小
            int maxNum = 2;
            int minH = 3;
            for (int j = 0; j < maxNum; j++) {
                for (int k = 0; k < minH; k++) {
                    content.showTextAligned(Element.ALIGN_CENTER, word,
                            (x / 2) * j + 90, (y / 3) * k, 25);
                }
            }
            content.endText();
        }
        stamper.close();
        } finally {
        reader.close();
        }
    }


    /***
     *
     * @功能：对word文档去添加水印
     * @参数：
     * @返回：
     */
    public static void addWordWaterMark(InputStream inputStream,
                                        String outFilePath,
                                        Color color,
                                        String waterMark) {
        com.spire.doc.Document doc = new com.spire.doc.Document();
        // FileFormat.Auto lets Spire.Doc detect whether the stream holds a doc or a docx document.
        doc.loadFromStream(inputStream, FileFormat.Auto);
        //创建ShapeObiect类对象
        ShapeObject shape = new ShapeObject(doc, ShapeType.Text_Plain_Text);
        // The width grows at 20 per character, so an 8-character watermark gives a width of 160
        // and a height of 30.
        shape.setWidth(waterMark.length() * 20);
        shape.setHeight(30f);
        shape.setRotation(335);
        shape.setLineStyle(ShapeLineStyle.Single);
        shape.getWordArt().setFontFamily("宋体");
        shape.getWordArt().setText(waterMark);
        // A null colour falls back to mid grey, which is always the case when the call comes from
        // addTextWaterMark.
        if (color == null) {
            color = new Color(128, 128, 128);
        }
        //设置填充颜色与边框样式
        shape.setFillColor(color);
        shape.setLineStyle(ShapeLineStyle.Single);
        //设置边框颜色
        shape.setStrokeColor(color);
        //设置边框粗细
        shape.setStrokeWeight(0.02);
        //设置文字型水印相对于垂直方向上的参照物
        shape.setVerticalOrigin(VerticalOrigin.Margin);
        //设置文字型水印相对于水平方向上的参照物
        shape.setHorizontalOrigin(HorizontalOrigin.Margin);
        // The two arrays pair up by index as Top/Right, Center/Center and Bottom/Left, placing the
        // three copies on a diagonal.
        ShapeHorizontalAlignment[] widthPos = {
                ShapeHorizontalAlignment.Right,
                ShapeHorizontalAlignment.Center,
                ShapeHorizontalAlignment.Left
        };
        ShapeVerticalAlignment[] heightPos = {
                ShapeVerticalAlignment.Top,
                ShapeVerticalAlignment.Center,
                ShapeVerticalAlignment.Bottom
        };
        //在每个节的页眉中绘制水印图形
        for (int n = 0; n < doc.getSections().getCount(); n++) {
            Section section = doc.getSections().get(n);
            // Only the header returned by getHeader is used. The header's first paragraph is
            // reused, or a new paragraph is added when the header has none.
            HeaderFooter header = section.getHeadersFooters().getHeader();
            Paragraph paragraph;
            if (header.getParagraphs().getCount() > 0) {
                paragraph = header.getParagraphs().get(0);
            } else {
                paragraph = header.addParagraph();
            }

            for (int i = 0; i < 3; i++) {
                // Each pass clones the previous clone, so every object added is a separate copy.
                // The copied alignment is then overwritten, and the shape built above is never
                // added itself.
                shape = (ShapeObject) shape.deepClone();
                shape.setVerticalAlignment(heightPos[i]);
                shape.setHorizontalAlignment(widthPos[i]);
                paragraph.getChildObjects().add(shape);
            }
        }
        doc.saveToFile(outFilePath);
    }


    /***
     *
     * @功能：对word文档进行图片水印添加
     * @参数：
     * @返回：
     */
    public static void addWordImgWaterMark(InputStream inputStream,
                                           String outFilePath,
                                           InputStream imgStream,
                                           float width,
                                           float height) {
        com.spire.doc.Document doc = new com.spire.doc.Document();
        doc.loadFromStream(inputStream, FileFormat.Auto);
        DocPicture picture = new DocPicture(doc);
        // Size, origins and wrap style are all set before the loop, so every clone inherits them.
        picture.loadImage(imgStream);
        picture.setWidth(width);
        picture.setHeight(height);
        //设置图片型水印相对于垂直方向上的参照物
        picture.setVerticalOrigin(VerticalOrigin.Margin);
        //设置图片型水印相对于水平方向上的参照物
        picture.setHorizontalOrigin(HorizontalOrigin.Margin);
        ShapeHorizontalAlignment[] widthPos = {
                ShapeHorizontalAlignment.Right,
                ShapeHorizontalAlignment.Center,
                ShapeHorizontalAlignment.Left
        };
        ShapeVerticalAlignment[] heightPos = {
                ShapeVerticalAlignment.Top,
                ShapeVerticalAlignment.Center,
                ShapeVerticalAlignment.Bottom
        };
        // Behind wrapping keeps the body text drawn on top of the picture.
        picture.setTextWrappingStyle(TextWrappingStyle.Behind);
        for (int n = 0; n < doc.getSections().getCount(); n++) {
            Section section = doc.getSections().get(n);
            HeaderFooter header = section.getHeadersFooters().getHeader();
            Paragraph paragraph;
            if (header.getParagraphs().getCount() > 0) {
                paragraph = header.getParagraphs().get(0);
            } else {
                paragraph = header.addParagraph();
            }
            for (int i = 0; i < 3; i++) {
                // Each added picture is a separate deep clone, as in the text variant, and gets
                // its own alignment pair.
                picture = (DocPicture) picture.deepClone();
                picture.setVerticalAlignment(heightPos[i]);
                picture.setHorizontalAlignment(widthPos[i]);
                paragraph.getChildObjects().add(picture);
            }
        }

        doc.saveToFile(outFilePath);
    }

    /***
     *
     * @功能：在pdf、word档案中添加文字水印
     * @参数：inputStream：文件输入流
     * fileName:文件名称，含后缀
     * diskfilepath：文件导出位置
     * content 水印内容
     * @返回：
     */
    public static void addTextWaterMark(InputStream inputStream,
                                         String fileName,
                                         String diskfilepath,
                                        String content) throws Exception {
        // Only a null stream is rejected here; an empty stream reaches the PDF or Word loader.
        if(null == inputStream){
            throw new FileStoreException("文件内容为空!");
        }
        // The extension is compared case-sensitively, so "a.PDF" is rejected, and a name without a
        // dot gives an empty extension, which is also unsupported.
        String extension = FilenameUtils.getExtension(fileName);
        if("pdf".equals(extension)){
            addPDFWaterMark(inputStream, diskfilepath, content);
        }
        else if("doc".equals(extension)||"docx".equals(extension)){
            // Passing null for the colour makes addWordWaterMark use mid grey.
            addWordWaterMark(inputStream, diskfilepath,null, content);
        }else{
            throw new FileStoreException("不支持的文件类型!");
        }
    }

    /***
     *
     * @功能：在pdf、word档案中添加图片水印
     * @参数：inputStream：文件输入流
     * fileName:文件名称，含后缀
     * diskfilepath：文件导出位置
     * imgStream 水印图片输入流
     * @返回：
     */
    public static void addImageWaterMark(InputStream inputStream,
                                         String fileName,
                                         String diskfilepath,
                                         InputStream imgStream) throws Exception {
        if(null == inputStream){
            throw new FileStoreException("文件内容为空!");
        }
        String extension = FilenameUtils.getExtension(fileName);
        if("pdf".equals(extension)){
            // The PDF branch reads the whole image stream into a byte array first. Each copy is
            // then scaled to fit within 80 by 80.
            WaterMarkUtil.addPDFImageWaterMark(inputStream, diskfilepath,
                    FileUtils.streamToByteArray(imgStream),// 转换成字节数据
                    80f, 80f);
        }
        else if("doc".equals(extension)||"docx".equals(extension)){
            // The Word branch passes the image stream straight through and sets the picture to
            // exactly 80 by 80, without keeping its aspect ratio.
            WaterMarkUtil.addWordImgWaterMark(inputStream, diskfilepath, imgStream, 80, 80);
        }else{
            throw new FileStoreException("不支持的文件类型!");
        }
    }
}
