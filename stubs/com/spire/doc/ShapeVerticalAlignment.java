// Stands in for the Spire.Doc library, handing on to Apache POI.
package com.spire.doc;

/** Vertical alignment of a floating shape against its origin; the lower-case name is the OOXML value. */
public enum ShapeVerticalAlignment {
    Top, Center, Bottom
}
