/*
 * Reads the current account's to-do items and messages through BasMessageService. The message list
 * is sorted before it is returned.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.entity.BasMessage;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class FirstPageService {
	

	@Autowired
	private BasMessageService basMessageService;
	
	
    /**
     * 获取当前用户的代办事项
     * @param accountid
     * @return
     */
    public List<Map<String,Object>> findAccountTodoList(Long accountid) {
      List<Map<String,Object>> msglist=basMessageService.findAccountToDoList(accountid);
       return  msglist;
    }
    
    
	/**
	 * 获取当前登录用户的消息列表
	 * @param accountid
	 * @return
	 */
	public List<BasMessage> getAccountMessageList(Long accountid) {
		// Without an explicit type, only messages of type SysContent.MSG_ALERT are returned.
		return getAccountMessageList(accountid, SysContent.MSG_ALERT);
	};
	
	/**
	 * 获取当前登录用户的消息列表
	 * @param accountid
	 * @param type
	 * @return
	 */
	public List<BasMessage> getAccountMessageList(Long accountid,Long type) {
		List<BasMessage> msglist=basMessageService.getAccountMessageList(accountid, type);
		// Sorts the returned list in place by BasMessage's natural ordering, so the list from
		// BasMessageService must be mutable.
		Collections.sort(msglist);
		return msglist;
	}
}
