/*
 * Treats a null or zero-length string as empty; whitespace counts as content.
 */
package com.oblatec.core.widget.text;

public class StringUtils {
  public static boolean isNullOrEmpty(String text){
    return text == null || text.length() == 0 || text.isEmpty();
  }
}
