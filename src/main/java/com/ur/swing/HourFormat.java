package com.ur.swing;

/**
 * The clock the GUI shows: 12-hour or 24-hour.
 */
public enum HourFormat
{
  TWELVE_HOUR("h:mm a"),
  TWENTY_FOUR_HOUR("HH:mm");

  private final String displayString;

  HourFormat(String displayString)
  {
    this.displayString = displayString;
  }

  /**
   * @return the SimpleDateFormat pattern for this clock.
   */
  public String getDisplayString()
  {
    return displayString;
  }

  /**
   * Reads back the lower-case name that Settings stores. Unknown or empty text gives the 24-hour
   * clock.
   */
  public static HourFormat getHourFormat(String name)
  {
    for (HourFormat each : values())
    {
      if (each.name().toLowerCase().equals(name))
      {
        return each;
      }
    }
    return TWENTY_FOUR_HOUR;
  }

}
