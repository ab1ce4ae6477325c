// Stands in for the Spire.Doc library, handing on to Apache POI.
package com.spire.doc;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;

/** One section of a document, i.e. one w:sectPr with the header references it carries. */
public class Section {

    private final Document document;
    private final CTSectPr sectPr;
    private HeaderFooter header;

    Section(Document document, CTSectPr sectPr) {
        this.document = document;
        this.sectPr = sectPr;
    }

    public HeadersFooters getHeadersFooters() {
        return new HeadersFooters();
    }

    /** The section's headers and footers. */
    public class HeadersFooters {

        /** The default (odd-page) header; made empty when the section has none of its own. */
        public HeaderFooter getHeader() {
            if (header == null) {
                header = new HeaderFooter(document.defaultHeader(sectPr));
            }
            return header;
        }
    }
}
