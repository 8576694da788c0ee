package com.ur.swing.units;

public enum UnitType
{
  METRIC, IMPERIAL;

  /**
   * Finds the unit type by name. Empty or unknown text gives METRIC.
   */
  public static UnitType getUnitType(String name)
  {
    for (UnitType each : values())
    {
      if (each.name().equals(name))
      {
        return each;
      }
    }
    return METRIC;
  }

}
