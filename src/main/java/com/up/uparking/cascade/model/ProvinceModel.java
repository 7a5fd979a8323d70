package com.up.uparking.cascade.model;

/**
 * 省级地区: 最上层的联动节点(father_code 为 0), 其下的市、区放在 itemList 中。
 */
public class ProvinceModel extends CascadeModel {

    public ProvinceModel() {
        super();
    }
}
