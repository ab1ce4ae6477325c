// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.xml;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/** Raw dom4j access to a definition's Transition elements. */
public class Dom4jProcDefParser {

    /** The Transition elements leaving fromActivityDefId, in document order. */
    @SuppressWarnings("unchecked")
    public static List<Element> parserTransitionInfo(String xml, String fromActivityDefId) {
        List<Element> result = new ArrayList<>();
        Element trans = ProcessDefineParser.createDocument(xml).getRootElement().element("Transitions");
        if (trans != null) {
            for (Element t : (List<Element>) trans.elements("Transition")) {
                if (fromActivityDefId != null && fromActivityDefId.equals(t.attributeValue("from"))) {
                    result.add(t);
                }
            }
        }
        return result;
    }
}
