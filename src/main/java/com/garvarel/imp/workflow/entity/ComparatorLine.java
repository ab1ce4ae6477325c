/*
 * Sorts Object[] rows by the string form of their fourth element and puts every row whose fourth
 * element is "TH" after all the others.
 */
package com.garvarel.imp.workflow.entity;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 线条排序：按第4个元素排序，值为"TH"的线条排在最后
 *
 */
public class ComparatorLine<T> implements Comparator<Object>, Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public int compare(Object o1, Object o2) {
        Object[] ob0 = (Object[]) o1;
        Object[] ob1 = (Object[]) o2;

        // TH 线条排在后面
        if ("TH".equals(ob0[3])) {
            return "TH".equals(ob1[3]) ? 0 : 1;
        }
        if ("TH".equals(ob1[3])) {
            return -1;
        }

        // For example, fourth elements "B", "TH" and "A" sort to A, B, TH; a null value here fails
        // on toString.
        return ob0[3].toString().compareTo(ob1[3].toString());
    }


}
