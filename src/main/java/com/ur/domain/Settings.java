package com.ur.domain;

import com.ur.domain.event.ShutdownListener;
import com.ur.lang.Defense;
import com.ur.lang.StringUtils;
import com.ur.swing.HourFormat;
import com.ur.swing.KeyboardLayouts;
import com.ur.swing.LanguageConfiguration;
import com.ur.swing.text.KeyboardLayoutHolder;
import com.ur.swing.units.UnitType;
import com.ur.swing.units.Units;
import com.ur.util.NiceProperties;
import com.ur.util.event.EventNotificationService;
import com.ur.util.logging.ConsoleAppender;
import com.ur.util.logging.Log;
import com.ur.util.persist.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Static holder for GUI settings read from gui.properties in the configuration directory. Most
 * accessors trigger the one-time load in getProperties on first use. The few that read a plain
 * field, such as getHourFormatChoice and getTimeDisplayFormat, do not, and see null before that
 * load.
 */
@Deprecated
public class Settings
{

  public static final String CONFIG_PATH_KEY = "config.path";

  private static final String SHOW_LOG_ERRORS = "showLogErrors";
  private static final String SHOW_LOG_WARNINGS = "showLogWarnings";
  private static final String SHOW_LOG_INFORMATION = "showLogInformation";
  private static final String LOG_LEVEL = "LogLevel";
  private static final String MAX_LOG_TAB_SIZE = "MaxLogTabSize";
  private static final String LENGTH_OF_LOG_IN_MEMORY_BEFORE_PERSIST = "LengthOfLogInMemoryBeforePersist";
  private static final String FILE_APPENDER_PATH = "FileAppenderPath";
  static final String LOG_APPENDERS = "LogAppenders";
  private static final String LANGUAGE = "language";
  private static final String ENGLISH_PROGRAMMING = "englishProgramming";
  private static final String REGION = "region";
  private static final String UNITS = "units";
  private static final String DATE_FORMAT = "dateFormat";
  private static final String HOUR_FORMAT = "hourFormat";
  private static final String RUNNING_IN_DEVELOPMENT_MODE = "RunningInDevelopmentMode";
  private static final String PROFILING = "Profiling";
  private static final String SHOW_DEVELOPER_MESSAGES = "ShowDeveloperMessages";
  private static final String SUPPRESS_BACKUP = "SuppressBackup";
  private static final String INSTALLATION_SAVE_INTERVAL_IN_MINUTES = "InstallationSaveIntervalInMinutes";
  private static final String EUROMAP67_AVAILABLE = "Euromap67Available";
  private static final String POLYSCOPE_MODIFICATIONS = "PolyscopeModifications";
  private static final String HOST_NAME = "host";
  private static final String DASHBOARD_USER_PROFILE = "dashboardUserProfile";

  /**
   * The name of the settings file that the settings come from and are saved to. These are the
   * settings that are displayed in a 'nice' way to the user.
   */
  private static final String SETTINGS_FILENAME = "gui.properties";

  /**
   * The name of the configuration file that the configuration come from. These are controller
   * settings that are not shown to the user.
   */
  private static final String CONFIGURATION_FILENAME = "urcontrol.conf";

  /** The name of the logging filter file. */
  private static final String LOGGING_FILTER_FILENAME = "log.properties";

  /**
   * Falls back to "dummy" when USER is unset, so isOnRobot is false in that case.
   */
  private static final String USER = (System.getenv("USER") == null ? "dummy" : System.getenv(
      "USER"));

  /**
   * Must stay below USER. Static fields initialize in source order, and this call logs USER and
   * reaches isOnRobot, which calls USER.equals. Computed once at class load, so later changes to
   * config.path do not move it.
   */
  private static final String CONFIGURATION_AND_SETTINGS_PATH = loadConfigurationAndSettingsPath();

  /** The name of the server configuration file. */
  private static final String SERVER_FILE_NAME = "server.conf";

