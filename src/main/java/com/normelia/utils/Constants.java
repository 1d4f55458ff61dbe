/*
 * App-wide settings held as public static fields. None of them is final, so any code can reassign
 * a value and every reader then sees the change.
 */
package com.normelia.utils;

public class Constants {

    public static double PANEL_PERCENTAGE = 0.19;
    /**
     * These stay 0 until some code assigns them.
     */
    public static int DEVICE_HEIGHT;
    public static int DEVICE_WIDTH;
    /**
     * Counts are held as strings, not ints.
     */
    public static String TOTAL_COUNT="0";
    public static String Launch_Count="1";

    public static String PURCHASESTATUSSTRING = "unregistereduser";
    public static String SOUND_SETTINGS = "sound_settings";
    public static String SOUND_HIGH = "sound_high";
    public static String SOUND_LOW = "sound_low";
    public static String SOUND_OFF = "sound_off";
    public static String SOUND_STATUS = "sound";

    public static String SINGER = "singer";
    public static String FONT_OTHER = "font_other";
    public static String COLOR_VALUE = "white_";
    public static String IS_TEXT_OFF="isTextOff";
    public static String ANIMATIONS="anim";

    public static String TEACHERNAME = "";
}
