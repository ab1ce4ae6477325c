/*
 * Shifts each channel of a #rrggbb color by one offset.
 */
package com.garvarel.imp.base.common.util;

import org.apache.commons.lang3.StringUtils;

public class ColorUtils {
	
	//使用范围 -255到255之间的数字
	public static String adjustColor(String color,int range){
		//#ffffff
		String newColor= "#";
		for(int i =0 ;i< 3 ;i++){
			// Each pass reads two hex digits after the #, clamps the sum to 0–255 and pads the
			// result back to two digits: #102030 with -32 gives #000010.
			String hxStr = color.substring(i*2+1, i*2+3);
			Integer val = Integer.parseInt(hxStr  , 16);
			val+=range;
			if(val<0){
				val = 0;
			}else if(val>255){
				val = 255;
			}
			newColor+= StringUtils.leftPad(Integer.toString(val, 16), 2, "0");
		}
		return newColor;
	}

	public static void main(String[] args) {
		System.out.println(adjustColor("#ffffff", 20));
	}
}
