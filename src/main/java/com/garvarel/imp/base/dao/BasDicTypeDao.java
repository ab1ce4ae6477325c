package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasDicType;

import java.util.List;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface BasDicTypeDao extends JpaRepository<BasDicType, Long>{
	/**
	 * 获取所有启用的字典类型
	 * @param isUse
	 * @return
	 */
	@Cacheable(value = "DicCache",key = "#root.methodName+ '.'+#root.args[0]")
    public List<BasDicType> findByIsUseOrderByOrdByAscDicCodeAsc(String isUse);
	
	/**
	 * Cached in DicCache under the method name plus dicCode and isUse. Returns null when absent,
	 * and several matches throw.
	 */
	@Cacheable(value = "DicCache",key = "#root.methodName+ '.'+#root.args[0]+ '.'+#root.args[1]")
    public BasDicType findByDicCodeAndIsUse(String dicCode, String isUse);
	
	/**
	 * All rows share the given dicCode, so sorting by it leaves row order to the database.
	 */
	public List<BasDicType> findByDicCodeAndIsUseOrderByDicCode(String dicCode,String isUse);

	/**
	 * 根据名称和删除标志查询
	 * @param dicName
	 * @param isUse
	 * @return
	 */
	public List<BasDicType> findByDicNameAndIsUse(String dicName, String isUse);
}
