package com.ur.swing.text;

import com.ur.swing.KeyboardLayouts;

/**
 * Holds the keyboard layout that the GUI's text fields use.
 */
public final class KeyboardLayoutHolder
{

  private static KeyboardLayouts keyboardLayout = KeyboardLayouts.en;

  private KeyboardLayoutHolder()
  {

  }

  public static KeyboardLayouts getKeyboardLayout()
  {
    return keyboardLayout;
  }

  public static void setKeyboardLayout(KeyboardLayouts layout)
  {
    keyboardLayout = layout;
  }

}
