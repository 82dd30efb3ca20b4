package com.fr.data.impl;

import com.fr.base.ColumnRow;
import com.fr.data.ChartData;
import com.fr.data.core.define.ReportDataDefinition;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ReportChartData implements ChartData {
  private List categoryNameList = new ArrayList();
  private List seriesNameList = new ArrayList();
  private Hashtable seriesValueHashtable = new Hashtable();
  private int seriesPos;

  public ReportChartData(List categoryNameList, List seriesNameList, Hashtable seriesValueHashtable, int seriesPos) {
    this.categoryNameList = categoryNameList;
    this.seriesNameList = seriesNameList;
    this.seriesValueHashtable = seriesValueHashtable;
    this.seriesPos = seriesPos;
  }

  /**
   * 获取类别名称
   * @param categoryColumn int 第几个轴
   * @return Object
   */
  public Object getCategoryLabel(int categoryColumn) {
    // Indexes past the end yield an empty string instead of throwing.
    if (categoryColumn >= this.categoryNameList.size()) {
      return "";
    }
    return categoryNameList.get(categoryColumn);
  }

  /**
   * 获取类别轴数
   * @return int 数
   */
  public int getCategoryLabelCount() {
    return this.categoryNameList.size();
  }

  /**
   * 获取数值
   * @param row int 第几行
   * @param column int 第几列
   * @return Object
   */
  public Object getRangeLabel(int row, int column) {
    ColumnRow columnRow = null;
    // seriesPos 0 keys values by (row, column); any other value swaps them, so the same table
    // serves either series orientation.
    if (this.seriesPos == ReportDataDefinition.SERIES_IN_COLUMN) {
      columnRow = new ColumnRow(row, column);
    } else {
      columnRow = new ColumnRow(column, row);
    }
    return this.seriesValueHashtable.get(columnRow);
  }

  /**
   * 获取序列个数
   * @return int 个数
   */
  public int getSeriesCount() {
    return this.seriesNameList.size();
  }

  /**
   * 获取序列名称
   * @param secondIndex int 第几个名称
   * @return Object
   */
  public Object getSeriesLabel(int secondIndex) {
    if (secondIndex >= this.seriesNameList.size()) {
      return "";
    }
    return this.seriesNameList.get(secondIndex);
  }

  /**
   * 取得序列值
   * @param first int 第几个序列
   * @param category int 哪个分类
   * @return Number
   */
  public Number getValueAt(int first, int category) {
    Object o = this.getRangeLabel(first, category);
    // Missing or non-numeric values are reported as 0, so gaps plot as zero.
    if (o != null && o instanceof Number) {
      return (Number)o;
    }
    return new Integer(0);
  }

  /**
   * 获取横轴值
   * @param series int
   * @return Object
   */
  public Object getXLabel(int series) {
    return this.getCategoryLabel(series);
  }

  /**
   * 获取横轴值个数
   * @return int 个数
   */
  public int getXLabelCount() {
    return this.getCategoryLabelCount();
  }

  /**
   * 获取纵轴值
   * @param categoryColumn int 第几个
   * @param valueColumn int
   * @return Object
   */
  public Object getYLabel(int categoryColumn, int valueColumn) {
    return this.getRangeLabel(categoryColumn, valueColumn);
  }
}
