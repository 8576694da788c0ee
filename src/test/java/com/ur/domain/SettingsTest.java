/*
 * Exercises the static Settings facade against real files in the folder named by the
 * CONFIG_PATH_KEY system property. Before each test, gui.properties, the old language file and
 * log.properties are deleted and the properties reloaded, so every test starts from a missing
 * file's defaults. Tests write input through load, read Settings' output through saved, and
 * compare static getters with a Guice-built instance. Settings, Units, KeyboardLayoutHolder and
 * the listener registry are shared static state, and changed system properties are restored in
 * finally blocks.
 */
package com.ur.domain;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Guice;
import com.ur.domain.Settings.PolyScopeModification;
import com.ur.domain.event.ShutdownListener;
import com.ur.swing.HourFormat;
import com.ur.swing.KeyboardLayouts;
import com.ur.swing.LanguageConfiguration.Region;
import com.ur.swing.LanguageConfiguration.SupportedLanguage;
import com.ur.swing.text.KeyboardLayoutHolder;
import com.ur.swing.units.UnitType;
import com.ur.swing.units.Units;
import com.ur.util.event.EventNotificationService;
import com.ur.util.logging.ConsoleAppender;
import com.ur.util.logging.Log;
import com.ur.util.persist.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each test writes its files into the config.path folder that Surefire sets, reloads Settings and
 * reads the result through it. Surefire also runs the tests as the robot's user, kiosk.
 */
class SettingsTest
{

  /**
   * Read once when the class loads; if the system property is unset, the File constructor throws
   * NullPointerException and no test runs.
   */
  private static final File DIR = new File(System.getProperty(Settings.CONFIG_PATH_KEY));
  private static final File GUI = new File(DIR, "gui.properties");
  /**
   * Language file in the older format; with no gui.properties the language comes from it, and a
   * save after a change is expected to delete it.
   */
  private static final File LANGUAGE_FILE = new File(DIR, "language");

  /** Starts each test from the defaults that a missing gui.properties gives. */
  @BeforeEach
  void emptyConfigurationFolder()
  {
    // Makes the folder first so later writes find it; delete just returns false when a file is
    // absent.
    DIR.mkdirs();
    GUI.delete();
    LANGUAGE_FILE.delete();
    // Only loggingSettings writes log.properties; removing it keeps its com.ur=INFO filter from
    // changing the level other tests expect.
    new File(DIR, "log.properties").delete();
    reload();
  }

  /** Drops the loaded properties and loads them again, as the first use does. */
  private static void reload()
  {
    Settings.forTestingSetProperties(null);
    // Forces the load now, so it reads the files as they stand at this point.
    Settings.getProperties();
  }

  private static void load(String... lines) throws IOException
  {
    // Files.write creates or truncates the file, one line per argument; with no arguments it
    // leaves an empty file, not a missing one.
    Files.write(GUI.toPath(), List.of(lines));
    reload();
  }

  private static Properties saved() throws IOException
  {
    // Throws FileNotFoundException when Settings has written nothing since the folder was emptied.
    return FileUtils.readPropertiesFromFile(GUI.getPath());
  }

  private static Settings injected()
  {
    // A fresh injector with no modules, so Guice builds Settings through just-in-time binding.
    return Guice.createInjector().getInstance(Settings.class);
  }

