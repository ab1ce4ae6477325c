// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.model.elements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A parsed process definition: activities in document order, transitions, process events and properties. */
public class ProcessElement {
    private Map<String, ActivityElement> activitys = new LinkedHashMap<>();
    private List<TransitionElement> transitions = new ArrayList<>();
    private List<EventElement> events = new ArrayList<>();
    private Map<String, String> properties = new LinkedHashMap<>();

    public Map<String, ActivityElement> getActivitys() { return activitys; }
    public void setActivitys(Map<String, ActivityElement> activitys) { this.activitys = activitys; }

    public List<TransitionElement> getTransitions() { return transitions; }
    public void setTransitions(List<TransitionElement> transitions) { this.transitions = transitions; }

    public List<EventElement> getEvents() { return events; }
    public void setEvents(List<EventElement> events) { this.events = events; }
    public Map<String, String> getProperties() { return properties; }
    public void setProperties(Map<String, String> properties) { this.properties = properties; }
}
