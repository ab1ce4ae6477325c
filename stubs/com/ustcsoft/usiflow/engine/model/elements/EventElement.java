// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.model.elements;

/** An Event of a process or activity: eventType such as after-complete-proc, action = Spring bean name. */
public class EventElement {
    private String eventType;
    private String action;

    public String getEventType() { return eventType; }
    public void setEventType(String eventType) { this.eventType = eventType; }

    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
}