  @Test
  void whereThingsLive()
  {
    assertEquals(DIR.getPath(), Settings.getConfigurationAndSettingsPath());
    assertEquals(DIR.getPath() + File.separator + "urcontrol.conf",
        Settings.getControllerConfigurationFile());
    assertEquals("kiosk", Settings.getUser());
    assertTrue(Settings.isOnRobot());
    assertFalse(Settings.isOnURSimVM());
    assertEquals(new File("/programs"), Settings.getProgramDir());
    assertEquals(new File("/"), Settings.getExpertModeDir());
    assertEquals(new File("/root"), Settings.getHomePath());
    // Firmware follows the HOME variable, while the home path is expected to be /root whatever
    // HOME holds.
    assertEquals(new File(System.getenv("HOME") + "/firmware"), Settings.getFirmwareDir());
    assertEquals(System.getProperty("user.home") + "/Pictures/", Settings.loadImagesPath());
    try
    {
      // A relative configuration path is expected to fall back to /root/.urcontrol; the finally
      // block puts DIR back for later tests.
      System.setProperty(Settings.CONFIG_PATH_KEY, "relative");
      assertEquals(new File("/root/.urcontrol"), Settings.getConfigurationDir());
    }
    finally
    {
      System.setProperty(Settings.CONFIG_PATH_KEY, DIR.getPath());
    }
  }

  @Test
  void loadsGuiPropertiesOnFirstUseAndAgainAfterReset() throws IOException
  {
    // Worked case: dateFormat=3 is DateFormat.SHORT, P1 names the wrist 3 limits modification, and
    // with no hourFormat key the clock comes from NORTH_AMERICA's default, twelve-hour. Language
    // de with no englishProgramming key turns English programming off.
    load("language=de", "region=NORTH_AMERICA", "dateFormat=3", "units=IMPERIAL",
        "KeyboardLayout=de", "PolyscopeModifications=P1", "RunningInDevelopmentMode=true",
        "loadImagesPath=/images/");
    assertEquals(SupportedLanguage.de, Settings.getLanguage());
    assertFalse(Settings.getIsUsingEnglishProgramming());
    assertEquals(Region.NORTH_AMERICA, Settings.getRegion());
    assertEquals(HourFormat.TWELVE_HOUR, Settings.getHourFormatChoice());
    assertEquals(DateFormat.SHORT, Settings.getDateFormatStyleChoice());
    assertEquals(UnitType.IMPERIAL, Settings.getUnits());
    assertEquals(KeyboardLayouts.de, KeyboardLayoutHolder.getKeyboardLayout());
    assertArrayEquals(new PolyScopeModification[] {
        PolyScopeModification.SEND_MODIFIED_JOINT_POSITION_LIMITS_FOR_WRIST3_TO_CONTROLLER},
        Settings.getPolyScopeModifications());
    assertEquals("true", System.getProperty("RunningInDevelopmentMode"));
    assertEquals(DIR.getPath(), System.getProperty("urcontrol.home"));
    assertEquals("/images/", System.getProperty("loadImagesPath"));

    // This file has no KeyboardLayout key, so the layout is expected back at en; hourFormat is the
    // lower-case name HourFormat.getHourFormat matches.
    load("language=us", "hourFormat=twenty_four_hour");
    assertEquals(SupportedLanguage.us, Settings.getLanguage());
    assertTrue(Settings.getIsUsingEnglishProgramming());
    assertEquals(HourFormat.TWENTY_FOUR_HOUR, Settings.getHourFormatChoice());
    assertEquals(KeyboardLayouts.en, KeyboardLayoutHolder.getKeyboardLayout());
  }

  @Test
  void savesWhenChangedAndWhenTheProgramShutsDown() throws IOException
  {
    load("units=METRIC", "hourFormat=twenty_four_hour");
    // Deleting the file after loading shows, by its absence after saveSettings, that an unchanged
    // load writes nothing.
    GUI.delete();
    Settings.saveSettings();
    assertFalse(GUI.exists(), "nothing changed, so nothing is written");

    Files.writeString(LANGUAGE_FILE.toPath(), "us");
    Settings.setLanguage(SupportedLanguage.de);
    Settings.saveSettings();
    assertEquals("de", saved().getProperty("language"));
    assertFalse(LANGUAGE_FILE.exists());

    // No save follows this setter; the value reaches the file only through the shutdown
    // announcement below.
    Settings.setDashboardOperationalMode("operator");
    // A null source reaches only listeners registered with a null source, since sources are
    // compared by identity; Settings is expected to save in its cleanUp.
    EventNotificationService.notifyListeners(null, ShutdownListener.class,
        ShutdownListener::cleanUp);
    assertEquals("operator", saved().getProperty("dashboardUserProfile"));
  }

