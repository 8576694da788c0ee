/*
 * Drives Settings as a standalone program: points the configuration folder at the first argument,
 * prints each loaded value and the Guice-built instance's locales and units, then announces
 * shutdown so Settings can save.
 */
package com.ur.example;

import com.google.inject.Guice;
import com.ur.domain.Settings;
import com.ur.domain.event.ShutdownListener;
import com.ur.swing.text.KeyboardLayoutHolder;
import com.ur.util.event.EventNotificationService;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

/**
 * Runs Settings the way the GUI does: loads gui.properties from the configuration folder given as
 * the argument, prints what it holds, and saves it when the program announces its shutdown.
 */
public class SettingsExample
{

  public static void main(String[] args)
  {
    // Must run before any Settings call, which loads from this folder; with no argument, args[0]
    // throws ArrayIndexOutOfBoundsException.
    System.setProperty(Settings.CONFIG_PATH_KEY, new File(args[0]).getAbsolutePath());

    System.out.println("Language: " + Settings.getLanguage());
    System.out.println("Region: " + Settings.getRegion());
    System.out.println("English programming: " + Settings.getIsUsingEnglishProgramming());
    System.out.println("Time: " + Settings.getTimeDisplayFormat().format(new Date()));
    System.out.println("Date: " + Settings.getDateFormat().format(new Date()));
    System.out.println("Units: " + Settings.getUnits());
    System.out.println("Keyboard layout: " + KeyboardLayoutHolder.getKeyboardLayout());
    System.out.println("Logging level: " + Settings.getLoggingLevel());
    System.out.println("Log appenders: " + Settings.getLogAppenders());
    System.out.println("Modifications: " + Arrays.toString(Settings.getPolyScopeModifications()));
    System.out.println("Generation: " + Settings.getPolyscopeGeneration());
    System.out.println("Flight recorder window: " + Settings.flightRecorderWindowSizeInSeconds());

    // Guice's just-in-time binding builds the instance; its getters read the same static settings.
    Settings settings = Guice.createInjector().getInstance(Settings.class);
    System.out.println("Language locale: " + settings.getLanguageLocale());
    System.out.println("Programming locale: " + settings.getLocaleForProgrammingLanguage());
    System.out.println("Unit type: " + settings.getUnitType());

    // A null source reaches the listeners registered for any source, and Settings saves in its
    // cleanUp.
    EventNotificationService.notifyListeners(null, ShutdownListener.class,
        ShutdownListener::cleanUp);
  }

}
