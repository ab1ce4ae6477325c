// Stands in for the Spire.Doc library, handing on to Apache POI.
package com.spire.doc.documents;

/** Shape kinds: plain-text WordArt (VML preset 136) and a picture. */
public enum ShapeType {
    Text_Plain_Text, Image
}
