package com.ur.util;

import com.ur.util.logging.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Properties with typed getters, each giving its default when the key is missing or the stored
 * text does not parse, and a record of whether setProperty changed a value.
 */
public class NiceProperties extends Properties
{

  private boolean changed;

  /**
   * Copies the entries of the given properties; copying records no change.
   */
  public NiceProperties(Properties properties)
  {
    putAll(properties);
  }

  @Override
  public synchronized Object setProperty(String key, String value)
  {
    Object old = super.setProperty(key, value);
    if (!value.equals(old))
    {
      changed = true;
    }
    return old;
  }

  /**
   * @return true once setProperty has changed a value.
   */
  public boolean hasChanges()
  {
    return changed;
  }

  public int getInteger(String key, int defaultValue)
  {
    try
    {
      return Integer.parseInt(getProperty(key, "" + defaultValue).trim());
    }
    catch (NumberFormatException e)
    {
      return defaultValue;
    }
  }

  public long getLong(String key, long defaultValue)
  {
    try
    {
      return Long.parseLong(getProperty(key, "" + defaultValue).trim());
    }
    catch (NumberFormatException e)
    {
      return defaultValue;
    }
  }

  /**
   * @return the stored "true" or "false", in any case, else the default.
   */
  public boolean getBoolean(String key, boolean defaultValue)
  {
    String value = getProperty(key, "").trim();
    if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false"))
    {
      return Boolean.parseBoolean(value);
    }
    return defaultValue;
  }

  /**
   * @return the constant of the default's enum named by the stored text, else the default.
   */
  public <E extends Enum<E>> E getEnum(String key, E defaultValue)
  {
    try
    {
      return Enum.valueOf(defaultValue.getDeclaringClass(), getProperty(key, defaultValue.name())
          .trim());
    }
    catch (IllegalArgumentException e)
    {
      return defaultValue;
    }
  }

  /**
   * @return the comma-separated stored values, trimmed, else the default.
   */
  public String[] getStringArray(String key, String[] defaultValue)
  {
    String value = getProperty(key);
    if (value == null)
    {
      return defaultValue;
    }
    String[] values = value.split(",");
    for (int i = 0; i < values.length; i++)
    {
      values[i] = values[i].trim();
    }
    return values;
  }

  /**
   * Makes one instance, with its no-argument constructor, of each class named in the stored list
   * or else in the default list. A class that cannot be made is logged and left out.
   */
  @SuppressWarnings("unchecked")
  public <T> List<T> getClassInstances(String key, String[] defaultClassNames)
  {
    List<T> instances = new ArrayList<>();
    for (String className : getStringArray(key, defaultClassNames))
    {
      try
      {
        instances.add((T) Class.forName(className).getDeclaredConstructor().newInstance());
      }
      catch (ReflectiveOperationException | RuntimeException e)
      {
        Log.warning("Cannot make an instance of '" + className + "': " + e);
      }
    }
    return instances;
  }

}
