package com.melnovio.theme.personalized.home;

/**
 * 滚轮数据接口，负责规范滚轮的默认数据
 *
 */
public interface WheelAdapter<T> {

    /**
     * 获取指定序号下的滚轮的值
     *
     * @param index
     *         序号
     * @return 滚轮的值
     */
    T getItem(int index);

    /**
     * 获取item的总数
     *
     * @return item的总数
     */
    int getItemsCount();

    /**
     * 获取item的序号
     *
     * @param object
     *         指定object变量的item的序号
     * @return item的序号
     */
    int indexOf(T object);

}
