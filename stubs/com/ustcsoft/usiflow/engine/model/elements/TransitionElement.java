// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.model.elements;

import java.util.ArrayList;
import java.util.List;

/** A Transition; conditions are its complexExpressionValue texts (all must hold). */
public class TransitionElement {
    private String id;
    private String name;
    private String from;
    private String to;
    private boolean isDefault;
    private List<String> conditions = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }

    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }

    public boolean isDefault() { return isDefault; }
    public void setDefault(boolean isDefault) { this.isDefault = isDefault; }

    public List<String> getConditions() { return conditions; }
    public void setConditions(List<String> conditions) { this.conditions = conditions; }
}