  /** The name of the property with the path to use for user pictures. */
  private static final String LOAD_IMAGES_PATH = "loadImagesPath";

  /** The default date format style that is shown when no date style choice has been made. */
  private static final int DEFAULT_DATE_FORMAT = DateFormat.LONG;

  /** The default host name. */
  private static final String DEFAULT_HOST_NAME = "?";

  /** The name of the controller IP address used for a local socket connection to the controller. */
  private static final String CONTROLLER_SOCKET_IP = "controller.socket.ip";

  /** The name of the keyboard layout property. */
  private static final String KEYBOARD_LAYOUT = "KeyboardLayout";

  /** The network interface substring as in eth0 */
  private static String network = "eth1";

  /**
   * Null until the first getProperties call. The language, hour format, date style, units and
   * modification fields below are filled as side effects of that load.
   */
  private static NiceProperties properties = null;

  private static HourFormat hourFormatChoice;

  private static int dateFormatStyleChoice;

  private static UnitType units;

  private static LanguageConfiguration languageSettings;

  private static Collection<PolyScopeModification> polyscopeModifications;

  public enum PolyScopeModification
  {
    NONE("NONE"),
    SEND_MODIFIED_JOINT_POSITION_LIMITS_FOR_WRIST3_TO_CONTROLLER("P1"),
    // Relates to allowed configurations of three-position enabling device (un)plugged with mode
    // selector in various positions.
    DISABLE_VALIDATION_OF_MODESELECTOR_WITHOUT_3POSITION_ENABLING_DEVICE("P2");

    private final String abbreviation;

    /**
     * Filled lazily by buildCache, because an enum constructor cannot put itself into a static map
     * of its own type.
     */
    private static final Map<String, PolyScopeModification> cache =
        new HashMap<String, Settings.PolyScopeModification>();

    PolyScopeModification(final String abbriviation)
    {
      this.abbreviation = abbriviation;
    }

    public String getAbbreviation()
    {
      return abbreviation;
    }

    /**
     * Maps an abbreviation such as "P1" to its constant. Unknown or null input gives NONE, never
     * null.
     */
    public static PolyScopeModification polyscopeModification(String abbriviation)
    {
      if (cache.isEmpty())
      {
        buildCache();
      }

      if (cache.containsKey(abbriviation))
      {
        return cache.get(abbriviation);
      }

      return NONE;
    }

    private static void buildCache()
    {
      for (PolyScopeModification each : values())
      {
        cache.put(each.getAbbreviation(), each);
      }
    }

  }

  public enum Generation
  {
    G3, G5
  }

  /**
   * Private and injected, so instances come only from the injection framework. The instance
   * methods just read the same static state.
   */
  @Inject
  private Settings()
  {

  }

  public static Generation getPolyscopeGeneration()
  {
    // Reads the polyscope.generation system property, defaulting to G3. It is upper-cased, so "g5"
    // works; any other name makes valueOf throw IllegalArgumentException.
    return Generation.valueOf(System.getProperty("polyscope.generation", Generation.G3.name()).toUpperCase());
  }

  /**
   * Gets the path where configuration files are loaded and saved.
   *
   * The path corresponds to the controller configuration persisted from the base dir installation
   * (urcontrol.home), the logging configuration and the language configuration that is to be loaded
   * can be found here.
   *
   * @return The path to the configuration files.
   */
  public static String getConfigurationAndSettingsPath()
  {
    return CONFIGURATION_AND_SETTINGS_PATH;
  }

  /**
   * Gets the path to the file where the URControl configuration files is loaded and saved.
   *
   * @return The path to the configuration files.
   */
  public static String getControllerConfigurationFile()
  {
    return CONFIGURATION_AND_SETTINGS_PATH + File.separator + CONFIGURATION_FILENAME;
  }

  /**
   * Gets the current name of the user that is signed in to the system.
   *
   * @return The name of the user.
   */
  public static String getUser()
  {
    return USER;
  }

