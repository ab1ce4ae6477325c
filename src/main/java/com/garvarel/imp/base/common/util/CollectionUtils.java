/*
 * Provides null-safe emptiness checks for collections and arrays, string joining for string and
 * number collections, and in-place replacement of null or given values in maps. Both join methods
 * append a separator after every element and then trim the last one.
 */
package com.garvarel.imp.base.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.util.StringUtils;

/**
 * 通用list处理集合
 * 
 */
public class CollectionUtils {

	/**
	 * 集合不为空的判断
	 * 
	 * @param collection
	 * @return boolean
	 */
	public static boolean isNotEmpty(Collection collection) {
		if (collection != null && collection.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 集合为空的判断
	 * 
	 * @param collection
	 * @return boolean
	 */
	public static boolean isEmpty(Collection collection) {
		return !isNotEmpty(collection);
	}

	public static boolean isNotEmpty(Object[] objs) {
		if (objs != null && objs.length > 0) {
			return true;
		}
		return false;
	}

	public static boolean isEmpty(Object[] objs) {
		return !isNotEmpty(objs);
	}

	/**
	 *
	 * @param collection
	 * @param split 分隔符
	 * @return
	 */
	public static String joinBySplit(Collection<String> collection, String split) {
		// Returns an empty string when the collection is null or empty or split is null. Example:
		// [a, b] with "," builds "a,b," and the trailing "," is cut to give "a,b"; a null element
		// is appended as the text null.
		String result = "";
		if (isEmpty(collection) || split == null)
			return result;
		StringBuffer buffer = new StringBuffer();
		for (String s : collection) {
			buffer.append(s + split);
		}
		result = buffer.toString();
		if (result.endsWith(split)) {
			result = result.substring(0, result.length() - split.length());
		}
		return result;

	}

	/**
	 *
	 * @param collection
	 * @param split
	 *            分隔符
	 * @return
	 */
	public static String joinSplit(Collection<? extends Number> collection, String split) {
		String result = "";
		if (isEmpty(collection) || split == null)
			return result;
		StringBuffer buffer = new StringBuffer();
		for (Number s : collection) {
			// Each number is written with its toString, so [111223, 22312] with "," becomes
			// 111223,22312.
			buffer.append(s.toString() + split);
		}
		result = buffer.toString();
		if (result.endsWith(split)) {
			result = result.substring(0, result.length() - split.length());
		}
		return result;
	}

	/***
	 * 将map中值为null的项替换为指定字符
	 * 
	 * @param map
	 * @param specialCharacter
	 */
	public static void setMapSpecialCharacterForNull(Map<String, Object> map, String specialCharacter) {
		// The map must not be null. Only values of keys that are already present are replaced, so
		// the key set being iterated does not change in size.
		Set<String> keys = map.keySet();
		for (String key : keys) {
			if (map.get(key) == null) {
				map.put(key, specialCharacter);
			}
		}
	}

	/***
	 * 将指定key中值为null或等于needReplacedString的项替换为指定字符
	 * 
	 * @param map
	 * @param needReplacedString
	 * @param specialCharacter
	 * @param listKey
	 *            需要转化的key
	 */
	public static void setMapSpecialCharacterForNull(Map<String, Object> map, String needReplacedString,
			String specialCharacter, List<String> listKey) {
		// Returns without change when any argument is null or the map or key list is empty. A
		// listed key that is absent from the map is ignored. A present value is replaced when it
		// is null or its toString equals needReplacedString; for example, Integer 0 with "0"
		// becomes the special character.
		if (map == null || map.size() == 0 || listKey == null || listKey.size() == 0 || specialCharacter == null
				|| needReplacedString == null)
			return;
		for (int i = 0; i < listKey.size(); i++) {
			if (map.containsKey(listKey.get(i))) {
				if (map.get(listKey.get(i)) == null
						|| needReplacedString.equals(map.get(listKey.get(i)).toString().toString())) {
					map.put(listKey.get(i), specialCharacter);
				}
			}
		}
	}

	public static void main(String[] args) {
		List<String> list = new ArrayList<>();
		list.add("版本:8+64");
		list.add("颜色：黑色");
		String res = CollectionUtils.joinBySplit(list, "");
		System.out.println(res);
		
		String s = StringUtils.collectionToDelimitedString(list, "");
		System.out.println(s);
		
		List<Long> list2 = new ArrayList<>();
		list2.add(111223l);
		list2.add(22312l);
		String s1 = CollectionUtils.joinSplit(list2, ",");
		System.out.println(s1);
	}
}
