/*
 * Static lookup tables that turn dictionary codes and organisation, department, account, employee
 * and configuration ids into display text. Every map starts null and is assigned from outside this
 * class. Each map must be set before its lookups run, or they throw NullPointerException.
 * Single-id lookups return "" for a null id and otherwise the map value, which is null for an
 * unknown id. The comma-separated variants split the input, parse each piece with Long.parseLong
 * and join the results with commas. A non-numeric piece, such as " 5" with a space, therefore
 * throws NumberFormatException.
 */
package com.garvarel.imp.base.common.util;

import com.garvarel.imp.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.ObjectUtils;

public class MemCache {
	/**
	 * Maps a dictionary code to its value/text pairs; getDicText searches each list in its stored
	 * order.
	 */
	public static Map<String, List<ValueText>> dicMap;
	public static Map<Long, String> orgMap;
	public static Map<Long, String> orgAbbrMap;
	public static Map<Long, String> deptMap;
	public static Map<Long, String> deptAbbrMap;
	public static Map<Long, String> empAccountMap;
	public static Map<Long, String> hrEmpMap;
	public static Map<String, String> SysConfigMap;
	
	/**
	 * Returns "" for an empty value, for an unknown or empty dictionary, or for a single value
	 * with no match. A single value gives its first matching text, and a comma list gives the
	 * matching texts joined by commas.
	 */
	public static String getDicText(String dicCode, String dicValue) {
		if(StringUtil.isEmpty(dicValue)) { return ""; }
		List<ValueText> list = dicMap.get(dicCode);
		
		if(ObjectUtils.isEmpty(list)) { return ""; }
		
		String dicText ="";
		if(!dicValue.contains(",")) {
			for(ValueText valText : list) {
				if(valText.getValue().equals(dicValue)) {
					dicText = valText.getText();
					break;
				}
			}
		} else {
			String[] dicValues = dicValue.split(",");
			
			List<String> dicTexts = new ArrayList<String>();
			// Walks the dictionary rather than the input, so output follows dictionary order and
			// each entry appears at most once. With entries A→x and B→y, input "B,A,B" gives
			// "x,y".
			for(ValueText valText : list) {
				for(String dicVal : dicValues) {
					if(valText.getValue().equals(dicVal)) {
						dicTexts.add(valText.getText());
						break;
					}
				}
			}
			
			dicText = StringUtils.join(dicTexts, ",");
		}
		
		return dicText;
	}
	
	public static String getOrgName(Long orgId) {
		if(orgId==null) { return ""; }
		return orgMap.get(orgId);
	}
	
	public static String getOrgAbbr(Long orgId) {
		if(orgId==null) { return ""; }
		return orgAbbrMap.get(orgId);
	}
	public static String getOrgAbbr(String orgIds) {
		if(StringUtil.isEmpty(orgIds)) { return ""; }
		String[] orgIdArr = orgIds.split(",");
		List<String> orgNames = new ArrayList<String>();
		for(String orgId : orgIdArr) {
			orgNames.add(orgAbbrMap.get(Long.parseLong(orgId)));
		}
		
		return StringUtils.join(orgNames, ",");
	}
	/**
	 * Only a null code returns ""; an unknown code returns null from the map.
	 */
	public static String getConfigValue(String code) {
		if(code==null) { return ""; }
		return SysConfigMap.get(code);
	}
	/**
	 * Unknown ids become empty slots because StringUtils.join writes null elements as empty
	 * strings. If only 1 maps to "HQ", then "1,99" gives "HQ,".
	 */
	public static String getOrgName(String orgIds) {
		if(StringUtil.isEmpty(orgIds)) { return ""; }
		String[] orgIdArr = orgIds.split(",");
		List<String> orgNames = new ArrayList<String>();
		for(String orgId : orgIdArr) {
			orgNames.add(orgMap.get(Long.parseLong(orgId)));
		}
		
		return StringUtils.join(orgNames, ",");
	}

	
	public static String getDeptName(Long deptId) {
		if(deptId==null) { return ""; }
		return deptMap.get(deptId);
	}
	public static String getDeptName(String deptIds) {
		if(StringUtil.isEmpty(deptIds)) { return ""; }
		String[] deptIdArr = deptIds.split(",");
		List<String> deptNames = new ArrayList<String>();
		for(String deptId : deptIdArr) {
			deptNames.add(deptMap.get(Long.parseLong(deptId)));
		}
		
		return StringUtils.join(deptNames, ",");
	}
	
	public static String getDeptAbbr(Long deptId) {
		if(deptId==null) { return ""; }
		return deptAbbrMap.get(deptId);
	}
	public static String getDeptAbbr(String deptIds) {
		if(StringUtil.isEmpty(deptIds)) { return ""; }
		String[] deptIdArr = deptIds.split(",");
		List<String> deptNames = new ArrayList<String>();
		for(String deptId : deptIdArr) {
			deptNames.add(deptAbbrMap.get(Long.parseLong(deptId)));
		}
		
		return StringUtils.join(deptNames, ",");
	}
	public static String getEmpAccountName(Long accountId) {
		if(accountId==null) { return ""; }
		return empAccountMap.get(accountId);
	}
	public static String getEmpAccountName(String accountIds) {
		if(StringUtil.isEmpty(accountIds)) { return ""; }
		String[] accountIdArr = accountIds.split(",");
		List<String> accountNames = new ArrayList<String>();
		for(String accountId : accountIdArr) {
			accountNames.add(empAccountMap.get(Long.parseLong(accountId)));
		}
		
		return StringUtils.join(accountNames, ",");
	}
	
	public static String getEmpName(Long hrEmpId) {
		if(hrEmpId==null) { return ""; }
		return hrEmpMap.get(hrEmpId);
	}
	
	public static String getEmpName(String hrEmpIds) {
		if(StringUtil.isEmpty(hrEmpIds)) { return ""; }
		String[] hrEmpIdArr = hrEmpIds.split(",");
		List<String> hrEmpNames = new ArrayList<String>();
		for(String hrEmpId : hrEmpIdArr) {
			hrEmpNames.add(hrEmpMap.get(Long.parseLong(hrEmpId)));
		}
		
		return StringUtils.join(hrEmpNames, ",");
	}
	
	
}
