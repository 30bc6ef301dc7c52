package com.bradato.fitnessbicycle.bean;

/**
 * 金币规则中的一行, 内容由 list_item_goldrule 布局给出
 */
public class RuleBean {
}