  /**
   * @return The number of entries that should be contained in the status data list on
   *         Flightrecorder. Timeframe is in seconds (default 30 seconds)
   */
  public static int flightRecorderWindowSizeInSeconds()
  {

    // Window length in seconds, defaulting to 30.
    int timeInSeconds = getProperties().getInteger("flightRecorderInSeconds", 30);
    // Converts seconds to entries, using 500 per second on G5 and 125 on G3. For 30 s that gives
    // 15000 entries on G5 and 3750 on G3.
    return (getPolyscopeGeneration() == Generation.G5 ? timeInSeconds * 500 : timeInSeconds * 125);
  }

  /**
   * Sets the network the network interface
   *
   * @param newNetwork the network interface
   */
  public static void setNetworkInterface(String newNetwork)
  {
    Defense.notNullOrEmpty(newNetwork);
    network = newNetwork;
  }

  /**
   * Gets the network interface from which to use as 'main' interface.
   *
   * @return the network interface as a string.
   */
  public static String getNetworkInterface()
  {
    return network;
  }

  /**
   * The first call loads the file and initializes all derived state. properties is assigned before
   * any helper runs. Those helpers call getProperties again, and the nested calls must return at
   * once rather than reload.
   */
  public static NiceProperties getProperties()
  {
    if (properties == null)
    {
      properties = new NiceProperties(readPropertiesFile(SETTINGS_FILENAME));

      // Only sets the system property when the flag is true; a false flag leaves any existing
      // value alone.
      if (isRunningInDevelopmentMode())
      {
        System.setProperty(RUNNING_IN_DEVELOPMENT_MODE, "true");
      }

      // Uses getConfigurationDir, which re-reads config.path on each call, so it can differ from
      // CONFIGURATION_AND_SETTINGS_PATH if that property changed after class load.
      System.setProperty("urcontrol.home", getConfigurationDir().getPath());

      // Must run before the region and hour-format steps, which dereference languageSettings.
      loadLanguage();

      if (properties.containsKey(REGION))
      {
        // Underscores are stripped before the region lookup.
        String regionStr =
            properties.getProperty(REGION, LanguageConfiguration.Region.GLOBAL.getName()).replace(
                "_", "");
        languageSettings.setRegion(LanguageConfiguration.Region.getRegion(regionStr));
      }

      if (properties.containsKey(HOUR_FORMAT))
      {
        String hourFormatStr = properties.getProperty(HOUR_FORMAT, "");
        setHourFormat(HourFormat.getHourFormat(hourFormatStr));
      }
      else
      {
        // setHourFormat also writes the property, so the region default ends up stored in
        // properties too.
        setHourFormat(languageSettings.getRegion().getDefaultHourFormat());
      }

      // Taken as is, without the SHORT/MEDIUM check that setDateFormatStyleChoice applies.
      dateFormatStyleChoice = properties.getInteger(DATE_FORMAT, DEFAULT_DATE_FORMAT);

      setUnits(UnitType.getUnitType(properties.getProperty(UNITS, "")));
      // valueOf throws for any name that is not a KeyboardLayouts constant.
      updateKeyboardLayoutHolder(properties.getProperty(KEYBOARD_LAYOUT, "en"));

      // Exported as a system property, defaulting to the Pictures folder under user.home.
      System.setProperty(LOAD_IMAGES_PATH, properties.getProperty(LOAD_IMAGES_PATH,
          getHomeDirectory() + "/Pictures/"));

      loadPolyscopeModifications();

      // Saves once at shutdown. It is registered on every load from file, so resetting properties
      // to null and reloading adds another listener.
      EventNotificationService.register(null, ShutdownListener.class, new ShutdownListener()
      {
        @Override
        public void cleanUp()
        {
          Settings.saveSettings();
        }
      });
    }
    return properties;
  }

