// Stand-in for the push SDK's bundled fastjson class: hands on to com.alibaba.fastjson.
package com.gexin.fastjson;

public class JSON {

    public static String toJSONString(Object object) {
        return com.alibaba.fastjson.JSON.toJSONString(object);
    }
}
