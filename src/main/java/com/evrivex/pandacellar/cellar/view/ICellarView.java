/*
 * Declares the single initData callback that a cellar view implements.
 */
package com.evrivex.pandacellar.cellar.view;

public interface ICellarView {
    /**
     * 初始化数据
     */
    void initData();
}
