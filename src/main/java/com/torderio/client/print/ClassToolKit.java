/*
 * Loads a class by name through the current thread's context class loader, rejecting a null name
 * with ClassNotFoundException.
 */
package com.torderio.client.print;

public class ClassToolKit {

  /**
   * 根据类名加载类
   * @param classPath 类全名
   * @return 如果存在这个类就返回这个类，否则抛出ClassNotFound异常
   * @throws ClassNotFoundException
   */
  public static Class<?> loadClass(Object classPath) throws ClassNotFoundException {
    if (classPath == null) {
      throw new ClassNotFoundException("类名为空！");
    }
    // toString lets any object carry the class name.
    Class<?> c = Thread.currentThread().getContextClassLoader().loadClass(classPath.toString());
    if (c == null) {
      c = Class.forName(classPath.toString());
    }
    return c;
  }

}
