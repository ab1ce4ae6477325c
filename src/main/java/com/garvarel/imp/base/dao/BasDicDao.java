/*
 * JPA repository for dictionary entries (BasDic), with plain derived lookups and several results
 * cached in the Spring cache named DicCache. Each cached method builds its key from the method
 * name plus every argument, so each distinct argument combination gets its own entry. Caching
 * takes effect only when calls pass through the Spring proxy with caching enabled.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasDic;

import java.util.List;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface BasDicDao extends JpaRepository<BasDic, Long>{
	/**
	 * Single result: null when absent, and an exception when several rows share the code and text.
	 */
	public BasDic findByDicCodeAndDicText(String dicCode,String dicText);
	
	public List<BasDic> findByDicCodeAndDicTextAndDicValue(String dicCode,String dicText,String dicValue);
	
	/**
	 * The key is only the method name, so the whole sorted table is held as one cache entry.
	 */
	@Cacheable(value = "DicCache",key = "#root.methodName")
    public List<BasDic> findAllByOrderByDicCodeAscDicValueAsc();
	
	/**
	 * 通过字典类型获取字典数据(有缓存)
	 * @param dicCode
	 * @return
	 */
	@Cacheable(value = "DicCache",key = "targetClass + '.' + methodName + '.'+#root.args[0]")
	public List<BasDic> findByDicCodeOrderByDisplayNoAscDicCodeAscDicValueAsc(String dicCode);
	
	/**
	 * 根据启用标志与字典类型查询基础字典
	 * @param isEnable
	 * @param dicCode
	 * @return
	 */
	@Cacheable(value = "DicCache",key = "targetClass + '.' + methodName + '.'+#root.args[0]+ '.'+#root.args[1]")
	public List<BasDic> findByDicCodeAndIsEnableOrderByDisplayNoAscDicCodeAscDicValueAsc(String dicCode, String isEnable);
	
	/**
	 * 根据启用标志，字典类型，字典值查询基础字典
	 * @param isEnable
	 * @param dicCode
	 * @return
	 */
	@Cacheable(value = "DicCache",key = "targetClass + '.' + methodName + '.'+#root.args[0]+ '.'+#root.args[1]+ '.'+#root.args[2]")
	public List<BasDic> findByDicCodeAndDicValueAndIsEnableOrderByDisplayNoAsc(String dicCode ,String dicValue, String isEnable);
	
	/**
	 * 根据启用标志，字典类型，字典值列表查询基础字典
	 * @param dicCode
	 * @param isEnable
	 * @param dicValues
	 * @return
	 */
	@Cacheable(value = "DicCache",key = "targetClass + '.' + methodName + '.'+#root.args[0]+ '.'+#root.args[1]+ '.'+#root.args[2]")
	public List<BasDic> findByDicCodeAndIsEnableAndDicValueInOrderByDisplayNoAscDicCodeAscDicValueAsc(String dicCode, String isEnable,List<Long> dicValues);
	
	/**
	 * Returns at most the two rows with the lowest dicValue for the code; the list is shorter or
	 * empty when fewer rows exist.
	 */
	public List<BasDic> findTop2ByDicCodeOrderByDicValueAsc(String dicCode);
	
	/**
	 * Loads every entry with this typeId and removes each one, so the caller needs a transaction.
	 */
	public void deleteBasDicsByTypeId(long id);
	
	/**
	 * These three filters are uncached and query the database on each call.
	 */
	public List<BasDic> findByDicCodeAndIsEnable(String dicCode,String isEnable);
	
	public List<BasDic> findByDicCodeAndDicTextAndIsEnable(String dicCode, String dicText, String isEnable);
	
	public List<BasDic> findByDicCodeAndDicValueAndIsEnable(String dicCode, String dicValue, String isEnable);
}
