/*
 * Mutable holder for one group of form items, keeping the full item list plus separate hidden and
 * shown lists.
 */
package com.garvarel.imp.gen.common;

import java.util.ArrayList;

public class BuildGroup {
    private String groupId;
    private String groupTitle;
    private ArrayList<BuildItem> items = new ArrayList<BuildItem>();
    private ArrayList<BuildItem> hiddenitems = new ArrayList<BuildItem>();
    private ArrayList<BuildItem> showitems = new ArrayList<BuildItem>();

    
    public String getGroupId() {
        return groupId;
    }
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
    public String getGroupTitle() {
        return groupTitle;
    }
    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }
    public ArrayList<BuildItem> getItems() {
        return items;
    }
    public void setItems(ArrayList<BuildItem> items) {
        this.items = items;
    }
    /**
     * Adds the item to items and to exactly one of hiddenitems or showitems, chosen by isHidden()
     * at call time; changing hidden later does not move it. setItems replaces only items, leaving
     * the other two lists as they were.
     */
    public void addItem(BuildItem item) {
    	if(item.isHidden()) {
        	hiddenitems.add(item);
        	items.add(item);
        }
        else {
        	showitems.add(item);
        	items.add(item);
        }
    }

	public ArrayList<BuildItem> getHiddenitems() {
		return hiddenitems;
	}
	public ArrayList<BuildItem> getShowitems() {
		return showitems;
	}
    
}
