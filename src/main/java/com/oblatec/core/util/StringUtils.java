/*
 * Null and "" count as empty; whitespace-only strings count as not empty.
 */
package com.oblatec.core.util;

public class StringUtils {

  public static boolean isNotEmpty(String content){
    return content!=null&&!"".equals(content);
  }

  public static boolean isEmpty(String s) {
    return s==null || "".equals(s)|| s.length()==0;
  }
}
