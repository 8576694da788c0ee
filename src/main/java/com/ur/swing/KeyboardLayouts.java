package com.ur.swing;

/**
 * The on-screen keyboard layouts, one per supported language; en is the default.
 */
public enum KeyboardLayouts
{
  en, de
}