  /**
   * Can be called to actively override the Properties object, useful for testing
   *
   * @param properties Properties to override
   */
  static void forTestingSetProperties(Properties properties)
  {
    // Passing null makes the next getProperties reload from file and redo initialization. A
    // non-null value skips initialization, so the derived fields keep their previous values.
    Settings.properties = properties == null ? null : new NiceProperties(properties);
  }

  /**
   * Gets the controller IP address used for a local socket connection to the controller.
   *
   * @return the controller IP address used for a local socket connection to the controller.
   */
  public static String getControllerSocketIp()
  {
    return getProperties().getProperty(CONTROLLER_SOCKET_IP, "127.0.0.1");
  }

  /**
   * Gets the hour format preference. This means if the clock should be displayed as 12-hour or
   * 24-hour clock.
   *
   * @return a HourFormat instance.
   */
  public static HourFormat getHourFormatChoice()
  {
    return hourFormatChoice;
  }

  public static boolean isExperimental()
  {
    return getProperties().getBoolean("experimental", false);
  }

  public static boolean isDeveloperLogsEnabled()
  {
    return getProperties().getBoolean(SHOW_DEVELOPER_MESSAGES, false);
  }

  public static long getSplashScreenTimer()
  {
    return getProperties().getLong("splashScreenTimer", 25000L);
  }

  public static void setSplashScreenTimer(long timer)
  {
    getProperties().setProperty("splashScreenTimer", timer + "");
    saveSettings();
  }

  /**
   * Gets a time display formatter which gives the time according to the hour format preferences.
   *
   * @return a timeDisplayFormat instance.
   */
  public static SimpleDateFormat getTimeDisplayFormat()
  {
    return new SimpleDateFormat(hourFormatChoice.getDisplayString());
  }

  /**
   * Method to set the date style, if the dateStyle is not SHORT or MEDIUM the default format is set.
   *
   * @param dateStyle the date style
   */
  public static void setDateFormatStyleChoice(final int dateStyle)
  {
    // Only SHORT and MEDIUM are kept; any other style, FULL included, falls back to LONG.
    if (dateStyle == DateFormat.MEDIUM || dateStyle == DateFormat.SHORT)
    {
      dateFormatStyleChoice = dateStyle;
    }
    else
    {
      dateFormatStyleChoice = DEFAULT_DATE_FORMAT;
    }
    getProperties().setProperty(DATE_FORMAT, "" + dateFormatStyleChoice);
  }

  public static String loadImagesPath()
  {
    return getProperties().getProperty(LOAD_IMAGES_PATH, getHomeDirectory() + "/Pictures/");
  }

  public static int getDateFormatStyleChoice()
  {
    return dateFormatStyleChoice;
  }

  public static DateFormat getDateFormat()
  {
    return DateFormat.getDateInstance(dateFormatStyleChoice, getLanguageSettings().getLanguage()
        .getLocale());
  }

  public static long getInstallationVariableSaveIntervalInMinutes()
  {
    // Stored in minutes, defaulting to 10.
    Long value = getProperties().getLong(INSTALLATION_SAVE_INTERVAL_IN_MINUTES, 10L);
    // Returns milliseconds despite the method name: 10 minutes gives 600000.
    return TimeUnit.MINUTES.toMillis(value);
  }

  public static LanguageConfiguration.SupportedLanguage getLanguage()
  {
    return getLanguageSettings().getLanguage();
  }

  public Locale getLanguageLocale()
  {
    return getLanguage().getLocale();
  }

  public Locale getLocaleForProgrammingLanguage()
  {
    // With English programming on, the programming locale is English whatever the UI language.
    if (getIsUsingEnglishProgramming())
    {
      return LanguageConfiguration.SupportedLanguage.en.getLocale();
    }

    return getLanguageLocale();
  }

  public UnitType getUnitType()
  {
    return getUnits();
  }

  public static LanguageConfiguration.Region getRegion()
  {
    return getLanguageSettings().getRegion();
  }

