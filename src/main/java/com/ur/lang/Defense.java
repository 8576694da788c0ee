/*
 * Argument guard that rejects a null or empty string with IllegalArgumentException;
 * whitespace-only text passes.
 */
package com.ur.lang;

/**
 * Argument checks that throw IllegalArgumentException.
 */
public final class Defense
{

  private Defense()
  {

  }

  public static void notNullOrEmpty(String value)
  {
    if (value == null || value.isEmpty())
    {
      throw new IllegalArgumentException("Value must not be null or empty");
    }
  }

}
