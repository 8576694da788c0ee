package com.ur.swing.units;

/**
 * Holds the unit type in which the whole GUI displays measurements.
 */
public final class Units
{

  private static UnitType unitType = UnitType.METRIC;

  private Units()
  {

  }

  public static UnitType getUnitType()
  {
    return unitType;
  }

  public static void setUnitType(UnitType type)
  {
    unitType = type;
  }

}
