package com.bradato.fitnessbicycle.interfaces;

/**
 * 类名: IActivity
 * 描述: 接口类  进行规范activity的共有方法
 */
public interface IActivity {

    /**
     * 初始化控件事件
     */
    void initEvent();

    /**
     * 初始化控件属性
     */
    void initValue();

    /**
     * 初始化控件
     */
    void initView();
}
