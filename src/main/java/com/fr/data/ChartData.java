package com.fr.data;

import java.io.Serializable;

/**
 * Chart 数据接口
 */

public interface ChartData extends Cloneable, Serializable {

    /**
     * x 轴的标签数
     *
     * @return x轴上标签的个数
     */
    public int getXLabelCount();
    /**
     * Category counterpart of getXLabelCount; gives the index range for getCategoryLabel.
     */
    public int getCategoryLabelCount();
    /**
     * 得到Xlabel
     *
     * @param index int
     * @return Object
     */
    public Object getXLabel(int index);
    /**
     * Index runs from 0 to getCategoryLabelCount()-1, as getXLabel pairs with getXLabelCount.
     */
    public Object getCategoryLabel(int index);

    /**
     * 系列个数
     *
     * @return 返回系列个数
     */
    public int getSeriesCount();

    /**
     * 系列的名字
     *
     * @param index int
     * @return 系列名称
     */
    public Object getSeriesLabel(int index);

    /**
     * 返回该系列该x对应的值
     *
     * @param index int
     * @param col int
     * @return Number
     */
    public Number getValueAt(int index, int col);

    /**
     * 气泡图的Y值
     *
     * @param serie int
     * @param index int
     * @return Object
     */
    public Object getYLabel(int serie, int index);

    /**
     * 气泡图的range
     *
     * @param serie int
     * @param index int
     * @return Object
     */
    public Object getRangeLabel(int serie, int index);
}