  public static boolean getIsUsingEnglishProgramming()
  {
    return getLanguageSettings().isUsingEnglishProgramming();
  }

  public static void setUseEnglishProgramming(boolean useEnglishProgrammingState)
  {
    getLanguageSettings().setUseEnglishProgramming(useEnglishProgrammingState);
    getProperties().setProperty(ENGLISH_PROGRAMMING, useEnglishProgrammingState + "");
  }

  private static void updateKeyboardLayoutHolder(String keyboardLayout)
  {
    KeyboardLayoutHolder.setKeyboardLayout(KeyboardLayouts.valueOf(keyboardLayout));
  }

  public static void setKeyboardLayout(String keyboardLayout)
  {
    getProperties().setProperty(KEYBOARD_LAYOUT, keyboardLayout);
    // Applies the value read back from properties, then persists it.
    updateKeyboardLayoutHolder(getKeyboardLayout());
    saveSettings();
  }

  public static String getKeyboardLayout()
  {
    return getProperties().getProperty(KEYBOARD_LAYOUT, "en");
  }

  private static LanguageConfiguration getLanguageSettings()
  {
    if (languageSettings == null)
    {
      getProperties();
    }

    return languageSettings;
  }

  public static boolean getShowLogInformation()
  {
    return getProperties().getBoolean(SHOW_LOG_INFORMATION, false);
  }

  public static boolean getShowLogWarnings()
  {
    return getProperties().getBoolean(SHOW_LOG_WARNINGS, false);
  }

  public static boolean getShowLogErrors()
  {
    return getProperties().getBoolean(SHOW_LOG_ERRORS, true);
  }

  public static int lengthOfLogInMemoryBeforePersist()
  {
    return getProperties().getInteger(LENGTH_OF_LOG_IN_MEMORY_BEFORE_PERSIST, 1000);
  }

  public static Log.Level getLoggingLevel()
  {
    // The default depends on development mode: INFO there, ERROR otherwise.
    return getProperties().getEnum(LOG_LEVEL,
        isRunningInDevelopmentMode() ? Log.Level.INFO : Log.Level.ERROR);
  }

  public static Properties getPackageLevelFiltersForLogging()
  {
    return readPropertiesFile(LOGGING_FILTER_FILENAME);
  }

  public static Collection<Log.LogAppender> getLogAppenders()
  {
    // Defaults to a console appender only.
    return getProperties().getClassInstances(LOG_APPENDERS,
        new String[] {ConsoleAppender.class.getName()});
  }

  public static String getFileAppenderPath()
  {
    return getProperties().getProperty(FILE_APPENDER_PATH, System.getenv("HOME"));
  }

  public static boolean getSuppressBackup()
  {
    return getProperties().getBoolean(SUPPRESS_BACKUP, false);
  }

  public static int getMaxLogSize()
  {
    // The stored value is in MB, defaulting to 20, and is returned converted to bits.
    return FileUtils.FileSize.MB.toBits(getProperties().getInteger(MAX_LOG_TAB_SIZE, 20));
  }

  public static boolean isProfiling()
  {
    return getProperties().getBoolean(PROFILING, false);
  }

  /**
   * Check if this application instance is running in develop mode.
   *
   * @return <code>true</code> if the application is running in development mode, else
   *         <code>false</code>. Returns <code>false</code> if the flag is missing.
   */
  public static boolean isRunningInDevelopmentMode()
  {
    return getProperties().getBoolean(RUNNING_IN_DEVELOPMENT_MODE, false);
  }

  /**
   * Set the running in development mode flag.
   *
   * @param isRunningInDevelopmentMode the new flag value.
   */
  public static void setRunningInDevelopmentMode(boolean isRunningInDevelopmentMode)
  {
    getProperties().setProperty(RUNNING_IN_DEVELOPMENT_MODE,
        String.valueOf(isRunningInDevelopmentMode));
  }

