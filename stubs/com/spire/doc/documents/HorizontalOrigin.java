// Stands in for the Spire.Doc library, handing on to Apache POI.
package com.spire.doc.documents;

/** What a floating shape is positioned against horizontally; the lower-case name is the OOXML value. */
public enum HorizontalOrigin {
    Margin
}
