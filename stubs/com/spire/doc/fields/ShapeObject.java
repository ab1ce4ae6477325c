// Stands in for the Spire.Doc library, handing on to Apache POI.
package com.spire.doc.fields;

import java.awt.Color;

import com.spire.doc.Document;
import com.spire.doc.ShapeHorizontalAlignment;
import com.spire.doc.ShapeVerticalAlignment;
import com.spire.doc.documents.HorizontalOrigin;
import com.spire.doc.documents.ShapeLineStyle;
import com.spire.doc.documents.ShapeType;
import com.spire.doc.documents.TextWrappingStyle;
import com.spire.doc.documents.VerticalOrigin;
import org.apache.poi.xwpf.usermodel.XWPFHeaderFooter;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

/**
 * A floating shape, sized in points and placed by alignment against its origins. A
 * Text_Plain_Text shape is written as VML WordArt, the form Word uses for text watermarks.
 */
public class ShapeObject implements Cloneable {

    static final String W_NS = " xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"";
    private static final String VML_NS = W_NS + " xmlns:v=\"urn:schemas-microsoft-com:vml\""
            + " xmlns:o=\"urn:schemas-microsoft-com:office:office\"";

    // VML preset 136 (plain text WordArt); written once per header or paragraph.
    private static final String TEXT_SHAPETYPE = "<v:shapetype id=\"_x0000_t136\" coordsize=\"21600,21600\""
            + " o:spt=\"136\" adj=\"10800\" path=\"m@7,l@8,m@5,21600l@6,21600e\"><v:formulas>"
            + "<v:f eqn=\"sum #0 0 10800\"/><v:f eqn=\"prod #0 2 1\"/><v:f eqn=\"sum 21600 0 @1\"/>"
            + "<v:f eqn=\"sum 0 0 @2\"/><v:f eqn=\"sum 21600 0 @3\"/><v:f eqn=\"if @0 @3 0\"/>"
            + "<v:f eqn=\"if @0 21600 @1\"/><v:f eqn=\"if @0 0 @2\"/><v:f eqn=\"if @0 @4 21600\"/>"
            + "<v:f eqn=\"mid @5 @6\"/><v:f eqn=\"mid @8 @5\"/><v:f eqn=\"mid @7 @8\"/>"
            + "<v:f eqn=\"mid @6 @7\"/><v:f eqn=\"sum @6 0 @5\"/></v:formulas>"
            + "<v:path textpathok=\"t\" o:connecttype=\"custom\" o:connectlocs=\"@9,0;@10,10800;@11,21600;@12,10800\""
            + " o:connectangles=\"270,180,90,0\"/><v:textpath on=\"t\" fitshape=\"t\"/>"
            + "<v:handles><v:h position=\"#0,bottomRight\" xrange=\"6629,14971\"/></v:handles>"
            + "<o:lock v:ext=\"edit\" text=\"t\" shapetype=\"t\"/></v:shapetype>";

    protected final Document document;
    private final ShapeType type;
    protected double width;
    protected double height;
    protected double rotation;
    private ShapeLineStyle lineStyle;
    private WordArt wordArt = new WordArt();
    private Color fillColor;
    private Color strokeColor;
    private double strokeWeight = 0.75;
    protected VerticalOrigin verticalOrigin = VerticalOrigin.Margin;
    protected HorizontalOrigin horizontalOrigin = HorizontalOrigin.Margin;
    protected ShapeVerticalAlignment verticalAlignment = ShapeVerticalAlignment.Top;
    protected ShapeHorizontalAlignment horizontalAlignment = ShapeHorizontalAlignment.Left;
    protected TextWrappingStyle textWrappingStyle;

    public ShapeObject(Document document, ShapeType type) {
        this.document = document;
        this.type = type;
    }

    public void setWidth(double width) { this.width = width; }

    public void setHeight(double height) { this.height = height; }

    /** Clockwise rotation in degrees. */
    public void setRotation(double rotation) { this.rotation = rotation; }

    public void setLineStyle(ShapeLineStyle lineStyle) { this.lineStyle = lineStyle; }

    public WordArt getWordArt() { return wordArt; }

    /** The colour's alpha becomes the fill opacity. */
    public void setFillColor(Color fillColor) { this.fillColor = fillColor; }

    public void setStrokeColor(Color strokeColor) { this.strokeColor = strokeColor; }

    /** Outline width in points. */
    public void setStrokeWeight(double strokeWeight) { this.strokeWeight = strokeWeight; }

    public void setVerticalOrigin(VerticalOrigin verticalOrigin) { this.verticalOrigin = verticalOrigin; }

