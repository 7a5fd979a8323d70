/*
 * Region tree node: each instance carries an area code, name, postal code and parent code, and
 * itemList holds its child nodes. XmlHandler creates flat instances from XML records and then
 * links them into a tree by matching father_code to a parent's area_code.
 */
package com.up.uparking.cascade.model;

import java.util.List;

/**
 * 城市联动实体类
 */

public class CascadeModel {

    /**
     * area_code	区域编码
     * name	区域名称
     * post_code	邮政编码
     * father_code	上级编码，最上层为 0
     */

    /**
     * 子元素
     */
    List<CascadeModel> itemList;
    String post_code;
    String area_code;
    String name;
    /**
     * XmlHandler.getDataList treats the value "0" as a top-level node; any other value must equal
     * some earlier node's area_code, or the node is not placed in the tree.
     */
    String father_code;

    public CascadeModel() {
    }

    /**
     * Leaves post_code and itemList null. itemList stays null until a child is attached, so a leaf
     * node returns null from getItemList rather than an empty list.
     */
    public CascadeModel(String name, String area_code, String father_code) {
        this.area_code = area_code;
        this.name = name;
        this.father_code = father_code;

    }

    public List<CascadeModel> getItemList() {
        return itemList;
    }

    public void setItemList(List<CascadeModel> itemList) {
        this.itemList = itemList;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFather_code() {
        return father_code;
    }

    public void setFather_code(String father_code) {
        this.father_code = father_code;
    }

    public String getPost_code() {
        return post_code;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }
}
