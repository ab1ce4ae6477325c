// Stands in for the Spire.Doc library, handing on to Apache POI.
package com.spire.doc;

/** Input formats; Auto tells the format from the content (POI reads Office Open XML). */
public enum FileFormat {
    Auto
}