  public static boolean hasPolyScopeModification(PolyScopeModification polyscopeModification)
  {
    // Filled as a side effect of the first getProperties load.
    if (polyscopeModifications == null)
    {
      getProperties();
    }
    return polyscopeModifications.contains(polyscopeModification);
  }

  public static PolyScopeModification[] getPolyScopeModifications()
  {
    if (polyscopeModifications == null)
    {
      getProperties();
    }
    // Returns a new array, so changing it does not change the stored set.
    return polyscopeModifications.toArray(new PolyScopeModification[0]);
  }

  public static void setLengthOfLogInMemoryBeforePersist(int length)
  {
    // Clamped to at least 100; for example, 50 is stored as 100.
    int value = length < 100 ? 100 : length;

    getProperties().setProperty(LENGTH_OF_LOG_IN_MEMORY_BEFORE_PERSIST, "" + value);
  }

  public static void setHourFormat(HourFormat hourFormat)
  {
    hourFormatChoice = hourFormat;
    // Stored lower-case; HourFormat.getHourFormat parses it on the next load.
    getProperties().setProperty(HOUR_FORMAT, hourFormat.name().toLowerCase());
  }

  public static void setUnits(UnitType units)
  {
    // Keeps three places in step: the stored property, this class's field and the global Units
    // setting.
    getProperties().setProperty(UNITS, units.name());
    Settings.units = units;
    Units.setUnitType(units);
  }

  public static void setRegion(LanguageConfiguration.Region region)
  {
    getLanguageSettings().setRegion(region);
    getProperties().setProperty(REGION, region.getName());
  }

  public static void setLanguage(LanguageConfiguration.SupportedLanguage language)
  {
    getProperties().setProperty(LANGUAGE, language.getLanguageName());
    getLanguageSettings().setLanguage(language);
  }

  /**
   * See {@link com.ur.swing.LanguageConfiguration#setLanguage(String)}
   *
   * @param languageName The name of language to use.
   */
  public static void setLanguage(String languageName)
  {
    // Only updates the in-memory configuration; it does not write the language property.
    getLanguageSettings().setLanguage(languageName);
  }

  public static void setLogFilters(boolean showInformation, boolean showWarning, boolean showErrors)
  {
    getProperties().setProperty(SHOW_LOG_INFORMATION, Boolean.toString(showInformation));
    getProperties().setProperty(SHOW_LOG_WARNINGS, Boolean.toString(showWarning));
    getProperties().setProperty(SHOW_LOG_ERRORS, Boolean.toString(showErrors));
    saveSettings();
  }

  /**
   * The unit in which the GUI will display measurements as temperature, weight, length etc.
   *
   * @see com.ur.swing.units.Units
   * @see UnitType
   * @return the unit selected by the user.
   */
  public static UnitType getUnits()
  {
    if (units == null)
    {
      getProperties();
    }

    return units;
  }

  /**
   * Get whether the welcome screen is set to be shown or not.
   *
   * @return The showWelcomeScreen flag setting.
   */
  public static boolean isShowWelcomeScreen()
  {
    return getProperties().getBoolean("showWelcomeScreen", true);
  }

  /**
   * Set whether the welcome screen should be shown when the program starts.
   *
   * @param showWelcomeScreen The showWelcomeScreen flag setting.
   * @param doSave whether to save the settings immediately
   */
  public static void setShowWelcomeScreen(boolean showWelcomeScreen, boolean doSave)
  {
    getProperties().setProperty("showWelcomeScreen", showWelcomeScreen + "");
    if (doSave)
    {
      saveSettings();
    }

  }

  /**
   * Set whether the welcome screen should be shown when the program starts.
   *
   * @param showWelcomeScreen The showWelcomeScreen flag setting.
   */
  public static void setShowWelcomeScreen(boolean showWelcomeScreen)
  {
    getProperties().setProperty("showWelcomeScreen", showWelcomeScreen + "");
    saveSettings();
  }