  @Test
  void languageFromTheOldFileAndTheInjectedLocales() throws IOException
  {
    // SupportedLanguage.getLanguage trims this text and keeps the part before the underscore,
    // giving de; the pe part is expected to turn English programming on.
    Files.writeString(LANGUAGE_FILE.toPath(), "de_pe\n");
    reload();
    assertEquals(SupportedLanguage.de, Settings.getLanguage());
    assertTrue(Settings.getIsUsingEnglishProgramming());
    Settings settings = injected();
    assertEquals(Locale.GERMANY, settings.getLanguageLocale());
    assertEquals(Locale.ENGLISH, settings.getLocaleForProgrammingLanguage());

    // Turning English programming off makes the programming locale follow the language, stored as
    // the text false.
    Settings.setUseEnglishProgramming(false);
    assertEquals(Locale.GERMANY, settings.getLocaleForProgrammingLanguage());
    assertEquals("false", Settings.getProperties().getProperty("englishProgramming"));

    Settings.setLanguage("us");
    assertEquals(SupportedLanguage.us, Settings.getLanguage());
  }

  @Test
  void regionIsKeptAcrossSaveAndReload() throws IOException
  {
    // An empty file is expected to give GLOBAL.
    load();
    assertEquals(Region.GLOBAL, Settings.getRegion());
    Settings.setRegion(Region.NORTH_AMERICA);
    Settings.saveSettings();
    reload();
    assertEquals(Region.NORTH_AMERICA, Settings.getRegion());
  }

