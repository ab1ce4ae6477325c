// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.xml;

import java.io.StringReader;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

import com.ustcsoft.usiflow.engine.model.Participant;
import com.ustcsoft.usiflow.engine.model.elements.ActivityElement;
import com.ustcsoft.usiflow.engine.model.elements.EventElement;
import com.ustcsoft.usiflow.engine.model.elements.ProcessElement;
import com.ustcsoft.usiflow.engine.model.elements.TransitionElement;

/**
 * Reads process definition XML:
 * <pre>
 * &lt;ProcessDefine chname=".."&gt;
 *   &lt;Activitys&gt;&lt;Activity id="act_1" name=".." type="manual"&gt;
 *     &lt;wiMode&gt;single&lt;/wiMode&gt; &lt;participantType&gt;..&lt;/participantType&gt; (any scalar: child element or attribute)
 *     &lt;Participants&gt;&lt;participant id=".." name=".." type="person|role|organization" isdefault=".."/&gt;&lt;/Participants&gt;
 *     &lt;CopyParticipants&gt;..&lt;/CopyParticipants&gt; &lt;Events&gt;&lt;Event eventType=".." action="beanName or class name"/&gt;&lt;/Events&gt;
 *     &lt;Properties&gt;&lt;Property name=".." value=".."/&gt;&lt;/Properties&gt;
 *   &lt;/Activity&gt;&lt;/Activitys&gt;
 *   &lt;Transitions&gt;&lt;Transition id=".." name=".." from=".." to=".."&gt;&lt;isDefault&gt;true&lt;/isDefault&gt;
 *     &lt;complexExpressionValue&gt;a==1&amp;&amp;b==2&lt;/complexExpressionValue&gt;&lt;/Transition&gt;&lt;/Transitions&gt;
 *   &lt;Events/&gt; &lt;Properties/&gt;
 * &lt;/ProcessDefine&gt;
 * </pre>
 * act_start (type start) and act_finish (type finish) are required.
 */
public class ProcessDefineParser {

