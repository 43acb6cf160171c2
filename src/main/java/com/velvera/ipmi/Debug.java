package com.velvera.ipmi;

/**
 * Debug switches of the library. bladeSystemGetDataDebug makes BladeSystemEntity log each step of
 * its data query; CMMDebug sets it.
 */
public class Debug {
    /**
     * Static, so it switches the logging of every BladeSystemEntity at once.
     */
    public static boolean bladeSystemGetDataDebug = false;
}
