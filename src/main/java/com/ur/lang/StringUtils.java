/*
 * Null test that also counts empty and whitespace-only strings as absent.
 */
package com.ur.lang;

public final class StringUtils
{

  private StringUtils()
  {

  }

  public static boolean isNullOrOnlyWhitespace(String value)
  {
    return value == null || value.isBlank();
  }

}