  @Test
  void timeAndDateDisplay() throws IOException
  {
    load("language=de", "hourFormat=twelve_hour");
    assertEquals("h:mm a", Settings.getTimeDisplayFormat().toPattern());
    Settings.setHourFormat(HourFormat.TWENTY_FOUR_HOUR);
    assertEquals("HH:mm", Settings.getTimeDisplayFormat().toPattern());

    Settings.setDateFormatStyleChoice(DateFormat.MEDIUM);
    // The date format takes the language's locale, Locale.GERMANY for de, with the chosen style.
    assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.GERMANY),
        Settings.getDateFormat());
    Settings.setDateFormatStyleChoice(DateFormat.FULL);
    Settings.saveSettings();
    reload();
    // FULL is expected to come back as LONG after save and reload, the style a missing file also
    // gives.
    assertEquals(DateFormat.LONG, Settings.getDateFormatStyleChoice());
  }

  @Test
  void unitsAreKeptInStepWithTheGui()
  {
    Settings.setUnits(UnitType.IMPERIAL);
    // One setter is expected to update the Units holder, both getters and the stored enum name.
    assertEquals(UnitType.IMPERIAL, Units.getUnitType());
    assertEquals(UnitType.IMPERIAL, Settings.getUnits());
    assertEquals(UnitType.IMPERIAL, injected().getUnitType());
    assertEquals("IMPERIAL", Settings.getProperties().getProperty("units"));
  }

  @Test
  void keyboardLayoutIsAppliedAndSaved() throws IOException
  {
    Settings.setKeyboardLayout("de");
    assertEquals(KeyboardLayouts.de, KeyboardLayoutHolder.getKeyboardLayout());
    assertEquals("de", Settings.getKeyboardLayout());
    // Read without saveSettings, so the setter is expected to save at once.
    assertEquals("de", saved().getProperty("KeyboardLayout"));

    assertThrows(IllegalArgumentException.class, () -> Settings.setKeyboardLayout("xx"));
  }

  @Test
  void loggingSettings() throws IOException
  {
    // An empty file gives ERROR level, a console appender, 1000 entries in memory and HOME as the
    // file appender path.
    load();
    assertEquals(Log.Level.ERROR, Settings.getLoggingLevel());
    assertInstanceOf(ConsoleAppender.class, Settings.getLogAppenders().iterator().next());
    assertEquals(1000, Settings.lengthOfLogInMemoryBeforePersist());
    assertEquals(System.getenv("HOME"), Settings.getFileAppenderPath());

    Files.writeString(new File(DIR, "log.properties").toPath(), "com.ur=INFO");
    load("RunningInDevelopmentMode=true", "MaxLogTabSize=2", "ShowDeveloperMessages=true");
    assertEquals(Log.Level.INFO, Settings.getLoggingLevel());
    // Worked number: MaxLogTabSize=2 gives 2 × 1,048,576 bytes × 8 = 16,777,216 bits, what
    // FileSize.MB.toBits(2) computes.
    assertEquals(2 * 1024 * 1024 * 8, Settings.getMaxLogSize());
    assertTrue(Settings.isDeveloperLogsEnabled());
    assertEquals("INFO", Settings.getPackageLevelFiltersForLogging().getProperty("com.ur"));

    Settings.setLengthOfLogInMemoryBeforePersist(50);
    assertEquals(100, Settings.lengthOfLogInMemoryBeforePersist());
    // The flags are information, warnings, errors in that order; errors is expected in the file
    // without saveSettings.
    Settings.setLogFilters(true, false, false);
    assertTrue(Settings.getShowLogInformation());
    assertFalse(Settings.getShowLogWarnings());
    assertEquals("false", saved().getProperty("showLogErrors"));
  }

  @Test
  void modificationsFromTheirAbbreviations() throws IOException
  {
    // The expected array lists P1's modification before P2's although P2 comes first in the text,
    // and the unknown X adds nothing.
    load("PolyscopeModifications=P2, P1, X");
    assertArrayEquals(new PolyScopeModification[] {
        PolyScopeModification.SEND_MODIFIED_JOINT_POSITION_LIMITS_FOR_WRIST3_TO_CONTROLLER,
        PolyScopeModification.DISABLE_VALIDATION_OF_MODESELECTOR_WITHOUT_3POSITION_ENABLING_DEVICE},
        Settings.getPolyScopeModifications());
    assertFalse(Settings.hasPolyScopeModification(PolyScopeModification.NONE));
  }

  @Test
  void flightRecorderWindowFollowsTheGeneration() throws IOException
  {
    load("flightRecorderInSeconds=2");
    assertEquals(Settings.Generation.G3, Settings.getPolyscopeGeneration());
    // With no polyscope.generation property the generation is G3, and a stored 2 is expected to
    // give 250; g5 gives 1000.
    assertEquals(250, Settings.flightRecorderWindowSizeInSeconds());
    try
    {
      System.setProperty("polyscope.generation", "g5");
      assertEquals(1000, Settings.flightRecorderWindowSizeInSeconds());
    }
    finally
    {
      System.clearProperty("polyscope.generation");
    }
  }

  @Test
  void plainFlagsAndValues() throws IOException
  {
    load("experimental=true", "SuppressBackup=true", "Profiling=true",
        "InstallationSaveIntervalInMinutes=2", "controller.socket.ip=127.0.0.2");
    assertTrue(Settings.isExperimental());
    assertTrue(Settings.getSuppressBackup());
    assertTrue(Settings.isProfiling());
    // Two minutes come back as 120000, that is 2 × 60 × 1000.
    assertEquals(120000, Settings.getInstallationVariableSaveIntervalInMinutes());
    assertEquals("127.0.0.2", Settings.getControllerSocketIp());

    // The second argument false is expected to keep the value out of the file; the one-argument
    // form below saves.
    Settings.setShowWelcomeScreen(false, false);
    assertFalse(Settings.isShowWelcomeScreen());
    assertNull(saved().getProperty("showWelcomeScreen"));
    Settings.setShowWelcomeScreen(true);
    Settings.setSplashScreenTimer(500);
    Settings.setEuromap67Available(true);
    Settings.setRunningInDevelopmentMode(true);
    Settings.setDashboardOperationalMode("operator");
    assertEquals(500, Settings.getSplashScreenTimer());
    assertTrue(Settings.getEuromap67Available());
    assertTrue(Settings.isRunningInDevelopmentMode());
    assertEquals("operator", Settings.getDashboardOperationalMode());
    Properties saved = saved();
    assertEquals("true", saved.getProperty("showWelcomeScreen"));
    assertEquals("500", saved.getProperty("splashScreenTimer"));
    assertEquals("true", saved.getProperty("Euromap67Available"));
  }

  @Test
  void networkInterfaceRefusesAnEmptyName()
  {
    Settings.setNetworkInterface("eth0");
    // Empty and null names are expected to throw and leave eth0 in place.
    assertThrows(IllegalArgumentException.class, () -> Settings.setNetworkInterface(""));
    assertThrows(IllegalArgumentException.class, () -> Settings.setNetworkInterface(null));
    assertEquals("eth0", Settings.getNetworkInterface());
  }

  @Test
  void logReachesTheConsole()
  {
    // ConsoleAppender prints through System.out at each call, so swapping the stream captures
    // Log's output; the finally block restores it.
    PrintStream console = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try
    {
      Log.info("started");
      Log.warning("slow");
      Log.error("failed", new IOException("disk full"));
    }
    finally
    {
      System.setOut(console);
    }
    String text = out.toString();
    assertTrue(text.contains("INFO: started"), text);
    assertTrue(text.contains("WARNING: slow"), text);
    // The printed stack trace starts with the exception's text, which holds disk full.
    assertTrue(text.contains("ERROR: failed") && text.contains("disk full"), text);
  }

  @Test
  void unknownOrUnparsableValuesGiveTheDefaults() throws IOException
  {
    // Each value fails to parse or names nothing known, so each getter below is expected to give
    // its default.
    load("language=xx", "region=MARS", "units=FURLONGS", "flightRecorderInSeconds=ten",
        "splashScreenTimer=soon", "showWelcomeScreen=yes", "LogLevel=LOUD",
        "LogAppenders=com.ur.util.logging.ConsoleAppender, no.such.Appender");
    assertEquals(SupportedLanguage.en, Settings.getLanguage());
    assertEquals(Region.GLOBAL, Settings.getRegion());
    assertEquals(UnitType.METRIC, Settings.getUnits());
    assertEquals(3750, Settings.flightRecorderWindowSizeInSeconds());
    assertEquals(25000, Settings.getSplashScreenTimer());
    assertTrue(Settings.isShowWelcomeScreen());
    assertEquals(Log.Level.ERROR, Settings.getLoggingLevel());
    // The class that cannot be found is left out, leaving only the console appender.
    assertEquals(1, Settings.getLogAppenders().size());
  }

  @Test
  void missingFileGivesTheDefaultsAndIsWrittenOnSave() throws IOException
  {
    assertEquals(SupportedLanguage.en, Settings.getLanguage());
    assertTrue(Settings.getIsUsingEnglishProgramming());
    assertEquals(HourFormat.TWENTY_FOUR_HOUR, Settings.getHourFormatChoice());
    assertEquals(DateFormat.LONG, Settings.getDateFormatStyleChoice());
    assertEquals(UnitType.METRIC, Settings.getUnits());
    assertEquals(KeyboardLayouts.en, KeyboardLayoutHolder.getKeyboardLayout());
    assertEquals(0, Settings.getPolyScopeModifications().length);

    // Unlike an unchanged load, a missing file is written on save, with the hour format as its
    // lower-case enum name.
    Settings.saveSettings();
    assertEquals("twenty_four_hour", saved().getProperty("hourFormat"));
  }

}
