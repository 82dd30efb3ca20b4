/*
 * Receives print progress callbacks: start, failure with its exception, finish and cancel, each
 * with a PrintEvent.
 */
package com.torderio.client.print.util;

import java.util.EventListener;

/**
 * <p>
 * Title:监听客户端打印的进度，客户端可根据需求自行决定如何处理
 * </p>
 */
public interface PrintListener extends EventListener {
  public void start(PrintEvent e);

  public void failure(Exception ex, PrintEvent e);

  public void finish(PrintEvent e);

  public void cancel(PrintEvent e);
}