    public static Document createDocument(String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            throw new IllegalArgumentException("usiflow: empty process definition");
        }
        try {
            SAXReader reader = new SAXReader();
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return reader.read(new StringReader(xml.trim()));
        } catch (DocumentException | SAXException e) {
            throw new IllegalArgumentException("usiflow: bad process definition XML: " + e.getMessage(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public static ProcessElement createProcessXml(String xml) {
        Element root = createDocument(xml).getRootElement();
        ProcessElement pe = new ProcessElement();
        events(root, pe.getEvents());
        properties(root, pe.getProperties());
        Element acts = root.element("Activitys");
        for (Element a : acts == null ? List.<Element>of() : (List<Element>) acts.elements("Activity")) {
            ActivityElement ae = new ActivityElement();
            String id = a.attributeValue("id");
            ae.setId(id);
            ae.setName(value(a, "name"));
            String type = value(a, "type");
            ae.setType(type != null ? type : "act_start".equals(id) ? "start" : "act_finish".equals(id) ? "finish" : "manual");
            ae.setDescription(value(a, "description"));
            ae.setWiMode(value(a, "wiMode", "single"));
            ae.setFinishRule(value(a, "finishRule", "all"));
            ae.setFinishRquiredNum((int) number(value(a, "finishRequiredNum", value(a, "finishRquiredNum"))));
            ae.setFinishRequiredPercent(number(value(a, "finishRequiredPercent")));
            ae.setSplitMode(value(a, "splitMode", "XOR"));
            ae.setJoinMode(value(a, "joinMode", "XOR"));
            ae.setAutoFinish(value(a, "autoFinish"));
            ae.setActPerm(value(a, "actPerm"));
            ae.setLimitTime((long) number(value(a, "limitTime")));
            ae.setAction(value(a, "action"));
            ae.setParticipantType(value(a, "participantType"));
            ae.setParticiLogic(value(a, "particiLogic"));
            ae.setParticiSpecActID(value(a, "particiSpecActID"));
            ae.setCopyparticipantType(value(a, "copyparticipantType"));
            ae.setCopyparticiLogic(value(a, "copyparticiLogic"));
            ae.setCopyparticiSpecActID(value(a, "copyparticiSpecActID"));
            ae.setIsAllowAppointParticipants(flag(value(a, "isAllowAppointParticipants")));
            ae.setIsAllowAppointcopyParticipants(Boolean.TRUE.equals(flag(value(a, "isAllowAppointcopyParticipants"))));
            ae.setIsAllowAddParticipants(flag(value(a, "isAllowAddParticipants")));
            ae.setIsFreeActivity(Boolean.TRUE.equals(flag(value(a, "isFreeActivity"))));
            ae.setIsAllowFile(flag(value(a, "isAllowFile")));
            participants(a.element("Participants"), ae.getParticipants());
            participants(a.element("CopyParticipants"), ae.getCopyparticipants());
            events(a, ae.getEvents());
            properties(a, ae.getProperties());
            pe.getActivitys().put(id, ae);
        }
        Element trans = root.element("Transitions");
        for (Element t : trans == null ? List.<Element>of() : (List<Element>) trans.elements("Transition")) {
            TransitionElement te = new TransitionElement();
            te.setId(t.attributeValue("id"));
            te.setName(t.attributeValue("name"));
            te.setFrom(t.attributeValue("from"));
            te.setTo(t.attributeValue("to"));
            te.setDefault(Boolean.TRUE.equals(flag(value(t, "isDefault"))));
            for (Element c : (List<Element>) t.elements("complexExpressionValue")) {
                if (!c.getTextTrim().isEmpty()) {
                    te.getConditions().add(c.getTextTrim());
                }
            }
            pe.getTransitions().add(te);
            ActivityElement from = pe.getActivitys().get(te.getFrom());
            if (from != null) {
                from.getAfterTrans().add(te);
            }
        }
        return pe;
    }

    /** An attribute, else the trimmed text of a child element, else null. */
    static String value(Element e, String name) {
        String v = e.attributeValue(name);
        if (v == null && e.element(name) != null) {
            v = e.element(name).getTextTrim();
        }
        return v == null || v.isEmpty() ? null : v;
    }

    private static String value(Element e, String name, String dflt) {
        String v = value(e, name);
        return v == null ? dflt : v;
    }

    private static double number(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static Boolean flag(String v) {
        return v == null ? null : "true".equalsIgnoreCase(v) || "Y".equalsIgnoreCase(v) || "1".equals(v);
    }

    @SuppressWarnings("unchecked")
    private static void participants(Element parent, List<Participant> into) {
        if (parent == null) {
            return;
        }
        for (Element p : (List<Element>) parent.elements("participant")) {
            Participant pa = new Participant();
            pa.setParticipant(p.attributeValue("id"));
            pa.setParticipant2(p.attributeValue("name"));
            pa.setParticType(p.attributeValue("type"));
            pa.setIsdefault(p.attributeValue("isdefault"));
            into.add(pa);
        }
    }

    @SuppressWarnings("unchecked")
    private static void events(Element owner, List<EventElement> into) {
        Element parent = owner.element("Events");
        if (parent == null) {
            return;
        }
        for (Element e : (List<Element>) parent.elements("Event")) {
            EventElement ee = new EventElement();
            ee.setEventType(value(e, "eventType"));
            ee.setAction(value(e, "action"));
            into.add(ee);
        }
    }

    @SuppressWarnings("unchecked")
    private static void properties(Element owner, Map<String, String> into) {
        Element parent = owner.element("Properties");
        if (parent == null) {
            return;
        }
        for (Element p : (List<Element>) parent.elements("Property")) {
            String name = value(p, "name");
            if (name != null) {
                into.put(name, p.attributeValue("value") != null ? p.attributeValue("value") : p.getTextTrim());
            }
        }
    }
}
