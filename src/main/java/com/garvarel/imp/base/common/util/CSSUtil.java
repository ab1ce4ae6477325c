/*
 * Parses a CSS file with the CSSOM parser and collects, from each style rule, the part of its
 * selector text that follows "*." and ends before the given extension; import rules are only
 * printed.
 */
package com.garvarel.imp.base.common.util;

import com.steadystate.css.parser.CSSOMParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.css.sac.InputSource;
import org.w3c.dom.css.CSSImportRule;
import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSRuleList;
import org.w3c.dom.css.CSSStyleRule;
import org.w3c.dom.css.CSSStyleSheet;

/**
 * 〈css工具类〉
 * 
 */
public class CSSUtil {

	/***
	 * css文件类名提取
	 * @param filepath css文件路径
	 * @param ext 扩展名
	 * @return
	 */
    public static List<String> getNameList(String filepath,String ext){
    	List<String> csslist = new ArrayList<String>();
    	CSSOMParser cssparser = new CSSOMParser();
    	CSSStyleSheet css = null;
    	try {
			// The path is handed to the SAC InputSource as its URI, and a read failure becomes an
			// IllegalStateException that carries the path.
			css = cssparser.parseStyleSheet(new InputSource(filepath),null,null);
		} catch (IOException e) {
			throw new IllegalStateException("解析css文件异常:"+filepath, e);
		}
    	if(css != null){
    		CSSRuleList cssrules = css.getCssRules();  
        	for(int i = 0 ; i < cssrules.getLength();i++) {  
        		CSSRule rule = cssrules.item(i);
        		if (rule instanceof CSSStyleRule) {
        			CSSStyleRule cssrule = (CSSStyleRule) rule;
        			String cssselector = cssrule.getSelectorText();
        			// Only selectors containing *. are kept: *.icon-save with ext null gives
        			// icon-save; with an ext, the name ends at the ext's first occurrence, and a
        			// selector lacking it (index -1) is skipped.
        			int startindex = cssselector.indexOf("*.");
        			int endindex = cssselector.length();
        			if(ext != null){
        				endindex = cssselector.indexOf(ext);
        			}
        			if(startindex >= 0 && endindex > 0){
        				cssselector = cssselector.substring(startindex+"*.".length(), endindex);
        				csslist.add(cssselector);
        			}
        		}else  if(rule instanceof CSSImportRule){
        			CSSImportRule cssrule = (CSSImportRule) rule;
        			System.out.println(cssrule.getHref());
        		};
         }  
    	}
    	return csslist;
    }
    
    public static void main(String[] args) {
    	getNameList("","");
	}
}
