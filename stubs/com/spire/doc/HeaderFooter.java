// Stands in for the Spire.Doc library, handing on to Apache POI.
package com.spire.doc;

import java.util.ArrayList;
import java.util.List;

import com.spire.doc.documents.Paragraph;
import org.apache.poi.xwpf.usermodel.XWPFHeaderFooter;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;

/** A header or footer part of the document. */
public class HeaderFooter {

    private final XWPFHeaderFooter part;

    public HeaderFooter(XWPFHeaderFooter part) {
        this.part = part;
    }

    public Document.Items<Paragraph> getParagraphs() {
        List<Paragraph> list = new ArrayList<>();
        for (XWPFParagraph p : part.getParagraphs()) {
            list.add(new Paragraph(p));
        }
        return new Document.Items<>(list, null);
    }

    public Paragraph addParagraph() {
        return new Paragraph(part.createParagraph());
    }
}
