/*
 * Renders the left navigation menu as HTML for a FreeMarker template. It takes two arguments: a
 * sequence of ComBoxTreeNode entries and a style flag. Style "1" gives an EasyUI accordion, in
 * which each panel loads its own tree from BasMenu/getAccountBasMenu.action using the node id as
 * pid. Any other value gives a nested list menu, built by recursing over node children. Each node
 * value written into the markup passes through escape first.
 */
package com.garvarel.imp.base.common.util.freemarker;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;

import freemarker.template.SimpleSequence;
import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.util.List;
import java.util.Objects;

import org.springframework.web.util.HtmlUtils;

/**
 * 生成左侧菜单
 */
public class BuildLeftMenu implements TemplateMethodModelEx {

    @Override
    public Object exec(List objs) throws TemplateModelException {
        // A null second argument becomes an empty string, so it falls through to the nested-list
        // menu rather than the accordion.
        String menuStyle = Objects.toString(objs.get(1), "");
        if ("1".equals(menuStyle)) {
            return buildAccordMenu(objs);
        }
        return buildSubMenu(objs);
    }

    private String buildAccordMenu(List objs) throws TemplateModelException {
        StringBuffer sb = new StringBuffer();
        // The first argument must be a FreeMarker SimpleSequence, and its items are cast straight
        // to ComBoxTreeNode.
        SimpleSequence seq = ((SimpleSequence) objs.get(0));
        for (Object o : seq.toList()) {
            ComBoxTreeNode node = (ComBoxTreeNode) o;
            sb.append("<div  title=\"" + escape(node.getText()) + "\" ><ul id =\"" + escape(node.getId()) + "Tree\" class = \"easyui-tree\"  data-options =\" onClick:openMenuNode, url:'BasMenu/getAccountBasMenu.action?pid=" + escape(node.getId()) + "'\"></ul></div>");
        }
        return "<div id=\"leftree\" class=\"easyui-accordion\" data-options=\"fit:true,border:false\">" + sb.toString() + "</div>";
    }

    private String buildSubMenu(List menulist) throws TemplateModelException {
        StringBuffer sb = new StringBuffer();
        SimpleSequence seq = ((SimpleSequence) menulist.get(0));
        for (Object o : seq.toList()) {
            ComBoxTreeNode node = (ComBoxTreeNode) o;
            sb.append("<li class=\"topmenu\"><a href=\"#\"><i class=\"iconfont " + escape(node.getAttributes().get("menu_ico")) + "\"></i>" + escape(node.getText()) + "</a>");
            // Top-level items carry only an icon and text, never a url. Their descendants are
            // rendered by the recursive overload into the same buffer.
            if (node.getChildren().size() > 0) {
                sb.append("<ul class=\"submenu\">");
                buildSubMenu(node.getChildren(), sb);
                sb.append("</ul>");
            }
            sb.append("</li>");
        }

        return "<div id=\"jquery-accordion-menu\" class=\"jquery-accordion-menu blue\"><ul id=\"demo-list\">" + sb.toString() + "</ul></div>";
    }

    /**
     * Appends one list item per node into the shared buffer and returns that same buffer. A node
     * with children gets a green icon and a nested submenu. A leaf gets a link item carrying url
     * and jumptype attributes.
     */
    private StringBuffer buildSubMenu(List<ComBoxTreeNode> sublist, StringBuffer sb) {
        for (ComBoxTreeNode node : sublist) {
            if (node.getChildren() != null && node.getChildren().size() > 0) {
                sb.append("<li><a href=\"#\" ><i class=\"iconfont green " + escape(node.getAttributes().get("menu_ico")) + "\"></i>" + escape(node.getText()) + "</a>");
                sb.append("<ul class=\"submenu\">");
                buildSubMenu(node.getChildren(), sb);
                sb.append("</ul>");
            } else {
                String url = "";
                // A url is built only when menu_type is "2" and menu_addr is set; otherwise it
                // stays empty. menuId is joined with & if the address already has a query string,
                // else with ?. For example, a.action?x=1 with id 7 becomes a.action?x=1&menuId=7.
                if (node.getAttributes().get("menu_addr") != null && "2".equals(node.getAttributes().get("menu_type"))) {
                    url = node.getAttributes().get("menu_addr").toString() + (node.getAttributes().get("menu_addr").toString().contains("?") ? "&" : "?") + "menuId=" + node.getId();
                }
                sb.append("<li><a href=\"#\" url=\"" + escape(url) + "\" jumptype =\"" + escape(node.getAttributes().get("business_type").toString()) + "\" ><i class=\"iconfont " + escape(node.getAttributes().get("menu_ico")) + "\"></i>" + escape(node.getText()) + "</a>");
            }
            sb.append("</li>");
        }
        return sb;
    }

    /**
     * String.valueOf turns a null value into the text "null", so a missing attribute renders as
     * that word.
     */
    private static String escape(Object value) {
        return HtmlUtils.htmlEscape(String.valueOf(value));
    }
}
