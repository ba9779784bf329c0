package com.melnovio.theme.personalized.home;

/**
 * 滚轮选中item监听器
 */
public interface OnWheelItemSelectedListener {

    /**
     * 滚轮选中item
     *
     * @param index
     *         当前选中item的索引
     */
    void onItemSelected(int index);
}
