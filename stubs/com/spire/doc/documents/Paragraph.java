// Stands in for the Spire.Doc library, handing on to Apache POI.
package com.spire.doc.documents;

import java.util.ArrayList;
import java.util.List;

import com.spire.doc.Document;
import com.spire.doc.fields.ShapeObject;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;

/** A paragraph; each shape added to its child objects is written as a new run at its end. */
public class Paragraph {

    private final XWPFParagraph paragraph;
    private final List<ShapeObject> shapes = new ArrayList<>();

    public Paragraph(XWPFParagraph paragraph) {
        this.paragraph = paragraph;
    }

    public Document.Items<ShapeObject> getChildObjects() {
        return new Document.Items<>(shapes, shape -> {
            shape.writeTo(paragraph);
            shapes.add(shape);
        });
    }
}
