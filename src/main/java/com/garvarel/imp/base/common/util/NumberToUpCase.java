/*
 * Spells a positive int in Chinese numerals. It builds digit-plus-unit text from the lowest digit
 * up, then collapses redundant zeros. Zero or negative input gives "".
 */
package com.garvarel.imp.base.common.util;

public class NumberToUpCase
{
  public static String toUpCase(int src)
  {
    String[] num = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

    String[] unit = { "", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千" };
    String dst = "";
    int count = 0;
    while (src > 0) {
      dst = num[(src % 10)] + unit[count] + dst;
      src /= 10;
      count++;
    }

    // For example, 1010 first builds "一千零百一十零", this step turns it into "一千零一十零", and the trailing
    // 零 is then removed to give "一千零一十".
    dst = dst.replaceAll("零[千百十]", "零").replaceAll("零+万", "万").replaceAll("零+亿", "亿")
      .replaceAll("亿万", "亿零")
      .replaceAll("零+", "零");
    dst = dst.replaceAll("零$", "");
    return dst;
  }

  public static void main(String[] args)
  {
    int num = 11;
    System.out.println(toUpCase(num));
  }
}
