// Stands in for the Spire.Doc library, handing on to Apache POI.
package com.spire.doc.documents;

/** Outline style of a shape; the lower-case name is the VML stroke linestyle. */
public enum ShapeLineStyle {
    Single
}
