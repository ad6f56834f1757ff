package com.fennevo.paintcommander.settings;

/**
 * Class for storing and managing application specific information.
 */
public class AppSettings
{
  //@formatter:off
  public static boolean LITE_VERSION = true;
  /**
   * When true, MainActivity hides the other-apps button instead of giving it a click listener.
   */
  public static boolean AMAZON_VERSION = false;
  //@formatter:on

}
