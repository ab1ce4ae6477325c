/*
 * FreeMarker method, called as (value, decimals), that formats a number with thousands grouping
 * and up to the given count of decimals.
 */
package com.garvarel.imp.base.common.util.freemarker;

import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * 金额格式 小数点后面几位
 * */
public class FormartMoney implements  TemplateMethodModelEx{
    @Override
    public Object exec(List arguments) throws TemplateModelException {
        if(arguments.size() == 2){
            Object valueobject = arguments.get(0);
            if(valueobject == null){
                return "";
            }
            Double value =Double.valueOf(valueobject.toString());
            String decimalstr=".";
            // A null decimals argument means 2. For example, decimals 3 builds the pattern
            // #,###.###, so 12345.6789 prints as 12,345.679 and 12.5 prints as 12.5.
            int decimal = arguments.get(1)==null?2:Integer.parseInt(arguments.get(1).toString());
            for(int i=0;i<decimal;i++){
                decimalstr+="#";
            }
            // This two-decimal pattern stays in use when decimals is zero or negative.
            NumberFormat nf = new DecimalFormat("#,###.##");
            if(decimal > 0){
                 nf = new DecimalFormat("#,###"+decimalstr);
            }
            return nf.format(value);
        }
        // Any argument count other than two yields an empty string.
        return "";
    }
}
