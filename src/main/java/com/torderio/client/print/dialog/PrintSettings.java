package com.torderio.client.print.dialog;

import javax.print.PrintService;

/**
 * 打印设置类
 */
public interface PrintSettings {
    /**
     * 是否打印全部页面
     */
	boolean isPrintAllPage();

	/**
     * 起始页码
     */
	int getFromPage();

	/**
     * 结束页码
     */
	int getToPage();

    /**
     * 打印机
     */
	PrintService getSelectedPrintService();

    /**
     * 单双面
     */
	int getSidesId();
}