  public static void setEuromap67Available(boolean flag)
  {
    getProperties().setProperty(EUROMAP67_AVAILABLE, Boolean.toString(flag));
    saveSettings();
  }

  public static boolean getEuromap67Available()
  {
    return getProperties().getBoolean(EUROMAP67_AVAILABLE, false);
  }

  public static void setDashboardOperationalMode(String profileName)
  {
    getProperties().setProperty(DASHBOARD_USER_PROFILE, profileName);
  }

  public static String getDashboardOperationalMode()
  {
    return getProperties().getProperty(DASHBOARD_USER_PROFILE, "");
  }

  /**
   * Rebuilds the set from the stored abbreviations. Unknown entries map to NONE and are dropped,
   * and the EnumSet collapses duplicates.
   */
  private static void loadPolyscopeModifications()
  {
    if (polyscopeModifications == null)
    {
      polyscopeModifications =
          EnumSet.noneOf(Settings.PolyScopeModification.class);
    }
    else
    {
      polyscopeModifications.clear();
    }

    String[] modificationsStrings =
        getProperties().getStringArray(POLYSCOPE_MODIFICATIONS, new String[0]);
    for (String each : modificationsStrings)
    {

      PolyScopeModification modification = PolyScopeModification.polyscopeModification(each);
      if (modification != PolyScopeModification.NONE)
      {
        polyscopeModifications.add(modification);
      }
    }
  }

  /**
   * Runs during static initialization, before any other static field below it is set.
   */
  private static String loadConfigurationAndSettingsPath()
  {
    Log.info("Robot controller user = " + USER);
    String configSettingsPath = getConfigurationDir().getPath();
    Log.info("Configuration and settings files path: " + configSettingsPath);

    return configSettingsPath;
  }

  /**
   * The language property wins. If it is absent, the plain "language" file in the configuration
   * directory is read instead. Any exception leaves a default LanguageConfiguration.
   */
  private static void loadLanguage()
  {
    try
    {
      // Safe to call getProperties here because properties is already assigned when loadLanguage
      // runs.
      String language = getProperties().getProperty(LANGUAGE, null);
      LanguageConfiguration.SupportedLanguage supportedLanguage = LanguageConfiguration.SupportedLanguage
          .getLanguage(language);
      // en and us imply English programming unless the property says otherwise.
      boolean isImplicitEnglishProgramming =
          supportedLanguage == LanguageConfiguration.SupportedLanguage.en
              || supportedLanguage == LanguageConfiguration.SupportedLanguage.us;
      boolean englishProgramming =
          getProperties().getBoolean(ENGLISH_PROGRAMMING, isImplicitEnglishProgramming);

      if (language == null
          && new File(CONFIGURATION_AND_SETTINGS_PATH + File.separator + "language").exists())
      {
        language =
            FileUtils.readFromFile(
                new File(CONFIGURATION_AND_SETTINGS_PATH + File.separator + "language"), null);
        // When the language comes from the file, English programming is set by whether its text
        // contains "pe", overriding the property.
        englishProgramming = language.contains("pe");
      }

      // Null or blank becomes "" before the lookup.
      if (StringUtils.isNullOrOnlyWhitespace(language))
      {
        language = "";
      }

      languageSettings =
          new LanguageConfiguration(LanguageConfiguration.SupportedLanguage.getLanguage(language),
              LanguageConfiguration.Region.GLOBAL, englishProgramming);
    }
    catch (Exception e)
    {
      languageSettings = new LanguageConfiguration();
      Log.warning("Failed to load language file: Possibly corrupted or empty");
    }
  }

  /**
   * Reads a properties file from the configuration and settings path.
   *
   * @param fileName the filename to read.
   * @return properties loaded from a file.
   */
  private static Properties readPropertiesFile(String fileName)
  {
    // A missing file yields empty properties without logging. Other read errors are logged and
    // also yield empty properties.
    String fileNameAndPath = CONFIGURATION_AND_SETTINGS_PATH + File.separator + fileName;
    try
    {
      return FileUtils.readPropertiesFromFile(fileNameAndPath);
    }
    catch (FileNotFoundException e)
    {
      // The file does not exist. This is not an error, a new settings file will be created.
    }
    catch (IOException ex)
    {
      Log.error("Error while reading configuration file, '" + fileNameAndPath + "': ", ex);
    }

    return new Properties();
  }

