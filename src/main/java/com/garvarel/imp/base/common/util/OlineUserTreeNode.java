/*
 * Tree node holding one identifier's own online-user count plus its child nodes, so totals can be
 * rolled up from the leaves to any node; the class is Serializable.
 */
package com.garvarel.imp.base.common.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OlineUserTreeNode implements Serializable {
	private String obsId;
	private int onlineUsers;
	
	private List<OlineUserTreeNode> childObs;

	public int getOnlineUsers() {
		return onlineUsers;
	}

	public void setOnlineUsers(int onlineUsers) {
		this.onlineUsers = onlineUsers;
	}
	
	/**
	 * Recurses through every descendant and adds this node's own count. A node with 2 whose
	 * children hold 3 and 4 returns 9.
	 */
	public int getSumOnlineUsers() {		
		int sumUsers = 0;
		if(childObs != null) {
			for(OlineUserTreeNode node : childObs) {
				sumUsers += node.getSumOnlineUsers();
			}
		}
		return sumUsers+this.onlineUsers;
	}
	
	/**
	 * Creates the child list on the first add, so getChildObs returns null until a child is added
	 * or setChildObs is called.
	 */
	public void addChild(OlineUserTreeNode node) {
		if(childObs==null) {
			childObs = new ArrayList<OlineUserTreeNode>();
		}
		childObs.add(node);
	}

	public List<OlineUserTreeNode> getChildObs() {
		return childObs;
	}

	public void setChildObs(List<OlineUserTreeNode> childObs) {
		this.childObs = childObs;
	}

	public String getObsId() {
		return obsId;
	}

	public void setObsId(String obsId) {
		this.obsId = obsId;
	}
}
