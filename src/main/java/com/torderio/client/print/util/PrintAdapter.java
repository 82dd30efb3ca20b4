/*
 * Gives every PrintListener callback an empty body, so subclasses override only the events they
 * need.
 */
package com.torderio.client.print.util;

public abstract class PrintAdapter implements PrintListener {

    // 开始通知
    @Override
    public void start(PrintEvent e) {}

    // 失败通知
    @Override
    public void failure(Exception e, PrintEvent event) {}

    // 结束通知
    @Override
    public void finish(PrintEvent e) {}

    // 取消通知
    @Override
    public void cancel(PrintEvent e) {}
}