  /** Save the settings to file. */
  public static void saveSettings()
  {
    try
    {
      // Requires properties to be loaded; writes only when something changed.
      if (properties.hasChanges())
      {
        FileUtils.writePropertiesToFile(CONFIGURATION_AND_SETTINGS_PATH + File.separator
            + SETTINGS_FILENAME, properties);

        // Once the language is stored in gui.properties, the separate language file is removed so
        // loadLanguage stops reading it.
        if (getProperties().containsKey(LANGUAGE))
        {
          new File(CONFIGURATION_AND_SETTINGS_PATH + File.separator + "language").delete();
        }
      }
    }
    catch (IOException ex)
    {
      Log.error("Error while saving configuration file, '" + CONFIGURATION_AND_SETTINGS_PATH
          + File.separator + SETTINGS_FILENAME + "': ", ex);
    }
  }

  /**
   * Gets the path where the program files are loaded and saved.
   *
   * @return The path to the program files.
   */
  public static File getProgramDir()
  {
    if (isOnRobot())
    {
      return new File("/programs");
    }
    else
    {
      return new File(System.getenv("HOME") + "/programs");
    }
  }

  /**
   * Gets the path where the expert mode program files are loaded and saved.
   *
   * @return The path to the expert mode program files.
   */
  public static File getExpertModeDir()
  {
    return new File("/");
  }

  public static File getConfigurationDir()
  {
    String configSettingsPath = System.getProperty(CONFIG_PATH_KEY);
    // A missing or relative config.path is ignored. On the robot the path is /root/.urcontrol,
    // otherwise .urcontrol under HOME.
    if (configSettingsPath == null || !configSettingsPath.startsWith("/"))
    {
      if (isOnRobot())
      {
        configSettingsPath = "/root/.urcontrol";
      }
      else
      {
        configSettingsPath =
            System.getenv("HOME") + File.separator + ".urcontrol";
      }
    }
    return new File(configSettingsPath);
  }

  /**
   * Get the path for the current user.
   *
   * @return The home path of the current user
   */
  public static File getHomePath()
  {
    if (isOnRobot())
    {
      return new File("/root");
    }
    else
    {
      return new File(System.getenv("HOME"));
    }
  }

  /**
   * Checks if this program is running on an actual Controller box or not.
   *
   * @return <code>true</code> if running on UR hardware, otherwise <code>false</code>.
   */
  public static boolean isOnRobot()
  {
    // Robot detection relies only on the user name being kiosk or root.
    return USER.equals("kiosk") || USER.equals("root");
  }

  /**
   * Checks if this program is running on the URSim virtual machine or not.
   *
   * @return <code>true</code> if the local host name is "ursim", otherwise <code>false</code>.
   */
  public static boolean isOnURSimVM()
  {
    String hostname = null;
    try
    {
      hostname = InetAddress.getLocalHost().getHostName();
    }
    catch (IOException e)
    {
      Log.error("Error reading hostname from localhost", e);
    }
    // If the host name lookup fails, hostname stays null and the result is false.
    return "ursim".equals(hostname);
  }

  /**
   * Gets the directory where firmware files are located
   *
   * @return the directory where firmware files are located
   */
  public static File getFirmwareDir()
  {
    return new File(System.getenv("HOME") + "/firmware");
  }

  /**
   * Get the home directory of the current user.
   *
   * @return The home directory
   */
  public static File getHomeDirectory()
  {
    // Uses the user.home system property, whereas the other home-based paths use the HOME
    // environment variable.
    return new File(System.getProperty("user.home"));
  }

}
