package com.ur.util.logging;

/**
 * Prints log messages, and the stack trace of any throwable, to standard output.
 */
public class ConsoleAppender implements Log.LogAppender
{

  @Override
  public void append(Log.Level level, String message, Throwable throwable)
  {
    System.out.println(level + ": " + message);
    if (throwable != null)
    {
      throwable.printStackTrace(System.out);
    }
  }

}
