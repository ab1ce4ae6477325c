/*
 * FreeMarker method, called as (value, decimals), that formats a number like the money formatter
 * but without thousands grouping. A blank value, as well as a null one, gives an empty string.
 */
package com.garvarel.imp.base.common.util.freemarker;

import com.garvarel.imp.base.common.util.StrKit;

import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * 数字格式 小数点后面几位
 * */
public class FormartNumber implements  TemplateMethodModelEx{
    @Override
    public Object exec(List arguments) throws TemplateModelException {
        if(arguments.size() == 2){
            Object valueobject = arguments.get(0);
            if(valueobject == null || StrKit.isBlank(valueobject.toString())){
                return "";
            }
            // Text that is not numeric makes Double.valueOf throw NumberFormatException, which
            // leaves the method uncaught.
            Double value =Double.valueOf(valueobject.toString());
            String decimalstr=".";
            // A null decimals argument means 2, giving the pattern ####.##. So 1234.567 prints as
            // 1234.57, and 1234.5 prints as 1234.5 because optional # digits drop trailing zeros.
            int decimal = arguments.get(1)==null?2:Integer.parseInt(arguments.get(1).toString());
            for(int i=0;i<decimal;i++){
                decimalstr+="#";
            }
            // Kept as the pattern when decimals is zero or negative.
            NumberFormat nf = new DecimalFormat("####.##");
            if(decimal > 0){
                 nf = new DecimalFormat("####"+decimalstr);
            }
            return nf.format(value);
        }
        return "";
    }
}
