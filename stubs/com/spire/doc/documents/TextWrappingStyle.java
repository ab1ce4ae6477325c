// Stands in for the Spire.Doc library, handing on to Apache POI.
package com.spire.doc.documents;

/** How text flows around a floating shape; a shape without one is drawn in front of the text. */
public enum TextWrappingStyle {
    Behind
}
