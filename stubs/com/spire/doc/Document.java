// Stands in for the Spire.Doc library, handing on to Apache POI.
package com.spire.doc;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFFactory;
import org.apache.poi.xwpf.usermodel.XWPFHeader;
import org.apache.poi.xwpf.usermodel.XWPFRelation;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBody;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTHdrFtrRef;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTP;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STHdrFtr;

/**
 * A Word document held as a POI XWPFDocument. Only Office Open XML content can be read: a binary
 * Word 97-2003 file makes POI throw (its HWPF part is not on the classpath). Saving writes .docx.
 */
public class Document {

    private XWPFDocument doc;
    private final List<Section> sections = new ArrayList<>();
    private int lastShapeId = 4096;

    public void loadFromStream(InputStream in, FileFormat format) {
        try {
            doc = new XWPFDocument(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // A section ends at each paragraph carrying a sectPr; the body's own sectPr ends the last.
        sections.clear();
        CTBody body = doc.getDocument().getBody();
        for (CTP p : body.getPList()) {
            if (p.isSetPPr() && p.getPPr().isSetSectPr()) {
                sections.add(new Section(this, p.getPPr().getSectPr()));
            }
        }
        sections.add(new Section(this, body.isSetSectPr() ? body.getSectPr() : body.addNewSectPr()));
    }

    public Items<Section> getSections() {
        return new Items<>(sections, null);
    }

    public void saveToFile(String fileName) {
        try (OutputStream out = new FileOutputStream(fileName)) {
            doc.write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Next id for a shape added to this document (VML spid, DrawingML docPr id). */
    public int nextShapeId() {
        return ++lastShapeId;
    }

    /** The section's default (odd-page) header; an empty one is made and referenced if it has none. */
    XWPFHeader defaultHeader(CTSectPr sectPr) {
        for (CTHdrFtrRef ref : sectPr.getHeaderReferenceList()) {
            if (ref.getType() == null || ref.getType() == STHdrFtr.DEFAULT) {
                return (XWPFHeader) doc.getRelationById(ref.getId());
            }
        }
        try {
            int i = 1;
            while (doc.getPackage().containPart(PackagingURIHelper.createPartName(XWPFRelation.HEADER.getFileName(i)))) {
                i++;
            }
            XWPFHeader header = (XWPFHeader) doc.createRelationship(XWPFRelation.HEADER, XWPFFactory.getInstance(), i);
            header.setXWPFDocument(doc);
            CTHdrFtrRef ref = sectPr.addNewHeaderReference();
            ref.setType(STHdrFtr.DEFAULT);
            ref.setId(doc.getRelationId(header));
            return header;
        } catch (InvalidFormatException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A read-only list (sections, paragraphs) or, with an adder, a paragraph's child objects. */
    public static final class Items<T> {
        private final List<T> list;
        private final Consumer<T> adder;

        public Items(List<T> list, Consumer<T> adder) {
            this.list = list;
            this.adder = adder;
        }

        public int getCount() {
            return list.size();
        }

        public T get(int index) {
            return list.get(index);
        }

        public void add(T item) {
            adder.accept(item);
        }
    }
}
