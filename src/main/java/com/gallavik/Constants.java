package com.gallavik;

public class Constants {
    /**
     * Set once ActivityTracker.launch starts the game activity.
     */
    public static boolean PREF_IS_GOTO_GAME = false;

    /**
     * Every ad show waits on this switch.
     */
    public static boolean PREF_CAN_SHOW_AD = true;
}
