/*
 * Converts dictionary entities and generic row maps into combo box nodes. Entity lists are copied
 * field by field. Map rows go through fillNodeProperty, which reads known columns into node fields
 * and also copies every column into the node's attributes under a lower-cased key. Plain combo
 * rows use upper-case column names from a DefineNode, while check-node rows use fixed lower-case
 * names.
 */
package com.garvarel.imp.base.common.util;

import com.garvarel.imp.base.entity.BasDic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * combox工具类
 * 
 */
@SuppressWarnings("rawtypes")
public class ComboxUtils {

	public static List<ComboxNode> dictoCombo(List<BasDic> list) {
		List<ComboxNode> nodelist = new ArrayList<ComboxNode>();
		for(BasDic dic : list){
			ComboxNode node = new ComboxNode();
			// getDicId must be non-null, since its toString is called for every entry.
			node.setId(dic.getDicId().toString());
			node.setText(dic.getDicText());
			node.setValue(dic.getDicValue());
			node.setDesc(dic.getMemo());
			nodelist.add(node);
		}
		return nodelist;
	}

	public static List<ComboxNode> dictoComboWithDefault(List<BasDic> list) {
		List<ComboxNode> nodelist = new ArrayList<ComboxNode>();
		for(BasDic dic : list){
			ComboxNode node = new ComboxNode();
			node.setId(dic.getDicId().toString());
			node.setText(dic.getDicText());
			node.setValue(dic.getDicValue());
			node.setDesc(dic.getMemo());
			// Only an isDefault of exactly 1 marks the node as selected; null and other values
			// leave it unselected.
			if(dic.getIsDefault() != null && dic.getIsDefault()==1){
				node.setSelected(true);
			}
			nodelist.add(node);
		}
		return nodelist;
	}
	/**
	 * list to combochecknodes
	 * @param list
	 * @return
	 */
	public static List<ComboxCheckNode> buildComboxCheckNodes(List list) {
		
		List<ComboxCheckNode> nodelist = new ArrayList<ComboxCheckNode>();
		for(Object o : list){
			// Each element must be a Map, or the cast fails.
			Map row = (Map)o;
			ComboxCheckNode comboxCheckNode = new ComboxCheckNode();
			fillNodeProperty(comboxCheckNode,row);
			nodelist.add(comboxCheckNode);
		}
		return nodelist;
	}
	
	/**
	 * list to comboxnodes，使用默认的字段定义
	 * @param list
	 * @return
	 */
	public static List<ComboxNode> buildComboxNodes(List list) {
		// A fresh DefineNode supplies the upper-case column names ID, TEXT, VALUE, GROUP,
		// DESCRIPTION and SELECTED.
		DefineNode defineNode = new DefineNode();
		List<ComboxNode> nodelist = new ArrayList<ComboxNode>();
		for(Object o : list){
			Map row = (Map)o;
			ComboxNode node = new ComboxNode();
			fillNodeProperty(node,row,defineNode);
			nodelist.add(node);
		}
		
		return nodelist;
	}
	
	public static List<ComboxNode> buildComboxNodes(List list,DefineNode defineNode) {
		List<ComboxNode> nodelist = new ArrayList<ComboxNode>();
		for(Object o : list){
			Map row = (Map)o;
			ComboxNode node = new ComboxNode();
			fillNodeProperty(node,row,defineNode);
			nodelist.add(node);
		}
		
		return nodelist;
	}
	
	public static ComboxNode fillNodeProperty(ComboxNode node,Map row,DefineNode defineNode){
		// A missing or null column becomes an empty string rather than null.
		node.setId(row.get(defineNode.id)== null?"":row.get(defineNode.id).toString());
		node.setText(row.get(defineNode.text)== null?"":row.get(defineNode.text).toString());
		node.setValue(row.get(defineNode.value)== null?"":row.get(defineNode.value).toString());
		node.setGroup(row.get(defineNode.group)== null?"":row.get(defineNode.group).toString());
		node.setDesc(row.get(defineNode.desc)== null?"":row.get(defineNode.desc).toString());
		// Selected is parsed by Boolean.valueOf on the text, so only true in any letter case
		// selects the node; values such as 1 or Y do not.
		node.setSelected(row.get(defineNode.selected)== null?false:Boolean.valueOf(row.get(defineNode.selected).toString()));
		Iterator i=row.entrySet().iterator();  
		while(i.hasNext()){  
		Map.Entry<Object,String> entry=(Map.Entry)i.next(); 
		// Attribute keys are lower-cased, so a column SELECTED is also stored as the attribute
		// selected; passing row.get keeps the raw, unconverted value.
		String keystr = entry.getKey().toString().toLowerCase();
		node.addAttributes(keystr, row.get(entry.getKey()));
		}
		return node;
	}

	public static ComboxCheckNode fillNodeProperty(ComboxCheckNode node,Map row){
		// Unlike the DefineNode path, these column names are fixed and lower-case.
		node.setId(row.get("id")== null?"":row.get("id").toString());
		node.setText(row.get("text")== null?"":row.get("text").toString());
		node.setValue(row.get("value")== null?"":row.get("value").toString());
		node.setChecked(row.get("checked")== null?false:Boolean.valueOf(row.get("checked").toString()));
		Iterator i=row.entrySet().iterator();  
		while(i.hasNext()){
			Map.Entry<Object,String> entry=(Map.Entry)i.next(); 
			String keystr = entry.getKey().toString().toLowerCase();
			node.addAttributes(keystr, row.get(entry.getKey()));
		}
		return node;
	}
	
	/**
	 * Holds public, mutable column names; a caller can create one and overwrite its fields to read
	 * rows whose columns are named differently.
	 */
	public static class DefineNode{
		public String id    = "ID";
		public String text  = "TEXT";
		public String value = "VALUE";
		public String group = "GROUP";
		public String desc  = "DESCRIPTION";
		public String selected = "SELECTED";
	}
}
