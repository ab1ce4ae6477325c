// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.model.elements;

/** An activity a free activity may jump to. */
public class FreeActElement {
    private String id;
    private String name;
    private String type;

    public FreeActElement() {
    }

    public FreeActElement(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
