/*
 * Turns a flat list of row maps linked by id and pid into trees, either as nested maps or as
 * ComBoxTreeNode objects. Both builders first treat as roots the rows whose pid matches no row's
 * id. They then walk breadth-first: they take the first pending node, move every remaining row
 * whose pid equals its id under it, queue those rows and remove them from a private copy of the
 * list, so each row is attached at most once. Every key lookup tries the lower-case name and falls
 * back to the upper-case one.
 */
package com.garvarel.imp.base.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * tree工具类
 * 
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class CommTreeUtils {
	
	private static final Logger log = LoggerFactory.getLogger(CommTreeUtils.class);
	// Sets the cap on queue steps in both tree builders; past it they log a warning and return the
	// tree built so far, leaving the rest unattached.
	private static final int MAX_LOOP_COUNT = 10000;

	// Maps each row to a separate node without linking children; state prefers the state column
	// and falls back to STATE.
	public static List<ComBoxTreeNode> listToNodeList(List list){
		List<ComBoxTreeNode> nodes = new ArrayList<ComBoxTreeNode>();
		for(Object object : list){
			Map row = (Map) object;
			ComBoxTreeNode node = new ComBoxTreeNode();
			fillTreeNodeProperty(node, row);
			//节点的状态
			node.setState(MapUtils.getString(row, "state", MapUtils.getString(row,"STATE")));
			nodes.add(node);
		}
		return nodes;
	}
	/**
	 * 构建树形数据
	 * @param list maplist数据集
	 * @return 根节点列表，子节点放在各节点的children中
	 */
	public static List<Map<String,Object>> buildTreeMap(List<Map<String,Object>> list){

		// The list is copied so that the removals below do not change the caller's list.
		list = new ArrayList<Map<String, Object>>(list);
		List<Map<String,Object>> maps = new ArrayList<Map<String,Object>>();
		Map<String,Object> idmap = new HashMap<String,Object>();
		for(int i = list.size()-1 ; i >= 0 ; i--){
			Map<String, Object> row = list.get(i);
			// Only the keys of idmap are used, as the set of existing ids.
			idmap.put(MapUtils.getString(row, "id", MapUtils.getString(row, "ID")), i);
		}
		for(Object object : list){
			Map<String,Object> row = (Map) object;
			// Example: rows A(id 1, pid 0), B(id 2, pid 1) and C(id 3, pid 2). Only A's pid is not
			// an id, so maps is [A], and the loop below yields A with children [B] and B with
			// children [C].
			if(idmap.containsKey(MapUtils.getString(row, "pid", MapUtils.getString(row, "PID")))){
				continue;
			}
			maps.add(row);
		}
		List<Map<String,Object>> todo = new ArrayList<Map<String,Object>>();
		for(Map<String,Object> map : maps){
			todo.add(map);
		}
		long loop = todo.size() ;
		while(!todo.isEmpty()){
			Map<String,Object> pMap = todo.get(0);
			todo.remove(0);
			for (Iterator<Map<String,Object>> it = list.iterator();it.hasNext(); ) {
				Map<String,Object> row = (Map) it.next();
				if(MapUtils.getString(pMap, "id", MapUtils.getString(pMap, "ID")).equals(MapUtils.getString(row, "pid", MapUtils.getString(row, "PID")))){
					if(!pMap.containsKey("children")){
						List<Map<String,Object>> childrenlist = new ArrayList<Map<String,Object>>();
						childrenlist.add(row);
						pMap.put("children",childrenlist);
					}else{
						((List)pMap.get("children")).add(row);
					}
					todo.add(row);
					it.remove();
				}
			}
				// loop starts at the root count and rises once per dequeued node, so with one root
				// the walk stops after about 10000 nodes.
				if((loop++) > MAX_LOOP_COUNT){
					log.warn("循环次数超过10000次,请检查数据是否正确,若数据超出1W建议使用异步树");
					break;
				}
		}
		return maps;
	}
	/**
	 * 构建树形数据
	 * @param list maplist数据集
	 * @return 根节点列表
	 */
	public static List<ComBoxTreeNode> buildTreeNode(List list){
		
		list = new ArrayList<Object>(list);
		List<ComBoxTreeNode> nodes = new ArrayList<ComBoxTreeNode>();
		Map<String,Object> map = new HashMap<String,Object>();
		for(int i = list.size()-1 ; i >= 0 ; i--){
			Map row = (Map) list.get(i);
			map.put(MapUtils.getString(row, "id", MapUtils.getString(row, "ID")), i);
		}
		for(Object object : list){
			Map row = (Map) object;
			if(map.containsKey(MapUtils.getString(row, "pid", MapUtils.getString(row, "PID")))){
				continue;
			}
			ComBoxTreeNode node = new ComBoxTreeNode();
			fillTreeNodeProperty(node, row);
			nodes.add(node);
		}
		
		List<ComBoxTreeNode> todo = new ArrayList<ComBoxTreeNode>();
		for(ComBoxTreeNode item : nodes){
			todo.add(item);
		}
		long loop = todo.size() ;
		while(!todo.isEmpty()){
			ComBoxTreeNode pNode = todo.get(0);
			todo.remove(0);
			for (Iterator<Object> it = list.iterator();it.hasNext(); ) {
				Map row = (Map) it.next();
				if(pNode.getId().equals(MapUtils.getString(row, "pid", MapUtils.getString(row, "PID")))){
					ComBoxTreeNode child = new ComBoxTreeNode();
					fillTreeNodeProperty(child, row);
					// A null or empty children list is replaced by a new list that holds the
					// child.
					if(pNode.getChildren()== null || pNode.getChildren().size()<1){
						List<ComBoxTreeNode> childrenlist = new ArrayList<ComBoxTreeNode>();
						childrenlist.add(child);
						pNode.setChildren(childrenlist);
						
					}else{
						pNode.getChildren().add(child);
					}
					todo.add(child);
					it.remove();
				}
			}
				if((loop++) > MAX_LOOP_COUNT){
					log.warn("循环次数超过10000次,请检查数据是否正确,若数据超出1W建议使用异步树");
					break;
				}
		}
		return nodes;
	}	
	
	public static ComBoxTreeNode fillTreeNodeProperty(ComBoxTreeNode node,Map row){
		node.setId(MapUtils.getString(row,"id", MapUtils.getString(row,"ID")));
		node.setText(MapUtils.getString(row,"text", MapUtils.getString(row,"TEXT")));
		node.setIconCls(MapUtils.getString(row,"ico", MapUtils.getString(row,"ICO")));
		node.setValue(MapUtils.getString(row,"value", MapUtils.getString(row,"VALUE")));
		// Checked is true only when the column text is exactly 1.
		node.setChecked("1".equals(MapUtils.getString(row,"checked", MapUtils.getString(row,"CHECKED")))?true:false);
		node.setState(MapUtils.getString(row,"state",MapUtils.getString(row,"STATE")));
		Iterator i=row.entrySet().iterator();  
		while(i.hasNext()){  
		Map.Entry<Object,String> entry=(Map.Entry)i.next(); 
		String keystr = entry.getKey().toString().toLowerCase();
		node.addAttributes(keystr, row.get(entry.getKey()));
		}
		return node;
	}
	
	public static void  setLeafForComTree(List<ComBoxTreeNode> resultNodes){
	}
	
	// pid must be non-null; the method returns true on the first row whose id equals it.
	public static boolean exists(List list,String pid){
		for(Object object : list){
			Map row = (Map) object;
			if(pid.equals(MapUtils.getString(row,"id", MapUtils.getString(row,"ID")))){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 在线用户的树状结构，当前返回空map
	 * @param list
	 * @return
	 */
	public static Map<String,OlineUserTreeNode> buildOnlineNodeTree(List list){
		
		Map<String,OlineUserTreeNode> nodeMap = new HashMap<String,OlineUserTreeNode>();
		
		return nodeMap;
	}
}
