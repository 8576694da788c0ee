package com.ur.swing;

import java.util.Locale;

/**
 * The language, region and programming-language choice of the GUI.
 */
public class LanguageConfiguration
{

  public enum SupportedLanguage
  {
    en(Locale.ENGLISH),
    us(Locale.US),
    de(Locale.GERMANY);

    private final Locale locale;

    SupportedLanguage(Locale locale)
    {
      this.locale = locale;
    }

    public Locale getLocale()
    {
      return locale;
    }

    /**
     * @return the name under which the language is stored.
     */
    public String getLanguageName()
    {
      return name();
    }

    /**
     * Reads back a language name, also from the text of the old language file, such as "de_pe"
     * followed by a newline, where "pe" marks English programming. Null, blank or unknown text
     * gives en.
     */
    public static SupportedLanguage getLanguage(String text)
    {
      if (text != null)
      {
        String name = text.trim().split("_")[0];
        for (SupportedLanguage each : values())
        {
          if (each.getLanguageName().equals(name))
          {
            return each;
          }
        }
      }
      return en;
    }
  }

  public enum Region
  {
    GLOBAL(HourFormat.TWENTY_FOUR_HOUR),
    NORTH_AMERICA(HourFormat.TWELVE_HOUR);

    private final HourFormat defaultHourFormat;

    Region(HourFormat defaultHourFormat)
    {
      this.defaultHourFormat = defaultHourFormat;
    }

    /**
     * @return the name under which the region is stored.
     */
    public String getName()
    {
      return name();
    }

    public HourFormat getDefaultHourFormat()
    {
      return defaultHourFormat;
    }

    /**
     * Finds the region by its name, with or without underscores. Unknown text gives GLOBAL.
     */
    public static Region getRegion(String name)
    {
      for (Region each : values())
      {
        if (each.getName().replace("_", "").equals(name.replace("_", "")))
        {
          return each;
        }
      }
      return GLOBAL;
    }
  }

  private SupportedLanguage language;

  private Region region;

  private boolean useEnglishProgramming;

  public LanguageConfiguration()
  {
    this(SupportedLanguage.en, Region.GLOBAL, true);
  }

  public LanguageConfiguration(SupportedLanguage language, Region region,
      boolean useEnglishProgramming)
  {
    this.language = language;
    this.region = region;
    this.useEnglishProgramming = useEnglishProgramming;
  }

  public SupportedLanguage getLanguage()
  {
    return language;
  }

  public void setLanguage(SupportedLanguage language)
  {
    this.language = language;
  }

  /**
   * Sets the language by its name; see SupportedLanguage.getLanguage.
   */
  public void setLanguage(String languageName)
  {
    setLanguage(SupportedLanguage.getLanguage(languageName));
  }

  public Region getRegion()
  {
    return region;
  }

  public void setRegion(Region region)
  {
    this.region = region;
  }

  public boolean isUsingEnglishProgramming()
  {
    return useEnglishProgramming;
  }

  public void setUseEnglishProgramming(boolean useEnglishProgramming)
  {
    this.useEnglishProgramming = useEnglishProgramming;
  }

}