    public void setHorizontalOrigin(HorizontalOrigin horizontalOrigin) { this.horizontalOrigin = horizontalOrigin; }

    public void setVerticalAlignment(ShapeVerticalAlignment verticalAlignment) { this.verticalAlignment = verticalAlignment; }

    public void setHorizontalAlignment(ShapeHorizontalAlignment horizontalAlignment) { this.horizontalAlignment = horizontalAlignment; }

    public void setTextWrappingStyle(TextWrappingStyle textWrappingStyle) { this.textWrappingStyle = textWrappingStyle; }

    /** A copy that no later setter on this shape affects. */
    public ShapeObject deepClone() {
        try {
            ShapeObject copy = (ShapeObject) clone();
            copy.wordArt = new WordArt();
            copy.wordArt.fontFamily = wordArt.fontFamily;
            copy.wordArt.text = wordArt.text;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Appends this shape to the paragraph as a new run. */
    public void writeTo(XWPFParagraph paragraph) {
        try {
            write(paragraph, document.nextShapeId());
        } catch (XmlException e) {
            throw new IllegalStateException(e);
        }
    }

    protected void write(XWPFParagraph paragraph, int id) throws XmlException {
        // Only Text_Plain_Text shapes are drawn here; any other ShapeType throws
        // IllegalStateException when the shape is written, whereas Spire.Doc also draws its other
        // preset shape types.
        if (type != ShapeType.Text_Plain_Text) {
            throw new IllegalStateException("No drawing for shape type " + type);
        }
        XmlObject scope = paragraph.getBody() instanceof XWPFHeaderFooter
                ? ((XWPFHeaderFooter) paragraph.getBody())._getHdrFtr() : paragraph.getCTP();
        boolean behind = textWrappingStyle == TextWrappingStyle.Behind;
        StringBuilder x = new StringBuilder("<w:pict").append(VML_NS).append('>');
        if (!scope.xmlText().contains("\"_x0000_t136\"")) {
            x.append(TEXT_SHAPETYPE);
        }
        x.append(String.format("<v:shape id=\"WordArt%d\" o:spid=\"_x0000_s%d\" type=\"#_x0000_t136\" o:allowincell=\"f\""
                        + " style=\"position:absolute;margin-left:0;margin-top:0;width:%spt;height:%spt;rotation:%s;z-index:%d;"
                        + "mso-position-horizontal:%s;mso-position-horizontal-relative:%s;"
                        + "mso-position-vertical:%s;mso-position-vertical-relative:%s\"",
                id, id, width, height, rotation, behind ? id - 251658240 : id + 251658240,
                lower(horizontalAlignment), lower(horizontalOrigin), lower(verticalAlignment), lower(verticalOrigin)));
        if (fillColor != null) {
            x.append(" fillcolor=\"").append(hex(fillColor)).append('"');
        }
        if (lineStyle == null) {
            x.append(" stroked=\"f\">");
        } else {
            x.append(" strokeweight=\"").append(strokeWeight).append("pt\"");
            x.append(strokeColor == null ? ">" : " strokecolor=\"" + hex(strokeColor) + "\">");
            x.append("<v:stroke linestyle=\"").append(lower(lineStyle)).append("\"/>");
        }
        if (fillColor != null && fillColor.getAlpha() < 255) {
            x.append("<v:fill opacity=\"").append(fillColor.getAlpha() / 255f).append("\"/>");
        }
        x.append("<v:textpath style=\"font-family:&quot;").append(escape(wordArt.fontFamily))
                .append("&quot;;font-size:1pt\" string=\"").append(escape(wordArt.text)).append("\"/></v:shape></w:pict>");
        setContent(paragraph.createRun().getCTR().addNewPict(), x.toString());
    }

    /** Gives target the attributes and children of the root element of xml. */
    static void setContent(XmlObject target, String xml) throws XmlException {
        XmlCursor cursor = XmlObject.Factory.parse(xml).newCursor();
        cursor.toFirstChild();
        target.set(cursor.getObject());
        cursor.dispose();
    }

    static String lower(Enum<?> value) {
        return value.name().toLowerCase();
    }

    private static String hex(Color c) {
        return String.format("#%02X%02X%02X", c.getRed(), c.getGreen(), c.getBlue());
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The text and font of a WordArt shape. */
    public static class WordArt {
        private String fontFamily = "Calibri";
        private String text;

        public void setFontFamily(String fontFamily) { this.fontFamily = fontFamily; }

        public void setText(String text) { this.text = text; }
    }
}
