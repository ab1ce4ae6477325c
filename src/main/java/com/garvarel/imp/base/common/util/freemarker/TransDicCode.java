/*
 * FreeMarker method, called as (dictionary code, value), that returns the display text the
 * CommonService dictionary lookup gives for that value.
 */
package com.garvarel.imp.base.common.util.freemarker;

import com.garvarel.imp.base.common.spring.SpringContextHolder;
import com.garvarel.imp.base.service.CommonService;

import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.util.List;

/**
 * 通过字典id获取字典名称 数据字典代码：自定义内容
 * */
public class TransDicCode implements TemplateMethodModelEx {
    @Override
    public Object exec(List arguments) throws TemplateModelException {
        if(arguments.size() == 2){
            Object codeobject = arguments.get(0);
            Object valueobject = arguments.get(1);
            // A null value returns an empty string without touching the service.
            if(valueobject == null){
                return "";
            }
            // The service is fetched from the Spring context on each call rather than held in a
            // field.
            CommonService commonService = SpringContextHolder.getBean(CommonService.class);
            return commonService.getDicText(codeobject.toString(),valueobject.toString());
        }
        return "";
    }
}
