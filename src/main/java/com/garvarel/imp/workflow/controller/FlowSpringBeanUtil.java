/*
 * Lists the names of Spring beans that implement one of seven workflow-engine extension
 * interfaces, chosen by the interface's simple name. querySpringBean fetches the beans of the
 * matching type from the context holder, and parseBeanMethodInfo reduces that map to its keys.
 */
package com.garvarel.imp.workflow.controller;

import com.garvarel.imp.base.common.spring.SpringContextHolder;
import com.ustcsoft.usiflow.service.spi.IActivateRuleAction;
import com.ustcsoft.usiflow.service.spi.IActivityTriggerEvent;
import com.ustcsoft.usiflow.service.spi.IApplicationExecptionAction;
import com.ustcsoft.usiflow.service.spi.IParticipantService;
import com.ustcsoft.usiflow.service.spi.IProcessTriggerEvent;
import com.ustcsoft.usiflow.service.spi.IToolAppAction;
import com.ustcsoft.usiflow.service.spi.IWorkItemTriggerEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FlowSpringBeanUtil {
	/**
	 * The type must equal an interface name exactly, such as "IToolAppAction". Any other value,
	 * including null, matches no branch, and the method then returns null rather than an empty
	 * list.
	 */
	public static List<String> querySpringBean(String type){
		List<String> list = null;
		if("IToolAppAction".equals(type)){
			// The branches differ only in the class passed, so supporting another interface means
			// adding one more branch like this.
			Map<String, IToolAppAction> map = SpringContextHolder.getBeansOfType(IToolAppAction.class);
			list = parseBeanMethodInfo(map);
		}else if("IActivateRuleAction".equals(type)){
			Map<String, IActivateRuleAction> map = SpringContextHolder.getBeansOfType(IActivateRuleAction.class);
			list = parseBeanMethodInfo(map);
		}else if("IApplicationExecptionAction".equals(type)){
			Map<String, IApplicationExecptionAction> map = SpringContextHolder.getBeansOfType(IApplicationExecptionAction.class);
			list = parseBeanMethodInfo(map);
		}else if("IActivityTriggerEvent".equals(type)){
			Map<String, IActivityTriggerEvent> map = SpringContextHolder.getBeansOfType(IActivityTriggerEvent.class);
			list = parseBeanMethodInfo(map);
		}else if("IParticipantService".equals(type)){
			Map<String, IParticipantService> map = SpringContextHolder.getBeansOfType(IParticipantService.class);
			list = parseBeanMethodInfo(map);
		}else if("IProcessTriggerEvent".equals(type)){
			Map<String, IProcessTriggerEvent> map = SpringContextHolder.getBeansOfType(IProcessTriggerEvent.class);
			list = parseBeanMethodInfo(map);
		}else if("IWorkItemTriggerEvent".equals(type)){
			Map<String, IWorkItemTriggerEvent> map = SpringContextHolder.getBeansOfType(IWorkItemTriggerEvent.class);
			list = parseBeanMethodInfo(map);
		}
		return list;
	}
	private static <T> List<String> parseBeanMethodInfo(Map<String,T> map) {
		List<String> list = new ArrayList<String>();
		Set<Map.Entry<String, T>> set = map.entrySet();
		// Only the keys are collected; the bean instances are ignored. The order follows the map's
		// iteration order.
		for(Map.Entry<String, T> entry :set ) {
		   String beanName =  entry.getKey();
		   list.add(beanName);
		}
		return list;
	}
	
}
