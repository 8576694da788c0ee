package com.ur.util.logging;

/**
 * The program's log. Each message goes to the console appender.
 */
public final class Log
{

  public enum Level
  {
    INFO, WARNING, ERROR
  }

  /**
   * Writes log messages somewhere, such as the console.
   */
  public interface LogAppender
  {

    void append(Level level, String message, Throwable throwable);

  }

  private static final LogAppender APPENDER = new ConsoleAppender();

  private Log()
  {

  }

  public static void info(String message)
  {
    APPENDER.append(Level.INFO, message, null);
  }

  public static void warning(String message)
  {
    APPENDER.append(Level.WARNING, message, null);
  }

  public static void error(String message, Throwable throwable)
  {
    APPENDER.append(Level.ERROR, message, throwable);
  }

}
