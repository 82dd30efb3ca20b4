package com.fr.report.painter.core;

import com.fr.data.TableData;
import com.fr.report.script.Calculator;

/**
 * 默认实现.
 */
public abstract class AbstractGroupCalculator implements GroupCalculator {

    public AbstractGroupCalculator() {
        super();
    }

    /**
     * Returns owner value display name of the data row.
     * <p/>
     * 默认实现是返回本身的显示值.
     *
     * @param data   表格数据
     * @param row    行号
     * @param column 列号
     * @return 分组归属的小组显示值, 即group group的value属性
     */
    public Object[] owner(TableData data, int row, int column, Calculator calculator) {
        // The row always lands in exactly one group, keyed by its own cell value; no calculator is
        // used here.
        Object[] objs = new Object[1];
        objs[0] = data.getValueAt(row, column);
        return objs;
    }

    /**
     * 修正分组计算结果.
     * <p/>
     * 默认实现是返回默认参数
     *
     * @param group 计算得到的分组结果
     * @return 修正后的分组计算结果
     */
    public Group[] groupResult(Group[] group) {
        // The array passes through unchanged; subclasses override this to reorder the groups or
        // add more.
        return group;
    }
}
