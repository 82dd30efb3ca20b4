package com.torderio.client.print.util;

import java.util.EventObject;

/**
 * <p>
 * Title:
 * 打印事件类
 * </p>
 */
public class PrintEvent extends EventObject {

  /**
   * Context of the print run this event reports; stored as given, null included.
   */
  private PrintingContext printingContext;

  /**
   * 
   * @param source Object
   * @param printingContext PrintingContext
   * 
   */
  public PrintEvent(Object source,PrintingContext printingContext) {
    super(source);
    this.printingContext = printingContext;
  }


  public PrintingContext getPrintingContext() {
    return printingContext;
  }
}
