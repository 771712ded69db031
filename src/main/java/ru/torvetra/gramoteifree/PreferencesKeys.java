/*
 * Holds string constants that name stored preference keys and a preferences file name.
 */
package ru.torvetra.gramoteifree;

public class PreferencesKeys
{
  public static String
    Music = "Music",
    PrefsGame = "Game",
    PrefsName = "mysettings",
    PrefsShowRateDialog = "ShowRateDialog",
    PrefsShowiOS = "Showevrika",
    UserName = "Name",
    APP_Start = "Start";
}
